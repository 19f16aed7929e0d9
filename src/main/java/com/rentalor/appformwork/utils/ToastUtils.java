/*
 * Shows short or long toasts from any thread and ignores null contexts and empty messages.
 */
package com.rentalor.appformwork.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtils {

	private static final int LONG_DELAY = 3500;

	public static void showMsg(Context context, CharSequence msg) {
		showMsg(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showMsg(Context context, int resId) {
		if (context == null) {
			return;
		}
		showMsg(context, context.getText(resId), Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT/LENGTH_LONG 或毫秒数 (达到3500毫秒按长提示显示)
	 */
	public static void showMsg(Context context, final CharSequence msg, int duration) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		// The application context keeps the toast from holding on to an Activity.
		final Context appContext = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		// Example: 2000 gives a short toast, while Toast.LENGTH_LONG or 5000 gives a long one.
		final int length = (duration == Toast.LENGTH_LONG || duration >= LONG_DELAY)
				? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		// Calls made off the main thread are reposted to the main looper, because toasts need a
		// looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(appContext, msg, length);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(appContext, msg, length);
				}
			});
		}
	}

	private static void show(Context context, CharSequence msg, int length) {
		Toast.makeText(context, msg, length).show();
	}
}
