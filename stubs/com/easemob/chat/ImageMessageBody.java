// Stand-in for the Easemob IM SDK's com.easemob.chat.ImageMessageBody: a picture message's file, kept
// on this phone (local path) and on the app's server (remote address), which the receiver shows.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

	private String fileName;
	private String localUrl;
	private String remoteUrl;

	public ImageMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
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

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	@Override
	public String toString() {
		return "image:\"" + fileName + "\"";
	}
}
