/*
 * Supplies the grid cells for PartJobAdapter from a list of names, reusing convertView through a
 * ViewHolder tag. Cells in the last row of three have their line hidden.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.welrorio.kz.R;

/**
 * 自定义行，为职位标签所用 只用于二级去掉分页加载后的联动
 */
public class PartJobGridAdapter extends BaseAdapter {

	class ViewHolder {
		TextView partJobNameTv;
		View lineView;
	}

	private Context mContext;
	private ArrayList<String> mNames;

	public PartJobGridAdapter(Context context, ArrayList<String> names) {
		mContext = context;
		mNames = names;
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public String getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder itemHolder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.partjob_cell_layout, null);

			itemHolder = new ViewHolder();
			itemHolder.partJobNameTv = (TextView) convertView
					.findViewById(R.id.part_job_cell_name_tv);
			itemHolder.lineView = convertView.findViewById(R.id.part_job_cell_line);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}

		itemHolder.partJobNameTv.setText(mNames.get(position));

		if (isNeedGoneLine(position)) {
			itemHolder.lineView.setVisibility(View.GONE);
		} else {
			itemHolder.lineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 是否需要隐藏分隔线
	 */
	private boolean isNeedGoneLine(int itemPosition) {
		// Finds the first index of the last row. With 7 names the remainder is 1, so only index 6
		// hides its line. With 6 names the remainder is 0, so 3, 4 and 5 hide it. With 2 names the
		// start is 0, so both hide it.
		int position = 0;
		int moreNum = mNames.size() % 3;
		if (moreNum > 0) {
			position = mNames.size() - moreNum;
		} else if (moreNum == 0) {
			position = mNames.size() - 3;
		}
		
		return itemPosition >= position;
	}
}
