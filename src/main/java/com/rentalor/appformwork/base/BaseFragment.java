package com.rentalor.appformwork.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.FinalHttp;

/**
 * 所有 Fragment 的基类, 提供与 BaseActivity 相同的按键跳转和事件总线注册。
 * startActivityForResultByKey 的结果回到本 Fragment 的 onResultReceive。
 */
public class BaseFragment extends Fragment implements AppContext {

	private boolean mBusRegistered;
	private ChildFragmentManager mChildFragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!mBusRegistered) {
			BusProvider.getInstance().register(this);
			mBusRegistered = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ChildFragmentManager.onChildDestroyed(this);
		if (mChildFragmentManager != null) {
			mChildFragmentManager.removeAll();
		}
		if (mBusRegistered) {
			BusProvider.getInstance().unregister(this);
			mBusRegistered = false;
		}
	}

	/**
	 * 所在的 BaseActivity; 宿主不是 BaseActivity 或尚未附着时为 null。
	 */
	public BaseActivity getBaseActivity() {
		FragmentActivity activity = getActivity();
		return activity instanceof BaseActivity ? (BaseActivity) activity : null;
	}

	public FinalHttp getFinalHttp() {
		BaseActivity activity = getBaseActivity();
		if (activity != null) {
			return activity.getFinalHttp();
		}
		return BaseApplication.getInstance().getFinalHttp();
	}

	/**
	 * 管理放在本 Fragment 视图中的子 Fragment(support-v4 r7 不支持嵌套, 由 ChildFragmentManager 代管)。
	 */
	public FragmentManager getChildFragmentManager() {
		if (mChildFragmentManager == null) {
			mChildFragmentManager = new ChildFragmentManager(this, getFragmentManager());
		}
		return mChildFragmentManager;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 作为子 Fragment 时把视图放进父 Fragment 的容器; 作为父 Fragment 时放置已有的子视图
		ChildFragmentManager.onChildViewCreated(this);
		if (mChildFragmentManager != null) {
			mChildFragmentManager.placeViews();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ChildFragmentManager.onChildViewDestroyed(this);
	}

	/**
	 * 返回键。
	 * 
	 * @return true 表示本 Fragment 未处理, 宿主可以继续(如关闭页面)
	 */
	public boolean onBackPressed() {
		return true;
	}

	/* ************************ 按键跳转 ************************ */

	public void startActivityByKey(String key) {
		startActivityByKey(key, null, null);
	}

	public void startActivityByKey(String key, Bundle args) {
		startActivityByKey(key, args, null);
	}

	public void startActivityByKey(String key, Bundle args, Object syncData) {
		Intent intent = BaseActivity.prepareIntent(getBaseActivity(), getActivity(), key, args, syncData);
		if (intent != null) {
			startActivity(intent);
		}
	}

	public void startActivityForResultByKey(String key, int requestCode) {
		startActivityForResultByKey(key, null, requestCode);
	}

	/**
	 * 结果回到本 Fragment 的 onResultReceive。请求码只能用低 16 位。
	 */
	public void startActivityForResultByKey(String key, Bundle args, int requestCode) {
		Intent intent = BaseActivity.prepareIntent(getBaseActivity(), getActivity(), key, args, null);
		if (intent != null) {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onResultReceive(requestCode, resultCode, data != null ? data.getExtras() : null);
	}

	/**
	 * startActivityForResultByKey 打开的页面返回时调用。
	 */
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
	}
}
