// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch. Place search is answered by
// Baidu's servers, which this app does not reach: a search in a city, or within a radius of a point,
// finds only the places a test or the start command gave (addPlace) whose name holds the keyword;
// otherwise it reports RESULT_NOT_FOUND to the listener on the main thread. The stand-in GeoCoder
// names points from the same places.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

	/** the given places: {city, PoiInfo, province, district, street} */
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

	/**
	 * Gives a place with its address parts, as the app's dictionary names them (广东省, 深圳市, 南山区,
	 * 粤海街道): searches (in the city, "深圳" or "深圳市") find it by a part of its name, GeoCoder names
	 * the points near it by them.
	 */
	public static synchronized void addPlace(String province, String city, String district, String street,
			String name, double latitude, double longitude) {
		PoiInfo info = new PoiInfo();
		info.name = name;
		info.uid = city + "/" + name;
		info.location = new LatLng(latitude, longitude);
		PLACES.add(new Object[] { city, info, province, district, street });
	}

	/** The given places within the metres of the point, nearest first: {city, PoiInfo, province, district, street}. */
	public static synchronized List<Object[]> near(final LatLng point, double metres) {
		List<Object[]> near = new ArrayList<Object[]>();
		for (Object[] place : PLACES) {
			if (DistanceUtil.getDistance(point, ((PoiInfo) place[1]).location) <= metres) {
				near.add(place);
			}
		}
		near.sort(Comparator.comparingDouble(place -> DistanceUtil.getDistance(point, ((PoiInfo) place[1]).location)));
		return near;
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
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (Object[] place : near(option.location, option.radius)) {
			PoiInfo info = (PoiInfo) place[1];
			if (!option.keyword.isEmpty() && info.name.contains(option.keyword)) {
				found.add(info);
			}
		}
		report(found);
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
