/*
 * Accumulates scroll in one direction at a time and fires onHide after more than 20 px of content
 * moving up while controls are shown, or onShow after more than 20 px the other way while hidden,
 * resetting the total at each switch.
 */
package com.rentalor.appformwork.view;

/**
 * 滚动隐藏监听：向下滚动超过阈值时onHide，向上滚动超过阈值时onShow
 */
public abstract class HidingScrollListener {

	/** 触发显示/隐藏的累计滚动距离(px) */
	private static final int HIDE_THRESHOLD = 20;

	private int mScrolledDistance = 0;
	private boolean mControlsVisible = true;

	/**
	 * @param dy 本次滚动距离，正数表示内容向上移动(手指上滑)
	 */
	public void onScrolled(int dy) {
		// The threshold is checked before dy is added, so the callback fires on the call after the
		// total passes 20.
		if (mControlsVisible && mScrolledDistance > HIDE_THRESHOLD) {
			onHide();
			mControlsVisible = false;
			mScrolledDistance = 0;
		} else if (!mControlsVisible && mScrolledDistance < -HIDE_THRESHOLD) {
			onShow();
			mControlsVisible = true;
			mScrolledDistance = 0;
		}
		// Only movement toward the next switch accumulates; scrolling back does not reduce the
		// total. Example: visible, dy 15 then 10 gives 25, and the following call hides.
		if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
			mScrolledDistance += dy;
		}
	}

	/**
	 * 滚动到顶部时总是显示
	 */
	public void onScrolledToTop() {
		if (!mControlsVisible) {
			onShow();
			mControlsVisible = true;
		}
		// Reset even when already visible, so a partial total does not carry past the top.
		mScrolledDistance = 0;
	}

	public abstract void onHide();

	public abstract void onShow();
}
