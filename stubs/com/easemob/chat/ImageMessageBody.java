// Stand-in for the Easemob IM SDK's com.easemob.chat.ImageMessageBody: a picture message's file. The
// app sends text only, so the stand-in service never makes one.
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {

	private String fileName;

	public String getFileName() {
		return fileName;
	}

	@Override
	public String toString() {
		return "image:\"" + fileName + "\"";
	}
}
