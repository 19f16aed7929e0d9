/*
 * Progress-bar control: start, stop, resume, roll back to a time, and get or set the record time.
 */
package com.obtedor.listener;

public interface SeekbarListener {
	
	public void start();
	public void stop();
	public void flashback(long time, FalshBackCallBack callback);
	public void resume();
	public long getRecordTime();
	public void setRecordTime(long time);
}
