/*
 * Lays out adapter-supplied child views in a fixed number of equal-width columns, with optional
 * separator drawables between columns and rows. A data set observer on the adapter calls populate,
 * which asks getView for each position, reuses the child already at that index when possible, and
 * wires clicks to the item listener. onMeasure splits the width, measures each cell, then
 * remeasures each cell to its row's height, or to the tallest cell overall when rows are forced
 * equal. onLayout places cells row by row from those measured sizes, and dispatchDraw paints the
 * separators into the gaps they leave.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.rentalor.appformwork.R;

/**
 * 等宽网格：宽度按列数平分，行高取该行最高的格子(force_equal_rows_height时所有行等高)。
 * 子视图由ListAdapter提供，可画行、列分隔线。用在ListView的行里时高度随内容完全展开。
 */
public class StretchGridLayout extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(StretchGridLayout parent, View view, int position, long id);
	}

	/**
	 * The column count comes from XML with a default of 3 and is kept at 1 or more, so the
	 * divisions and modulo by it never divide by zero.
	 */
	private final int mColumns;
	private final boolean mForceEqualRowsHeight;
	/**
	 * Separator sizes in pixels reserve gaps in measure and layout even when the matching drawable
	 * is null; drawing needs both a drawable and a positive size.
	 */
	private final int mColumnSeparatorSize;
	private final int mRowSeparatorSize;
	private final Drawable mColumnSeparator;
	private final Drawable mRowSeparator;

	private ListAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Any change or invalidation of the adapter's data rebuilds the children.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StretchGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StretchGridLayout);
		mColumns = Math.max(1, a.getInt(R.styleable.StretchGridLayout_columns, 3));
		mForceEqualRowsHeight = a.getBoolean(R.styleable.StretchGridLayout_force_equal_rows_height, false);
		mColumnSeparatorSize = a.getDimensionPixelSize(R.styleable.StretchGridLayout_column_separator_size, 0);
		mRowSeparatorSize = a.getDimensionPixelSize(R.styleable.StretchGridLayout_row_separator_size, 0);
		mColumnSeparator = a.getDrawable(R.styleable.StretchGridLayout_column_separator);
		mRowSeparator = a.getDrawable(R.styleable.StretchGridLayout_row_separator);
		a.recycle();
		// Clears the ViewGroup default that skips this view's own drawing pass.
		setWillNotDraw(false);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its later changes no longer rebuild this layout.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		populate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 按适配器重建子视图，复用已有的同位置视图
	 */
	private void populate() {
		// With no adapter the count is 0, so the loop is skipped and the trailing loop removes
		// every child.
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			// The child already at index i is passed as the convertView; if the adapter returns
			// that same view, it stays in place.
			View child = mAdapter.getView(i, old, this);
			if (child != old) {
				if (old != null) {
					removeViewAt(i);
				}
				// A returned view may still belong to another parent, and addView throws for a
				// view that already has one, so it is detached first.
				if (child.getParent() instanceof ViewGroup) {
					((ViewGroup) child.getParent()).removeView(child);
				}
				addView(child, i);
			}
			// Copied into a final local so each click listener reports its own position.
			final int position = i;
			if (mAdapter.isEnabled(i)) {
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onItemClick(StretchGridLayout.this, v, position,
									mAdapter.getItemId(position));
						}
					}
				});
			} else {
				// A reused view for a disabled item would otherwise keep the click listener from
				// an earlier enabled position.
				child.setOnClickListener(null);
			}
		}
		// Drops surplus children from the end when the adapter shrank; with 7 children and 5
		// items, indices 6 and then 5 are removed.
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec size is taken as the width whatever the mode and is reported unchanged in
		// setMeasuredDimension.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 330, no padding, 3 columns and 6px column separators give 330 - 12 = 318,
		// so cellWidth is 106; integer division can leave up to mColumns - 1 pixels unused at the
		// right.
		int contentWidth = width - getPaddingLeft() - getPaddingRight()
				- mColumnSeparatorSize * (mColumns - 1);
		int cellWidth = Math.max(0, contentWidth / mColumns);
		int count = getChildCount();
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
		int maxCellHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A positive fixed height in the child's layout params is honoured; otherwise the
			// child is measured at its natural height.
			int heightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(cellWidthSpec, heightSpec);
			maxCellHeight = Math.max(maxCellHeight, child.getMeasuredHeight());
		}
		// Ceiling division: 7 children in 3 columns make 3 rows.
		int rows = (count + mColumns - 1) / mColumns;
		int height = getPaddingTop() + getPaddingBottom();
		for (int r = 0; r < rows; r++) {
			// rowHeight reads the first-pass measured heights of this row, which is why it runs
			// before this row's cells are remeasured.
			int rowHeight = mForceEqualRowsHeight ? maxCellHeight : rowHeight(r);
			// 同一行的格子等高
			for (int c = 0; c < mColumns; c++) {
				int index = r * mColumns + c;
				if (index < count) {
					View child = getChildAt(index);
					// Cells whose height differs from the row height are measured again EXACTLY; a
					// cell already at that height is left alone.
					if (child.getMeasuredHeight() != rowHeight) {
						child.measure(cellWidthSpec, MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
					}
				}
			}
			height += rowHeight;
			// Row separators go only between rows, so n rows add n - 1 gaps.
			if (r < rows - 1) {
				height += mRowSeparatorSize;
			}
		}
		// resolveSize lets an EXACTLY spec replace the summed height and an AT_MOST spec cap it.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Returns the tallest measured cell in one row; a partial last row only checks the cells that
	 * exist.
	 */
	private int rowHeight(int row) {
		int h = 0;
		for (int c = 0; c < mColumns; c++) {
			int index = row * mColumns + c;
			if (index < getChildCount()) {
				h = Math.max(h, getChildAt(index).getMeasuredHeight());
			}
		}
		return h;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int y = getPaddingTop();
		int rows = (count + mColumns - 1) / mColumns;
		for (int row = 0; row < rows; row++) {
			// Each row starts at the left padding; x then advances by the cell width plus the
			// column gap, matching the gaps onMeasure reserved.
			int x = getPaddingLeft();
			int rowHeight = 0;
			for (int c = 0; c < mColumns; c++) {
				int index = row * mColumns + c;
				if (index >= count) {
					break;
				}
				View child = getChildAt(index);
				child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
				rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
				x += child.getMeasuredWidth() + mColumnSeparatorSize;
			}
			// Rows are cells' measured heights, already equalized in onMeasure, plus the row gap.
			y += rowHeight + mRowSeparatorSize;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Separators are drawn after the children, so they sit on top of them.
		super.dispatchDraw(canvas);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int col = i % mColumns;
			// A column separator fills the gap to the right of each cell, spanning its height,
			// except for cells in the last column.
			if (mColumnSeparator != null && mColumnSeparatorSize > 0 && col < mColumns - 1) {
				mColumnSeparator.setBounds(child.getRight(), child.getTop(),
						child.getRight() + mColumnSeparatorSize, child.getBottom());
				mColumnSeparator.draw(canvas);
			}
			// A row separator goes under a cell only when a cell exists directly below it; outside
			// the last column it is widened by the column gap so horizontal lines run unbroken
			// across the gaps.
			if (mRowSeparator != null && mRowSeparatorSize > 0 && i + mColumns < count) {
				int right = col < mColumns - 1 ? child.getRight() + mColumnSeparatorSize : child.getRight();
				mRowSeparator.setBounds(child.getLeft(), child.getBottom(), right,
						child.getBottom() + mRowSeparatorSize);
				mRowSeparator.draw(canvas);
			}
		}
	}
}
