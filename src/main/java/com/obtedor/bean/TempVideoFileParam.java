package com.obtedor.bean;

/**
 * A temporary video file made while recording.
 */
public class TempVideoFileParam {
	private String fileName;

	/**
	 * @return the file's full path
	 */
	public String getFileName() {
		return fileName;
	}
}
