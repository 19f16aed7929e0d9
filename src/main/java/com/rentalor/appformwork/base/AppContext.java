package com.rentalor.appformwork.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.provider.RecruitDataManager;

/**
 * 能按页面键跳转的界面: BaseActivity 与 BaseFragment 都实现它, 供适配器、工具类使用。
 */
public interface AppContext {

	FragmentActivity getActivity();

	FinalHttp getFinalHttp();

	RecruitDataManager getDataManager();

	void startActivityByKey(String key);

	void startActivityByKey(String key, Bundle args);

	/**
	 * @param syncData 交给目标页面的对象, 目标页面用 getSyncData() 取得
	 */
	void startActivityByKey(String key, Bundle args, Object syncData);

	void startActivityForResultByKey(String key, int requestCode);

	void startActivityForResultByKey(String key, Bundle args, int requestCode);
}
