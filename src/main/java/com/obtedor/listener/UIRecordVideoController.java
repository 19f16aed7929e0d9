/*
 * Record-screen controller: start, stop and commit a recording, allow and enable the commit view,
 * open a local file, roll back from the bottom bar, set the action type and register state
 * listeners.
 */
package com.obtedor.listener;

import com.obtedor.widget.SurfaceViewLayout;

public interface UIRecordVideoController {
	public void start();
	public void stop();
	public void commit();
	public void enableCommitView();
	public boolean isRecording();
	public void setCanCommit(boolean can);
	public void openLocalFile();
	public void addRecordControllerStateListener(
			RecordControllerStateListener listener);
	public void flashbackActionFromBottom();
	public void setActionType(SurfaceViewLayout.Action type);
}
