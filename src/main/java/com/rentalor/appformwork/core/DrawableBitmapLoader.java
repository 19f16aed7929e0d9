/*
 * Loads one image per state on a new thread through BitmapLoader.loadBitmap and its shared caches.
 * On the main thread it then builds a StateListDrawable and sets it as an ImageView's image or
 * another view's background. A fresh token per call means only the latest call for a view applies
 * its result.
 */
package com.rentalor.appformwork.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按状态加载多张图片并合成 StateListDrawable, 用于底部标签和菜单的图标、背景。
 * 状态值为 android.R.attr 中的状态(如 state_selected), 小于等于 0 表示默认状态。
 */
public class DrawableBitmapLoader extends BitmapLoader {

	/**
	 * Maps each view to the identity token of its latest call. It is independent of BitmapLoader's
	 * private map.
	 */
	private final Map<View, Object> mRequests = new WeakHashMap<View, Object>();

	private DrawableBitmapLoader(Context context) {
		super(context);
	}

	public static DrawableBitmapLoader create(Context context) {
		return new DrawableBitmapLoader(context);
	}

	/**
	 * @param states 与 urls 一一对应的状态
	 * @param urls   图片地址
	 */
	public void display(final View view, final int[] states, final String[] urls) {
		if (view == null || states == null || urls == null) {
			return;
		}
		// Entries beyond the shorter array's length are ignored.
		final int count = Math.min(states.length, urls.length);
		final Object token = new Object();
		mRequests.put(view, token);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap[] bitmaps = new Bitmap[count];
				for (int i = 0; i < count; i++) {
					bitmaps[i] = loadBitmap(mContext, urls[i]);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A changed token means a later display call for this view owns it now.
						if (mRequests.get(view) != token) {
							return;
						}
						mRequests.remove(view);
						// After onDestroy nothing is built; the token has already been removed, so
						// the map does not keep the entry.
						Drawable d = mDestroyed ? null : build(view, states, bitmaps);
						if (d == null) {
							return;
						}
						if (view instanceof ImageView) {
							((ImageView) view).setImageDrawable(d);
						} else {
							view.setBackground(d);
						}
					}
				});
			}
		}, "drawable-loader").start();
	}

	private Drawable build(View view, int[] states, Bitmap[] bitmaps) {
		StateListDrawable list = new StateListDrawable();
		Drawable def = null;
		boolean any = false;
		// 带状态的在前, 默认的放最后, 否则默认项会先匹配
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] == null) {
				continue;
			}
			Drawable d = new BitmapDrawable(view.getResources(), bitmaps[i]);
			// Only the first bitmap with a non-positive state becomes the default; later ones are
			// dropped.
			if (states[i] <= 0) {
				if (def == null) {
					def = d;
				}
			} else {
				list.addState(new int[] { states[i] }, d);
				any = true;
			}
		}
		if (!any) {
			// With no stated entries, the plain default is returned instead of a list, or null if
			// every load failed.
			return def;
		}
		if (def != null) {
			list.addState(new int[] {}, def);
		}
		return list;
	}
}
