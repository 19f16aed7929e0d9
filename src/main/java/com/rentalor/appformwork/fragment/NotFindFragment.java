/*
 * Builds in code a centred white page with a warning icon, a title, the missing key when given and
 * an optional back button. The fragment shows it with no key and no button. createContentView is
 * static, so it can be used without the fragment.
 */
package com.rentalor.appformwork.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseFragment;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

/**
 * 首页中找不到对应 Fragment 的键显示的内容。
 */
public class NotFindFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createContentView(getActivity(), null, null);
	}

	/**
	 * 提示页面不存在的视图。
	 * 
	 * @param key    找不到的键, 可为 null
	 * @param onBack 点击"返回"时执行, 为 null 时不显示按钮
	 */
	public static View createContentView(Context context, String key, final Runnable onBack) {
		// Sizes below are dp converted with the screen density; for example, 24 dp at density 2 is
		// 48 px.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		int pad = (int) (24 * density);
		layout.setPadding(pad, pad, pad, pad);

		ImageView icon = new ImageView(context);
		icon.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON__Q, AppMaterial.NUMBER_9_INT, 90, 90));
		layout.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(context);
		title.setText("页面不存在");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTextColor(Color.parseColor("#333333"));
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, (int) (16 * density), 0, 0);
		layout.addView(title);

		// A null or empty key adds no line.
		if (!TextUtils.isEmpty(key)) {
			TextView keyView = new TextView(context);
			keyView.setText(key);
			keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			keyView.setTextColor(AppMaterial.NUMBER_7_INT);
			keyView.setGravity(Gravity.CENTER);
			keyView.setPadding(0, (int) (8 * density), 0, 0);
			layout.addView(keyView);
		}

		// With no onBack there is no button, which is the case in onCreateView.
		if (onBack != null) {
			Button back = new Button(context);
			back.setText("返回");
			back.setTextColor(Color.WHITE);
			back.setBackground(AppMaterial.BUTTON_BG_SOLID_CORNER());
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBack.run();
				}
			});
			// Fixed 160 by 44 dp button, placed 24 dp below the text.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (160 * density),
					(int) (44 * density));
			lp.topMargin = (int) (24 * density);
			layout.addView(back, lp);
		}
		return layout;
	}
}
