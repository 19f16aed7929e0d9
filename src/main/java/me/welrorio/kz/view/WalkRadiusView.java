/*
 * Draws a filled circle with a 1 dp outline, centered in the view, with a radius in pixels.
 * refreshScaleView converts a distance in meters to pixels with the current map projection and
 * redraws.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.rentalor.appformwork.utils.DeviceConfiger;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

/**
 * 步行半径圆圈
 */
public class WalkRadiusView extends View{

	private int radius;
	private Paint mStrokePaint;
	private Paint mFullPaint;
	
	public WalkRadiusView(Context context) {
		this(context, null);
	}
	
	public WalkRadiusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WalkRadiusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		int strokeWidth = DeviceConfiger.dp2px(1);
		
		mStrokePaint = new Paint();
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setTypeface(Typeface.DEFAULT_BOLD);
		mStrokePaint.setAntiAlias(true);
		mStrokePaint.setStrokeWidth(strokeWidth);
		mStrokePaint.setColor(Color.parseColor("#4fb4e9"));
		
		mFullPaint = new Paint();
		mFullPaint.setStyle(Paint.Style.FILL);
		mFullPaint.setAntiAlias(true);
		// Same color as the outline, with an alpha of 0x50 so the fill is translucent.
		mFullPaint.setColor(Color.parseColor("#504fb4e9"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		
		// The fill is drawn first so the outline stays on top.
		canvas.drawCircle(cx, cy, radius, mFullPaint);
		canvas.drawCircle(cx, cy, radius, mStrokePaint);
	}

	/**
	 * Does not redraw, so callers must invalidate, as refreshScaleView does.
	 */
	public void setRadius(int radius){
		this.radius = radius;
	}
	
	/**
	 * 根据距离计算半径并重绘
	 * 
	 * @param parjection
	 *            当前地图状态下的坐标系
	 * @param center
	 *            地图中心点
	 * @param scale
	 *            距离（米）
	 */
	public void refreshScaleView(Projection parjection, LatLng center, int scale) {
		// A null projection leaves the radius and drawing unchanged.
		if (parjection != null) {
			int pixes = meterToPixels(parjection, center, scale);
			setRadius(pixes);
			invalidate();
		}
	}

	/**
	 * 将米数换算为屏幕像素
	 * 
	 * @param parjection
	 *            当前地图状态下的坐标系
	 * @param center
	 *            地图中心点
	 * @param scale
	 *            距离（米）
	 * 
	 * @return 像素数
	 */
	public static int meterToPixels(Projection parjection, LatLng center,
			int scale) {
		double latitude = center.latitude;
		// Equator pixels are divided by the cosine of the latitude to correct for map stretch away
		// from the equator. For example, at latitude 60 the cosine is 0.5, so 100 px becomes 200.
		double pixels = parjection.metersToEquatorPixels(scale)
				/ Math.cos(Math.toRadians(latitude));
		// The fractional part is truncated, so values under one pixel become 0.
		return (int) pixels;
	}
}
