/*
 * Stand-in for the video encoder libraries that com.galvitia.video.build.NativeSprRec loads
 * (dynload, WeaverVideoCodec, SprAV, SprTranscoding), which can't be had: NativeSprRec's native
 * calls over a plain file. Open names the file; each video frame and audio block pushed while the
 * recorder runs is written to it as a record: one byte 'V' or 'A', the time stamp (8 bytes), the
 * length in bytes (4 bytes), then the data. Parameters are kept; nothing is encoded.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

#define MAX_RECORDERS 8
#define MAX_PARAMS 64

struct recorder {
	int used;
	int running;
	FILE *file;
	int params[MAX_PARAMS];
	int64_t bytes;
};

static struct recorder recorders[MAX_RECORDERS + 1];

static struct recorder *get(jint h)
{
	return h > 0 && h <= MAX_RECORDERS && recorders[h].used ? &recorders[h] : NULL;
}

static void put(struct recorder *r, char kind, jlong stamp, const void *data, int32_t length)
{
	int64_t t = stamp;
	fputc(kind, r->file);
	fwrite(&t, sizeof t, 1, r->file);
	fwrite(&length, sizeof length, 1, r->file);
	fwrite(data, 1, length, r->file);
	r->bytes += length;
}

#define NATIVE(name) JNICALL Java_com_galvitia_video_build_NativeSprRec_##name

JNIEXPORT jint NATIVE(NativeSprRecCreate)(JNIEnv *env, jclass cls)
{
	for (int h = 1; h <= MAX_RECORDERS; h++) {
		if (!recorders[h].used) {
			struct recorder empty = { 1 };
			recorders[h] = empty;
			return h;
		}
	}
	return 0;
}

JNIEXPORT jint NATIVE(NativeSprRecOpen)(JNIEnv *env, jclass cls, jint h, jstring path)
{
	struct recorder *r = get(h);
	if (r == NULL || path == NULL) {
		return -1;
	}
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	r->file = fopen(name, "wb");
	(*env)->ReleaseStringUTFChars(env, path, name);
	return r->file == NULL ? -1 : 0;
}

JNIEXPORT jint NATIVE(NativeSprRecSetParam)(JNIEnv *env, jclass cls, jint h, jint param, jint value)
{
	struct recorder *r = get(h);
	if (r == NULL || param < 0 || param >= MAX_PARAMS) {
		return -1;
	}
	r->params[param] = value;
	return 0;
}

JNIEXPORT jint NATIVE(NativeSprRecStart)(JNIEnv *env, jclass cls, jint h)
{
	struct recorder *r = get(h);
	if (r == NULL || r->file == NULL) {
		return -1;
	}
	r->running = 1;
	return 0;
}

JNIEXPORT jint NATIVE(NativeSprRecPushVideoFrame)(JNIEnv *env, jclass cls, jint h, jbyteArray data, jlong stamp)
{
	struct recorder *r = get(h);
	if (r == NULL || !r->running || data == NULL) {
		return -1;
	}
	jsize length = (*env)->GetArrayLength(env, data);
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	put(r, 'V', stamp, bytes, length);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	return 0;
}

JNIEXPORT jint NATIVE(NativeSprRecPushAudioFrame)(JNIEnv *env, jclass cls, jint h, jshortArray data, jint samples,
		jlong stamp)
{
	struct recorder *r = get(h);
	if (r == NULL || !r->running || data == NULL) {
		return -1;
	}
	jsize length = (*env)->GetArrayLength(env, data);
	if (samples < length) {
		length = samples;
	}
	jshort *shorts = (*env)->GetShortArrayElements(env, data, NULL);
	put(r, 'A', stamp, shorts, length * (int32_t) sizeof(jshort));
	(*env)->ReleaseShortArrayElements(env, data, shorts, JNI_ABORT);
	return 0;
}

/* Nothing is transcoded afterwards, so the work is done (100) once the recorder stopped. */
JNIEXPORT jint NATIVE(NativeSprRecGetPercent)(JNIEnv *env, jclass cls, jint h)
{
	struct recorder *r = get(h);
	return r == NULL || !r->running ? 100 : 0;
}

JNIEXPORT jint NATIVE(NativeSprRecStop)(JNIEnv *env, jclass cls, jint h)
{
	struct recorder *r = get(h);
	if (r == NULL) {
		return -1;
	}
	r->running = 0;
	return 0;
}

JNIEXPORT jint NATIVE(NativeSprRecClose)(JNIEnv *env, jclass cls, jint h)
{
	struct recorder *r = get(h);
	if (r == NULL || r->file == NULL) {
		return -1;
	}
	fclose(r->file);
	r->file = NULL;
	return 0;
}

JNIEXPORT jint NATIVE(NativeSprRecDelete)(JNIEnv *env, jclass cls, jint h)
{
	struct recorder *r = get(h);
	if (r == NULL) {
		return -1;
	}
	if (r->file != NULL) {
		fclose(r->file);
	}
	r->used = 0;
	return 0;
}
