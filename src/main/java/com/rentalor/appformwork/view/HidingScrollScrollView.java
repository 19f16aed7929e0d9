/*
 * A ScrollView that forwards each vertical scroll change to an optional HidingScrollListener.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知HidingScrollListener的ScrollView
 */
public class HidingScrollScrollView extends ScrollView {

	private HidingScrollListener mCallbacks;

	public HidingScrollScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallbacks(HidingScrollListener listener) {
		mCallbacks = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null) {
			// At or above the top it reports onScrolledToTop, which resets the listener's total,
			// instead of a delta.
			if (t <= 0) {
				mCallbacks.onScrolledToTop();
			} else {
				// The delta is new minus old offset, positive when content moves up, e.g. 300 to
				// 340 gives 40.
				mCallbacks.onScrolled(t - oldt);
			}
		}
	}
}
