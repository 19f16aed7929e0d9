/*
 * Crop view that keeps a bitmap covering a centered frame of a set aspect ratio while the user
 * drags and pinches, then renders the framed area into a new bitmap. One Matrix maps bitmap pixels
 * to view pixels: resetMatrix rebuilds it when the bitmap, aspect or view size changes, and each
 * gesture edits it and then calls fixMatrix to push the image edges back outside the frame. clip
 * reuses that matrix shifted to the frame origin and scaled to the output size.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 图片裁剪视图：中间是固定比例的裁剪框，框外变暗；拖动、双指缩放图片选择区域，图片总是盖满裁剪框。
 */
public class ClipImageView extends View {

	/**
	 * Zoom ceiling relative to mMinScale, not an absolute scale.
	 */
	private static final float MAX_SCALE_FACTOR = 4f;

	private Bitmap mBitmap;
	private final Matrix mMatrix = new Matrix();
	private final RectF mFrame = new RectF();
	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private final float[] mValues = new float[9];
	private int mAspectX = 1;
	private int mAspectY = 1;
	private float mMinScale = 1f;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaskPaint.setColor(Color.parseColor("#99000000"));
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are old minus new position, so they are negated to move the
				// image with the finger.
				mMatrix.postTranslate(-distanceX, -distanceY);
				fixMatrix();
				invalidate();
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps the resulting scale, e.g. with min 0.5 the range is 0.5 to 2; at 2 with
				// factor 1.1 the target stays 2 and f becomes 1.
				float target = Math.max(mMinScale, Math.min(mMinScale * MAX_SCALE_FACTOR, scale * detector.getScaleFactor()));
				float f = target / scale;
				mMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
				fixMatrix();
				invalidate();
				return true;
			}
		});
	}

	/** 裁剪框宽高比，如 240:120 */
	public void setAspect(int aspectX, int aspectY) {
		// Non-positive values are ignored, which also keeps computeFrame from dividing by zero.
		if (aspectX > 0 && aspectY > 0) {
			mAspectX = aspectX;
			mAspectY = aspectY;
			resetMatrix();
		}
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/** 裁剪框占视图宽高的 80%，按比例取最大 */
	private void computeFrame() {
		int w = getWidth();
		int h = getHeight();
		float maxW = w * 0.8f;
		float maxH = h * 0.8f;
		float frameW = maxW;
		// Starts from 80% of the width and falls back to 80% of the height when too tall, e.g. a
		// 1000x800 view with 1:1 gives 800 tall, over 640, so the frame is 640x640.
		float frameH = frameW * mAspectY / mAspectX;
		if (frameH > maxH) {
			frameH = maxH;
			frameW = frameH * mAspectX / mAspectY;
		}
		float left = (w - frameW) / 2;
		float top = (h - frameH) / 2;
		mFrame.set(left, top, left + frameW, top + frameH);
	}

	private void resetMatrix() {
		mMatrix.reset();
		// Before layout there is no size to fit, so the matrix stays identity; onSizeChanged calls
		// back in once the view is sized.
		if (getWidth() <= 0 || getHeight() <= 0) {
			invalidate();
			return;
		}
		computeFrame();
		if (mBitmap != null) {
			// 最小缩放：图片刚好盖满裁剪框
			float bw = mBitmap.getWidth();
			float bh = mBitmap.getHeight();
			// The larger ratio makes both sides cover, e.g. a 640x640 frame and a 1280x960 bitmap
			// give max(0.5, 0.667) = 0.667, leaving extra width to pan.
			mMinScale = Math.max(mFrame.width() / bw, mFrame.height() / bh);
			mMatrix.postScale(mMinScale, mMinScale);
			mMatrix.postTranslate(mFrame.centerX() - bw * mMinScale / 2, mFrame.centerY() - bh * mMinScale / 2);
		}
		invalidate();
	}

	private float getScale() {
		mMatrix.getValues(mValues);
		// Reading X scale alone works because this class only scales the matrix uniformly and
		// never rotates it.
		return mValues[Matrix.MSCALE_X];
	}

	/** 不让裁剪框露出图片外的部分 */
	private void fixMatrix() {
		if (mBitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		mMatrix.mapRect(rect);
		float dx = 0, dy = 0;
		// One correction per axis: a gap on the left moves the image left, otherwise a gap on the
		// right moves it right; the same goes for top and bottom. The scale floor keeps the image
		// at least frame-sized, so both gaps on one axis do not arise together.
		if (rect.left > mFrame.left) {
			dx = mFrame.left - rect.left;
		} else if (rect.right < mFrame.right) {
			dx = mFrame.right - rect.right;
		}
		if (rect.top > mFrame.top) {
			dy = mFrame.top - rect.top;
		} else if (rect.bottom < mFrame.bottom) {
			dy = mFrame.bottom - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return super.onTouchEvent(event);
		}
		boolean handled = mScaleDetector.onTouchEvent(event);
		// Panning is skipped during a pinch so two-finger movement does not also scroll the image.
		if (!mScaleDetector.isInProgress()) {
			handled = mGestureDetector.onTouchEvent(event) || handled;
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
		}
		if (mFrame.isEmpty()) {
			return;
		}
		// Even-odd fill of the view rectangle plus the frame darkens only the area outside the
		// frame.
		Path mask = new Path();
		mask.setFillType(Path.FillType.EVEN_ODD);
		mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		mask.addRect(mFrame, Path.Direction.CW);
		canvas.drawPath(mask, mMaskPaint);
		canvas.drawRect(mFrame, mFramePaint);
	}

	/**
	 * 裁剪框中的图片，缩放为 outWidth x outHeight；尚无图片或视图未布局时为 null。
	 */
	public Bitmap clip(int outWidth, int outHeight) {
		if (mBitmap == null || mFrame.isEmpty() || outWidth <= 0 || outHeight <= 0) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(Color.WHITE);
		Matrix m = new Matrix(mMatrix);
		// Moves the frame's top-left to the origin, then scales frame size to output size, e.g. a
		// 640 px frame into 200 px uses 0.3125.
		m.postTranslate(-mFrame.left, -mFrame.top);
		m.postScale(outWidth / mFrame.width(), outHeight / mFrame.height());
		canvas.drawBitmap(mBitmap, m, mBitmapPaint);
		return out;
	}
}
