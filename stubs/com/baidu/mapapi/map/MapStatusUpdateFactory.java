// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory: builds MapStatusUpdate values.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Only centre and zoom updates are built here, unlike the Baidu SDK factory, which can also build
 * updates from a whole MapStatus or from bounds.
 */
public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG, latLng, 0f);
	}

	public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG_ZOOM, latLng, zoom);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(MapStatusUpdate.ZOOM_TO, null, zoom);
	}

	private static MapStatusUpdate zoomBy(float amount) {
		return new MapStatusUpdate(MapStatusUpdate.ZOOM_BY, null, amount);
	}

	public static MapStatusUpdate zoomIn() {
		return zoomBy(1f);
	}

	public static MapStatusUpdate zoomOut() {
		return zoomBy(-1f);
	}
}
