/*
 * Receives a long time stamp used to update a timer.
 */
package com.obtedor.listener;

public interface TimerUpdateListener {
	
	public void updateTime(long stamp);
	
}
