// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus: the centre and zoom level the map shows.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	/** 地图中心点 */
	public final LatLng target;
	/** 缩放级别 */
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "target: " + target + ", zoom: " + zoom;
	}
}
