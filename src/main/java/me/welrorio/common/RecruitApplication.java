/*
 * Sets up process-wide services when the application starts: settings, the HTTP request header and
 * response checker, URI permission checking, the speech SDK and the config cache's data manager.
 * Chat, push registration and Baidu map and location start only in the main process. Map and
 * location are also skipped on an emulator, so getLocationManager can return null. Static helpers
 * let an Activity reach the shared settings, bitmap loader, location manager and data manager, and
 * build a fresh one when the app object is not a RecruitApplication.
 */
package me.welrorio.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.UriSkipUtils;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.http.AbsReqeustHeader;
import com.rentalor.appformwork.provider.RecruitDataManager;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.ixintui.pushsdk.PushSdkApi;

import java.util.List;
import java.util.Map;

import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.base.MyCheckResponse;
import me.welrorio.kz.base.MyRequestHeader;
import me.welrorio.kz.chat.ChatHXSDKHelper;
import me.welrorio.kz.config.ConfigCache;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;

public class RecruitApplication extends BaseApplication {

	private MicroRecruitSettings mSettings;

	public AbsReqeustHeader mHeader;

	private BaiduLocationManager mLocationManager;
	
	/**
	 * A single chat helper shared across the process. Its onInit runs only in the main process.
	 */
	public static ChatHXSDKHelper hxHelper = new ChatHXSDKHelper();

	public static final int PUSH_APP_KEY = 0;
	public static final String DEF_COUNTRY_CODE = "86";

	@Override
	public void onCreate() {
		// Settings are built and the URL mode applied before super.onCreate, so both are in place
		// before the base class's start-up runs.
		mSettings = new MicroRecruitSettings(this);
		Urls.setDeveloperMode(mSettings.DEVELOPER_MODE_URL.getValue());
		super.onCreate();

		AppMaterial.initMaterials(this, Color.parseColor("#4fb4e9"));

		SpeechUtility.createUtility(RecruitApplication.this, "appid=YOUR_IFLYTEK_APPID");

		mHeader = new MyRequestHeader(RecruitApplication.this, mSettings);
		// The shared HTTP client gets this header and a response checker, and both read the same
		// settings instance.
		getFinalHttp().setReqeustHeader(mHeader);
		getFinalHttp().setCheckResponseInterface(new MyCheckResponse(this, mSettings));

		UriSkipUtils
				.setSkipPermissionCheck(IntentAction.createPermissionCheck(mSettings));

		// only the main process initialises chat, push and location
		if (shouldInit()) {
			hxHelper.onInit(this, mSettings);
			// The market channel and app version taken from the request header are sent with the
			// push registration.
			String channel = mHeader.getMarket();
			String version = mHeader.getAppVer();
			PushSdkApi.register(this, PUSH_APP_KEY, channel, version);

			// SDKInitializer runs before the location manager is built. On an emulator neither
			// happens, and mLocationManager stays null.
			if (!isEmulator(this)) {
				SDKInitializer.initialize(this);
				mLocationManager = new BaiduLocationManager(this,
						getRecruitDataManager(), mSettings);
			} else {
				Log.e("dev_trace", "模拟器中运行。。");
			}

		}
		// Runs in every process, outside the main-process check.
		ConfigCache.getInstance().setDataManager(getRecruitDataManager());
	}

	/**
	 * Treats the device as an emulator when the telephony device ID equals a fixed value or the
	 * model is sdk or google_sdk. Any exception during the lookup yields false, including a null
	 * TelephonyManager.
	 */
	public static boolean isEmulator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null && imei.equals("000000000000000")) {
				return true;
			}
			return (Build.MODEL.equals("sdk"))
					|| (Build.MODEL.equals("google_sdk"));
		} catch (Exception ioe) {
		}
		return false;
	}

	/**
	 * Each static getter below returns the application's shared instance when the Activity belongs
	 * to a RecruitApplication. Otherwise it builds a new object on every call, and that fallback
	 * is not shared with anything.
	 */
	public static BitmapLoader getBitmapLoader(Activity activity) {
		BitmapLoader b = null;
		if (activity.getApplication() instanceof RecruitApplication) {
			b = ((RecruitApplication) activity.getApplication())
					.getBitmapLoader();
		} else {
			b = BitmapLoader.create(activity);
		}
		return b;
	}

	public static MicroRecruitSettings getSettings(Activity activity) {
		MicroRecruitSettings s = null;
		if (activity.getApplication() instanceof RecruitApplication) {
			s = ((RecruitApplication) activity.getApplication()).getSettings();
		} else {
			s = new MicroRecruitSettings(activity);
		}
		return s;
	}

	/**
	 * The shared manager is null when location setup was skipped, while the fallback branch always
	 * constructs one.
	 */
	public static BaiduLocationManager getLocationManager(Activity activity) {
		BaiduLocationManager m = null;
		Log.d("test", "activity:" + activity + "-----------------");
		if (activity.getApplication() instanceof RecruitApplication) {
			Log.d("test", "activity:" + activity + "============");
			m = ((RecruitApplication) activity.getApplication())
					.getLocationManager();
		} else {
			m = new BaiduLocationManager(activity,
					RecruitApplication.getRecruitDataManager(activity),
					RecruitApplication.getSettings(activity));
		}
		return m;
	}

	public static RecruitDataManager getRecruitDataManager(Activity activity) {
		RecruitDataManager m = null;
		if (activity.getApplication() instanceof RecruitApplication) {
			m = ((RecruitApplication) activity.getApplication())
					.getRecruitDataManager();
		} else {
			m = new RecruitDataManager(activity);
		}
		return m;
	}

	@Override
	public MicroRecruitSettings getSettings() {
		return mSettings;
	}

	public AbsReqeustHeader getHeader() {
		return mHeader;
	}

	public BaiduLocationManager getLocationManager() {
		return mLocationManager;
	}

	/**
	 * Searches the running processes for this one and returns true only when both the pid matches
	 * and the process name equals the package name. A process with a different name gets false,
	 * and so does a pid missing from the list.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void registerMappings(Map<String, Map<String, String>> mapping) {
		// Registers the app's intent-action table under the key mr.
		mapping.put("mr", IntentAction.MAPPING);
	}

}
