package me.welrorio.common.media.videoplayer;

/**
 * Events VideoView sends its controller: length and position in ms, preparation, errors,
 * buffering, completion and release.
 */
public interface VideoViewCallBack {

	public void getVideoMaxDuration(int maxDuration);

	public void onPrepared();

	public void playDuration(int duration);

	public void onPlayError();

	public void onBufferPercent(int percent);

	public void onCompleted();

	public void onDestroy();
	
}
