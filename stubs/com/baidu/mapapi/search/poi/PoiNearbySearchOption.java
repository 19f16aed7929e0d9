// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiNearbySearchOption: a keyword search
// around a point, within a radius in metres, kept for the stand-in PoiSearch (which ignores the page size).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

	String keyword = "";
	LatLng location;
	int radius;

	public PoiNearbySearchOption keyword(String keyword) {
		this.keyword = keyword == null ? "" : keyword;
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		this.location = location;
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		return this;
	}
}
