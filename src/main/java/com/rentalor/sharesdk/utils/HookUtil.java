package com.rentalor.sharesdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Runs share work off the main thread behind a small loading dialog.
 */
public class HookUtil {

	/**
	 * Shows a loading dialog with message, runs job on a new thread and closes the dialog through
	 * handler once job returns.
	 */
	public static void startBackgroundJob(final Activity activity, String message,
			boolean cancelable, final Runnable job, final Handler handler) {
		final Dialog dialog = createLoadingDialog(activity, message, cancelable);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					job.run();
				} finally {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (dialog.isShowing()) {
								try {
									dialog.dismiss();
								} catch (RuntimeException e) {
									// The window is already gone with its activity.
								}
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * A rounded dark panel with a spinner and the message under it.
	 */
	private static Dialog createLoadingDialog(Activity activity, String message, boolean cancelable) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = dp(activity, 20);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#cc000000"));
		bg.setCornerRadius(dp(activity, 8));
		layout.setBackgroundDrawable(bg);

		ProgressBar progressBar = new ProgressBar(activity);
		layout.addView(progressBar);

		TextView textView = new TextView(activity);
		textView.setText(message);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setPadding(0, dp(activity, 10), 0, 0);
		layout.addView(textView);

		dialog.setContentView(layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private static int dp(Activity activity, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				activity.getResources().getDisplayMetrics());
	}
}
