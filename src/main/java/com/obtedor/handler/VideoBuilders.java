package com.obtedor.handler;

/**
 * Types shared by the video builders (see VBuilders).
 */
public class VideoBuilders {

	/**
	 * Told when the step-3 preview starts or stops playing, so its play button can follow.
	 */
	public interface VideoPlayBtnStateListener {
		void onPlayStateChanged(boolean playing);
	}
}
