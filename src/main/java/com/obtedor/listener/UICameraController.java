/*
 * Camera UI actions: flashlight on or off, front or back camera, rollback, and registering a timer
 * listener.
 */
package com.obtedor.listener;

public interface UICameraController {

	public void flashlightAction(boolean on);
	public void cameraOrientationAction(boolean front);
	public void flashbackAction();
	public void addTimerUpdateListener(TimerUpdateListener listener);
}
