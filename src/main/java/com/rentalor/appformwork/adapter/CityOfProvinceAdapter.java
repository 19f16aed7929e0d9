/*
 * Shows each city as a single-line text row built in code, with no layout resource. Each row is
 * one TextView holding the item's name.
 */
package com.rentalor.appformwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rentalor.appformwork.type.CfgCommonType;

/**
 * 省份下的城市列表：第0项为省份本身，其余为下属城市
 */
public class CityOfProvinceAdapter extends BaseListAdapter<CfgCommonType> {

	public CityOfProvinceAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		// Sizes are given in dp and multiplied by the screen density; at density 2.0 the 15dp side
		// padding becomes 30px and the 48dp row height becomes 96px.
		float density = getContext().getResources().getDisplayMetrics().density;
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (48 * density)));
		return tv;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		// A null item shows an empty row instead of failing.
		CfgCommonType city = getItem(position);
		((TextView) convertView).setText(city != null ? city.getName() : "");
	}
}
