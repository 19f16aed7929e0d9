/*
 * Reads screen metrics, converts dp units and reports the app version and network state through
 * the BaseApplication instance. When that instance is null it uses system metrics, or neutral
 * values such as 0, false or an empty name.
 */
package com.rentalor.appformwork.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.rentalor.appformwork.base.BaseApplication;

/**
 * 设备信息: 屏幕尺寸、单位换算、版本号、网络状态
 */
public class DeviceConfiger {

	/** 屏幕宽度(px) */
	public static int sWidth;
	/** 屏幕高度(px) */
	public static int sHeight;

	static {
		// Captured once when the class loads, so these values do not follow rotation; dp2px and
		// dp2sp read fresh metrics on every call.
		DisplayMetrics dm = metrics();
		sWidth = dm.widthPixels;
		sHeight = dm.heightPixels;
	}

	private static DisplayMetrics metrics() {
		Context context = BaseApplication.getInstance();
		if (context != null) {
			return context.getResources().getDisplayMetrics();
		}
		return Resources.getSystem().getDisplayMetrics();
	}

	/** dp 转 px */
	public static int dp2px(float dp) {
		// Adds 0.5 before truncating, so the result is rounded: 3 dp at density 1.5 is 4.5, which
		// gives 5.
		return (int) (dp * metrics().density + 0.5f);
	}

	/** 按 dp 给出的尺寸换算成 sp 数值, 供 setTextSize 使用 */
	public static int dp2sp(float dp) {
		DisplayMetrics dm = metrics();
		// Dividing by scaledDensity cancels the user's font scale: 10 dp at density 2 and
		// scaledDensity 2.4 gives 8.33, rounded to 8.
		return (int) (dp * dm.density / dm.scaledDensity + 0.5f);
	}

	/** 屏幕宽度的百分比(0-1)对应的像素 */
	public static int getScreenWPcr(float pcr) {
		// Truncates: 0.8 of 1080 px is 864.
		return (int) (sWidth * pcr);
	}

	private static PackageInfo packageInfo() {
		Context context = BaseApplication.getInstance();
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 应用版本号 versionCode */
	public static int getAPPVersion() {
		PackageInfo info = packageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/** 应用版本名 versionName */
	public static String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** 是否有可用网络 */
	public static boolean contactNet() {
		Context context = BaseApplication.getInstance();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
