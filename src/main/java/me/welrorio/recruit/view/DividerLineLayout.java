/*
 * Draws optional top and bottom lines over a LinearLayout after its children are drawn. init
 * builds a solid paint and a dashed paint with the same width and color, then reads the per-line
 * flags and left margins from XML. dispatchDraw sends each enabled line to drawLine, which picks
 * the paint. Each line runs from its own left margin to the full width.
 */
package me.welrorio.recruit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import me.welrorio.kz.R;

/**
 * 可在顶部、底部画分割线的 LinearLayout。分割线可带左边距，可画成虚线。
 * 默认只画底部实线
 */
public class DividerLineLayout extends LinearLayout {

	private static final int DIVIDER_COLOR = Color.parseColor("#e0e0e0");

	private boolean mDrawTopDivider = false;
	private boolean mDrawBottomDivider = true;
	private boolean mTopDashed = false;
	private boolean mBottomDashed = false;
	private int mTopLeftMarge = 0;
	private int mBottomLeftMarge = 0;

	private final Paint mPaint = new Paint();
	private final Paint mDashPaint = new Paint();
	private final Path mDashPath = new Path();

	public DividerLineLayout(Context context) {
		super(context);
		init(context, null);
	}

	public DividerLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DividerLineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Half a dp but never under 1 px, so the line still shows on low-density screens: at
		// density 1.5 the value 0.75 is raised to 1.
		float lineWidth = Math.max(1f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				0.5f, getResources().getDisplayMetrics()));
		mPaint.setColor(DIVIDER_COLOR);
		// Solid lines use canvas.drawLine, which draws at the stroke width even with FILL style.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(lineWidth);

		// Dashes and gaps are both 3 dp long.
		float dash = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		mDashPaint.setColor(DIVIDER_COLOR);
		// Dashed lines are drawn as a Path. An open path with FILL style encloses no area and
		// would draw nothing, so this paint uses STROKE.
		mDashPaint.setStyle(Paint.Style.STROKE);
		mDashPaint.setStrokeWidth(lineWidth);
		mDashPaint.setPathEffect(new DashPathEffect(new float[] { dash, dash }, 0));

		// Without attrs, as from the code-only constructor, the defaults stay: a solid bottom line
		// only and no margins.
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DividerLineLayout);
			mTopLeftMarge = ta.getDimensionPixelSize(
					R.styleable.DividerLineLayout_dividerTopLeftMarge, 0);
			mBottomLeftMarge = ta.getDimensionPixelSize(
					R.styleable.DividerLineLayout_dividerBottomLeftMarge, 0);
			mDrawTopDivider = ta.getBoolean(R.styleable.DividerLineLayout_drawTopDivider, false);
			mDrawBottomDivider = ta.getBoolean(R.styleable.DividerLineLayout_drawBottomDivider, true);
			mTopDashed = ta.getBoolean(R.styleable.DividerLineLayout_topDashedDivider, false);
			mBottomDashed = ta.getBoolean(R.styleable.DividerLineLayout_bottomDashedDivider, false);
			// recycle hands the TypedArray back and it must not be read afterward, so every value
			// is copied out first.
			ta.recycle();
		}
	}

	public void setDrawBottomDivider(boolean draw) {
		mDrawBottomDivider = draw;
		// Redraws so the change appears without a layout pass.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 画在子 View 之上，背景色不会盖住分割线
		float half = mPaint.getStrokeWidth() / 2f;
		// Drawing half a stroke in from the edge keeps the whole line inside the view; at y = 0 or
		// y = height half of it would be clipped.
		if (mDrawTopDivider) {
			drawLine(canvas, mTopLeftMarge, half, mTopDashed);
		}
		if (mDrawBottomDivider) {
			drawLine(canvas, mBottomLeftMarge, getHeight() - half, mBottomDashed);
		}
	}

	private void drawLine(Canvas canvas, float left, float y, boolean dashed) {
		if (dashed) {
			// The path is reused across draws, so it is reset before each line.
			mDashPath.reset();
			mDashPath.moveTo(left, y);
			mDashPath.lineTo(getWidth(), y);
			canvas.drawPath(mDashPath, mDashPaint);
		} else {
			canvas.drawLine(left, y, getWidth(), y, mPaint);
		}
	}
}
