// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder. Geocoding is answered by
// Baidu's servers, which this app does not reach: a reverse lookup answers, on the main thread, with the
// place given to the stand-in PoiSearch (addPlace) that lies nearest the point within NEAR metres: its
// address (its parts and name), location and parts; with none that near, RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

public class GeoCoder {

	private static final double NEAR = 1000; // 米

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = nearest(option.location);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	/** The point named by the given place nearest to it within NEAR metres (the stand-in LocationClient's fixes too). */
	public static ReverseGeoCodeResult nearest(LatLng point) {
		List<Object[]> near = PoiSearch.near(point, NEAR);
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		if (near.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			Object[] place = near.get(0); // {city, PoiInfo, province, district, street}
			ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
			parts.province = (String) place[2];
			parts.city = (String) place[0];
			parts.district = (String) place[3];
			parts.street = (String) place[4];
			result.addressDetail = parts;
			result.location = ((PoiInfo) place[1]).location;
			result.address = parts.province + parts.city + parts.district + parts.street + ((PoiInfo) place[1]).name;
		}
		return result;
	}

	public void destroy() {
		listener = null;
	}
}
