/*
 * A dialog showing an indeterminate spinner on a rounded, translucent dark panel, with an optional
 * white message to its right. The layout is built in the constructor and touches outside the
 * dialog do not cancel it; onCreate makes the window background transparent so only the panel
 * shows. The message appears only while it is non-empty.
 */
package com.rentalor.appformwork.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框：转圈进度，右侧可带提示文字
 */
public class MyLoadingDialog extends Dialog {

	private final TextView mRightText;

	/**
	 * theme is passed straight to Dialog.
	 */
	public MyLoadingDialog(Context context, int theme) {
		super(context, theme);
		// Requested before setContentView, since window features must be requested before content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// dp values are scaled by density, e.g. 16 dp at density 2 gives 32 px.
		int padding = (int) (16 * density);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		// Alpha 0xCC over black, about 80% opaque.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(6 * density);
		layout.setBackgroundDrawable(bg);

		ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		int size = (int) (36 * density);
		layout.addView(progress, new LinearLayout.LayoutParams(size, size));

		mRightText = new TextView(context);
		mRightText.setTextColor(Color.WHITE);
		mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (12 * density);
		layout.addView(mRightText, lp);
		// Hidden until setRightMsg gets non-empty text.
		mRightText.setVisibility(android.view.View.GONE);

		setContentView(layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * 设置右侧提示文字并显示
	 */
	public void setRightMsg(String msg) {
		mRightText.setText(msg);
		// Null or empty text hides the label, leaving the spinner alone.
		mRightText.setVisibility(TextUtils.isEmpty(msg) ? android.view.View.GONE : android.view.View.VISIBLE);
	}

	/**
	 * 隐藏右侧提示文字
	 */
	public void setRightGone() {
		// Clears the text as well as hiding the label.
		mRightText.setText("");
		mRightText.setVisibility(android.view.View.GONE);
	}
}
