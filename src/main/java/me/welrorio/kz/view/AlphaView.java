/*
 * Vertical index bar of 28 entries, two leading labels followed by A to Z. A touch's y position
 * maps to an entry, which is redrawn highlighted, and the listener is notified once each time the
 * entry changes; lifting or cancelling clears the highlight and the pressed background. From the
 * down event on, the parent is asked not to intercept, so a scrolling container behind the bar
 * stays out of the gesture.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：当前、热门、A-Z。按下或滑动到某项时回调
 */
public class AlphaView extends View {

	/**
	 * 索引项变化回调，index 为该项在索引条中的位置
	 */
	public interface OnAlphaChangedListener {
		/**
		 * s is the entry text and index its 0-based position, so the two leading labels are 0 and
		 * 1 and A is 2.
		 */
		public void OnAlphaChanged(String s, int index);
	}

	private static final String[] ALPHAS = { "当前", "热门", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnAlphaChangedListener mListener;
	/**
	 * Index of the highlighted entry, or -1 when nothing is pressed.
	 */
	private int mChoose = -1;
	private boolean mPressed = false;
	private final Paint mPaint = new Paint();
	private int mTextColor = Color.parseColor("#666666");
	private int mChooseColor = Color.parseColor("#3399ff");
	private int mPressedBgColor = Color.parseColor("#40000000");

	public AlphaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnAlphaChangedListener(OnAlphaChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 30 dp width and 18 dp per entry plus padding, e.g. 28 entries want 504 dp of
		// height; resolveSize lets an exact or smaller parent size win.
		int defWidth = (int) dp(30);
		int width = resolveSize(defWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int defHeight = (int) (dp(18) * ALPHAS.length) + getPaddingTop() + getPaddingBottom();
		int height = resolveSize(defHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mPressed) {
			canvas.drawColor(mPressedBgColor);
		}
		int top = getPaddingTop();
		int contentHeight = getHeight() - top - getPaddingBottom();
		if (contentHeight <= 0) {
			return;
		}
		// Rows split the real height evenly, and text is the smaller of 70% of a row and 12 sp.
		float itemHeight = contentHeight / (float) ALPHAS.length;
		float textSize = Math.min(itemHeight * 0.7f, sp(12));
		mPaint.setTextSize(textSize);
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < ALPHAS.length; i++) {
			mPaint.setColor(i == mChoose ? mChooseColor : mTextColor);
			mPaint.setFakeBoldText(i == mChoose);
			// 文字在每一格中垂直居中
			float baseline = top + itemHeight * i + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(ALPHAS[i], cx, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mPressed = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// The down event both selects and calls back, so a single tap notifies the listener.
			chooseAt(event.getY());
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			chooseAt(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPressed = false;
			// Reset to -1 so the next touch on the same entry calls back again.
			mChoose = -1;
			invalidate();
			if (action == MotionEvent.ACTION_UP) {
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void chooseAt(float y) {
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (contentHeight <= 0) {
			return;
		}
		// With top padding 0, content height 560 and y 100 give 100/560*28 = 5, which is D; y
		// above or below the bar is clamped to the first or last entry.
		int index = (int) ((y - getPaddingTop()) / contentHeight * ALPHAS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= ALPHAS.length) {
			index = ALPHAS.length - 1;
		}
		// 同一项只回调一次
		if (index != mChoose) {
			mChoose = index;
			invalidate();
			if (mListener != null) {
				mListener.OnAlphaChanged(ALPHAS[index], index);
			}
		}
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				getResources().getDisplayMetrics());
	}
}
