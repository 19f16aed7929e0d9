/*
 * Polls the server for badge counts on a background HandlerThread and passes each parsed result to
 * a main-thread Handler. That handler stores the counts in static fields and redraws every badge.
 * The static setters attach badge views, held by SoftReference, or update local state such as
 * permit status and unread messages, and each one redraws at once. startLoop works only after
 * onCreate has built the loop handler, and onDestroy stops polling and quits that thread.
 */
package me.welrorio.recruit;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.utils.DeviceConfiger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.view.BadgeView;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.CompanyPermitInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘端红点：轮询服务器的新面试、新评论数，加上本地的资质认证状态和未读消息数，
 * 显示在“企业”“消息”标签及企业页的各行上
 */
public class QBadgeViewManager extends Service {

	/**
	 * Runs on the background thread. Each MSG_LOOP makes a blocking fetch, posts the parsed counts
	 * to the main handler and schedules the next MSG_LOOP.
	 */
	private class LoopHandler extends Handler {

		public LoopHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When polling is off, the message is dropped without scheduling another, which ends
			// the chain.
			if (!isRunLooper) {
				return;
			}
			// This default applies when the fetch returns null or throws, so a failing server is
			// retried every 30 seconds.
			long loopDelayed = DEF_LOOP_TIME;
			if (msg.what == MSG_LOOP) {
				try {
					Object result = finalHttp.getSync(getRedPointUrl());
					if (result != null) {
						Map<String, Long> obj = parserLoopResult((String) result);
						Message resultMsg = sMainHandler.obtainMessage();
						resultMsg.what = MSG_LOOP;
						resultMsg.obj = obj;
						// The next delay is the server's intervalTime, already converted to
						// milliseconds by parserLoopResult.
						loopDelayed = obj.get("intervalTime");
						sMainHandler.sendMessage(resultMsg);
					}
				} catch (Exception e) {
					Log.w("QBadgeViewManager", "red point: " + e.getMessage());
				}
			}
			sendEmptyMessageDelayed(MSG_LOOP, loopDelayed);
		}

