/*
 * Logs page entries, exits and time on page. start saves the monotonic time under the page name,
 * and end removes it and logs the elapsed milliseconds. Activities are keyed by their class's
 * simple name, other pages by the name given, and null inputs are ignored.
 */
package me.welrorio.umeng;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面统计的统一入口。没有接入统计服务，只把页面的进入、离开和停留时长写到日志
 */
public class MobclickAgentProxy {

	private static final String TAG = "MobclickAgentProxy";

	/** 页面名 -> 进入时间 */
	private static final Map<String, Long> sStartTimes = new HashMap<String, Long>();

	private MobclickAgentProxy() {
	}

	/** Activity 回到前台 */
	public static void onResume(Context context) {
		if (context == null) {
			return;
		}
		start(context.getClass().getSimpleName());
	}

	/** Activity 进入后台 */
	public static void onPause(Context context) {
		if (context == null) {
			return;
		}
		end(context.getClass().getSimpleName());
	}

	/** Fragment 等页面开始 */
	public static void onPageStart(String pageName) {
		if (pageName == null) {
			return;
		}
		start(pageName);
	}

	/** Fragment 等页面结束 */
	public static void onPageEnd(String pageName) {
		if (pageName == null) {
			return;
		}
		end(pageName);
	}

	/**
	 * Both start and end are synchronized so they share the map under one lock. A second start for
	 * the same name before its end overwrites the first time.
	 */
	private static synchronized void start(String page) {
		// elapsedRealtime does not change when the wall clock is set, so durations stay correct.
		sStartTimes.put(page, SystemClock.elapsedRealtime());
		Log.d(TAG, "page start: " + page);
	}

	private static synchronized void end(String page) {
		// An end with no matching start logs without a duration.
		Long start = sStartTimes.remove(page);
		if (start != null) {
			Log.d(TAG, "page end: " + page + ", " + (SystemClock.elapsedRealtime() - start) + " ms");
		} else {
			Log.d(TAG, "page end: " + page);
		}
	}
}
