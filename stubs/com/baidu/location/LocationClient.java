// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. The real client asks Baidu's
// servers; this one asks the device: each start() reports, on the main thread, the newest
// last-known fix of the platform LocationManager (GPS or network). Baidu's service names the fix; here
// it is named as the stand-in GeoCoder names the point: by the nearest given place within its distance
// (province, city, district, street and the address), else the address parts stay null.
// Without a fix (or without permission) the listeners receive null, which callers treat as "no location".
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			deliver();
		}
	}

	public void stop() {
		started = false;
	}

	/** Places are not looked up; the fix sent by start() is the only answer. */
	public void requestPoi() {
	}

	private void deliver() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readDeviceLocation();
				List<BDLocationListener> copy = new ArrayList<BDLocationListener>(listeners);
				for (BDLocationListener l : copy) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation readDeviceLocation() {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) {
				List<String> providers = new ArrayList<String>();
				if (option.openGps) {
					providers.add(LocationManager.GPS_PROVIDER);
				}
				providers.add(LocationManager.NETWORK_PROVIDER);
				for (String provider : providers) {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				}
			}
		} catch (SecurityException e) {
			best = null;
		} catch (IllegalArgumentException e) {
			best = null;
		}
		if (best == null) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.setLatitude(best.getLatitude());
		location.setLongitude(best.getLongitude());
		ReverseGeoCodeResult named = GeoCoder.nearest(new LatLng(best.getLatitude(), best.getLongitude()));
		if (named.getAddressDetail() != null) {
			location.province = named.getAddressDetail().province;
			location.city = named.getAddressDetail().city;
			location.district = named.getAddressDetail().district;
			location.street = named.getAddressDetail().street;
			location.addrStr = named.getAddress();
		}
		return location;
	}
}
