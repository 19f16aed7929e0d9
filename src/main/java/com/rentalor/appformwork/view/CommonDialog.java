/*
 * A dialog built entirely in code: a title, a message, an optional single-line input hidden by
 * default, a divider and a cancel/confirm button row. Either button dismisses the dialog first and
 * then hands the listener one string: the input's text when the input is visible, otherwise the
 * message text. Setters change title, message, button labels and colours, collapse the row to a
 * single confirm button or reveal the input; every view exists once the constructor returns.
 * onCreate widens the window to 80% of screen width and makes the window background transparent so
 * the rounded white panel shows through.
 */
package com.rentalor.appformwork.view;

import static com.rentalor.appformwork.utils.DeviceConfiger.dp2px;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.R;

/**
 * 通用提示对话框：标题、内容(可选输入框)、左取消右确定两个按钮。
 * 左按钮回调onCancel，右按钮回调onConfirm，参数为输入框内容(输入框不可见时为提示内容)。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	/**
	 * Receives the result of a button press; both callbacks get the same string chosen in onClick.
	 */
	public interface OnFinishInterface {
		void onConfirm(String msg);

		void onCancel(String msg);
	}

	/**
	 * May be null, in which case button presses only dismiss.
	 */
	private OnFinishInterface mOnFinish;
	private TextView mTvTitle;
	private TextView mTvContent;
	private EditText mEditText;
	private TextView mBtnCancel;
	private TextView mBtnConfirm;
	private View mBtnDivider;

	public CommonDialog(Context context, OnFinishInterface onFinish) {
		super(context);
		mOnFinish = onFinish;
		// Must run before setContentView, since window features cannot be requested after content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createContentView(context));
	}

	private View createContentView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp2px(6));
		root.setBackgroundDrawable(bg);

		mTvTitle = new TextView(context);
		// Default title; setTitle replaces it and setTitleGone hides it.
		mTvTitle.setText("提示");
		mTvTitle.setTextColor(Color.parseColor("#333333"));
		mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTvTitle.setGravity(Gravity.CENTER);
		mTvTitle.setPadding(dp2px(16), dp2px(18), dp2px(16), 0);
		root.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mTvContent = new TextView(context);
		mTvContent.setTextColor(Color.parseColor("#666666"));
		mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTvContent.setGravity(Gravity.CENTER);
		mTvContent.setPadding(dp2px(20), dp2px(16), dp2px(20), dp2px(20));
		root.addView(mTvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mEditText = new EditText(context);
		mEditText.setSingleLine(true);
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Hidden until setEditTextVisible; its visibility decides which text onClick reports.
		mEditText.setVisibility(View.GONE);
		LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		editLp.setMargins(dp2px(20), dp2px(12), dp2px(20), dp2px(16));
		root.addView(mEditText, editLp);

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#dddddd"));
		// Height 1 is in raw pixels, giving a hairline separator above the buttons.
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		mBtnCancel = createButton(context, context.getString(R.string.cancel), Color.parseColor("#666666"));
		mBtnConfirm = createButton(context, context.getString(R.string.confirm), Color.parseColor("#333333"));
		mBtnDivider = new View(context);
		mBtnDivider.setBackgroundColor(Color.parseColor("#dddddd"));
		// Both buttons have width 0 and weight 1, so they split the row equally around the 1-pixel
		// divider; when setConfirm hides cancel and the divider, confirm takes the whole row.
		buttons.addView(mBtnCancel, new LinearLayout.LayoutParams(0, dp2px(46), 1));
		buttons.addView(mBtnDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		buttons.addView(mBtnConfirm, new LinearLayout.LayoutParams(0, dp2px(46), 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		return root;
	}

	/**
	 * Builds a flat text button whose background turns light grey while pressed and is transparent
	 * otherwise.
	 */
	private TextView createButton(Context context, String text, int color) {
		TextView btn = new TextView(context);
		btn.setText(text);
		btn.setTextColor(color);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btn.setGravity(Gravity.CENTER);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#eeeeee")));
		// The empty state set matches every state, so it must come after the pressed entry or it
		// would always win.
		states.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		btn.setBackgroundDrawable(states);
		return btn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams lp = window.getAttributes();
			// Width is 80% of the display width in pixels, e.g. a 1080 px wide screen gives 864
			// px.
			lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
			window.setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {
		// Input text is used when the input is shown; otherwise the message text is passed, so
		// cancel also receives a string.
		String msg = mEditText.getVisibility() == View.VISIBLE ? mEditText.getText().toString()
				: mTvContent.getText().toString();
		// Dismissing comes before the callback and happens whether or not a listener is set.
		dismiss();
		if (mOnFinish == null) {
			return;
		}
		if (v == mBtnConfirm) {
			mOnFinish.onConfirm(msg);
		} else if (v == mBtnCancel) {
			mOnFinish.onCancel(msg);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTvTitle.setText(title);
		// Re-shows the title in case setTitleGone hid it; the content padding set by setTitleGone
		// stays as it is.
		mTvTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	public void setTitleGone() {
		mTvTitle.setVisibility(View.GONE);
		// Raises the message's top padding from 16 to 24 dp and bottom from 20 to 24 dp to fill
		// the space of the missing title.
		mTvContent.setPadding(dp2px(20), dp2px(24), dp2px(20), dp2px(24));
	}

	public void setMessage(String msg) {
		mTvContent.setText(msg);
	}

	/**
	 * Exposes the message view for styling beyond plain text.
	 */
	public TextView getTvContent() {
		return mTvContent;
	}

	/**
	 * 设置按钮文字：左(取消)，右(确定)
	 */
	public void setBottomText(String cancel, String confirm) {
		mBtnCancel.setText(cancel);
		mBtnConfirm.setText(confirm);
	}

	public void setBottomTextColor(int cancelColor, int confirmColor) {
		mBtnCancel.setTextColor(cancelColor);
		mBtnConfirm.setTextColor(confirmColor);
	}

	/**
	 * 只保留一个确定按钮
	 */
	public void setConfirm(String confirm) {
		// Hiding both cancel and the divider lets the weighted confirm button fill the row.
		mBtnCancel.setVisibility(View.GONE);
		mBtnDivider.setVisibility(View.GONE);
		mBtnConfirm.setText(confirm);
	}

	public void setEditTextVisible() {
		mEditText.setVisibility(View.VISIBLE);
		// Focus moves to the input so typing goes there.
		mEditText.requestFocus();
	}

	public void setEditTextHint(String hint) {
		mEditText.setHint(hint);
	}

	/**
	 * 输入框最多可输入的字数
	 */
	public void setEditTextMaxEms(int max) {
		// Replaces any existing input filters with a single length cap of max characters; it
		// limits characters, not ems.
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
	}
}
