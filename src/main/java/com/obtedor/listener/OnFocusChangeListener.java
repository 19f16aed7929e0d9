/*
 * Callback that reports a focus change as a boolean flag.
 */
package com.obtedor.listener;

public interface OnFocusChangeListener {
	
	public void onChange(boolean changed);
}
