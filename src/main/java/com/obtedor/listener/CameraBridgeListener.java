/*
 * Gives recording code the camera, its surface, orientation and id, the recording engine, the
 * progress view and the record-button listener, and switches delayed actions on or off.
 */
package com.obtedor.listener;

import android.hardware.Camera;
import android.view.Surface;

import com.obtedor.widget.ProgressView;

public interface CameraBridgeListener {
	
	public void delayActionUnable();
	public void delayActionEnable();
	public ArHandler getMrHandler();
	public Camera getCamera();
	public ProgressView getProgressViewListener();
	public RecordControllerStateListener getRecordButtonControllerListener();
	public int getOrientation();
	public int cameraId();
	public Surface getSurface();
}
