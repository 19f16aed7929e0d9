// Stand-in for the Easemob IM SDK's com.easemob.chat.EMConversation: the messages exchanged with one
// other user, oldest first, and how many of them are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {

	private final String username;
	private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());
	private int unreadCount;

	EMConversation(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	/** The live list, oldest first. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getMessage(String msgId) {
		synchronized (messages) {
			for (EMMessage m : messages) {
				if (m.msgId.equals(msgId)) {
					return m;
				}
			}
		}
		return null;
	}

	/** Null when the conversation has no messages. */
	public EMMessage getLastMessage() {
		synchronized (messages) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	/** Adds the message once (a second add of the same id is ignored); a received one is unread. */
	public void addMessage(EMMessage message) {
		synchronized (messages) {
			for (EMMessage m : messages) {
				if (m.msgId.equals(message.msgId)) {
					return;
				}
			}
			messages.add(message);
			if (message.direct == EMMessage.Direct.RECEIVE) {
				unreadCount++;
			}
		}
	}

	public int getUnreadMsgCount() {
		synchronized (messages) {
			return unreadCount;
		}
	}

	public void resetUnreadMsgCount() {
		synchronized (messages) {
			unreadCount = 0;
		}
	}

	public void clear() {
		synchronized (messages) {
			messages.clear();
			unreadCount = 0;
		}
	}
}
