package com.rentalor.mp3recorder;

import android.media.AudioFormat;

/**
 * PCM sample format AudioRecord delivers, with its size in bytes per sample.
 */
public enum PCMFormat {
	PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

	private int bytesPerFrame;
	private int audioFormat;

	PCMFormat(int bytesPerFrame, int audioFormat) {
		this.bytesPerFrame = bytesPerFrame;
		this.audioFormat = audioFormat;
	}

	public int getBytesPerFrame() {
		return bytesPerFrame;
	}

	public int getAudioFormat() {
		return audioFormat;
	}
}
