/* JNI glue of com.rentalor.mp3recorder.SimpleLame over LAME (Debian's libmp3lame). */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *glf = NULL;

JNIEXPORT void JNICALL Java_com_rentalor_mp3recorder_SimpleLame_init(JNIEnv *env, jclass cls,
		jint inSamplerate, jint outChannel, jint outSamplerate, jint outBitrate)
{
	if (glf != NULL) {
		lame_close(glf);
	}
	glf = lame_init();
	lame_set_in_samplerate(glf, inSamplerate);
	lame_set_num_channels(glf, outChannel);
	lame_set_out_samplerate(glf, outSamplerate);
	lame_set_brate(glf, outBitrate);
	lame_set_quality(glf, 7);
	lame_init_params(glf);
}

JNIEXPORT jint JNICALL Java_com_rentalor_mp3recorder_SimpleLame_encode(JNIEnv *env, jclass cls,
		jshortArray bufferLeft, jshortArray bufferRight, jint samples, jbyteArray mp3buf)
{
	jshort *left = (*env)->GetShortArrayElements(env, bufferLeft, NULL);
	jshort *right = (*env)->GetShortArrayElements(env, bufferRight, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int result = lame_encode_buffer(glf, left, right, samples, (unsigned char *) out,
			(*env)->GetArrayLength(env, mp3buf));
	(*env)->ReleaseShortArrayElements(env, bufferLeft, left, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, bufferRight, right, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return result;
}

JNIEXPORT jint JNICALL Java_com_rentalor_mp3recorder_SimpleLame_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf)
{
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int result = lame_encode_flush(glf, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return result;
}

JNIEXPORT void JNICALL Java_com_rentalor_mp3recorder_SimpleLame_close(JNIEnv *env, jclass cls)
{
	if (glf != NULL) {
		lame_close(glf);
		glf = NULL;
	}
}
