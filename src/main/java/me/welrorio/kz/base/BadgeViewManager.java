package me.welrorio.kz.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.squareup.otto.Subscribe;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.login.LoginEvent;
import me.welrorio.kz.events.login.LogoutEvent;
import me.welrorio.kz.view.BadgeView;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgeViewManager extends Service {

	public class BadgeViewBinder extends Binder {

		public void startLooper() {
			BadgeViewManager.startLoop();
		}

		public void stopLooper() {
			BadgeViewManager.stopLoop();
		}
	}

	private class LoopHandler extends Handler {

		public LoopHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// This check comes before the reschedule at the end, so clearing isRunLooper ends the
			// polling chain at the next message.
			if (!isRunLooper) {
				return;
			}

			long loopDelayed = DEF_LOOP_TIME;

			switch (msg.what) {
			case MSG_LOOP:

				try {
					// 从服务器获得最新的红点信息
					Object result = finalHttp.getSync(getLoopLabelPointUrl());
					if (result != null) {

						String strResult = (String) result;

					    Log.e("poller", "strResult  = "+strResult);
						
						Map<String, Long> obj = parserLoopResult(strResult);
						
						// The counts go to the main thread because checkBadgeViewStatus touches
						// views.
						Message resultMsg = sMainHandler.obtainMessage();
						resultMsg.what = MSG_LOOP;
						resultMsg.obj = obj;
						
						// The interval stored by parserLoopResult is already in milliseconds. If
						// the response is null or parsing throws, the delay stays at
						// DEF_LOOP_TIME, which is 30000 ms.
						loopDelayed = obj.get("intervalTime");
						
						sMainHandler.sendMessage(resultMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			// The next poll is scheduled whether the request succeeded or failed. Only the
			// isRunLooper check above stops the chain.
			sendEmptyMessageDelayed(MSG_LOOP, loopDelayed);
		}

		private String getLoopLabelPointUrl() {
			return Urls.getUrlAppendPath(Urls.COMMON_RED_POINT);
		}
		
		private Map<String, Long> parserLoopResult(String strResult) throws JSONException {
			
			JSONObject json = new JSONObject(strResult);
			long interview = json.optLong("interview", 0);
			long resumeView = json.optLong("resume_view", 0);
			long subscribe = json.optLong("subscribe", 0);
			long commentReply = json.optLong("comment_reply", 0);
			long intervalTime = json.optLong("intervalTime", DEF_LOOP_TIME);
			
			Map<String, Long> obj = new HashMap<String, Long>(3);
			obj.put("interview", interview);
			obj.put("resume_view", resumeView);
			obj.put("subscribe", subscribe);
			obj.put("comment_reply", commentReply);
			// The server gives the interval in seconds, so it is scaled to milliseconds. For
			// example, 60 becomes 60000 ms.
			obj.put("intervalTime", intervalTime*1000);
			return obj;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The service registers on the bus for login and logout events and unregisters in
		// onDestroy.
		BusProvider.getInstance().register(this);
		settings = ((BaseApplication) getApplication()).getSettings();
		finalHttp = ((BaseApplication) getApplication()).getFinalHttp();

		sMainHandler = new Handler(getMainLooper()) {

			public void handleMessage(android.os.Message msg) {

				super.handleMessage(msg);

				// The flag is checked again on the main thread, so a result queued before logout
				// cannot bring back the counts that logout just cleared.
				if (isRunLooper && msg.what == MSG_LOOP) {

					@SuppressWarnings("unchecked")
					Map<String, Long> obj = (Map<String, Long>) msg.obj;
					interview = obj.get("interview");
					resumeView = obj.get("resume_view");
					subscribe = obj.get("subscribe");
					commentReply = obj.get("comment_reply");

					checkBadgeViewStatus();
				}
			}
		};

		// The blocking getSync call runs on this background thread, never on the main thread.
		HandlerThread looperThread = new HandlerThread("msg-looper-thread");
		looperThread.start();
		Looper looper = looperThread.getLooper();
		sLoopHandler = new LoopHandler(looper);

	};
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		sLoopHandler.getLooper().quit();
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void onLoginEvent(LoginEvent event) {
		startLoop();
	}

	@Subscribe
	public void onLogoutEvent(LogoutEvent event) {

		stopLoop();
		// Every count is reset so the recheck below hides all badges.
		interview = 0l;
		resumeView = 0l;
		subscribe = 0l;
		commentReply = 0l;
		unreadmsgcount = 0l;

		checkBadgeViewStatus();
	}

	/**
	 * Run this on the main thread. A badge whose SoftReference has been cleared by the GC is
	 * skipped without any error. The message badge shows while any count is above zero.
	 */
	public static void checkBadgeViewStatus() {

		if (interview > 0) {
			showBadgeView(interviewBadgeView);
		} else {
			hideBadgeView(interviewBadgeView);
		}

		if (resumeView > 0) {
			showBadgeView(resumeViewBadgeView);
		} else {
			hideBadgeView(resumeViewBadgeView);
		}

		if (subscribe > 0) {
			showBadgeView(subscribeBadgeView);
		} else {
			hideBadgeView(subscribeBadgeView);
		}

		if (commentReply > 0) {
			showBadgeView(commentReplyBadgeView);
		} else {
			hideBadgeView(commentReplyBadgeView);
		}
		
		// Polling never sets unreadmsgcount; only setMsgUnreadCount and logout change it.
		if (unreadmsgcount > 0) {
			showBadgeView(onlineBadgeView);
		} else {
			hideBadgeView(onlineBadgeView);
		}

		if (interview > 0 || resumeView > 0 || subscribe > 0
				|| commentReply > 0 || unreadmsgcount > 0) {
			showBadgeView(messageBadgeView);
		} else {
			hideBadgeView(messageBadgeView);
		}
	}

	public static void setNoInterview() {
		interview = 0l;
		checkBadgeViewStatus();
	}

	public static void setNoResumeView() {
		resumeView = 0l;
		checkBadgeViewStatus();
	}

	public static void setNoSubscribe() {
		subscribe = 0l;
		checkBadgeViewStatus();
	}

	public static void setNoCommentReply() {
		commentReply = 0l;
		checkBadgeViewStatus();
	}

	public static void setMsgUnreadCount(int unReadCount) {
		unreadmsgcount = unReadCount;
		checkBadgeViewStatus();
	}

	private static BadgeView createBadgeView(View view, int position, int x,
			int y) {

		BadgeView badgeView = new BadgeView(view.getContext(), view);
		badgeView.setBadgePosition(position);
		badgeView.setBackgroundResource(R.drawable.notice_bg);
		badgeView.setBadgeMargin(DeviceConfiger.dp2px(x),
				DeviceConfiger.dp2px(y));

		return badgeView;
	}

	/**
	 * For example, 3 tabs give a horizontal margin of 30 + 16 = 46 dp.
	 */
	public static void setMessageView(View view, int tabCount) {
		Log.d("badge", "create message view ,tabcount:" + tabCount);
		BadgeView badgeView = createBadgeView(view, 2,
				BadgeViewManager.calculateBadgeXDist(tabCount) + 16, 5);
		messageBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}

	/**
	 * 根据标签页数量计算红点的横向偏移
	 */
	public static int calculateBadgeXDist(int tabCount) {

		// A tab count of 1 to 5 maps to 50 down to 10. Any other count, including 0, gives 5.
		switch (tabCount) {

		case 1:
			return 50;
		case 2:
			return 40;
		case 3:
			return 30;
		case 4:
			return 20;
		case 5:
			return 10;
		default:
			return 5;
		}
	}

	public static void setInterviewView(View view) {
		// This replaces the stored reference; the earlier BadgeView is not hidden here.
		BadgeView badgeView = createBadgeView(view, 7, 20, 0);
		interviewBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}

	public static void setResumeViewView(View view) {
		BadgeView badgeView = createBadgeView(view, 7, 20, 0);
		resumeViewBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}

	public static void setSubscribeMessageView(View view) {
		BadgeView badgeView = createBadgeView(view, 7, 20, 0);
		subscribeBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}

	public static void setCommentReplyMessageView(View view) {
		BadgeView badgeView = createBadgeView(view, 7, 20, 0);
		commentReplyBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}
	
	public static void setOnlineMessageView(View view) {
		BadgeView badgeView = createBadgeView(view, 7, 20, 0);
		onlineBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}

	/**
	 * 开启轮询功能
	 */
	public static boolean startLoop() {

		boolean ret = false;
		// This returns false while the service is not created, because sLoopHandler is still null.
		// The flag must be set before sending, or the handler drops the message.
		if (sLoopHandler != null) {
			isRunLooper = true;
			ret = true;
			sLoopHandler.sendEmptyMessage(MSG_LOOP);
		}
		return ret;
	}

	/**
	 * 停止轮询功能
	 */
	public static void stopLoop() {
		isRunLooper = false;
		if (sLoopHandler != null) {
			sLoopHandler.removeMessages(MSG_LOOP);
		}
	}

	/**
	 * 隐藏对应红点功能
	 * 
	 * @param badgeView
	 */
	private static void hideBadgeView(SoftReference<BadgeView> badgeView) {
		if (badgeView != null && badgeView.get() != null) {
			badgeView.get().hide();
		}
	}

	/**
	 * 显示对应红点功能
	 * 
	 * @param badgeView
	 */
	private static void showBadgeView(SoftReference<BadgeView> badgeView) {
		if (badgeView != null && badgeView.get() != null) {
			badgeView.get().showByFixWidthHight(12, 12);
		}
	}

	private static final int MSG_LOOP = 1;
	/**
	 * 30 seconds, in milliseconds.
	 */
	private static final long DEF_LOOP_TIME = 1000 * 30l;// 默认轮询时间

	public BadgeViewManager() {

	}

	private static Handler sMainHandler;// 由主线程完成UI操作
	private static LoopHandler sLoopHandler;// 轮询线程

	private AppSettings settings;
	private FinalHttp finalHttp;

	private static SoftReference<BadgeView> interviewBadgeView;// 面试红点
	private static SoftReference<BadgeView> resumeViewBadgeView;// 简历查看红点
	private static SoftReference<BadgeView> subscribeBadgeView;// 我的关注红点
	private static SoftReference<BadgeView> commentReplyBadgeView;// 评论回复红点
	private static SoftReference<BadgeView> onlineBadgeView;// 沟通消息
	private static SoftReference<BadgeView> messageBadgeView;// 消息红点
	/**
	 * This flag is volatile because it is written from the caller's thread and read on the loop
	 * thread.
	 */
	private static volatile boolean isRunLooper = false;// 是否执行轮询

	private static long interview = 0l;
	private static long resumeView = 0l;
	private static long subscribe = 0l;
	private static long commentReply = 0l;
	private static long unreadmsgcount = 0l;

	@Override
	public IBinder onBind(Intent intent) {
		return new BadgeViewBinder();
	}
}
