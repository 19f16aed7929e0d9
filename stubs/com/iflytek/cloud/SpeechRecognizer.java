// Stand-in for the iFlytek speech SDK's SpeechRecognizer (dictation). This machine has no
// microphone, so every session ends at once with an ERROR_AUDIO_RECORD error through onError.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private final Map<String, String> mParams = new HashMap<String, String>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private RecognizerListener mListener;
	private boolean mDestroyed;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return recognizer;
	}

	/**
	 * Setting "params" to null clears every parameter.
	 */
	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			mParams.clear();
		} else if (value == null) {
			mParams.remove(key);
		} else {
			mParams.put(key, value);
		}
		return true;
	}

	/**
	 * Reports the missing microphone on the main thread, unless the session is cancelled first.
	 * 
	 * @return the error code
	 */
	public int startListening(final RecognizerListener listener) {
		mListener = listener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener == listener && listener != null) {
					mListener = null;
					listener.onError(new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "录音失败，没有可用的麦克风"));
				}
			}
		});
		return SpeechError.ERROR_AUDIO_RECORD;
	}

	public void cancel() {
		mListener = null;
	}

	public boolean destroy() {
		mDestroyed = true;
		mListener = null;
		return true;
	}
}
