package com.obtedor.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures for the recording view.
 */
public class BdjUtils {

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Height of a full-width view showing a camera preview turned upright (portrait), so that the
	 * picture keeps its aspect: a 640x480 preview on a 1080 px wide screen gives 1440 px.
	 * 
	 * @param previewHeight the preview's height as the camera gives it (its shorter side)
	 * @param previewWidth the preview's width as the camera gives it (its longer side)
	 */
	public static int getSurfaceViewHeight(Activity activity, int previewHeight, int previewWidth) {
		if (previewHeight <= 0) {
			return getScreenWidth(activity);
		}
		return (int) ((long) getScreenWidth(activity) * previewWidth / previewHeight);
	}
}
