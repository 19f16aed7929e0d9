package com.rentalor.appformwork.view.ssxlistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，viewType为该行的适配器类型，创建者据此决定菜单内容
 */
public class XSwipeMenu {

	private final Context mContext;
	private final List<XSwipeMenuItem> mItems = new ArrayList<XSwipeMenuItem>();
	private int mViewType;

	public XSwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(XSwipeMenuItem item) {
		mItems.add(item);
	}

	public void removeMenuItem(XSwipeMenuItem item) {
		mItems.remove(item);
	}

	public List<XSwipeMenuItem> getMenuItems() {
		return mItems;
	}

	public XSwipeMenuItem getMenuItem(int index) {
		return mItems.get(index);
	}

	public int getViewType() {
		return mViewType;
	}

	public void setViewType(int viewType) {
		mViewType = viewType;
	}
}
