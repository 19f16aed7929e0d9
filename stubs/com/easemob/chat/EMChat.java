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

	public void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
