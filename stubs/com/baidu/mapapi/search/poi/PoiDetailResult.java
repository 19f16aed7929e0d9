// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult: details of one place.
// The stand-in PoiSearch never looks up details, so it makes none.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
