// Stand-in for the Easemob IM SDK's com.easemob.chat.ImageMessageBody: a picture message's file.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

	private final String localUrl;
	private final String fileName;
	private String remoteUrl;

	public ImageMessageBody(File file) {
		this.localUrl = file.getAbsolutePath();
		this.fileName = file.getName();
	}

	private ImageMessageBody(String localUrl, String fileName, String remoteUrl) {
		this.localUrl = localUrl;
		this.fileName = fileName;
		this.remoteUrl = remoteUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	@Override
	MessageBody copy() {
		return new ImageMessageBody(localUrl, fileName, remoteUrl);
	}

	@Override
	public String toString() {
		return "image:\"" + fileName + "\"";
	}
}