		/**
		 * Missing counts read as 0. intervalTime arrives in seconds, is raised to at least 1 and
		 * turned into milliseconds: 0 gives 1000, 45 gives 45000, and a missing value gives 30000.
		 */
		private Map<String, Long> parserLoopResult(String strResult) throws JSONException {
			JSONObject json = new JSONObject(strResult);
			Map<String, Long> obj = new HashMap<String, Long>(3);
			obj.put("interview", json.optLong("interview", 0));
			obj.put("comment", json.optLong("comment", 0));
			// 服务器给的是秒
			long interval = json.optLong("intervalTime", DEF_LOOP_TIME / 1000);
			obj.put("intervalTime", Math.max(interval, 1) * 1000);
			return obj;
		}
	}

	/**
	 * 招聘端红点接口（企业端服务器的 /common/redPoint），每次调用时按当前服务器拼出
	 */
	private static String getRedPointUrl() {
		return QUrls.getUrlAppendPath(QUrls.getAppcompany("/common/redPoint"));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The HTTP client is taken from the application, which must be a BaseApplication for this
		// cast.
		finalHttp = ((BaseApplication) getApplication()).getFinalHttp();
		// Results are applied on the main looper because they touch views. isRunLooper is checked
		// again so a result that arrives after stopLoop is ignored.
		sMainHandler = new Handler(getMainLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (isRunLooper && msg.what == MSG_LOOP) {
					@SuppressWarnings("unchecked")
					Map<String, Long> obj = (Map<String, Long>) msg.obj;
					interview = obj.get("interview");
					comment = obj.get("comment");
					checkBadgeViewStatus();
				}
			}
		};
		// Polling gets its own thread because getSync blocks.
		HandlerThread looperThread = new HandlerThread("q-msg-looper-thread");
		looperThread.start();
		sLoopHandler = new LoopHandler(looperThread.getLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Polling is stopped before the looper quits. Clearing sLoopHandler makes later startLoop
		// calls return false.
		stopLoop();
		if (sLoopHandler != null) {
			sLoopHandler.getLooper().quit();
			sLoopHandler = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 在主线程调用。任一企业项有提醒时“企业”标签显示红点
	 */
	private static void checkBadgeViewStatus() {
		// Each toggle skips a badge that was never set or whose view has been collected.
		toggle(interviewBadgeView, interview > 0);
		toggle(commentBadgeView, comment > 0);
		toggle(permitBadgeView, needPermit);
		// The enterprise tab shows a dot whenever any of the three enterprise rows does.
		toggle(enterprisePushBadgeView, interview > 0 || comment > 0 || needPermit);
		toggle(messageBadgeView, unreadMsgCount > 0);
	}

	/**
	 * 开启轮询；服务还没创建时返回 false
	 */
	public static boolean startLoop() {
		boolean ret = false;
		// sLoopHandler exists only between onCreate and onDestroy.
		if (sLoopHandler != null) {
			isRunLooper = true;
			ret = true;
			// Removing queued MSG_LOOP messages first keeps a single polling chain, and the fresh
			// message runs at once instead of waiting out the old delay.
			sLoopHandler.removeMessages(MSG_LOOP);
			sLoopHandler.sendEmptyMessage(MSG_LOOP);
		}
		return ret;
	}

	public static void stopLoop() {
		// Clearing the flag also keeps a fetch already in flight from scheduling another or
		// updating views.
		isRunLooper = false;
		if (sLoopHandler != null) {
			sLoopHandler.removeMessages(MSG_LOOP);
		}
	}

	/** “企业”标签 */
	public static void setEnterprisePushView(View view, int tabCount) {
		// The horizontal offset is calculateBadgeXDist for the tab count plus 16 dp; the vertical
		// offset is 5 dp.
		BadgeView badgeView = createBadgeView(view, BadgeView.POSITION_TOP_RIGHT,
				BadgeViewManager.calculateBadgeXDist(tabCount) + 16, 5);
		// A soft reference keeps this static field from holding the view alive; the redraw that
		// follows applies the current counts.
		enterprisePushBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}

	/** “消息”标签 */
	public static void setMessageView(View view, int tabCount) {
		BadgeView badgeView = createBadgeView(view, BadgeView.POSITION_TOP_RIGHT,
				BadgeViewManager.calculateBadgeXDist(tabCount) + 16, 5);
		messageBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}

	/** 企业页“面试邀请”行 */
	public static void setInterviewView(View view) {
		BadgeView badgeView = createBadgeView(view, BadgeView.POSITION_CENTER_VERTICAL_RIGHT, 30, 0);
		interviewBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}

	/** 企业页“评论”行 */
	public static void setCommontView(View view) {
		BadgeView badgeView = createBadgeView(view, BadgeView.POSITION_CENTER_VERTICAL_RIGHT, 30, 0);
		commentBadgeView = new SoftReference<BadgeView>(badgeView);
		checkBadgeViewStatus();
	}

	/**
	 * 企业页“资质认证”行：未提交或认证失败时显示红点（审核中、已通过不显示）
	 */
	public static void setEnterprisePermitView(Activity activity, View view) {
		BadgeView badgeView = createBadgeView(view, BadgeView.POSITION_CENTER_VERTICAL_RIGHT, 30, 0);
		permitBadgeView = new SoftReference<BadgeView>(badgeView);
		// Reset first so that a null activity leaves the row without a dot.
		needPermit = false;
		if (activity != null) {
			MicroRecruitSettings settings = RecruitApplication.getSettings(activity);
			CompanyPermitInfo info = settings.getQPermitInfo();
			String result = info == null ? null : info.getCheckResult();
			// Only check results "0" and "10" hide the dot; any other value, including having no
			// saved permit info, shows it.
			needPermit = !"0".equals(result) && !"10".equals(result);
		}
		checkBadgeViewStatus();
	}

	public static void setNoCommontView() {
		// Clears the comment count locally only; the next poll can set it again.
		comment = 0l;
		checkBadgeViewStatus();
	}

	/** 未读聊天消息数 */
	public static void setQMsgUnReadView(int unReadCount) {
		unreadMsgCount = unReadCount;
		checkBadgeViewStatus();
	}

	/**
	 * x and y are in dp and are converted to pixels for the margin.
	 */
	private static BadgeView createBadgeView(View view, int position, int x, int y) {
		BadgeView badgeView = new BadgeView(view.getContext(), view);
		badgeView.setBadgePosition(position);
		badgeView.setBackgroundResource(R.drawable.notice_bg);
		badgeView.setBadgeMargin(DeviceConfiger.dp2px(x), DeviceConfiger.dp2px(y));
		return badgeView;
	}

	private static void toggle(SoftReference<BadgeView> badgeView, boolean show) {
		if (badgeView != null && badgeView.get() != null) {
			if (show) {
				// Shown as a fixed 12 by 12 dot with no number.
				badgeView.get().showByFixWidthHight(12, 12);
			} else {
				badgeView.get().hide();
			}
		}
	}

	/**
	 * The only message code used by both handlers.
	 */
	private static final int MSG_LOOP = 1;
	/** 默认轮询间隔 30 秒 */
	private static final long DEF_LOOP_TIME = 1000 * 30l;

	private static Handler sMainHandler;
	private static LoopHandler sLoopHandler;
	private FinalHttp finalHttp;

	private static SoftReference<BadgeView> enterprisePushBadgeView;// 企业标签
	private static SoftReference<BadgeView> messageBadgeView;// 消息标签
	private static SoftReference<BadgeView> interviewBadgeView;// 面试邀请
	private static SoftReference<BadgeView> commentBadgeView;// 评论
	private static SoftReference<BadgeView> permitBadgeView;// 资质认证

	/**
	 * volatile because the background thread reads the flag while the static start and stop
	 * methods change it.
	 */
	private static volatile boolean isRunLooper = false;

	/**
	 * interview and comment hold the last poll's values and are written by the main handler or
	 * setNoCommontView.
	 */
	private static long interview = 0l;
	private static long comment = 0l;
	private static long unreadMsgCount = 0l;
	private static boolean needPermit = false;
}
