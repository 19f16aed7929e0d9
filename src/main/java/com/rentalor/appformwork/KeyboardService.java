/*
 * Shows and hides the soft keyboard for a view, either at once or after a fixed delay on the main
 * looper.
 */
package com.rentalor.appformwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏。Delayed 方法等界面布局完成后再执行(刚创建的界面上立即弹出常常无效)。
 */
public class KeyboardService {

	/**
	 * Milliseconds that the delayed methods wait.
	 */
	private static final long DELAY = 200;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public KeyboardService(Context context) {
		mContext = context;
	}

	private InputMethodManager imm(View view) {
		// The view's own context is preferred; the constructor's context is used only for a null
		// view.
		Context c = view != null ? view.getContext() : mContext;
		return (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void showKeyboard(View view) {
		if (view == null) {
			return;
		}
		// showSoftInput acts only on a focused view, so focus is requested first.
		view.requestFocus();
		InputMethodManager imm = imm(view);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = imm(view);
		if (imm != null) {
			// Needs the view's window token; flags 0 hide the keyboard however it was opened.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void showKeyboardDelayed(final View view) {
		// The view is captured now and used after the delay, whether or not it is still on screen
		// by then.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard(view);
			}
		}, DELAY);
	}

	public void hideKeyboardDelayed(final View view) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideKeyboard(view);
			}
		}, DELAY);
	}
}
