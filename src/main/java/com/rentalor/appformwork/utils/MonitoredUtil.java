/*
 * Runs a Runnable on a new thread while an indeterminate progress dialog is shown, then removes
 * the dialog on the handler's thread.
 */
package com.rentalor.appformwork.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * 带进度框的后台任务
 */
public class MonitoredUtil {

	/**
	 * 显示进度框, 在后台线程执行任务, 结束后通过 handler 关闭进度框
	 * 
	 * @param activity 进度框所在页面
	 * @param message 进度框文字
	 * @param cancelable 进度框能否被返回键取消(任务不会因此中断)
	 * @param job 后台任务
	 * @param handler 主线程 Handler, 为空时使用主线程
	 */
	public static void startBackgroundJob(Activity activity, String message, boolean cancelable,
			final Runnable job, Handler handler) {
		final Handler mainHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
		final ProgressDialog dialog;
		// No dialog is created for a missing or finishing activity; the job still runs.
		if (activity != null && !activity.isFinishing()) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(message);
			dialog.setIndeterminate(true);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			dialog = null;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					job.run();
				} finally {
					// Dismissal is posted to the handler because the dialog must be touched from
					// its own thread, not from the worker.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dialog != null && dialog.isShowing()) {
								try {
									dialog.dismiss();
								} catch (IllegalArgumentException e) {
									// 页面已销毁
								}
							}
						}
					});
				}
			}
		}, "MonitoredJob").start();
	}
}
