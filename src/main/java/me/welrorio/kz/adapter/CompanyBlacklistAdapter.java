/*
 * Shows plain string items, one text row each, and supplies a swipe menu with a single red delete
 * button for every row. setDatas swaps in a new list and refreshes the view. Until it is called,
 * or while the list is empty, the adapter reports no rows.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuCreator;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuItem;

import java.util.ArrayList;

import me.welrorio.kz.R;

public class CompanyBlacklistAdapter extends BaseAdapter implements XSwipeMenuCreator{
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<String> listDatas;
	
	public CompanyBlacklistAdapter(Context mcontext) {
		this.mContext = mcontext;
		mInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setDatas(ArrayList<String> tempDatas) {
		// Keeps the caller's list by reference rather than copying it, so later changes to that
		// list appear after the next refresh.
		this.listDatas = tempDatas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Null and empty lists both count as zero rows, so getView is never asked for a position
		// while there is no data.
		return listDatas==null || listDatas.isEmpty()?0:listDatas.size();
	}

	@Override
	public String getItem(int position) {
		// Returns null when there is no list; when a list exists, an out-of-range position throws
		// from ArrayList.get.
		return listDatas==null || listDatas.isEmpty()?null:listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder itemHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.q_single_text_item, null);
			itemHolder = new ViewHolder();
			itemHolder.companyNameTv = (TextView) convertView.findViewById(R.id.q_single_item_tv);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}
		
		// Guards against binding before setDatas has supplied a list.
		if (listDatas!=null && !listDatas.isEmpty()) {
			itemHolder.companyNameTv.setText(listDatas.get(position));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView companyNameTv;
	}

	@Override
	public void create(XSwipeMenu menu) {
		// create "delete" item
			int width = DeviceConfiger.dp2px(70);
			XSwipeMenuItem deleteItem = new XSwipeMenuItem(mContext);
			// set item background
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
					0x00)));
			// set item width
			deleteItem.setWidth(width);
			// set item title
			deleteItem.setTitle("删除");
			// set item title fontsize
			deleteItem.setTitleSize(18);
			// set item title font color
			deleteItem.setTitleColor(Color.WHITE);
			// add to menu
			menu.addMenuItem(deleteItem);
	}

}
