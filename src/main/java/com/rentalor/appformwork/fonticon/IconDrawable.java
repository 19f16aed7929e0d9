/*
 * Draws one icon-font character that fills most of its bounds. The text size is first set to the
 * bounds height, then scaled so the glyph's measured box fits at 90 percent. The glyph is centred
 * by its own box rather than by its baseline. The intrinsic size comes only from the constructor
 * and does not affect drawing.
 */
package com.rentalor.appformwork.fonticon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 用图标字体画出的一个图标, 固有大小由构造参数决定, 图标居中缩放到边界内。
 */
public class IconDrawable extends Drawable {

	private final String mText;
	private final Paint mPaint;
	private final int mWidth;
	private final int mHeight;
	private final Rect mTextBounds = new Rect();

	/**
	 * @param widthPx  固有宽度(像素)
	 * @param heightPx 固有高度(像素)
	 */
	public IconDrawable(Context context, IcomoonIcon icon, int color, int widthPx, int heightPx) {
		mText = String.valueOf(icon.character());
		mWidth = widthPx;
		mHeight = heightPx;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// If the font cannot be loaded, the paint keeps its default typeface.
		Typeface typeface = TypefaceManager.IconicTypeface.ICOMOON.getTypeface(context);
		if (typeface != null) {
			mPaint.setTypeface(typeface);
		}
		mPaint.setColor(color);
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int w = bounds.width();
		int h = bounds.height();
		// Empty bounds draw nothing.
		if (w <= 0 || h <= 0) {
			return;
		}
		// 先按高度取字号, 再按字形实际大小缩放到边界内
		mPaint.setTextSize(h);
		mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
		float scale = 1f;
		if (mTextBounds.width() > 0 && mTextBounds.height() > 0) {
			// Example: for 90x90 bounds where the glyph box at size 90 measures 60x75, scale =
			// min(1.5, 1.2) * 0.9 = 1.08, so the final size is 97.2.
			scale = Math.min(w / (float) mTextBounds.width(), h / (float) mTextBounds.height()) * 0.9f;
		}
		mPaint.setTextSize(h * scale);
		// Measured again at the final size, for centring.
		mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
		// 以字形自身的外框居中
		float x = bounds.exactCenterX() - mTextBounds.exactCenterX();
		// The box's top is negative above the baseline, so subtracting the box centre puts the
		// glyph's centre on the bounds centre.
		float y = bounds.exactCenterY() - mTextBounds.exactCenterY();
		canvas.drawText(mText, x, y, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return mWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mHeight;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
