package com.rentalor.sharesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.rentalor.sharesdk.core.Platform;

/**
 * Small helpers of the share module.
 */
public class Utils {

	/**
	 * @return the app's label as the system shows it, or "" when it cannot be read
	 */
	public static String getApplicationName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
			CharSequence label = pm.getApplicationLabel(info);
			return label == null ? "" : label.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * @return whether the app with this package name is installed
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Title, text and link of a share, one per line, empty parts left out.
	 */
	public static String getShareText(Platform.ShareParams params) {
		StringBuilder text = new StringBuilder();
		String[] parts = { params.getTitle(), params.getText(), params.getUrl() };
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				if (text.length() > 0) {
					text.append("\n");
				}
				text.append(part);
			}
		}
		return text.toString();
	}
}
