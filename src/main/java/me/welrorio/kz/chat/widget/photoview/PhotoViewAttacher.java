/*
 * The drawn matrix is mBaseMatrix, which fits and centers the drawable in the padded view,
 * followed by mSuppMatrix, which holds the user's zoom and pan. Touch events feed a scale detector
 * and a gesture detector that post-scale or post-translate mSuppMatrix. checkAndDisplayMatrix then
 * corrects the pan and sets the product on the ImageView. update resets the user matrix and must
 * run after the drawable or the view size changes. getScale reads only mSuppMatrix, so 1 means the
 * fitted size.
 */
package me.welrorio.kz.chat.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放手势。图片先居中适应视图，再叠加用户的缩放和平移（1 ~ 3 倍）。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		/**
		 * 点击图片
		 *
		 * @param x 点击处在图片宽度上的比例（0 ~ 1）
		 * @param y 点击处在图片高度上的比例（0 ~ 1）
		 */
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * 1 is the fitted size, 2 is the double-tap zoom and 3 is the pinch limit, all relative to the
	 * base fit.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	/**
	 * Scratch buffer that getScale reuses on each call.
	 */
	private final float[] mValues = new float[9];
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true for the down event lets the detector go on to report
						// taps, double taps and scrolls for the rest of the gesture.
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
							// Tap position as a fraction of the drawn image; for example, left 0,
							// width 500 and a tap at x 250 give 0.5.
							float x = (e.getX() - rect.left) / rect.width();
							float y = (e.getY() - rect.top) / rect.height();
							mPhotoTapListener.onPhotoTap(mImageView, x, y);
							return true;
						}
						return false;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						// Below 2 the image zooms to 2; at 2 or more, for example 2.5 after a
						// pinch, it zooms back to 1.
						float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
						zoomTo(target, e.getX(), e.getY());
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						// Scrolls are ignored while a pinch runs, so moving two fingers does not
						// also pan the image.
						if (mScaleDetector.isInProgress()) {
							return false;
						}
						mSuppMatrix.postTranslate(-distanceX, -distanceY);
						checkAndDisplayMatrix();
						// 放大后拖动时不让父视图（如 ViewPager）抢走事件，已到边缘时放行
						ViewParent parent = mImageView.getParent();
						if (parent != null) {
							RectF rect = getDisplayRect();
							// The 0.5 tolerance absorbs float rounding after the correction in
							// checkAndDisplayMatrix has moved the edge onto the view border.
							boolean atEdge = rect == null
									|| (distanceX < 0 && rect.left >= -0.5f)
									|| (distanceX > 0 && rect.right <= mImageView.getWidth() + 0.5f);
							// The parent may take the gesture at the fitted size or when the image
							// already touches the edge in the drag direction.
							parent.requestDisallowInterceptTouchEvent(!atEdge && getScale() > MIN_SCALE);
						}
						return true;
					}
				});
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// Scaling is skipped only when the image is already at a limit and the
						// pinch pushes further; at 3 with factor 1.1 nothing happens, while factor
						// 0.9 goes on.
						if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
							// The result is clamped to the range: 2.9 times 1.1 is 3.19, which
							// becomes 3, so f is about 1.034.
							float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
							float f = newScale / scale;
							mSuppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
							checkAndDisplayMatrix();
						}
						return true;
					}
				});
		// Inside the PhotoView constructor the view has no size yet, so the base matrix stays
		// identity until onSizeChanged calls update.
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mImageView.getDrawable() == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ViewParent parent = v.getParent();
			if (parent != null) {
				// At the start of each touch the parent is blocked only when zoomed in, so at the
				// fitted size a parent such as a ViewPager can still swipe.
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
			}
		}
		boolean handled = mScaleDetector.onTouchEvent(event);
		// The gesture detector is called first in this expression, so it receives every event even
		// when the scale detector has already handled it.
		handled = mGestureDetector.onTouchEvent(event) || handled;
		return handled;
	}

	/** 当前的用户缩放倍数（1 为适应视图） */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only equal-factor post-scales and translations touch mSuppMatrix, so its X scale is the
		// zoom factor.
		return mValues[Matrix.MSCALE_X];
	}

	/** 图片或视图大小变化后重新计算，用户缩放归位 */
	public void update() {
		mSuppMatrix.reset();
		updateBaseMatrix();
		checkAndDisplayMatrix();
	}

	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		Drawable d = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		// With no drawable, or before layout gives the view a size, the base matrix stays
		// identity.
		if (d == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// Drawables without an intrinsic size report -1, so there is nothing to fit.
		if (dw <= 0 || dh <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, dw, dh);
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		// Scales uniformly and centers; for example, 1000 by 500 into a 500 by 500 view scales by
		// 0.5 and moves the image down by 125.
		mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
	}

	private void zoomTo(final float target, final float focusX, final float focusY) {
		final float start = getScale();
		final long startTime = System.currentTimeMillis();
		final long duration = 200;
		Runnable step = new Runnable() {
			@Override
			public void run() {
				// Linear progress from 0 to 1 over the 200 ms.
				float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
				float wanted = start + (target - start) * t;
				// postScale multiplies, so the step is relative to the current scale; with start
				// 1, target 2 and t 0.5 the wanted scale is 1.5, and from a current 1.2 this gives
				// f 1.25.
				float f = wanted / getScale();
				mSuppMatrix.postScale(f, f, focusX, focusY);
				checkAndDisplayMatrix();
				if (t < 1f) {
					// Runs again on the next frame until t reaches 1.
					postOnAnimation(this);
				}
			}
		};
		postOnAnimation(step);
	}

	private void postOnAnimation(Runnable runnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			SDK16.postOnAnimation(mImageView, runnable);
		} else {
			// Before API 16 a 16 ms delay stands in for one frame.
			mImageView.postDelayed(runnable, 16);
		}
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		// The user matrix is applied after the fit, in view pixels, so gesture focus points can be
		// used as they are.
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Returns the shared mDisplayRect, which the next call overwrites.
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/** 限制平移：图片比视图小时居中，大时不露出空白 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = mImageView.getWidth();
			int viewHeight = mImageView.getHeight();
			float dx = 0, dy = 0;
			// When the image is no taller than the view it is centered; for example, view 800,
			// image 600 and top 50 give dy 50. When taller, any gap at the top or bottom is
			// closed.
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				// The same rule applies across: narrower images are centered, wider ones are moved
				// so that no blank shows at the left or right.
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			mSuppMatrix.postTranslate(dx, dy);
		}
		// The matrix is set even without a drawable, so the view always shows the current product.
		mImageView.setImageMatrix(getDrawMatrix());
	}
}
