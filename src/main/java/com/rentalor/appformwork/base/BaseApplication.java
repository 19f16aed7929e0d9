/*
 * Creates the app-wide services once when the process starts and exposes them through getters: an
 * HTTP client set up with a request header and a response checker, a bitmap loader, a data manager
 * and an in-memory key-value store. The static instance gives code without a Context access to
 * these services. Subclasses provide the settings object that onCreate uses when checking the
 * config database.
 */
package com.rentalor.appformwork.base;

import android.app.Application;

import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.EventDispatcher;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.core.RegisterKeyMappings;
import com.rentalor.appformwork.http.BaseCheckResponse;
import com.rentalor.appformwork.http.BaseReqeustHeader;
import com.rentalor.appformwork.provider.RecruitDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本配置类
 *
 */
public abstract class BaseApplication extends Application implements RegisterKeyMappings {

	private static BaseApplication instance;

 
	private BitmapLoader mBitmapLoader;

	private FinalHttp mFinalHttp;

	private RecruitDataManager mDataManager;

	/**
	 * A plain in-memory HashMap whose entries last until removed or until the process ends.
	 */
	private Map<String, Object> mSyncDatas = new HashMap<String, Object>();

	public abstract <T extends AppSettings> T getSettings();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance returns null before onCreate has run.
		instance = this;
		EventDispatcher.init(getBaseContext(), this);
		mBitmapLoader = BitmapLoader.create(this);

		mFinalHttp = new FinalHttp();



		mFinalHttp.setReqeustHeader(new BaseReqeustHeader(instance));
		mFinalHttp.setCheckResponseInterface(new BaseCheckResponse());

		// The data manager is created only when checkConfigDBToApp returns true; otherwise
		// getRecruitDataManager returns null.
		if (RecruitDataManager.checkConfigDBToApp(instance, getSettings())) {
			mDataManager = new RecruitDataManager(instance);
		}

	}

 

	public BitmapLoader getBitmapLoader() {
		return mBitmapLoader;
	}

	public FinalHttp getFinalHttp() {
		return mFinalHttp;
	}

	public RecruitDataManager getRecruitDataManager() {
		return mDataManager;
	}

 

	public static BaseApplication getInstance() {
		return instance;
	}
 
	public Object getSyncData(String key) {
		return mSyncDatas.get(key);
	}

	public void putSyncData(String key, Object value) {
		mSyncDatas.put(key, value);
	}

	public void removeSyncData(String key) {
		mSyncDatas.remove(key);
	}

}
