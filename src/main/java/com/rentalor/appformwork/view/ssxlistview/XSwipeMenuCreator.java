/*
 * Callback that fills the swipe menu of each newly created row layout.
 */
package com.rentalor.appformwork.view.ssxlistview;

/**
 * 为每一行创建侧滑菜单
 */
public interface XSwipeMenuCreator {
	void create(XSwipeMenu menu);
}
