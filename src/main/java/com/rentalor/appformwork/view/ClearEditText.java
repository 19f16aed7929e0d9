/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text; tapping inside the icon's horizontal band empties the field. The icon is
 * captured once in the constructor and then added or removed by setClearIconVisible, which the
 * text watcher and the focus callback call whenever either condition changes.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 of getCompoundDrawables is the right drawable, so a right drawable set in layout
		// XML is used instead of the generated default.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CANCLE, Color.parseColor("#c8c8c8"), 18, 18);
		}
		// setCompoundDrawables draws with each drawable's own bounds, so the icon gets its
		// intrinsic size here before it is ever shown.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// The field has no focus yet, so it starts without the icon.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only while focused, so text set on an unfocused field does not show the icon.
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
		// Checking slot 2 rather than mClearDrawable means taps count only while the icon is
		// actually shown.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// The hit zone runs from the icon's left edge (right padding edge minus icon width) to
			// the view's right edge, so the right padding also clears. Example: width 300,
			// paddingRight 10 and icon width 36 give a zone where x is between 254 and 300.
			boolean touchable = event.getX() > right - mClearDrawable.getBounds().width()
					&& event.getX() < getWidth();
			if (touchable) {
				// Returning true consumes this ACTION_UP, so it is not passed on to the base
				// EditText handling.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setClearIconVisible(boolean visible) {
		Drawable[] ds = getCompoundDrawables();
		// Left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(ds[0], ds[1], visible ? mClearDrawable : null, ds[3]);
	}
}
