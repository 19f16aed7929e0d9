/*
 * Requests and releases full audio focus through the system AudioManager. It registers itself as
 * the focus listener, so later focus changes can be relayed to an optional Handler.
 */
package com.rentalor.mp3recorder.Helper;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

public class AudioFocusHelperImpl implements AudioManager.OnAudioFocusChangeListener,
		AudioFocusHelper {
	public final String TAG = "AudioFocusHelperImpl";
	// 暂停音乐
	public static final int PAUSE_MEDIAPLAYER = 1;

	private Handler handler;

	public AudioFocusHelperImpl() {
		super();
	}

	public AudioFocusHelperImpl(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean requestFocus(Context context, int streamType) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Returns true only when the system answers AUDIOFOCUS_REQUEST_GRANTED; any other result
		// gives false.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager
				.requestAudioFocus(this, streamType,
						AudioManager.AUDIOFOCUS_GAIN);
	}

	@Override
	public boolean abandonFocus(Context context, int streamType) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Passes this same listener instance, so abandoning only matches focus requested through
		// this object.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager
				.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// 将焦点变化原样转发给 handler
		if (handler != null) {
			// The focusChange code becomes the message's what value. An instance built with the
			// no-arg constructor has no handler and forwards nothing.
			handler.sendEmptyMessage(focusChange);
		}
	}
}
