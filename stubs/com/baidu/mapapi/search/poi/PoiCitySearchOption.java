// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiCitySearchOption: a keyword search
// within one city. The stand-in PoiSearch finds nothing, so the option keeps nothing.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

	public PoiCitySearchOption city(String city) {
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		return this;
	}
}
