/*
 * A title bar made of three FrameLayout slots stacked in one FrameLayout: a full-size middle slot
 * added first, then left and right slots that wrap their content at the edges on top of it. Each
 * setter replaces its slot's single child through setView, which detaches the view from any old
 * parent and fixes up its gravity. Children declared inside the bar in XML are moved into the
 * middle slot once inflation finishes.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentalor.appformwork.base.AppMaterial;

/**
 * 标题栏：左、中、右三个区域各放一个视图。
 * 中间区域占满整栏(标题居中)，左右区域贴边、垂直居中并盖在中间区域之上。
 */
public class NavigationBar extends FrameLayout {

	/**
	 * 提供标题栏操作的页面(Activity/Fragment)
	 */
	public interface IProvideNavigationBar {
		void setupNavigationBar(int resId);

		NavigationBar getNavigationBar();

		void setTitle(int titleId);

		void setTitle(CharSequence title);

		void setTitleWithDigital(CharSequence title, CharSequence num);

		void setTitleWithArrow(CharSequence title, CharSequence num, OnClickListener listener);

		View addRightButtonText(String text, OnClickListener listener);

		View addRightButtonText(int resId, OnClickListener listener);

		View addRightButtonImage(int resid, OnClickListener listener);

		View addRightButtonImage(Drawable drawable, OnClickListener listener);

		View addLeftButtonText(String text, OnClickListener listener);

		View addLeftButtonText(int resId, OnClickListener listener);

		View addLeftButtonImage(int resid, OnClickListener listener);

		View addLeftButtonImage(Drawable drawable, OnClickListener listener);

		View addBackBtn(OnClickListener listener);

		void setMiddleView(View title);

		void setLeftView(View left);

		void setRightView(View right);
	}

	private final FrameLayout mLeftContainer;
	private final FrameLayout mMiddleContainer;
	private final FrameLayout mRightContainer;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A background from XML is kept; otherwise AppMaterial.NUMBER_1_INT is used as the color.
		if (getBackground() == null) {
			setBackgroundColor(AppMaterial.NUMBER_1_INT);
		}
		mMiddleContainer = new FrameLayout(context);
		mLeftContainer = new FrameLayout(context);
		mRightContainer = new FrameLayout(context);
		// The middle slot is added first so the left and right slots draw above it and receive
		// touches before it.
		addView(mMiddleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mLeftContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		addView(mRightContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里直接写的子视图放到中间区域
		while (getChildCount() > 3) {
			View child = getChildAt(3);
			// Removed from the bar first so it has no parent when added to the slot.
			removeViewAt(3);
			setView(mMiddleContainer, child, Gravity.CENTER);
		}
	}

	public void setLeftView(View view) {
		setView(mLeftContainer, view, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void setMiddleView(View view) {
		setView(mMiddleContainer, view, Gravity.CENTER);
	}

	public void setRightView(View view) {
		setView(mRightContainer, view, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	/**
	 * 替换区域内的视图；视图已有FrameLayout参数时保留其gravity和边距，未指定gravity时使用默认值
	 */
	private void setView(FrameLayout container, View view, int defGravity) {
		// Each slot holds at most one view; null simply empties the slot.
		container.removeAllViews();
		if (view == null) {
			return;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		ViewGroup.LayoutParams source = view.getLayoutParams();
		LayoutParams lp;
		// FrameLayout params are reused as they are; other types are converted, keeping width and
		// height, plus margins when present.
		if (source instanceof LayoutParams) {
			lp = (LayoutParams) source;
		} else if (source instanceof MarginLayoutParams) {
			lp = new LayoutParams((MarginLayoutParams) source);
		} else if (source != null) {
			lp = new LayoutParams(source);
		} else {
			lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// -1 is FrameLayout's unset gravity, so the slot's default applies.
		if (lp.gravity == -1) {
			lp.gravity = defGravity;
		} else if ((lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			lp.gravity |= Gravity.CENTER_VERTICAL;
		}
		container.addView(view, lp);
	}
}
