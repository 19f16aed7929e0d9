// Stand-in for the iFlytek speech SDK's SpeechRecognizer (dictation). iFlytek's recogniser is a
// service and the microphone a device, neither of which is here: a session hears the words that a
// test or the start command gave (speak), as a user says them into the microphone, one word every
// WORD_MILLIS. It reports on the main thread the start of speech, the volume of each word said, each
// word as a dictation result (the JSON of iFlytek's results: {"sn":1,"ls":false,"ws":[{"cw":[{"w":
// "..."}]}]}), then the silence after (volume 0) and, a word's time later, the end of speech and
// the last result, which holds no words. With no words given it ends at once with an
// ERROR_AUDIO_RECORD error through onError, as a device without a microphone does. The session
// parameters change nothing here.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SpeechRecognizer {
	/** How long a word takes to say. */
	private static final long WORD_MILLIS = 300;
	/** The volume (0-30, as iFlytek reports it) of a word said. */
	private static final int SPEAKING_VOLUME = 15;

	/** the words given, which the next session hears */
	private static final List<String> WORDS = new ArrayList<String>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Object mSession;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(0);
		}
		return new SpeechRecognizer();
	}

	/** Gives the words a user says next; the next session hears them. */
	public static synchronized void speak(String... words) {
		WORDS.addAll(Arrays.asList(words));
	}

	public void setParameter(String key, String value) {
	}

	/**
	 * Reports the words given (or the missing microphone) on the main thread, unless the session
	 * is cancelled or another one started first.
	 */
	public void startListening(final RecognizerListener listener) {
		final Object session = new Object();
		mSession = session;
		final List<String> words;
		synchronized (SpeechRecognizer.class) {
			words = new ArrayList<String>(WORDS);
			WORDS.clear();
		}
		if (listener == null) {
			return;
		}
		if (words.isEmpty()) {
			report(session, 0, true,
					() -> listener.onError(new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "录音失败，没有可用的麦克风")));
			return;
		}
		report(session, 0, false, () -> listener.onBeginOfSpeech());
		for (int i = 0; i < words.size(); i++) {
			final RecognizerResult result = new RecognizerResult(result(i + 1, words.get(i), false));
			report(session, i * WORD_MILLIS, false, () -> listener.onVolumeChanged(SPEAKING_VOLUME));
			report(session, (i + 1) * WORD_MILLIS, false, () -> listener.onResult(result, false));
		}
		final long end = (words.size() + 1) * WORD_MILLIS;
		report(session, end - WORD_MILLIS, false, () -> listener.onVolumeChanged(0));
		report(session, end, false, () -> listener.onEndOfSpeech());
		final RecognizerResult last = new RecognizerResult(result(words.size() + 1, null, true));
		report(session, end, true, () -> listener.onResult(last, true));
	}

	/** A dictation result: its number, the word heard (or none) and whether it is the last. */
	private static String result(int sn, String word, boolean last) {
		return "{\"sn\":" + sn + ",\"ls\":" + last + ",\"ws\":["
				+ (word == null ? "" : "{\"cw\":[{\"w\":" + JSONObject.quote(word) + "}]}") + "]}";
	}

	/** Runs the event after the delay if the session still runs; the final event ends the session first. */
	private void report(final Object session, long delayMillis, final boolean ends, final Runnable event) {
		mHandler.postDelayed(() -> {
			if (mSession == session) {
				if (ends) {
					mSession = null;
				}
				event.run();
			}
		}, delayMillis);
	}

	public void cancel() {
		mSession = null;
	}

	public void destroy() {
		mSession = null;
	}
}
