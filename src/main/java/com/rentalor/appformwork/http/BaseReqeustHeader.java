/*
 * Supplies default header values. The version name and code come once from the package info, the
 * device ID from Settings.Secure.ANDROID_ID, the language from the default locale, and the OS
 * version and model from Build. User-related getters return empty strings, which
 * AbsReqeustHeader.put skips, so those headers are sent only when a subclass overrides the
 * getters.
 */
package com.rentalor.appformwork.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * 默认的请求头: 设备和版本信息取自系统, 用户相关的值为空, 由子类按登录状态覆盖。
 */
public class BaseReqeustHeader extends AbsReqeustHeader {

	protected Context mContext;
	private String mAppVer = "";
	private String mClientBuild = "";
	private String mDeviceId = "";

	public BaseReqeustHeader(Context context) {
		// Prefers the application context so this object does not hold on to an activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			mAppVer = info.versionName == null ? "" : info.versionName;
			// The version code becomes text, for example 12 becomes "12"; if the lookup fails,
			// both values stay empty and are not sent.
			mClientBuild = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// Any failure reading the ID leaves it empty, which drops the device ID header.
			String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			mDeviceId = id == null ? "" : id;
		} catch (Exception e) {
			mDeviceId = "";
		}
	}

	@Override
	public String getUid() {
		return "";
	}

	@Override
	public String getUserToken() {
		return "";
	}

	@Override
	public String getCmpId() {
		return "";
	}

	@Override
	public String getLongitude() {
		return "";
	}

	@Override
	public String getLatitude() {
		return "";
	}

	@Override
	public String getPushToken() {
		return "";
	}

	@Override
	public String getSex() {
		return "";
	}

	@Override
	public String getLang() {
		// Read on every call, so a locale change applies to the next request; for example, "zh" or
		// "en".
		return Locale.getDefault().getLanguage();
	}

	@Override
	public String getMarket() {
		return "";
	}

	@Override
	public String getAppVer() {
		return mAppVer;
	}

	@Override
	public String getClientBuild() {
		return mClientBuild;
	}

	@Override
	public String getOs() {
		return "android";
	}

	@Override
	public String getOsVer() {
		return Build.VERSION.RELEASE;
	}

	@Override
	public String getModel() {
		return Build.MODEL;
	}

	@Override
	public String getDeviceId() {
		return mDeviceId;
	}
}
