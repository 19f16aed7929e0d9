// Stand-in for the Easemob IM SDK's com.easemob.chat.CmdMessageBody: a command message's action. The
// app sends text only, so the stand-in service never makes one.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

	public String action;

	@Override
	public String toString() {
		return "cmd:\"" + action + "\"";
	}
}
