package com.rentalor.appformwork.view.ssxlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮
 */
public class XSwipeMenuItem {

	private final Context mContext;
	private int mId;
	private String mTitle;
	private Drawable mIcon;
	private Drawable mBackground;
	private int mTitleColor = 0xFFFFFFFF;
	private int mTitleSize = 15;
	private int mWidth;

	public XSwipeMenuItem(Context context) {
		mContext = context;
		mWidth = (int) (70 * context.getResources().getDisplayMetrics().density);
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitle(int resId) {
		setTitle(mContext.getString(resId));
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

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public void setIcon(int resId) {
		mIcon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setBackground(int resId) {
		mBackground = mContext.getResources().getDrawable(resId);
	}

	/** 按钮宽度，单位px */
	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
}
