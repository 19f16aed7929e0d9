/*
 * Seeker home screen built on MainActivity. It supplies the cached tab package settings and the
 * package URL, starts the config and version update checks, and runs the badge service. Chat login
 * through hxHelper happens at create and again on each LoginEvent. On success, conversations are
 * loaded and the unread count is passed to BadgeViewManager; the count is also refreshed on resume
 * and by a new-message receiver. Badge polling runs only between onStart and onStop for a
 * logged-in user, and uiHandler retries it until the service is ready.
 */
package me.welrorio.kz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.provider.ConfigUpdate;
import com.rentalor.appformwork.type.TabItemMaterial;
import com.rentalor.appformwork.utils.CheckUpdateVersionUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.chat.ChatActivity;
import me.welrorio.kz.chat.ConversationListActvity;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.login.LoginEvent;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

/**
 * 求职端首页：底部标签来自 MicroRecruitSettings.FRAMEWORK_PACKAGE_DATA，
 * 负责红点轮询、聊天登录与新消息未读数。
 */
public class HomeActivity extends MainActivity {

	private NewMessageBroadcastReceiver msgReceiver;
	private MicroRecruitSettings mSettings;
	private Intent mBadgeService;
	private static final String FRAMEWORK_PACKAGE_URL = Urls.getPerson("/System/getUpdatePackage");
	/** 求职端的应用编号 */
	private static final String FRAMEWORK_APP_ID = "30";
	private Handler uiHandler = new Handler();
	private long exitTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 父类 onCreate 会读取缓存的标签配置，需先取得设置
		mSettings = RecruitApplication.getSettings(this);
		super.onCreate(savedInstanceState);

		// The ConfigUpdate instance is not kept here.
		new ConfigUpdate(getDataManager(), getFinalHttp(), mSettings, Urls.URL_UPDATE_CFG);
		CheckUpdateVersionUtils.checkUpdateVersion(this, getFinalHttp(), Urls.UPDATE_VERSION_URL, null, false);
		mBadgeService = new Intent(this, BadgeViewManager.class);
		// The service is started before setMessageView and startBadgeLoop use BadgeViewManager,
		// and it is stopped in onDestroy.
		startService(mBadgeService);

		// “动态”标签上的红点
		View msgView = findMessageView("mod://mr_main_message");
		if (null != msgView) {
			// msgView is non-null only when getTabViews returned a list, so size() here always has
			// a list to count.
			BadgeViewManager.setMessageView(msgView, getReader().getTabViews().size());
		}

		//初始化聊天
		registerChatBroadCastReceiver();
		initChatService();
	}

	/**
	 * 已登录的求职者登录聊天服务（已是该账号时直接成功），然后刷新未读数。
	 */
	private void initChatService() {
		RecruitApplication.hxHelper.loginSeeker(new EMCallBack() {
			@Override
			public void onSuccess() {
				// The callback posts to the UI thread before it loads conversations and updates
				// the badge.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EMChatManager.getInstance().loadAllConversations();
						refreshUnreadCount();
					}
				});
			}

			@Override
			public void onProgress(int i, String s) {
			}

			@Override
			public void onError(int i, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showMsg(HomeActivity.this, message);
					}
				});
			}
		});
	}

	private void refreshUnreadCount() {
		BadgeViewManager.setMsgUnreadCount(EMChatManager.getInstance().getUnreadMsgsCount());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		refreshUnreadCount();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	/**
	 * Returns the first tab whose tag is a TabItemMaterial with exactly this uri. Tabs with no tag
	 * are skipped. Null means no tab matched.
	 */
	private View findMessageView(String key) {
		List<View> tabViews = getReader().getTabViews();
		if (tabViews != null) {
			for (View view : tabViews) {
				// The cast assumes every tab tag is either a TabItemMaterial or null.
				TabItemMaterial itemMaterial = (TabItemMaterial) view.getTag();
				if (itemMaterial != null) {
					String uri = itemMaterial.getUri();
					if (key.equals(uri))
						return view;
				}
			}
		}
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 登录后才轮询红点，onStop 中停止
		if (!TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())) {
			startBadgeLoop(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dropping pending retries stops startBadgeLoop from rescheduling after the screen leaves.
		// BadgeViewManager's own loop is stopped next.
		uiHandler.removeCallbacksAndMessages(null);
		BadgeViewManager.stopLoop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// msgReceiver is always registered in onCreate, so it is set here.
		unregisterReceiver(msgReceiver);
		stopService(mBadgeService);
	}

	/**
	 * 红点服务创建后才能开始轮询，未就绪时每 200 ms 重试。
	 */
	private void startBadgeLoop(int delayTime) {
		// A false result from startLoop means the service is not ready yet. The method then
		// reposts itself 200 ms later and keeps trying until startLoop returns true or onStop
		// clears the handler. onStart's first call uses a delay of 0.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean isStart = BadgeViewManager.startLoop();
				if (!isStart) {
					startBadgeLoop(200);
				}
			}
		}, delayTime);
	}

	@Override
	public String getFrameworkPackageUrl() {
		// The query carries Os=android, AppId 30 and VersionBuild, which is the version number
		// cached in FRAMEWORK_VERSION.
		return Urls.getUrlAppendPath(FRAMEWORK_PACKAGE_URL,
				new BasicNameValuePair("Os", "android"),
				new BasicNameValuePair("AppId", FRAMEWORK_APP_ID),
				new BasicNameValuePair("VersionBuild",
						Integer.toString(mSettings.FRAMEWORK_VERSION.getValue())));
	}

	@Override
	public void onBackPressed() {
		// The reader gets the back press first. Only when it returns false does the two-press exit
		// check run.
		if (getReader().onBackPressed()) {
			return;
		}
		exitApp();
	}

	private void exitApp() {
		// 两秒内再按一次返回键退出
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtils.showMsg(this, getString(R.string.home_press_agin_tips));
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public AppSettings.StringPreference getCacheFrameworkPackeage() {
		return mSettings.FRAMEWORK_PACKAGE_DATA;
	}

	@Override
	public AppSettings.IntPreference getCacheFrameworkVer() {
		return mSettings.FRAMEWORK_VERSION;
	}

	/**
	 * 登录后登录聊天并刷新未读数（红点轮询由 BadgeViewManager 自己开始）。
	 */
	@Subscribe
	public void onLoginEvent(LoginEvent event) {
		// On success, initChatService loads the conversations and refreshes the unread count.
		initChatService();
	}

	private void registerChatBroadCastReceiver() {
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// 优先级低于聊天界面，高于其它接收者
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
	}

	/** 新消息：不在与发送者的聊天界面时更新未读数和会话列表 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String username = intent.getStringExtra("from");
			// A null sender is also treated as "not the open chat", so the count is still
			// refreshed.
			if (ChatActivity.activityInstance == null || username == null
					|| !username.equals(ChatActivity.activityInstance.getToChatUsername())) {
				refreshUnreadCount();
				if (ConversationListActvity.chatListInstance != null) {
					ConversationListActvity.chatListInstance.refreshDatas();
				}
				// Aborting keeps lower-priority receivers from handling the same message.
				// abortBroadcast only applies to ordered broadcasts, hence the check.
				if (isOrderedBroadcast()) {
					abortBroadcast();
				}
			}
		}
	}
}
