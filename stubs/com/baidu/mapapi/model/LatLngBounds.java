// Stand-in for the Baidu map SDK value type com.baidu.mapapi.model.LatLngBounds: a rectangle given by its north-east and south-west corners.
package com.baidu.mapapi.model;

import java.io.Serializable;

public class LatLngBounds implements Serializable {

	private static final long serialVersionUID = 1L;

	public final LatLng northeast;
	public final LatLng southwest;

	LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	public LatLng getCenter() {
		return new LatLng((northeast.latitude + southwest.latitude) / 2,
				(northeast.longitude + southwest.longitude) / 2);
	}

	public boolean contains(LatLng point) {
		if (point == null) {
			return false;
		}
		return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
				&& point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
	}

	@Override
	public String toString() {
		return "southwest: " + southwest + "\nnortheast: " + northeast;
	}

	public static final class Builder {
		private double north = Double.NaN, south, east, west;

		public Builder include(LatLng point) {
			if (point == null) {
				return this;
			}
			if (Double.isNaN(north)) {
				north = south = point.latitude;
				east = west = point.longitude;
			} else {
				north = Math.max(north, point.latitude);
				south = Math.min(south, point.latitude);
				east = Math.max(east, point.longitude);
				west = Math.min(west, point.longitude);
			}
			return this;
		}

		public LatLngBounds build() {
			if (Double.isNaN(north)) {
				return null;
			}
			return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
		}
	}
}
