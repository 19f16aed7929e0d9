// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView. The real view renders map tiles from
// Baidu's servers; this one is a plain View that paints a blank map and the markers and info window
// placed on it, and turns drags into centre changes and taps into marker / info-window clicks.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {

	private final BaiduMap map;
	private float downX, downY, lastX, lastY;
	private boolean dragging;
	private int touchSlop;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing in this stub, unlike the Baidu SDK's MapView, which resumes map rendering here.
	 */
	public void onResume() {
	}

	/**
	 * Does nothing in this stub, unlike the Baidu SDK, where this pauses map rendering.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	/**
	 * Ignored in this stub, which never draws a scale bar; the Baidu SDK's MapView shows or hides
	 * it.
	 */
	public void showScaleControl(boolean show) {
	}

	/**
	 * Ignored in this stub, so no zoom buttons appear; the Baidu SDK's MapView shows or hides
	 * them.
	 */
	public void showZoomControls(boolean show) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		Projection projection = map.projectionForDrawing();
		List<Overlay> overlays = map.getOverlays();
		for (int i = 0; i < overlays.size(); i++) {
			Overlay overlay = overlays.get(i);
			if (overlay instanceof Marker) {
				Rect r = markerRect((Marker) overlay, projection);
				if (r != null) {
					canvas.drawBitmap(((Marker) overlay).icon.getBitmap(getContext()), null, r, null);
				}
			}
		}
		InfoWindow window = map.getInfoWindow();
		Rect r = infoWindowRect(window, projection);
		if (r != null) {
			canvas.save();
			canvas.translate(r.left, r.top);
			window.view.draw(canvas);
			canvas.restore();
		}
	}

	/** The icon is centred horizontally on the point with its bottom edge on it. */
	private Rect markerRect(Marker marker, Projection projection) {
		Bitmap bmp = marker.icon.getBitmap(getContext());
		if (bmp == null || bmp.isRecycled()) {
			return null;
		}
		Point p = projection.toScreenLocation(marker.position);
		int left = p.x - bmp.getWidth() / 2;
		int top = p.y - bmp.getHeight();
		return new Rect(left, top, left + bmp.getWidth(), top + bmp.getHeight());
	}

	private Rect infoWindowRect(InfoWindow window, Projection projection) {
		if (window == null) {
			return null;
		}
		View v = window.view;
		if (v.getWidth() == 0 || v.getHeight() == 0 || v.isLayoutRequested()) {
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			v.measure(spec, spec);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		}
		Point p = projection.toScreenLocation(window.position);
		int left = p.x - v.getWidth() / 2;
		int top = p.y - window.yOffset - v.getHeight();
		return new Rect(left, top, left + v.getWidth(), top + v.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && (Math.abs(event.getX() - downX) > touchSlop
					|| Math.abs(event.getY() - downY) > touchSlop)) {
				dragging = true;
				map.dragTo(map.getMapStatus().target, 0);
			}
			if (dragging) {
				moveBy(event.getX() - lastX, event.getY() - lastY, 1);
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				moveBy(event.getX() - lastX, event.getY() - lastY, 2);
				dragging = false;
			} else {
				tap((int) event.getX(), (int) event.getY());
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				moveBy(0, 0, 2);
				dragging = false;
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void moveBy(float dx, float dy, int phase) {
		Projection projection = map.projectionForDrawing();
		Point center = new Point(Math.max(1, getWidth()) / 2 - Math.round(dx),
				Math.max(1, getHeight()) / 2 - Math.round(dy));
		LatLng target = projection.fromScreenLocation(center);
		map.dragTo(target, phase);
	}

	private void tap(int x, int y) {
		Projection projection = map.projectionForDrawing();
		InfoWindow window = map.getInfoWindow();
		Rect r = infoWindowRect(window, projection);
		if (r != null && r.contains(x, y)) {
			window.view.performClick();
			return;
		}
		List<Overlay> overlays = map.getOverlays();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = overlays.get(i);
			if (overlay instanceof Marker) {
				Rect mr = markerRect((Marker) overlay, projection);
				if (mr != null && mr.contains(x, y)) {
					map.dispatchMarkerClick((Marker) overlay);
					return;
				}
			}
		}
	}
}
