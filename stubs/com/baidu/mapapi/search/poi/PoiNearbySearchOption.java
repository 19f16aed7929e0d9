// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiNearbySearchOption: a keyword search
// around a point. The stand-in PoiSearch finds nothing, so the option keeps nothing.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

	public PoiNearbySearchOption keyword(String keyword) {
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		return this;
	}
}
