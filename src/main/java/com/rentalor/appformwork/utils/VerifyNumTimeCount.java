/*
 * Counts down on a verification-code button: it disables the button and shows the remaining
 * seconds, then restores the text and enables it again. A static weak map keeps one active timer
 * per view, so a restart recovers the real label. The caller still has to call start().
 */
package com.rentalor.appformwork.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.rentalor.appformwork.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 获取验证码按钮的倒计时: 计时中按钮不可点并显示剩余秒数, 结束后恢复原文字
 */
public class VerifyNumTimeCount extends CountDownTimer {

	/** 每个按钮上正在进行的倒计时, 重复计时时沿用最初的文字 */
	private static final Map<TextView, WeakReference<VerifyNumTimeCount>> sRunning = new WeakHashMap<TextView, WeakReference<VerifyNumTimeCount>>();

	private final TextView mView;
	private final CharSequence mOriginalText;

	/**
	 * @param view 获取验证码按钮
	 * @param millisInFuture 倒计时总时长(毫秒)
	 * @param countDownInterval 刷新间隔(毫秒)
	 */
	public VerifyNumTimeCount(TextView view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mView = view;
		// A new timer on the same view cancels the old one, whose onFinish then never runs, and
		// takes over its saved label rather than the countdown text now showing.
		WeakReference<VerifyNumTimeCount> runningRef = sRunning.get(view);
		VerifyNumTimeCount running = runningRef != null ? runningRef.get() : null;
		if (running != null) {
			running.cancel();
			mOriginalText = running.mOriginalText;
		} else {
			mOriginalText = view.getText();
		}
		sRunning.put(view, new WeakReference<VerifyNumTimeCount>(this));
		view.setEnabled(false);
		showSeconds(millisInFuture);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		showSeconds(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		WeakReference<VerifyNumTimeCount> runningRef = sRunning.get(mView);
		// Only the current timer removes the entry, so a replaced timer cannot drop its
		// successor's record.
		if (runningRef != null && runningRef.get() == this) {
			sRunning.remove(mView);
		}
		mView.setText(mOriginalText);
		mView.setEnabled(true);
	}

	private void showSeconds(long millis) {
		// Rounds up, so 59001 ms shows 60 and 1 ms shows 1; a partial second counts as a whole
		// one.
		long seconds = (millis + 999) / 1000;
		mView.setEnabled(false);
		mView.setText(mView.getContext().getString(R.string.verifynumTime, seconds));
	}
}
