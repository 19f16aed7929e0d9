/*
 * Checked exception for audio recording setup failures, created with or without a message.
 */
package com.obtedor.exception;

/**
 * <p>Description:音频初始化异常 </p>
 */
public class AudioRecordInitException extends Exception {

	private static final long serialVersionUID = 1354374881010639851L;

	public AudioRecordInitException(){
		super();
	}
	
	public AudioRecordInitException(String msg){
		super(msg);
	}

}
