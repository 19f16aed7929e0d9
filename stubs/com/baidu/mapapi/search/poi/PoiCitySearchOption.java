// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiCitySearchOption: a keyword search
// within one city, kept for the stand-in PoiSearch.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

	String city = "";
	String keyword = "";

	public PoiCitySearchOption city(String city) {
		this.city = city == null ? "" : city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword == null ? "" : keyword;
		return this;
	}
}
