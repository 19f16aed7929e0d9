/*
 * Builds each hot-city cell in code as a centered single-line TextView on a white rounded
 * background with a light gray border, and binds the city name into it. A null item gives an empty
 * cell.
 */
package com.rentalor.appformwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;

/**
 * 热门城市网格：每格一个带边框的城市名
 */
public class HotCityAdapter extends BaseListAdapter<CfgCommonType> {

	public HotCityAdapter(Context context, List<CfgCommonType> citys) {
		super(context, citys);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		// Sizes scale with density; at 2.0 the border is 2px, the corners 6px and the cell 72px
		// tall.
		float density = getContext().getResources().getDisplayMetrics().density;
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(Color.parseColor("#333333"));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		// The border never drops to zero: at density 0.75, (int) 0.75 is 0, and the max keeps it
		// at 1px.
		bg.setStroke(Math.max(1, (int) density), Color.parseColor("#dddddd"));
		bg.setCornerRadius(3 * density);
		tv.setBackgroundDrawable(bg);
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (36 * density)));
		return tv;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		CfgCommonType city = getItem(position);
		((TextView) convertView).setText(city != null ? city.getName() : "");
	}
}
