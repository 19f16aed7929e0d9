/*
 * Base activity that routes page jumps by key and keeps the state those jumps need. prepareIntent
 * checks permission, hands dispatcher keys to EventDispatcher, and stores any attached object in
 * BaseApplication twice: under the page key, and under a per-jump key written into the intent.
 * getSyncData reads the per-jump copy, and onDestroy drops both copies when the page finishes.
 * Request codes wider than 16 bits are swapped for proxy codes on the way out and mapped back
 * before onResultReceive; the map survives recreation through the saved state.
 */
package com.rentalor.appformwork.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.EventDispatcher;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.provider.RecruitDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类:
 * <ul>
 * <li>按页面键跳转(startActivityByKey), 跳转前经过 UriSkipUtils 的权限检查;</li>
 * <li>页面结果以 Bundle 返回(setResultForKey / onResultReceive);</li>
 * <li>跳转时可附带一个对象, 目标页面用 getSyncData() 取得;</li>
 * <li>创建时注册到事件总线, 销毁时注销;</li>
 * <li>销毁时取消 addLifeCycleListener 登记的请求回调。</li>
 * </ul>
 */
public class BaseActivity extends FragmentActivity implements AppContext {

	/** FragmentActivity 只接受低 16 位的请求码, 更大的请求码换成从这里开始的代号 */
	private static final int PROXY_REQUEST_BASE = 0xf000;
	/** 本次跳转附带对象的保存键 */
	static final String EXTRA_SYNC_KEY = "formwork_sync_key";
	/**
	 * Keys for saving the proxy map as two parallel int arrays, plus the next proxy code to hand
	 * out.
	 */
	private static final String STATE_PROXY_KEYS = "formwork_proxy_keys";
	private static final String STATE_PROXY_VALUES = "formwork_proxy_values";
	private static final String STATE_NEXT_PROXY = "formwork_next_proxy";
	/**
	 * Shared by all activities, so every per-jump key is distinct within the process; the first
	 * jump with key "k" and an object gets "k#0", the next "k#1".
	 */
	private static int sSyncSeq;

