// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChat: initialisation and login state of the
// chat service. The stand-in logs in only when asked, so the auto-login setting changes nothing.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static EMChat instance;
	private Context appContext;

	public static synchronized EMChat getInstance() {
		if (instance == null) {
			instance = new EMChat();
		}
		return instance;
	}

	/** A new application is a new process: the chat service starts empty, as its memory was. */
	public void init(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (appContext != null && appContext != app) {
			EMChatManager.newProcess();
		}
		appContext = app;
	}

	Context getAppContext() {
		return appContext;
	}

	public void setAutoLogin(boolean autoLogin) {
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
