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

	public boolean isGroup() {
		return false;
	}

	/** The live list, oldest first. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getMessage(int position) {
		EMMessage m = messages.get(position);
		markAsRead(m);
		return m;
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

	/** Adds the message once (a second add of the same id is ignored); an unread one raises the count. */
	public void addMessage(EMMessage message) {
		synchronized (messages) {
			for (EMMessage m : messages) {
				if (m == message || m.msgId.equals(message.msgId)) {
					return;
				}
			}
			messages.add(message);
			if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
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
			for (EMMessage m : messages) {
				m.unread = false;
			}
			unreadCount = 0;
		}
	}

	private void markAsRead(EMMessage m) {
		synchronized (messages) {
			if (m.unread && m.direct == EMMessage.Direct.RECEIVE) {
				m.unread = false;
				if (unreadCount > 0) {
					unreadCount--;
				}
			}
		}
	}

	public void removeMessage(String msgId) {
		synchronized (messages) {
			EMMessage m = getMessage(msgId);
			if (m != null) {
				if (m.unread && m.direct == EMMessage.Direct.RECEIVE && unreadCount > 0) {
					unreadCount--;
				}
				messages.remove(m);
			}
		}
	}

	public void clear() {
		synchronized (messages) {
			messages.clear();
			unreadCount = 0;
		}
	}
}
