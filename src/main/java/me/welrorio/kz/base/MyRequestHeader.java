/*
 * Supplies request header values from MicroRecruitSettings. User code and token come from one of
 * two credential sets, chosen by the current app type. The company id is read from settings only
 * in recruiter mode. Location, push token, sex and language come straight from settings. The
 * market channel is read once from manifest meta-data at construction and cached.
 */
package me.welrorio.kz.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.rentalor.appformwork.http.BaseReqeustHeader;

import me.welrorio.kz.base.MicroRecruitSettings.APP_TYPE;

public class MyRequestHeader extends BaseReqeustHeader {
	private MicroRecruitSettings settings;
	private String _market;

	public MyRequestHeader(Context context, MicroRecruitSettings s) {
		super(context);
		settings = s;
		_market = getMarket(context);
	}

	/**
	 * Reads the "UMENG_CHANNEL" entry of the application's meta-data; if the package lookup throws
	 * NameNotFoundException, the stack trace is printed and "" is returned.
	 */
	private String getMarket(Context context) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		String market = "";
		try {
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			market = applicationInfo.metaData.getString("UMENG_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return market;
	}

	@Override
	public String getUid() {
		// JOB_WANTED uses LOGIN_USER_CODE and RECRUIT uses Q_USER_CODE; any other type gives "".
		// getUserToken follows the same mapping with the token settings.
		APP_TYPE type = settings.CURR_ENTY_APP_TYPE.getValue();
		String uid = "";
		if (type == APP_TYPE.JOB_WANTED)
			uid = settings.LOGIN_USER_CODE.getValue();
		else if (type == APP_TYPE.RECRUIT)
			uid = settings.Q_USER_CODE.getValue();
		return uid;
	}

	@Override
	public String getUserToken() {
		APP_TYPE type = settings.CURR_ENTY_APP_TYPE.getValue();
		String token = "";
		if (type == APP_TYPE.JOB_WANTED)
			token = settings.LOGIN_USER_TOKEN.getValue();
		else if (type == APP_TYPE.RECRUIT)
			token = settings.Q_USER_TOKEN.getValue();
		return token;
	}

	@Override
	public String getCmpId() {
		APP_TYPE type = settings.CURR_ENTY_APP_TYPE.getValue();
		// Outside RECRUIT mode the base class supplies the company id.
		if (type == APP_TYPE.RECRUIT)
			return settings.Q_COMPANY_CODE.getValue();
		else
			return super.getCmpId();
	}

	@Override
	public String getLongitude() {
		return settings.GIS_LONGITUDE.getValue();
	}

	@Override
	public String getLatitude() {
		return settings.GIS_LATITUDE.getValue();
	}

	@Override
	public String getPushToken() {
		return settings.MI_PUSH_TOKEN.getValue();
	}

	@Override
	public String getSex() {
		return settings.USER_INFO_SIX.getValue();
	}

	@Override
	public String getLang() {
		return settings.LANG.getValue();
	}
	@Override
	public String getMarket() {
		// Returns the value cached by the constructor, so a change to the meta-data is not seen
		// until a new header object is built.
		return _market;
	}
}
