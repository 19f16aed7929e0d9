/*
 * Shows a bottom action sheet as a fragment whose overlay is attached straight to the activity's
 * decor view. Builder packs the titles, the outside-touch flag and an optional text color into the
 * argument bundle, then creates the fragment and adds it in a transaction. When the view is
 * created, the code reads theme styling into Attributes and builds a dim full-screen layer with a
 * bottom button panel, then animates both in. Any accepted click calls dismiss(), which removes
 * the fragment. onDestroyView then animates out, removes the overlay once the animation time has
 * passed, and tells the listener whether the sheet closed without a non-cancel button.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentalor.appformwork.R;

/**
 * 底部弹出的操作菜单。样式取当前主题的actionSheetStyle(属性见R.styleable.ActionSheet)，
 * 主题未设置时使用内置样式。
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

	/**
	 * onDismiss fires from onDestroyView; onOtherButtonClick gets the zero-based index into the
	 * other-button titles, not the view id.
	 */
	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	private static final String ARG_BUTTON_TEXT_COLOR = "button_text_color";
	private static final String EXTRA_DISMISSED = "extra_dismissed";
	/**
	 * View ids: cancel is 100 and the other buttons are 101, 102 and so on (100 + i + 1), so the
	 * dim layer's 10 never collides with a button id.
	 */
	private static final int CANCEL_BUTTON_ID = 100;
	private static final int BG_VIEW_ID = 10;
	private static final int ANIM_DURATION = 200;

	/**
	 * Starts true so the first show() passes its guard; it is true again as soon as dismiss()
	 * runs.
	 */
	private boolean mDismissed = true;
	private ActionSheetListener mListener;
	private View mView;
	private LinearLayout mPanel;
	private ViewGroup mGroup;
	private View mBg;
	private Attributes mAttrs;
	/**
	 * Stays true unless a non-cancel button was clicked; onDestroyView passes it to the listener.
	 */
	private boolean isCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	/**
	 * A second show() while already showing is ignored, so the same instance is never added twice.
	 */
	public void show(FragmentManager manager, String tag) {
		if (!mDismissed) {
			return;
		}
		mDismissed = false;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commit();
	}

	/**
	 * If the fragment is no longer attached, getFragmentManager() is null and only the flag
	 * changes.
	 */
	public void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		if (getFragmentManager() != null) {
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	public void setActionSheetListener(ActionSheetListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the guard flag after recreation so show()/dismiss() keep matching the real
		// state.
		if (savedInstanceState != null) {
			mDismissed = savedInstanceState.getBoolean(EXTRA_DISMISSED);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(EXTRA_DISMISSED, mDismissed);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: createItems reads mAttrs and adds to mPanel, which createView creates.
		// The overlay goes into the decor view rather than being returned as the fragment's view.
		mAttrs = readAttribute();
		mView = createView();
		mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		createItems();
		mGroup.addView(mView);
		mBg.startAnimation(createAlphaInAnimation());
		mPanel.startAnimation(createTranslationInAnimation());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Both out animations fill after, so the overlay stays hidden until the delayed removal
		// below.
		mPanel.startAnimation(createTranslationOutAnimation());
		mBg.startAnimation(createAlphaOutAnimation());
		// Captures the current overlay so the delayed removal takes off exactly this view 200 ms
		// later, after the animation time.
		final View view = mView;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				mGroup.removeView(view);
			}
		}, ANIM_DURATION);
		// The listener is told right away, before the overlay is removed from the window.
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
		super.onDestroyView();
	}

	private Animation createTranslationInAnimation() {
		// Slides the panel up from one full panel height below its place (Y 1 to 0).
		TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		an.setDuration(ANIM_DURATION);
		return an;
	}

	private Animation createAlphaInAnimation() {
		AlphaAnimation an = new AlphaAnimation(0, 1);
		an.setDuration(ANIM_DURATION);
		return an;
	}

	private Animation createTranslationOutAnimation() {
		// Slides the panel down by its own height (Y 0 to 1) and keeps it there.
		TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		an.setDuration(ANIM_DURATION);
		an.setFillAfter(true);
		return an;
	}

	private Animation createAlphaOutAnimation() {
		AlphaAnimation an = new AlphaAnimation(1, 0);
		an.setDuration(ANIM_DURATION);
		an.setFillAfter(true);
		return an;
	}

	private View createView() {
		FrameLayout parent = new FrameLayout(getActivity());
		parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mBg = new View(getActivity());
		mBg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Black at alpha 136 of 255, about 53% opacity.
		mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		// onClick recognises taps on the dim layer by this id.
		mBg.setId(BG_VIEW_ID);
		mBg.setOnClickListener(this);

		mPanel = new LinearLayout(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		mPanel.setLayoutParams(params);
		mPanel.setOrientation(LinearLayout.VERTICAL);
		// 面板本身吸收点击，避免点到遮罩
		mPanel.setClickable(true);

		// The dim layer is added first so it sits under the panel.
		parent.addView(mBg);
		parent.addView(mPanel);
		return parent;
	}

	private void createItems() {
		String[] titles = getOtherButtonTitles();
		// With no other titles, the panel holds only the cancel button.
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				Button bt = new Button(getActivity());
				// For example i = 0 gives id 101; onClick subtracts 101 to report index 0.
				bt.setId(CANCEL_BUTTON_ID + i + 1);
				bt.setOnClickListener(this);
				bt.setBackgroundDrawable(getOtherButtonBg(titles, i));
				bt.setText(titles[i]);
				bt.setTextColor(getButtonTextColor(mAttrs.otherButtonTextColor));
				bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.actionSheetTextSize);
				// Spacing goes only between buttons: with three titles the top margins are 0,
				// spacing, spacing.
				if (i > 0) {
					LinearLayout.LayoutParams params = createButtonLayoutParams();
					params.topMargin = mAttrs.otherButtonSpacing;
					mPanel.addView(bt, params);
				} else {
					mPanel.addView(bt, createButtonLayoutParams());
				}
			}
		}
		// The cancel button is always added last, with bold text and its own top margin.
		Button bt = new Button(getActivity());
		bt.getPaint().setFakeBoldText(true);
		bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.actionSheetTextSize);
		bt.setId(CANCEL_BUTTON_ID);
		bt.setBackgroundDrawable(mAttrs.cancelButtonBackground);
		bt.setText(getCancelButtonTitle());
		bt.setTextColor(getButtonTextColor(mAttrs.cancelButtonTextColor));
		bt.setOnClickListener(this);
		LinearLayout.LayoutParams params = createButtonLayoutParams();
		params.topMargin = mAttrs.cancelButtonMarginTop;
		mPanel.addView(bt, params);

		mPanel.setBackgroundDrawable(mAttrs.background);
		mPanel.setPadding(mAttrs.padding, mAttrs.padding, mAttrs.padding, mAttrs.padding);
	}

	/**
	 * A color set through Builder overrides the theme color for every button. The containsKey
	 * check matters because an absent key would read as 0.
	 */
	private int getButtonTextColor(int themeColor) {
		Bundle args = getArguments();
		if (args != null && args.containsKey(ARG_BUTTON_TEXT_COLOR)) {
			return args.getInt(ARG_BUTTON_TEXT_COLOR);
		}
		return themeColor;
	}

	/**
	 * Every button is a fixed 46 dp tall; at density 2.0 that is 92 px, with the cast truncating
	 * any fraction.
	 */
	private LinearLayout.LayoutParams createButtonLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (46 * getResources().getDisplayMetrics().density));
	}

	/**
	 * Chooses the background by position: one title gets the single shape; otherwise the first
	 * gets top, the last gets bottom and the rest get middle. Three titles give top, middle,
	 * bottom; two give top, bottom.
	 */
	private Drawable getOtherButtonBg(String[] titles, int i) {
		if (titles.length == 1) {
			return copy(mAttrs.otherButtonSingleBackground);
		}
		if (i == 0) {
			return copy(mAttrs.otherButtonTopBackground);
		}
		if (i == titles.length - 1) {
			return copy(mAttrs.otherButtonBottomBackground);
		}
		return copy(mAttrs.otherButtonMiddleBackground);
	}

	/** 每个按钮用独立的Drawable，避免按下状态互相影响 */
	private static Drawable copy(Drawable d) {
		// newDrawable().mutate() gives each button its own state, so pressing one does not change
		// another. Without a constant state, the same drawable is returned.
		if (d != null && d.getConstantState() != null) {
			return d.getConstantState().newDrawable().mutate();
		}
		return d;
	}

	/**
	 * Starts from the built-in defaults and overrides each value the theme's actionSheetStyle
	 * supplies. hasValue keeps default drawables when the theme sets none. The dimension casts
	 * truncate to whole pixels.
	 */
	private Attributes readAttribute() {
		Attributes attrs = new Attributes(getActivity());
		TypedArray a = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
				R.attr.actionSheetStyle, 0);
		if (a.hasValue(R.styleable.ActionSheet_actionSheetBackground)) {
			attrs.background = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
		}
		if (a.hasValue(R.styleable.ActionSheet_cancelButtonBackground)) {
			attrs.cancelButtonBackground = a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
		}
		if (a.hasValue(R.styleable.ActionSheet_otherButtonTopBackground)) {
			attrs.otherButtonTopBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonTopBackground);
		}
		if (a.hasValue(R.styleable.ActionSheet_otherButtonMiddleBackground)) {
			attrs.otherButtonMiddleBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
		}
		if (a.hasValue(R.styleable.ActionSheet_otherButtonBottomBackground)) {
			attrs.otherButtonBottomBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonBottomBackground);
		}
		if (a.hasValue(R.styleable.ActionSheet_otherButtonSingleBackground)) {
			attrs.otherButtonSingleBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonSingleBackground);
		}
		attrs.cancelButtonTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor,
				attrs.cancelButtonTextColor);
		attrs.otherButtonTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor,
				attrs.otherButtonTextColor);
		attrs.padding = (int) a.getDimension(R.styleable.ActionSheet_actionSheetPadding, attrs.padding);
		attrs.otherButtonSpacing = (int) a.getDimension(R.styleable.ActionSheet_otherButtonSpacing,
				attrs.otherButtonSpacing);
		attrs.cancelButtonMarginTop = (int) a.getDimension(R.styleable.ActionSheet_cancelButtonMarginTop,
				attrs.cancelButtonMarginTop);
		attrs.actionSheetTextSize = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetTextSize,
				(int) attrs.actionSheetTextSize);
		a.recycle();
		return attrs;
	}

	/**
	 * These getters expect the argument bundle that Builder.prepareArguments supplies.
	 */
	private String getCancelButtonTitle() {
		return getArguments().getString(ARG_CANCEL_BUTTON_TITLE);
	}

	private String[] getOtherButtonTitles() {
		return getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
	}

	/**
	 * A missing key reads as false, so outside taps are ignored by default.
	 */
	private boolean getCancelableOnTouchOutside() {
		return getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE);
	}

	/**
	 * Dim-layer taps do nothing unless outside cancel is enabled. For example id 102 gives index
	 * 102 - 100 - 1 = 1.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == BG_VIEW_ID && !getCancelableOnTouchOutside()) {
			return;
		}
		dismiss();
		if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
			if (mListener != null) {
				mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
			}
			// Setting this after dismiss() still takes effect, because commit() only schedules the
			// removal; onDestroyView runs after this click handler returns.
			isCancel = false;
		}
	}

	/**
	 * 内置样式(主题未提供时使用)
	 */
	private static class Attributes {
		Drawable background;
		Drawable cancelButtonBackground;
		Drawable otherButtonTopBackground;
		Drawable otherButtonMiddleBackground;
		Drawable otherButtonBottomBackground;
		Drawable otherButtonSingleBackground;
		int cancelButtonTextColor;
		int otherButtonTextColor;
		int padding;
		int otherButtonSpacing;
		int cancelButtonMarginTop;
		float actionSheetTextSize;

		/**
		 * Default corner radius is 6 dp, for example 18 px at density 3. The other-button spacing
		 * is a flat 1 px and is not scaled by density.
		 */
		Attributes(Context context) {
			float density = context.getResources().getDisplayMetrics().density;
			float radius = 6 * density;
			background = new ColorDrawable(Color.TRANSPARENT);
			cancelButtonBackground = createBg(new float[] { radius, radius, radius, radius });
			otherButtonTopBackground = createBg(new float[] { radius, radius, 0, 0 });
			otherButtonMiddleBackground = createBg(new float[] { 0, 0, 0, 0 });
			otherButtonBottomBackground = createBg(new float[] { 0, 0, radius, radius });
			otherButtonSingleBackground = createBg(new float[] { radius, radius, radius, radius });
			cancelButtonTextColor = Color.parseColor("#007aff");
			otherButtonTextColor = Color.parseColor("#007aff");
			padding = (int) (10 * density);
			otherButtonSpacing = 1;
			cancelButtonMarginTop = (int) (10 * density);
			// 16 sp, scaled by the user's font setting.
			actionSheetTextSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
		}

		/** radii: 左上、右上、右下、左下 */
		private static Drawable createBg(float[] r) {
			// GradientDrawable takes an x and y radius for each corner, so each input radius is
			// repeated.
			float[] radii = new float[] { r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3] };
			GradientDrawable normal = new GradientDrawable();
			normal.setColor(Color.parseColor("#f7f7f7"));
			normal.setCornerRadii(radii);
			GradientDrawable pressed = new GradientDrawable();
			pressed.setColor(Color.parseColor("#dddddd"));
			pressed.setCornerRadii(radii);
			StateListDrawable states = new StateListDrawable();
			// The pressed state goes first because the empty state set matches any state and the
			// first match wins.
			states.addState(new int[] { android.R.attr.state_pressed }, pressed);
			states.addState(new int[] {}, normal);
			return states;
		}
	}

	public static class Builder {

		private final Context mContext;
		private final FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		/**
		 * Default tag used when show() adds the fragment.
		 */
		private String mTag = "actionSheet";
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;
		/**
		 * Null means not set, so no color key goes into the arguments and the theme colors apply.
		 */
		private Integer mBtnTxtColor;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setTag(String tag) {
			mTag = tag;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		/**
		 * 所有按钮使用同一文字颜色(覆盖主题)
		 */
		public Builder setBtnTxtColor(int color) {
			mBtnTxtColor = color;
			return this;
		}

		public Bundle prepareArguments() {
			Bundle bundle = new Bundle();
			bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
			bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
			bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			if (mBtnTxtColor != null) {
				bundle.putInt(ARG_BUTTON_TEXT_COLOR, mBtnTxtColor);
			}
			return bundle;
		}

		/**
		 * The listener is set on this instance and is not stored in the arguments bundle.
		 */
		public ActionSheet show() {
			ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(),
					prepareArguments());
			actionSheet.setActionSheetListener(mListener);
			actionSheet.show(mFragmentManager, mTag);
			return actionSheet;
		}
	}
}
