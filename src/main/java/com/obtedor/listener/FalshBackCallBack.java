/*
 * Rollback callback: first given a time, then told of success or failure.
 */
package com.obtedor.listener;

public interface FalshBackCallBack {
	
	public void onPrepare(long time);
	public void onSuccess();
	public void onFailure();
}
