/*
 * Contract for a recording engine: start, stop and finish capture, accept timestamped frame bytes,
 * roll back data, reset and register bridge listeners.
 */
package com.obtedor.listener;

public interface ArHandler {
	
	public void startRecord();
	public void stopRecord();
	public void finishRecord();
	public void pushVideoFrame(byte[] bits, long stamp);
	public void flashbackData();
	public void reset();
	public boolean isRecording();
	public void addBridgeListener(CameraBridgeListener listener);
}
