/*
 * Initializes the chat SDK once per application context and keeps the chat login in step with the
 * app's accounts. onInit registers on the bus and logs in the saved account of the current side.
 * Each LoginEvent logs in the seeker account again, and each LogoutEvent logs out unless the chat
 * user is the recruiter account. Login requests for the same name are merged: the first call
 * starts the SDK login, later calls only queue their callbacks in pendingCallBacks, and the SDK
 * result goes to every queued callback. Until onInit has run, mSettings is null and loginSeeker
 * does nothing.
 */
package me.welrorio.kz.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.rentalor.appformwork.bus.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.events.login.LoginEvent;
import me.welrorio.kz.events.login.LogoutEvent;

/**
 * 环信聊天初始化及求职端聊天账号的登录、退出。
 * 求职端以用户编号和 cfgeaesmob 登录；招聘端的登录由 RecruitHomeActivity、QMessageFragment 负责。
 */
public class ChatHXSDKHelper {

	private static final String TAG = "ChatHXSDKHelper";

	/**
	 * Application context of the last onInit; null means the helper has not yet registered on the
	 * bus.
	 */
	private Context appContext;
	private MicroRecruitSettings mSettings;
	/** 正在登录的账号 -> 等待结果的回调 */
	private final Map<String, List<EMCallBack>> pendingCallBacks = new HashMap<String, List<EMCallBack>>();

	/**
	 * 在主进程的 Application 创建时调用：初始化聊天服务，监听求职端登录、退出，并用已保存的账号登录。
	 * 同一个 Application 只初始化一次。
	 */
	public synchronized void onInit(Context context, MicroRecruitSettings settings) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A second call with the same application returns here, so the SDK is not initialized or
		// logged in twice.
		if (app == appContext) {
			return;
		}
		// 换了 Application（如重新创建）时只重新初始化，总线上已登记过
		if (appContext == null) {
			BusProvider.getInstance().register(this);
		}
		appContext = app;
		mSettings = settings;
		EMChat.getInstance().init(appContext);
		EMChat.getInstance().setAutoLogin(true);
		loginSavedAccount();
	}

	/**
	 * 按当前所在端用已保存的账号登录聊天服务；没有账号时不登录。
	 */
	private void loginSavedAccount() {
		if (mSettings.CURR_ENTY_APP_TYPE.getValue() == MicroRecruitSettings.APP_TYPE.RECRUIT) {
			login(mSettings.Q_EASEMOB_LOGIN_NAME.getValue(), mSettings.Q_CFGEAESMOB.getValue(), null);
		} else {
			loginSeeker(null);
		}
	}

	/**
	 * 用求职端账号登录；已以该账号登录时直接回调成功。
	 */
	public void loginSeeker(EMCallBack callBack) {
		if (mSettings == null) {
			return;
		}
		login(mSettings.LOGIN_USER_CODE.getValue(), mSettings.LOGIN_CFGEAESMOB.getValue(), callBack);
	}

	private void login(final String name, String password, EMCallBack callBack) {
		// With an empty name or password no login starts, and the callback is never called,
		// neither with success nor with an error.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			return;
		}
		if (name.equals(EMChatManager.getInstance().getCurrentUser())) {
			if (callBack != null) {
				callBack.onSuccess();
			}
			return;
		}
		// 同一账号正在登录时只等待结果，不重复登录
		synchronized (pendingCallBacks) {
			List<EMCallBack> waiting = pendingCallBacks.get(name);
			// A list exists only while a login for this name runs. It is created even for a null
			// callback, so later callers still see the login as in progress.
			boolean inProgress = waiting != null;
			if (waiting == null) {
				waiting = new ArrayList<EMCallBack>();
				pendingCallBacks.put(name, waiting);
			}
			if (callBack != null) {
				waiting.add(callBack);
			}
			if (inProgress) {
				return;
			}
		}
		EMChatManager.getInstance().login(name, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Conversations are loaded before any waiter is told of success.
				EMChatManager.getInstance().loadAllConversations();
				for (EMCallBack cb : takePendingCallBacks(name)) {
					cb.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				Log.e(TAG, "聊天登录失败：" + code + " " + message);
				for (EMCallBack cb : takePendingCallBacks(name)) {
					cb.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private List<EMCallBack> takePendingCallBacks(String name) {
		List<EMCallBack> list;
		synchronized (pendingCallBacks) {
			// Removing the list under the lock lets each queued callback fire once, and the next
			// login for this name starts afresh.
			list = pendingCallBacks.remove(name);
		}
		return list == null ? new ArrayList<EMCallBack>() : list;
	}

	@Subscribe
	public void onLoginEvent(LoginEvent event) {
		loginSeeker(null);
	}

	/**
	 * 求职端退出时，若聊天服务登录的不是招聘端账号则一并退出。
	 */
	@Subscribe
	public void onLogoutEvent(LogoutEvent event) {
		String current = EMChatManager.getInstance().getCurrentUser();
		if (current != null && !current.equals(mSettings.Q_EASEMOB_LOGIN_NAME.getValue())) {
			EMChatManager.getInstance().logout();
		}
	}
}
