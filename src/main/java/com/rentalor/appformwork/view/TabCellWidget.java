package com.rentalor.appformwork.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部标签栏的一格：上图标下文字，选中状态会传给图标和文字
 */
public class TabCellWidget extends LinearLayout {

	private ImageView mIconImage;
	private TextView mLableText;

	public TabCellWidget(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		float density = getResources().getDisplayMetrics().density;

		mIconImage = new ImageView(context);
		mIconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Converts dp to pixels: at density 3.0 the icon is 72px square; the cast truncates any
		// fraction.
		int iconSize = (int) (24 * density);
		addView(mIconImage, new LayoutParams(iconSize, iconSize));

		mLableText = new TextView(context);
		mLableText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLableText.setGravity(Gravity.CENTER);
		mLableText.setSingleLine(true);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 2dp gap separates the label from the icon.
		lp.topMargin = (int) (2 * density);
		addView(mLableText, lp);
	}

	public void setLable(CharSequence lable) {
		mLableText.setText(lable);
	}

	/**
	 * A ColorStateList lets the label colour follow the label's own view state, such as selected.
	 */
	public void setLableColor(ColorStateList colors) {
		mLableText.setTextColor(colors);
	}

	public ImageView getIconImage() {
		return mIconImage;
	}
}
