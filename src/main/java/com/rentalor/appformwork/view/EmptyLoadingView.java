/*
 * A clickable overlay that either shows a centered spinner with loading text, shows one
 * caller-supplied empty or error view, or is gone. The spinner view is built once and kept; an
 * empty view is added on demand and removed whenever the overlay switches state, so at most one is
 * attached at a time. A new instance starts visible with the spinner showing.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalor.appformwork.R;

/**
 * 覆盖在内容上的加载/空状态视图。初始显示加载中；hideLoadingView后隐藏；
 * setEmptyView显示给定的空状态视图。
 */
public class EmptyLoadingView extends FrameLayout {

	private final View mLoadingView;
	private View mEmptyView;

	public EmptyLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoadingView = createLoadingView(context);
		addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// 拦截点击，避免穿透到下面的内容
		setClickable(true);
	}

	private View createLoadingView(Context context) {
		// Sizes below are dp values multiplied by screen density, e.g. 36 dp at density 3 gives a
		// 108 px spinner.
		float density = getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		int size = (int) (36 * density);
		layout.addView(progress, new LinearLayout.LayoutParams(size, size));
		TextView text = new TextView(context);
		text.setText(R.string.loading);
		text.setTextColor(Color.parseColor("#999999"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (8 * density);
		layout.addView(text, lp);
		return layout;
	}

	/**
	 * 显示加载中
	 */
	public void setLoadingView() {
		removeEmptyView();
		mLoadingView.setVisibility(View.VISIBLE);
		// The whole overlay becomes visible again even if hideLoadingView had hidden it.
		setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏整个视图(加载完成且有内容)
	 */
	public void hideLoadingView() {
		// Only the overlay is hidden; the spinner and any empty view keep their own state until
		// the next setLoadingView or setEmptyView.
		setVisibility(View.GONE);
	}

	/**
	 * 显示空状态/错误视图，替换之前的空状态视图
	 */
	public void setEmptyView(View view) {
		removeEmptyView();
		mLoadingView.setVisibility(View.GONE);
		mEmptyView = view;
		// A null view leaves the overlay visible but blank, with the spinner hidden.
		if (view != null) {
			// A view can have only one parent, so it is detached from any previous one before
			// being added here.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing the reference makes a second call do nothing.
	 */
	private void removeEmptyView() {
		if (mEmptyView != null) {
			removeView(mEmptyView);
			mEmptyView = null;
		}
	}
}
