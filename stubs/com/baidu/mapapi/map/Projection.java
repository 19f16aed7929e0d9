// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Projection: converts between points on the
// map view and coordinates, using a Web-Mercator projection of 256 px tiles at the current zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private static final double EARTH_CIRCUMFERENCE = 40075016.686; // 米，赤道周长
	private static final double MAX_LATITUDE = 85.05112878;

	private final LatLng center;
	private final double worldSize;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.center = status.target;
		this.worldSize = 256.0 * Math.pow(2.0, status.zoom);
		this.width = width;
		this.height = height;
	}

	private double worldX(double longitude) {
		return (longitude + 180.0) / 360.0 * worldSize;
	}

	private double worldY(double latitude) {
		double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
		double phi = Math.toRadians(lat);
		return (1.0 - Math.log(Math.tan(phi) + 1.0 / Math.cos(phi)) / Math.PI) / 2.0 * worldSize;
	}

	public Point toScreenLocation(LatLng latLng) {
		if (latLng == null) {
			return null;
		}
		double x = worldX(latLng.longitude) - worldX(center.longitude) + width / 2.0;
		double y = worldY(latLng.latitude) - worldY(center.latitude) + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		if (point == null) {
			return null;
		}
		double wx = worldX(center.longitude) + point.x - width / 2.0;
		double wy = worldY(center.latitude) + point.y - height / 2.0;
		double longitude = wx / worldSize * 360.0 - 180.0;
		double n = Math.PI * (1.0 - 2.0 * wy / worldSize);
		double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(latitude, longitude);
	}

	/** Pixels that the given distance in metres covers on the equator at the current zoom. */
	public float metersToEquatorPixels(float meters) {
		return (float) (meters * worldSize / EARTH_CIRCUMFERENCE);
	}
}
