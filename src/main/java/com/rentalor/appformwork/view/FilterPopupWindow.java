/*
 * A full-screen popup shown below an anchor, layering a tinted mask that dismisses on tap under a
 * content panel at the top. Showing fades the mask in and slides the panel down from above;
 * dismiss plays the reverse and calls the real PopupWindow dismiss only after ANIM_DURATION
 * through a posted runnable. mAnimaRunning is true while either animation plays; mDismissing
 * blocks repeated dismiss calls and keeps the show-end runnable from clearing the flag during the
 * exit.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 筛选下拉窗：在锚点下方铺满，上部放筛选内容，其余部分为半透明遮罩(点击关闭)。
 * 显示和关闭时内容从上方滑入/滑出，动画期间isAnimaRunning为true。
 */
public class FilterPopupWindow extends PopupWindow {

	/**
	 * Milliseconds for every fade and slide and for both delayed runnables.
	 */
	private static final int ANIM_DURATION = 200;

	private final FrameLayout mRootView;
	private final LinearLayout mPlanLayout;
	private final View mMaskView;
	private boolean mAnimaRunning = false;
	private boolean mDismissing = false;

	public FilterPopupWindow(Context context) {
		super(context);
		mRootView = new FrameLayout(context);

		mMaskView = new View(context);
		// Semi-transparent black: alpha 0x80, about half opacity.
		mMaskView.setBackgroundColor(0x80000000);
		mMaskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mRootView.addView(mMaskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mPlanLayout = new LinearLayout(context);
		mPlanLayout.setOrientation(LinearLayout.VERTICAL);
		// Clickable so taps on the panel are consumed and do not reach the mask beneath it, which
		// would dismiss.
		mPlanLayout.setClickable(true);
		mRootView.addView(mPlanLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(mRootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(false);
		setOutsideTouchable(false);
	}

	/**
	 * 替换筛选内容
	 */
	public void setPlanContent(View content) {
		// Any previous content is discarded; passing null leaves the panel empty.
		mPlanLayout.removeAllViews();
		if (content != null) {
			// A view can have only one parent, so it is detached from any previous one first.
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			mPlanLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public boolean isAnimaRunning() {
		return mAnimaRunning;
	}

	/** showAsDropDown(View)也经过这里 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// The window is shown first and then animated in.
		super.showAsDropDown(anchor, xoff, yoff);
		startShowAnimation();
	}

	private void startShowAnimation() {
		mAnimaRunning = true;
		Animation mask = new AlphaAnimation(0f, 1f);
		mask.setDuration(ANIM_DURATION);
		mMaskView.startAnimation(mask);
		// Y goes from -1 times the panel's own height, fully above its place, to 0.
		Animation plan = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
		plan.setDuration(ANIM_DURATION);
		mPlanLayout.startAnimation(plan);
		// Clears the running flag once the entrance has had time to finish.
		mRootView.postDelayed(mResetRunning, ANIM_DURATION);
	}

	private final Runnable mResetRunning = new Runnable() {
		@Override
		public void run() {
			// If a dismiss started during the entrance, the flag stays set for the exit animation.
			if (!mDismissing) {
				mAnimaRunning = false;
			}
		}
	};

	/**
	 * 先播放收起动画再关闭
	 */
	@Override
	public void dismiss() {
		// Calls while not showing or while the exit animation plays are ignored.
		if (!isShowing() || mDismissing) {
			return;
		}
		mDismissing = true;
		mAnimaRunning = true;
		// Cancels a pending show-end reset so it cannot run during the exit.
		mRootView.removeCallbacks(mResetRunning);
		Animation mask = new AlphaAnimation(1f, 0f);
		mask.setDuration(ANIM_DURATION);
		// fillAfter holds the faded, slid-out state until the window is actually removed, so the
		// content does not jump back into view.
		mask.setFillAfter(true);
		mMaskView.startAnimation(mask);
		Animation plan = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
		plan.setDuration(ANIM_DURATION);
		plan.setFillAfter(true);
		mPlanLayout.startAnimation(plan);
		mRootView.postDelayed(mRealDismiss, ANIM_DURATION);
	}

	private final Runnable mRealDismiss = new Runnable() {
		@Override
		public void run() {
			mAnimaRunning = false;
			mDismissing = false;
			mMaskView.clearAnimation();
			mPlanLayout.clearAnimation();
			// The base dismiss runs only if the window is still showing; FilterPopupWindow.super
			// targets PopupWindow's dismiss, bypassing the animated override.
			if (isShowing()) {
				FilterPopupWindow.super.dismiss();
			}
		}
	};
}
