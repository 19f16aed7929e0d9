// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: the state of one MapView (centre, zoom,
// overlays, info window) and its listeners. Status changes made once the view has a size are reported
// to the OnMapStatusChangeListener on the main thread; earlier ones apply silently.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;

	private final MapView mapView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	// 默认显示北京市中心
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		status = update.applyTo(status, MIN_ZOOM, MAX_ZOOM);
		invalidate();
		if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
			final MapStatus reported = status;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					OnMapStatusChangeListener l = statusChangeListener;
					if (l != null) {
						l.onMapStatusChangeStart(reported);
						l.onMapStatusChange(reported);
						l.onMapStatusChangeFinish(reported);
					}
				}
			});
		}
	}

	/** Moves the centre while the user drags; reports start/change/finish as the gesture goes. */
	void dragTo(LatLng target, int phase) {
		status = new MapStatus(target, status.zoom);
		invalidate();
		OnMapStatusChangeListener l = statusChangeListener;
		if (l == null) {
			return;
		}
		if (phase == 0) {
			l.onMapStatusChangeStart(status);
		} else if (phase == 1) {
			l.onMapStatusChange(status);
		} else {
			l.onMapStatusChangeFinish(status);
		}
	}

	/** Null until the map view has been given a size. */
	public Projection getProjection() {
		if (mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
			return null;
		}
		return new Projection(status, mapView.getWidth(), mapView.getHeight());
	}

	Projection projectionForDrawing() {
		return new Projection(status, Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()));
	}

	public void addOverlay(OverlayOptions options) {
		if (options != null) {
			overlays.add(options.createOverlay());
			invalidate();
		}
	}

	List<Overlay> getOverlays() {
		return overlays;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
		invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		invalidate();
	}

	InfoWindow getInfoWindow() {
		return infoWindow;
	}

	void dispatchMarkerClick(Marker marker) {
		OnMarkerClickListener l = markerClickListener;
		if (l != null) {
			l.onMarkerClick(marker);
		}
	}

	private void invalidate() {
		mapView.postInvalidate();
	}
}
