/*
 * Shows strings as a row of single-line grey labels separated by short vertical divider bars.
 * datas mirrors the added strings and decides whether a divider goes before the next label.
 */
package me.welrorio.recruit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.utils.DeviceConfiger;

import java.util.ArrayList;
import java.util.List;

public class DataListLayout extends LinearLayout {
	List<String> datas=new ArrayList<String>();
	public DataListLayout(Context context) {
		super(context);
	}

	public DataListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DataListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addData(String data){
		// A divider precedes every entry except the first: three adds give label, divider, label,
		// divider, label.
		if(!datas.isEmpty()){
			addDividerView();
		}
		datas.add(data);
		addDataView(data);
	}
	
	public void clearAllData(){
		// Clearing both keeps the list and the children in step, so the next add again starts
		// without a divider.
		datas.clear();
		removeAllViews();
	}
	
	private void addDataView(String data) {
		TextView view = new TextView(getContext());
		int size = DeviceConfiger.dp2sp(14);
		view.setText(data);
		view.setTextSize(size);
		view.setTextColor(Color.parseColor("#666666"));
		view.setSingleLine(true);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		addView(view,params);
	}

	private void addDividerView(){
		View child=new View(getContext());
		child.setBackgroundColor(Color.parseColor("#dddddd"));
		int h = DeviceConfiger.dp2px(15);
		// One pixel wide and 15dp tall, with 5dp on each side, centred against the labels.
		LayoutParams params = new LayoutParams(1,h);
		int margin=DeviceConfiger.dp2px(5);
		params.rightMargin = margin;
		params.leftMargin = margin;
		params.gravity=Gravity.CENTER;
		addView(child, params);
	}

}
