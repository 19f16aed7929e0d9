package com.rentalor.appformwork.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			int size = (int) (18 * getResources().getDisplayMetrics().density);
			mClearDrawable = new ClearDrawable(size);
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (isFocused()) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (mClearDrawable != null) {
			setClearIconVisible(focused && getText().length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			boolean touchable = event.getX() > right - mClearDrawable.getBounds().width()
					&& event.getX() < getWidth();
			if (touchable) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setClearIconVisible(boolean visible) {
		Drawable[] ds = getCompoundDrawables();
		setCompoundDrawables(ds[0], ds[1], visible ? mClearDrawable : null, ds[3]);
	}

	/** 灰色圆底白色叉号 */
	private static class ClearDrawable extends Drawable {
		private final int mSize;
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ClearDrawable(int size) {
			mSize = size;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float cx = b.exactCenterX();
			float cy = b.exactCenterY();
			float r = Math.min(b.width(), b.height()) / 2f;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.parseColor("#c8c8c8"));
			canvas.drawCircle(cx, cy, r, mPaint);
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(r / 4f);
			float d = r * 0.45f;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
			canvas.drawLine(cx + d, cy - d, cx - d, cy + d, mPaint);
		}

		@Override
		public int getIntrinsicWidth() {
			return mSize;
		}

		@Override
		public int getIntrinsicHeight() {
			return mSize;
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			mPaint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
