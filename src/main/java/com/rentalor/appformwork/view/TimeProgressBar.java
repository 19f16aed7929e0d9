/*
 * Draws a rounded bar filled in proportion to elapsed milliseconds, with the current time as mm:ss
 * under its left end, and optionally the maximum under its right end and a marker at the minimum.
 * The setters clamp negatives to 0 and invalidate, and setProgress also reports the new value with
 * the range to the listener. onMeasure asks for a height built from the same bar height, gap and
 * text height that onDraw uses, so the text fits below the bar.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rentalor.appformwork.base.AppMaterial;

import java.util.Locale;

/**
 * 时间进度条(单位毫秒)：画出已走时间，左下显示当前时间，
 * 可选在右下显示最大时长、在最小时长处画刻度。
 */
public class TimeProgressBar extends View {

	public interface OnProgressBarListener {
		void onProgressChange(int currProgress, int minProgress, int maxProgress);
	}

	/**
	 * Defaults are a 60 s range with the minimum marker at 5 s, all in milliseconds.
	 */
	private int mMax = 60 * 1000;
	private int mMin = 5 * 1000;
	private int mProgress = 0;
	private boolean mDrawMinLen = false;
	private boolean mDrawMaxText = false;
	private OnProgressBarListener mListener;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mDensity;

	public TimeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnProgressBarListener(OnProgressBarListener listener) {
		mListener = listener;
	}

	public void setMax(int max) {
		// A max of 0 turns off the upper clamp in setProgress and the fill and marker in onDraw.
		mMax = Math.max(0, max);
		invalidate();
	}

	public void setMin(int min) {
		mMin = Math.max(0, min);
		invalidate();
	}

	/**
	 * 设置当前进度，超出最大值时按最大值计，并通知监听
	 */
	public void setProgress(int progress) {
		// Clamped to 0..mMax when mMax is positive, otherwise only to 0 or more; with max 60000,
		// 75000 becomes 60000 and -5 becomes 0.
		mProgress = Math.max(0, mMax > 0 ? Math.min(progress, mMax) : progress);
		invalidate();
		// The listener is called on every setProgress, even when the value did not change.
		if (mListener != null) {
			mListener.onProgressChange(mProgress, mMin, mMax);
		}
	}

	public void setDrawMinLen(boolean drawMinLen) {
		mDrawMinLen = drawMinLen;
		invalidate();
	}

	public void setDrawMaxText(boolean drawMaxText) {
		mDrawMaxText = drawMaxText;
		invalidate();
	}

	/** 毫秒转为 mm:ss */
	public static String formatTime(int millis) {
		// Integer division drops partial seconds and minutes are not capped at 59: 65999 ms gives
		// 65 s, "01:05", and 3600000 gives "60:00"; the fixed locale keeps the digit format
		// independent of the device locale.
		int seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Height is the 6dp bar, a 4dp gap and the text height (descent minus the negative ascent)
		// plus vertical padding; the width simply takes the parent's spec.
		int desired = (int) (6 * mDensity + 4 * mDensity + (fm.descent - fm.ascent))
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(desired, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float top = getPaddingTop();
		float barHeight = 6 * mDensity;
		float radius = barHeight / 2;
		float width = right - left;
		// Nothing is drawn when the padding leaves no width.
		if (width <= 0) {
			return;
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#dddddd"));
		mRect.set(left, top, right, top + barHeight);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		if (mMax > 0 && mProgress > 0) {
			mPaint.setColor(AppMaterial.NUMBER_1_INT);
			// The fill width is proportional to progress: on a 300px track, 15000 of 60000 ms
			// draws 75px.
			mRect.set(left, top, left + width * mProgress / mMax, top + barHeight);
			canvas.drawRoundRect(mRect, radius, radius, mPaint);
		}

		// The marker is drawn only when the minimum lies strictly inside the range; it is 2dp wide
		// and reaches 2dp above and below the bar.
		if (mDrawMinLen && mMax > 0 && mMin > 0 && mMin < mMax) {
			float x = left + width * mMin / mMax;
			mPaint.setColor(Color.parseColor("#ff7e00"));
			canvas.drawRect(x - mDensity, top - 2 * mDensity, x + mDensity, top + barHeight + 2 * mDensity, mPaint);
		}

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Because ascent is negative, subtracting it puts the text's top 4dp below the bar,
		// matching the height onMeasure reserved.
		float baseline = top + barHeight + 4 * mDensity - fm.ascent;
		mPaint.setColor(Color.parseColor("#999999"));
		canvas.drawText(formatTime(mProgress), left, baseline, mPaint);
		if (mDrawMaxText) {
			String maxText = formatTime(mMax);
			// The maximum is right-aligned by starting it one text width left of the right edge.
			canvas.drawText(maxText, right - mPaint.measureText(maxText), baseline, mPaint);
		}
	}
}
