// Stand-in for the Easemob IM SDK's com.easemob.chat.CmdMessageBody: a command message's action.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

	public final String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	@Override
	MessageBody copy() {
		return new CmdMessageBody(action);
	}

	@Override
	public String toString() {
		return "cmd:\"" + action + "\"";
	}
}
