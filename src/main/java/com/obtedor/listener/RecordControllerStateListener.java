/*
 * Commands for a record-control UI: press the record button, enable or disable the record, back
 * and commit views, and reset.
 */
package com.obtedor.listener;

public interface RecordControllerStateListener {
	
	public void downRecordButtonView();
	public void enableRecordButtonView();
	public void unableRecordButtonView();
	public void enableBackView();
	public void unableBackView();
	public void enableCommitView();
	public void unableCommitView();
	public void onReset();
}
