// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: one change of centre and/or zoom, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	static final int NEW_LATLNG = 1;
	static final int NEW_LATLNG_ZOOM = 2;
	static final int ZOOM_TO = 3;
	static final int ZOOM_BY = 4;

	private final int kind;
	private final LatLng target;
	private final float zoom;

	MapStatusUpdate(int kind, LatLng target, float zoom) {
		this.kind = kind;
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current, float minZoom, float maxZoom) {
		LatLng newTarget = current.target;
		float newZoom = current.zoom;
		switch (kind) {
		case NEW_LATLNG:
			newTarget = target;
			break;
		case NEW_LATLNG_ZOOM:
			newTarget = target;
			newZoom = zoom;
			break;
		case ZOOM_TO:
			newZoom = zoom;
			break;
		case ZOOM_BY:
			newZoom = current.zoom + zoom;
			break;
		default:
			break;
		}
		if (newTarget == null) {
			newTarget = current.target;
		}
		newZoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
		return new MapStatus(newTarget, newZoom);
	}
}
