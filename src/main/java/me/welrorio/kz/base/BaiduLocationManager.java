/*
 * Runs one-shot location requests through the Baidu location SDK and fans each outcome out to the
 * registered LocationCallBack listeners. requestLocation registers this object as the SDK
 * listener, starts the client, asks for a POI fix and arms a 30 second timeout on the main-thread
 * handler. A delivered fix is converted, its coordinates (and a matched city id and name) are
 * saved in the settings, the timeout is cancelled and each callback gets onSuccess. If the timeout
 * fires first, run stops the client and reports a failure instead. The callback list and the
 * changed flag are guarded by the instance lock.
 */
package me.welrorio.kz.base;

import android.content.Context;
import android.os.Handler;

import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.type.CfgCommonType;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Vector;

import me.welrorio.kz.R;

public class BaiduLocationManager implements BDLocationListener, Runnable {

	private RecruitDataManager mDataManager;
	/**
	 * Each callback is held at most once, because registration checks contains first.
	 */
	private Vector<LocationCallBack> mCallBacks;
	private LocationClient mLocClient;
	/**
	 * Set just before a notification and cleared under the lock once the callbacks have been
	 * copied.
	 */
	private boolean changed = false;
	private Handler mMainHander;
	private Context mContext;
	private MicroRecruitSettings settings;

	public BaiduLocationManager(Context context,
			RecruitDataManager dataManager, MicroRecruitSettings settings) {
		mContext = context;
		this.settings = settings;
		mDataManager = dataManager;
		mCallBacks = new Vector<LocationCallBack>();
		mLocClient = new LocationClient(context);
		// Built on the main looper, so the timeout Runnable (this object) runs on the main thread.
		mMainHander = new Handler(mContext.getMainLooper());
	}

	public synchronized void registerLocationCallBack(LocationCallBack callBack) {
		if (callBack == null) {
			throw new NullPointerException();
		}
		// 没有注册过的情况下才加入队列
		if (!mCallBacks.contains(callBack)) {
			mCallBacks.addElement(callBack);
		}
	}

	public synchronized void unregsterLocationCallBack(LocationCallBack callBack) {

		// 只有已注册对象才反注册
		if (mCallBacks.contains(callBack)) {
			mCallBacks.removeElement(callBack);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation bdlocation) {
		if (bdlocation != null) {
			notifyChanged(bdlocation);
		}
		// Listening ends after the first result, even a null one, so each requestLocation yields
		// at most one delivered fix.
		mLocClient.unRegisterLocationListener(this);
		mLocClient.stop();
	}

	@Override
	public void onReceivePoi(BDLocation bdlocation) {
		if (bdlocation != null) {
			notifyChanged(bdlocation);
			// Unlike onReceiveLocation, the client is only stopped when a non-null result arrives.
			mLocClient.unRegisterLocationListener(this);
			mLocClient.stop();
		}
	}

	public void requestLocation() {
		mLocClient.registerLocationListener(this);
		mLocClient.setLocOption(getLocationOption());
		if (!mLocClient.isStarted())
			mLocClient.start();
		mLocClient.requestPoi();

		// Removing first keeps a single pending timeout when requestLocation is called again
		// before the previous one fires.
		mMainHander.removeCallbacks(this);
		mMainHander.postDelayed(this, 30000L);
	}

	private void notifyChanged(BDLocation bdlocation) {
		
		MyLocation location = convertBDLoationToMyLocation(bdlocation);
		if (location.isAvailable()) {
			notifyChangedSuccess(location);
		} else {
			// A fix whose conversion is not available reaches listeners as onFail with the
			// locate_fail text.
			notifyChangedFaile(mContext.getString(R.string.locate_fail));
		}
	}

	private void notifyChangedSuccess(MyLocation myLocation) {
		setChanged();
		Object[] arrLocal;
		synchronized (this) {
			if (!changed) {
				return;
			}
			// Callbacks run on this copy outside the lock, so one that unregisters itself does not
			// change the array being iterated.
			arrLocal = mCallBacks.toArray();
			clearChanged();
		}
		// 获取到定位，清除超时消息
		mMainHander.removeCallbacks(this);

		settings.GIS_LONGITUDE.setValue(myLocation.getLongitude());
		settings.GIS_LATITUDE.setValue(myLocation.getLatitude());
		// The city lookup happens only when POI information is present; otherwise only the
		// coordinates are saved.
		if (myLocation.isHasPoiInfo()
				) {
			CfgCommonType type = mDataManager
					.findIdByCity(myLocation.getCity());
			if (type != null) {
				myLocation.setCityId(type.getId());
				// The previous city id and name are read here, before the lines below overwrite
				// them, so listeners can compare the old and new city.
				myLocation.setPreCityId(settings.GIS_CITY_ID.getValue());
				myLocation.setPreCityName(settings.GIS_CITY_NAME.getValue());

				settings.GIS_CITY_ID.setValue(type.getId());
				settings.GIS_CITY_NAME.setValue(type.getName());
			}

		}

		// Iterates from the end, so the most recently registered callback is called first.
		for (int i = arrLocal.length - 1; i >= 0; i--) {
			((LocationCallBack) arrLocal[i]).onSuccess(myLocation);
		}
	}

	private void notifyChangedFaile(String msg) {
		setChanged();
		Object[] arrLocal;
		synchronized (this) {
			if (!changed) {
				return;
			}
			arrLocal = mCallBacks.toArray();
			clearChanged();
		}
		// The failure path leaves the saved coordinates and city untouched.
		mMainHander.removeCallbacks(this);

		for (int i = arrLocal.length - 1; i >= 0; i--) {
			((LocationCallBack) arrLocal[i]).onFail(msg);
		}
	}

	private synchronized void setChanged() {
		changed = true;
	}

	private synchronized void clearChanged() {
		changed = false;
	}

	private LocationClientOption getLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		return option;
	}

	private MyLocation convertBDLoationToMyLocation(BDLocation bdlocation) {

		MyLocation location = new MyLocation();
		// Coordinates are kept as decimal strings, for example 39.9 becomes "39.9".
		location.setLatitude(Double.toString(bdlocation.getLatitude()));
		location.setLongitude(Double.toString(bdlocation.getLongitude()));
		location.setProvince(bdlocation.getProvince());
		location.setDistrict(bdlocation.getDistrict());
		location.setCity(bdlocation.getCity());
		location.setStreet(bdlocation.getStreet());
		location.setAddrStr(bdlocation.getAddrStr());
		
		return location;
	}

	@Override
	public void run() {
		// 超时未获得定位结果，解除注册
		mLocClient.unRegisterLocationListener(this);
		// 停止定位服务
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		// Reached only when 30 seconds pass without a notification, since each notification
		// removes this pending Runnable.
		notifyChangedFaile(mContext.getString(R.string.locate_overtime));
	}
}
