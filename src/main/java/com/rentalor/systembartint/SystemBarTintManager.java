/*
 * Colours the status bar by one of two paths picked by API level: on 5.0 and above it sets the
 * window's own bar colour, and on 4.4 it adds a coloured View of status-bar height at the top of
 * the decor view. mColor is stored on every colour call, so a colour set while tinting is off is
 * applied once tinting is turned on. Below 4.4 both public setters only store state.
 */
package com.rentalor.systembartint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 给状态栏着色。5.0 及以上直接设置窗口的状态栏颜色(去掉透明状态栏标志, 内容不再延伸到状态栏下);
 * 4.4 上在透明状态栏下面垫一块同高的着色 View。
 */
public class SystemBarTintManager {

	private final Activity mActivity;
	private final Window mWindow;
	private boolean mStatusBarTintEnabled;
	private int mColor = Color.BLACK;
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		mActivity = activity;
		mWindow = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintEnabled = enabled;
		// On 5.0 and above, turning tinting off only clears the switch; the colour already applied
		// to the window stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (enabled) {
				useWindowColor();
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The strip is created once, on the first enable, and after that only shown or hidden.
			if (enabled && mStatusBarTintView == null) {
				addTintView();
			}
			if (mStatusBarTintView != null) {
				mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void setStatusBarTintColor(int color) {
		mColor = color;
		if (!mStatusBarTintEnabled) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			useWindowColor();
		} else if (mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundColor(color);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void useWindowColor() {
		// The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
		// setStatusBarColor has no visible effect.
		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		mWindow.setStatusBarColor(mColor);
	}

	private void addTintView() {
		ViewGroup decor = (ViewGroup) mWindow.getDecorView();
		mStatusBarTintView = new View(mActivity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getStatusBarHeight());
		// The FrameLayout params match the decor view's layout, so TOP gravity pins the strip
		// under the status bar.
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setBackgroundColor(mColor);
		decor.addView(mStatusBarTintView);
	}

	public int getStatusBarHeight() {
		Resources res = mActivity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// Looks up the system's status_bar_height dimension; a missing resource gives 0, which
		// leaves a zero-height strip.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
