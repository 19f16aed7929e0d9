/*
 * Checked exception that carries only a message; callers must catch or declare it.
 */
package com.obtedor.exception;

/**
 * <p>Description:摄像头初始化异常 </p>
 */
public class CameraInitException extends Exception {

	private static final long serialVersionUID = -3518232071893446218L;

	public CameraInitException(String msg) {
		super(msg);
	}
}
