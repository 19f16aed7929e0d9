// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions: builder of a Marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Keeps only position, icon and extra info, unlike the Baidu SDK's MarkerOptions, which also sets
 * anchor, title, z-index and more.
 */
public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private Bundle extraInfo;

	public MarkerOptions position(LatLng position) {
		if (position == null) {
			throw new IllegalArgumentException("marker's position can not be null");
		}
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		if (icon == null) {
			throw new IllegalArgumentException("marker's icon can not be null");
		}
		this.icon = icon;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay createOverlay() {
		if (position == null || icon == null) {
			throw new IllegalStateException("when you add marker, you must set the position and icon");
		}
		Marker marker = new Marker();
		marker.position = position;
		marker.icon = icon;
		marker.extraInfo = extraInfo;
		return marker;
	}
}
