// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch. Place search is answered by
// Baidu's servers, which this app does not reach: a search in a city finds only the places a test or
// the start command gave (addPlace) whose name holds the keyword; anything else reports
// RESULT_NOT_FOUND to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	/** the given places: {city, PoiInfo} */
	private static final List<Object[]> PLACES = new ArrayList<Object[]>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Gives a place that searches in the city ("深圳" or "深圳市") find by a part of its name. */
	public static synchronized void addPlace(String city, String name, double latitude, double longitude) {
		PoiInfo info = new PoiInfo();
		info.name = name;
		info.uid = city + "/" + name;
		info.location = new LatLng(latitude, longitude);
		PLACES.add(new Object[] { city, info });
	}

	public void searchInCity(PoiCitySearchOption option) {
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		synchronized (PoiSearch.class) {
			for (Object[] place : PLACES) {
				String city = (String) place[0];
				PoiInfo info = (PoiInfo) place[1];
				if (!option.keyword.isEmpty() && info.name.contains(option.keyword) && !option.city.isEmpty()
						&& (city.startsWith(option.city) || option.city.startsWith(city))) {
					found.add(info);
				}
			}
		}
		report(found);
	}

	public void searchNearby(PoiNearbySearchOption option) {
		report(new ArrayList<PoiInfo>());
	}

	/** Answers the places found, or RESULT_NOT_FOUND when there are none. */
	private void report(final List<PoiInfo> found) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					PoiResult result = new PoiResult();
					if (found.isEmpty()) {
						result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
					} else {
						result.allPoi = found;
					}
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
