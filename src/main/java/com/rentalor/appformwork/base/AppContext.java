/*
 * Exposes the hosting activity and key-based page jumps through one type.
 */
package com.rentalor.appformwork.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 能按页面键跳转的界面: BaseActivity 与 BaseFragment 都实现它, 供适配器、工具类使用。
 */
public interface AppContext {

	FragmentActivity getActivity();

	void startActivityByKey(String key);

	void startActivityByKey(String key, Bundle args);
}
