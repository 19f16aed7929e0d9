/*
 * Single callback fired once video editing has completed.
 */
package com.obtedor.listener;

public interface OnEditVideoCompleteListener {
	
	public void onComplete();
}