	private final List<AjaxCallBack<?>> mLifeCycleListeners = new ArrayList<AjaxCallBack<?>>();
	/**
	 * Maps each proxy code to the caller's original request code until its result arrives.
	 */
	private final SparseIntArray mProxyRequestCodes = new SparseIntArray();
	private int mNextProxyRequestCode = PROXY_REQUEST_BASE;
	/**
	 * Prevents registering twice, and unregistering when not registered.
	 */
	private boolean mBusRegistered;
	private boolean mHideSoftkeyboardOnTap;
	private RecruitDataManager mDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			int[] keys = savedInstanceState.getIntArray(STATE_PROXY_KEYS);
			int[] values = savedInstanceState.getIntArray(STATE_PROXY_VALUES);
			if (keys != null && values != null) {
				// Pairs are restored up to the length of the shorter array, so a result delivered
				// after recreation still maps back to its original code.
				for (int i = 0; i < keys.length && i < values.length; i++) {
					mProxyRequestCodes.put(keys[i], values[i]);
				}
			}
			mNextProxyRequestCode = savedInstanceState.getInt(STATE_NEXT_PROXY, PROXY_REQUEST_BASE);
		}
		if (!mBusRegistered) {
			BusProvider.getInstance().register(this);
			mBusRegistered = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The proxy map is flattened into parallel key and value arrays so it can go into the
		// Bundle.
		int size = mProxyRequestCodes.size();
		int[] keys = new int[size];
		int[] values = new int[size];
		for (int i = 0; i < size; i++) {
			keys[i] = mProxyRequestCodes.keyAt(i);
			values[i] = mProxyRequestCodes.valueAt(i);
		}
		outState.putIntArray(STATE_PROXY_KEYS, keys);
		outState.putIntArray(STATE_PROXY_VALUES, values);
		outState.putInt(STATE_NEXT_PROXY, mNextProxyRequestCode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBusRegistered) {
			BusProvider.getInstance().unregister(this);
			mBusRegistered = false;
		}
		// Cancels each registered callback's request and empties the list, under the same lock
		// that add and remove use.
		synchronized (mLifeCycleListeners) {
			for (AjaxCallBack<?> listener : mLifeCycleListeners) {
				listener.cancelTask();
			}
			mLifeCycleListeners.clear();
		}
		// 页面关闭后不再需要跳转时附带的对象
		String syncKey = getIntent() != null ? getIntent().getStringExtra(EXTRA_SYNC_KEY) : null;
		BaseApplication app = BaseApplication.getInstance();
		// Only a finishing page drops its objects; a destroy for recreation keeps them, so the
		// recreated page can still call getSyncData.
		if (isFinishing() && syncKey != null && app != null) {
			Object data = app.getSyncData(syncKey);
			app.removeSyncData(syncKey);
			String key = getPageKey();
			// The copy under the page key is removed only if it is still this page's object, so a
			// newer jump to the same key that stored a different object keeps it.
			if (key != null && data != null && app.getSyncData(key) == data) {
				app.removeSyncData(key);
			}
		}
	}

	@Override
	public FragmentActivity getActivity() {
		return this;
	}

	public FinalHttp getFinalHttp() {
		return ((BaseApplication) getApplication()).getFinalHttp();
	}

	public RecruitDataManager getDataManager() {
		// Uses the application's manager when there is one; otherwise uses a manager created once
		// for this activity.
		RecruitDataManager manager = ((BaseApplication) getApplication()).getRecruitDataManager();
		if (manager == null) {
			if (mDataManager == null) {
				mDataManager = new RecruitDataManager(getApplicationContext());
			}
			manager = mDataManager;
		}
		return manager;
	}

	/**
	 * 登记一个请求回调, 界面销毁时取消它尚未完成的请求。
	 */
	public void addLifeCycleListener(AjaxCallBack<?> listener) {
		if (listener == null) {
			return;
		}
		synchronized (mLifeCycleListeners) {
			// A callback registered twice is kept once, so it is cancelled once.
			if (!mLifeCycleListeners.contains(listener)) {
				mLifeCycleListeners.add(listener);
			}
		}
	}

	public void removeLifeCycleListener(AjaxCallBack<?> listener) {
		synchronized (mLifeCycleListeners) {
			mLifeCycleListeners.remove(listener);
		}
	}

	/* ************************ 按键跳转 ************************ */

	public void startActivityByKey(String key) {
		startActivityByKey(key, null, null);
	}

	public void startActivityByKey(String key, Bundle args) {
		startActivityByKey(key, args, null);
	}

	public void startActivityByKey(String key, Bundle args, Object syncData) {
		Intent intent = prepareIntent(this, this, key, args, syncData);
		if (intent != null) {
			startActivity(intent);
		}
	}

	public void startActivityForResultByKey(String key, int requestCode) {
		startActivityForResultByKey(key, null, requestCode);
	}

	public void startActivityForResultByKey(String key, Bundle args, int requestCode) {
		Intent intent = prepareIntent(this, this, key, args, null);
		if (intent != null) {
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 检查权限并解析键; 首页 Fragment、侧滑菜单的键直接交给 EventDispatcher, 返回 null。
	 * activity 为发起跳转的界面(可为 null), context 用来建 Intent。
	 */
	static Intent prepareIntent(BaseActivity activity, Context context, String key, Bundle args, Object syncData) {
		// checkPermission may return another key or null; null ends the jump without an intent.
		key = UriSkipUtils.checkPermission(activity, key);
		if (key == null) {
			return null;
		}
		if (UriSkipUtils.isDispatcherKey(key)) {
			EventDispatcher.getInstace().dispatchEvent(key, args);
			return null;
		}
		Intent intent = UriSkipUtils.createIntent(context, key, args);
		// Nothing is stored when the key gives no intent, when no object is attached, or when
		// there is no application instance.
		if (intent != null && syncData != null && BaseApplication.getInstance() != null) {
			// 以键保存一份(目标页面可按键读取), 再以本次跳转独有的键保存一份给 getSyncData()
			String syncKey = key + "#" + (sSyncSeq++);
			BaseApplication.getInstance().putSyncData(key, syncData);
			BaseApplication.getInstance().putSyncData(syncKey, syncData);
			intent.putExtra(EXTRA_SYNC_KEY, syncKey);
		}
		return intent;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// -1 keeps its meaning of no result, and codes that fit in 16 bits pass through unchanged.
		// All others, including other negative codes, get a proxy; for example, 0x10001 goes out
		// as 0xf000, and the next proxy becomes 0xf001.
		if (requestCode != -1 && (requestCode & 0xffff0000) != 0) {
			int proxy = mNextProxyRequestCode++;
			// Proxy codes cycle through 0xf000..0xffff: once 0xffff is handed out, the counter
			// reaches 0x10000 and resets to 0xf000.
			if (mNextProxyRequestCode > 0xffff) {
				mNextProxyRequestCode = PROXY_REQUEST_BASE;
			}
			mProxyRequestCodes.put(proxy, requestCode);
			requestCode = proxy;
		}
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 高 16 位不为 0 的是 Fragment 发起的请求, 已由 FragmentActivity 转给该 Fragment
		if ((requestCode >> 16) != 0) {
			return;
		}
		// A proxy code is swapped back and removed from the map; any other code reaches
		// onResultReceive unchanged. In the example above, a result for 0xf000 arrives as 0x10001.
		int index = mProxyRequestCodes.indexOfKey(requestCode);
		if (index >= 0) {
			requestCode = mProxyRequestCodes.valueAt(index);
			mProxyRequestCodes.removeAt(index);
		}
		// 设了结果而未带数据的页面也要作为结果送到: 给空 Bundle
		onResultReceive(requestCode, resultCode, data == null ? null
				: data.getExtras() != null ? data.getExtras() : new Bundle());
	}

	/**
	 * 以 Bundle 返回本页面的结果, 不关闭页面。
	 */
	public void setResultForKey(int resultCode, Bundle data) {
		Intent intent = new Intent();
		if (data != null) {
			intent.putExtras(data);
		}
		// An intent is set even when data is null, so the caller's onResultReceive gets an empty
		// Bundle instead of null.
		setResult(resultCode, intent);
	}

	/**
	 * startActivityForResultByKey 打开的页面返回时调用。
	 * 
	 * @param resultData 返回的 Bundle, 设了结果而未带数据时为空 Bundle, 未设结果时为 null
	 */
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
	}

	/** 打开本页面时所用的键 */
	public String getPageKey() {
		Intent intent = getIntent();
		return intent != null ? intent.getStringExtra(UriSkipUtils.EXTRA_PAGE_KEY) : null;
	}

	/**
	 * 打开本页面时附带的对象(startActivityByKey 的 syncData), 没有时为 null。
	 */
	public Object getSyncData() {
		Intent intent = getIntent();
		String syncKey = intent != null ? intent.getStringExtra(EXTRA_SYNC_KEY) : null;
		if (syncKey == null || BaseApplication.getInstance() == null) {
			return null;
		}
		// Reads the per-jump key, not the page key, so two open pages with the same key each get
		// the object passed to their own jump.
		return BaseApplication.getInstance().getSyncData(syncKey);
	}

	/* ************************ 软键盘 ************************ */

	/**
	 * 点击输入框以外的地方时收起软键盘。
	 */
	public void setupHideSoftkeyboardOnTap() {
		mHideSoftkeyboardOnTap = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts only on ACTION_DOWN and only when an EditText has focus. The event is always passed
		// on, so the tap still reaches its target.
		if (mHideSoftkeyboardOnTap && ev.getAction() == MotionEvent.ACTION_DOWN) {
			View focus = getCurrentFocus();
			if (focus instanceof EditText) {
				Rect rect = new Rect();
				focus.getGlobalVisibleRect(rect);
				// Compares the raw touch point with the field's global visible rectangle, so a tap
				// inside the field keeps the keyboard open.
				if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					hideSoftKeyboard(focus);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void hideSoftKeyboard(View view) {
		// A null view or a missing input method service leaves the keyboard as it is.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
