/*
 * Holds one row's swipe-menu buttons plus that row's adapter view type, which XSwipeMenuAdapter
 * sets before the creator fills the menu.
 */
package com.rentalor.appformwork.view.ssxlistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，viewType为该行的适配器类型，创建者据此决定菜单内容
 */
public class XSwipeMenu {

	private final List<XSwipeMenuItem> mItems = new ArrayList<XSwipeMenuItem>();
	private int mViewType;

	public void addMenuItem(XSwipeMenuItem item) {
		mItems.add(item);
	}

	public List<XSwipeMenuItem> getMenuItems() {
		return mItems;
	}

	public int getViewType() {
		return mViewType;
	}

	public void setViewType(int viewType) {
		mViewType = viewType;
	}
}
