/*
 * Caches each icon typeface in its enum constant after the first successful read from assets.
 * getTypeface is synchronized, so concurrent first calls load the font once.
 */
package com.rentalor.appformwork.fonticon;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

/**
 * 图标字体的加载与缓存, 每种字体只从 assets 读取一次。
 */
public class TypefaceManager {

	private static final String TAG = "TypefaceManager";

	public enum IconicTypeface {
		ICOMOON("fonts/icomoon.ttf");

		private final String mAssetPath;
		private Typeface mTypeface;

		IconicTypeface(String assetPath) {
			mAssetPath = assetPath;
		}

		/**
		 * 字体文件读取失败时返回 null。
		 */
		public synchronized Typeface getTypeface(Context context) {
			if (mTypeface == null && context != null) {
				try {
					mTypeface = Typeface.createFromAsset(context.getApplicationContext() != null
							? context.getApplicationContext().getAssets() : context.getAssets(), mAssetPath);
				} catch (RuntimeException e) {
					// A failed load is logged, and the field stays null, so the next call tries
					// again.
					Log.e(TAG, "load typeface failed: " + mAssetPath, e);
				}
			}
			return mTypeface;
		}
	}
}
