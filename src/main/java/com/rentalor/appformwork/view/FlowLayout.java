/*
 * A ViewGroup that places children one after another along a line, horizontal by default, and
 * starts a new line when the next child would overrun the available length or when a child asks
 * for one. onMeasure does all the work: it measures each child, decides line breaks, stores each
 * child's top-left in its LayoutParams and sums the overall size. onLayout only copies those
 * stored positions, so it relies on the preceding measure. Spacing comes from the layout's
 * attributes unless a child's params set a non-negative value.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.appformwork.R;

/**
 * 流式布局：子视图按行(或按列)依次排列，放不下时换行。
 * 属性：horizontalSpacing、verticalSpacing、orientation(horizontal/vertical)、debugDraw；
 * 子视图属性：layout_newLine、layout_horizontalSpacing、layout_verticalSpacing。
 */
public class FlowLayout extends ViewGroup {

	/** orientation属性的取值，另一取值(1)为纵向 */
	public static final int HORIZONTAL = 0;

	/**
	 * Both spacings default to 8 dp when not given in XML.
	 */
	private final int mHorizontalSpacing;
	private final int mVerticalSpacing;
	private final int mOrientation;
	private final boolean mDebugDraw;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		int defSpacing = (int) (8 * getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, defSpacing);
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, defSpacing);
		mOrientation = a.getInteger(R.styleable.FlowLayout_orientation, HORIZONTAL);
		mDebugDraw = a.getBoolean(R.styleable.FlowLayout_debugDraw, false);
		a.recycle();
		// With debugDraw off the view skips its own drawing; when on, dispatchDraw outlines each
		// child in red.
		setWillNotDraw(!mDebugDraw);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are the space inside the padding; below, "length" is the axis lines run along and
		// "thickness" the axis lines stack on.
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int size;
		int mode;
		// Only the length axis can force a line break.
		if (mOrientation == HORIZONTAL) {
			size = sizeWidth;
			mode = modeWidth;
		} else {
			size = sizeHeight;
			mode = modeHeight;
		}

		int lineThicknessWithSpacing = 0;
		int lineThickness = 0;
		int lineLengthWithSpacing = 0;
		int prevLinePosition = 0;
		int controlMaxLength = 0;
		int controlMaxThickness = 0;

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Each child is measured against the parent's spec minus padding and the child's own
			// margins.
			child.measure(
					getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));

			// A negative per-child value means unset, so the layout-wide spacing applies.
			int hSpacing = lp.horizontalSpacing >= 0 ? lp.horizontalSpacing : mHorizontalSpacing;
			int vSpacing = lp.verticalSpacing >= 0 ? lp.verticalSpacing : mVerticalSpacing;

			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			int childLength;
			int childThickness;
			int spacingLength;
			int spacingThickness;
			if (mOrientation == HORIZONTAL) {
				childLength = childWidth;
				childThickness = childHeight;
				spacingLength = hSpacing;
				spacingThickness = vSpacing;
			} else {
				childLength = childHeight;
				childThickness = childWidth;
				spacingLength = vSpacing;
				spacingThickness = hSpacing;
			}

			// lineLength is where this child ends on the current line, counting the spacing after
			// every earlier child; the spacing after this child is added only for the next one.
			int lineLength = lineLengthWithSpacing + childLength;
			lineLengthWithSpacing = lineLength + spacingLength;

			// Breaks come from newLine or from overflow unless the length axis is unconstrained.
			// Example: horizontal, size 200, spacing 10, three children 80 wide: they end at 80,
			// 170 and 260, and 260 > 200 moves the third to a new line where it ends at 80.
			boolean newLine = lp.newLine || (mode != MeasureSpec.UNSPECIFIED && lineLength > size);
			// lineLength equal to childLength means the child is first on its line, so it never
			// moves to a new line even if it alone overflows.
			if (newLine && lineLength != childLength) {
				// The new line starts after the previous line's thickest child plus its spacing.
				prevLinePosition = prevLinePosition + lineThicknessWithSpacing;
				lineThickness = childThickness;
				lineLength = childLength;
				lineThicknessWithSpacing = childThickness + spacingThickness;
				lineLengthWithSpacing = lineLength + spacingLength;
			}

			// Line thickness grows to the thickest child on the line.
			lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, childThickness + spacingThickness);
			lineThickness = Math.max(lineThickness, childThickness);

			int posX;
			int posY;
			if (mOrientation == HORIZONTAL) {
				// The child starts at its end minus its length, offset by padding; margins are
				// added in setPosition.
				posX = getPaddingLeft() + lineLength - childLength;
				posY = getPaddingTop() + prevLinePosition;
			} else {
				posX = getPaddingLeft() + prevLinePosition;
				posY = getPaddingTop() + lineLength - childLength;
			}
			// Stored positions include the left and top margin so onLayout can place the measured
			// child directly.
			lp.setPosition(posX + lp.leftMargin, posY + lp.topMargin);

			// lineLength excludes trailing spacing, so the measured size has none after the last
			// child.
			controlMaxLength = Math.max(controlMaxLength, lineLength);
			// After the loop this is the last line's start plus its thickness, i.e. the content's
			// total thickness.
			controlMaxThickness = prevLinePosition + lineThickness;
		}

		int width;
		int height;
		if (mOrientation == HORIZONTAL) {
			width = controlMaxLength;
			height = controlMaxThickness;
		} else {
			width = controlMaxThickness;
			height = controlMaxLength;
		}
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		// resolveSize fits the content size to the parent's spec: EXACTLY returns the given size,
		// AT_MOST the smaller of the two.
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Uses positions computed in the last onMeasure.
			child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDebugDraw) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.RED);
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Children must carry this class's params because onMeasure and onLayout cast to it.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Margins are kept when converting; other params keep only width and height.
		if (p instanceof MarginLayoutParams) {
			return new LayoutParams((MarginLayoutParams) p);
		}
		return new LayoutParams(p);
	}

	/**
	 * Holds per-child options read from XML and the position written during measure.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		/**
		 * Set by onMeasure through setPosition and read by onLayout; not taken from XML.
		 */
		int x;
		int y;
		/**
		 * -1 means use the layout-wide spacing.
		 */
		public int horizontalSpacing = -1;
		public int verticalSpacing = -1;
		/**
		 * Forces this child to begin a new line, unless it is already first on one.
		 */
		public boolean newLine = false;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
			verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, -1);
			newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		public LayoutParams(MarginLayoutParams p) {
			super(p);
		}

		void setPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
}
