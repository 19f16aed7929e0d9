/*
 * An ImageView that is always square, with its height set to whatever width the normal measure
 * produced.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽高相等的ImageView，高度取测量出的宽度
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass measures first so the width follows the spec; a 120px measured width then
		// gives 120x120.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
	}
}
