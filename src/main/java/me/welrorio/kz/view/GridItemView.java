/*
 * Makes a RelativeLayout's height follow its width by a set ratio. setWidthHeightScale stores the
 * ratio and asks for a new layout, and onMeasure then forces an exact width and the matching
 * height, measuring normally when no ratio is set or the width is unspecified.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 网格中的一格：设置宽高比后按宽度算出高度（如 4:4 为正方形）
 */
public class GridItemView extends RelativeLayout {

	/**
	 * The width part of the ratio. At its default of 0, ratio measuring stays off.
	 */
	private int mWidthScale = 0;
	private int mHeightScale = 0;

	public GridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 宽高比 width:height；任一为 0 时按普通布局测量
	 */
	public void setWidthHeightScale(int width, int height) {
		// A new layout is requested only when the ratio changes, so calling again with the same
		// values does nothing.
		if (mWidthScale != width || mHeightScale != height) {
			mWidthScale = width;
			mHeightScale = height;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An UNSPECIFIED width gives no size to scale from, so those passes measure normally.
		if (mWidthScale > 0 && mHeightScale > 0
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer division truncates: a width of 300 with ratio 4:3 gives 300 * 3 / 4 = 225.
			int height = width * mHeightScale / mWidthScale;
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
