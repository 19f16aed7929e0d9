package com.obtedor.bean;

/**
 * One still taken from a video and the image file it is written to.
 */
public class Frame {
	private String source;

	/**
	 * @return path of the frame's JPEG file
	 */
	public String getSource() {
		return source;
	}
}
