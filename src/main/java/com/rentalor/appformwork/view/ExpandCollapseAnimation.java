/*
 * Animates a view's layout height between zero and its full height, growing it for EXPAND and
 * shrinking it for any other type. The constructor fixes the full height, measuring the content
 * for expand or reading the current height for collapse, and records the original layout height.
 * Each frame sets the height and requests layout; the final frame restores the original height
 * and, after a collapse, hides the view.
 */
package com.rentalor.appformwork.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 展开/收起动画：通过改变高度实现
 * type: 0 展开, 1 收起
 */
public class ExpandCollapseAnimation extends Animation {

	public static final int EXPAND = 0;

	private final View mTarget;
	private final int mType;
	private final int mEndHeight;
	private final int mOriginHeight;

	public ExpandCollapseAnimation(View target, int type) {
		mTarget = target;
		mType = type;
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// Kept so the last frame can put back a value such as WRAP_CONTENT instead of leaving a
		// fixed pixel height.
		mOriginHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
		if (type == EXPAND) {
			int width = target.getWidth();
			// A hidden view may have width 0, so the parent's inner width is used to measure the
			// content at the width it will later have.
			if (width <= 0 && target.getParent() instanceof View) {
				View parent = (View) target.getParent();
				width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
			}
			int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// Height is measured unconstrained to get the full content height; with no usable
			// width, width is unconstrained too.
			target.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			mEndHeight = target.getMeasuredHeight();
			// Made visible now so it can grow from the zero height that initialize sets.
			target.setVisibility(View.VISIBLE);
		} else {
			mEndHeight = target.getHeight();
		}
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
		if (mType == EXPAND && lp != null) {
			// Starting from zero height keeps the view from appearing at full size before the
			// first frame.
			lp.height = 0;
			mTarget.requestLayout();
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
		if (lp == null) {
			return;
		}
		if (interpolatedTime < 1.0f) {
			if (mType == EXPAND) {
				// Example: end height 200 at interpolated time 0.25 gives 50 px for expand and 150
				// px for collapse.
				lp.height = (int) (mEndHeight * interpolatedTime);
			} else {
				lp.height = (int) (mEndHeight * (1 - interpolatedTime));
			}
			mTarget.requestLayout();
		} else {
			// After a collapse the view is GONE with its original height value, ready for a later
			// expand.
			lp.height = mOriginHeight;
			if (mType != EXPAND) {
				mTarget.setVisibility(View.GONE);
			}
			mTarget.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
