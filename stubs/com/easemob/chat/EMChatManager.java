// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChatManager: a small working chat service inside
// the app process. Each user's conversations are kept in memory for the life of the process. A sent
// message is stored in the sender's conversation and a copy, unread, in the receiver's; the receiver's
// app hears of it through the ordered new-message broadcast (extras "msgid", "from", "type") at once
// when the receiver is the logged-in user, otherwise when the receiver next logs in.
package com.easemob.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static EMChatManager instance;

	/** owner -> (other user -> conversation) */
	private final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();
	/** owner -> messages received while the owner was not logged in */
	private final Map<String, List<EMMessage>> pending = new HashMap<String, List<EMMessage>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile String currentUser;

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	static synchronized void newProcess() {
		instance = null;
	}

	/** The logged-in user name, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Logs in as the given user; a different user who was logged in is logged out first. The callback
	 * runs on the main thread.
	 */
	public void login(final String username, final String password, final EMCallBack callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					if (callback != null) {
						callback.onError(EMError.INVALID_PASSWORD_USERNAME, "用户名或密码错误");
					}
					return;
				}
				synchronized (EMChatManager.this) {
					currentUser = username;
					conversationsOf(username);
				}
				if (callback != null) {
					callback.onSuccess();
				}
				for (EMConnectionListener l : new ArrayList<EMConnectionListener>(connectionListeners)) {
					l.onConnected();
				}
				List<EMMessage> waiting;
				synchronized (EMChatManager.this) {
					waiting = pending.remove(username);
				}
				if (waiting != null) {
					for (EMMessage m : waiting) {
						broadcastNewMessage(m);
					}
				}
			}
		});
	}

	public void logout() {
		currentUser = null;
	}

	public void logout(final EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}

	/** The conversations are kept in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** A copy of the logged-in user's conversations keyed by the other user; empty when logged out. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> result = new Hashtable<String, EMConversation>();
		if (currentUser != null) {
			result.putAll(conversationsOf(currentUser));
		}
		return result;
	}

	/** The conversation with the given user, created empty when there is none. */
	public synchronized EMConversation getConversation(String username) {
		if (currentUser == null || username == null) {
			return new EMConversation(username);
		}
		return conversationOf(currentUser, username);
	}

	public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
		if (currentUser == null || username == null) {
			return false;
		}
		EMConversation removed = conversationsOf(currentUser).remove(username);
		if (removed != null && deleteMessages) {
			removed.clear();
		}
		return removed != null;
	}

	/** The logged-in user's message with this id, or null. */
	public synchronized EMMessage getMessage(String msgId) {
		if (currentUser == null || msgId == null) {
			return null;
		}
		for (EMConversation c : conversationsOf(currentUser).values()) {
			EMMessage m = c.getMessage(msgId);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		if (currentUser != null) {
			for (EMConversation c : conversationsOf(currentUser).values()) {
				count += c.getUnreadMsgCount();
			}
		}
		return count;
	}

	public String getNewMessageBroadcastAction() {
		Context context = EMChat.getInstance().getAppContext();
		return "easemob.newmsg." + (context == null ? "" : context.getPackageName());
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/**
	 * Sends the message from the logged-in user to its receipt: it is added to the sender's
	 * conversation (if not already there) and delivered to the receiver. The callback runs on the
	 * main thread.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String from = currentUser;
		if (from == null || message == null || TextUtils.isEmpty(message.to)) {
			if (message != null) {
				message.status = EMMessage.Status.FAIL;
			}
			if (callback != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(from == null ? EMError.NOT_LOGIN : EMError.UNABLE_CONNECT_TO_SERVER,
								from == null ? "未登录聊天服务器" : "没有接收者");
					}
				});
			}
			return;
		}
		final EMMessage copy;
		final boolean receiverOnline;
		synchronized (this) {
			message.from = from;
			message.direct = EMMessage.Direct.SEND;
			message.status = EMMessage.Status.SUCCESS;
			conversationOf(from, message.to).addMessage(message);

			copy = message.copyForReceiver();
			conversationOf(message.to, from).addMessage(copy);
			receiverOnline = message.to.equals(currentUser);
			if (!receiverOnline) {
				List<EMMessage> list = pending.get(message.to);
				if (list == null) {
					list = new ArrayList<EMMessage>();
					pending.put(message.to, list);
				}
				list.add(copy);
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess();
				}
				if (receiverOnline) {
					broadcastNewMessage(copy);
				}
			}
		});
	}

	/** new-message broadcasts waiting for the one in flight to reach all its receivers */
	private final List<Intent> broadcasts = new ArrayList<Intent>();

	/** Ordered broadcasts go out one at a time, as the system sends them. Main thread only. */
	private void broadcastNewMessage(EMMessage message) {
		Context context = EMChat.getInstance().getAppContext();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.setPackage(context.getPackageName());
		intent.putExtra("msgid", message.msgId);
		intent.putExtra("from", message.from);
		intent.putExtra("type", message.type.ordinal());
		broadcasts.add(intent);
		if (broadcasts.size() == 1) {
			sendNextBroadcast(context);
		}
	}

	private void sendNextBroadcast(final Context context) {
		context.sendOrderedBroadcast(broadcasts.get(0), null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				broadcasts.remove(0);
				if (!broadcasts.isEmpty()) {
					sendNextBroadcast(context);
				}
			}
		}, mainHandler, 0, null, null);
	}

	private Map<String, EMConversation> conversationsOf(String owner) {
		Map<String, EMConversation> map = store.get(owner);
		if (map == null) {
			map = new LinkedHashMap<String, EMConversation>();
			store.put(owner, map);
		}
		return map;
	}

	private EMConversation conversationOf(String owner, String other) {
		Map<String, EMConversation> map = conversationsOf(owner);
		EMConversation c = map.get(other);
		if (c == null) {
			c = new EMConversation(other);
			map.put(other, c);
		}
		return c;
	}
}
