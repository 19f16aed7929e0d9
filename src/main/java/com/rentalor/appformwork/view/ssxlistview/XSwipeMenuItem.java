/*
 * Plain settings for one swipe-menu button, read when the menu layout builds that button's views.
 */
package com.rentalor.appformwork.view.ssxlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮
 */
public class XSwipeMenuItem {

	private String mTitle;
	private Drawable mBackground;
	/**
	 * Opaque white in ARGB.
	 */
	private int mTitleColor = 0xFFFFFFFF;
	private int mTitleSize = 15;
	private int mWidth;

	public XSwipeMenuItem(Context context) {
		// Default width is 70 dp in pixels; at density 2.0 that is 140 px.
		mWidth = (int) (70 * context.getResources().getDisplayMetrics().density);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	/** 文字大小，单位sp */
	public int getTitleSize() {
		return mTitleSize;
	}

	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	/** 按钮宽度，单位px */
	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
}
