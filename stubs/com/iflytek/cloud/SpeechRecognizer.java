// Stand-in for the iFlytek speech SDK's SpeechRecognizer (dictation). This machine has no
// microphone, so every session ends at once with an ERROR_AUDIO_RECORD error through onError;
// the session parameters change nothing here.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private RecognizerListener mListener;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(0);
		}
		return new SpeechRecognizer();
	}

	public void setParameter(String key, String value) {
	}

	/**
	 * Reports the missing microphone on the main thread, unless the session is cancelled first.
	 */
	public void startListening(final RecognizerListener listener) {
		mListener = listener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && mListener == listener) {
					mListener = null;
					listener.onError(new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "录音失败，没有可用的麦克风"));
				}
			}
		});
	}

	public void cancel() {
		mListener = null;
	}

	public void destroy() {
		mListener = null;
	}
}
