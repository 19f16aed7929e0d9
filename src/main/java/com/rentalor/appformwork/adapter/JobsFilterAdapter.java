/*
 * Binds filter options into rows inflated from jobs_list_item. Each bind hides the count and arrow
 * views and shows a check box that reflects whether the option is in the caller's selection list.
 * That list is read on every bind, so after the caller changes it, notifyDataSetChanged updates
 * the check boxes.
 */
package com.rentalor.appformwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;

/**
 * 行业/职位筛选列表，已选中的项勾选复选框
 */
public class JobsFilterAdapter extends BaseListAdapter<CfgCommonType> {

	/**
	 * Shared with the caller and not copied here; null means no option shows as selected.
	 */
	private List<CfgCommonType> mSelected;

	/**
	 * @param parentId 上级id(未使用)
	 * @param selected 已选列表，由调用者持有并修改
	 */
	public JobsFilterAdapter(Context context, String parentId, List<CfgCommonType> selected) {
		super(context);
		mSelected = selected;
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		View view = View.inflate(getContext(), R.layout.jobs_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.tvName = (TextView) view.findViewById(R.id.item_tv);
		holder.cb = (CheckBox) view.findViewById(R.id.item_cb);
		holder.count = view.findViewById(R.id.itemCount);
		holder.arrow = view.findViewById(R.id.itemArrow);
		// 复选框只做显示，点击由列表的OnItemClickListener处理
		holder.cb.setClickable(false);
		holder.cb.setFocusable(false);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		// createConvertView set this holder as the tag, so every row this adapter created carries
		// one.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		CfgCommonType item = getItem(position);
		holder.tvName.setText(item.getName());
		holder.count.setVisibility(View.GONE);
		holder.arrow.setVisibility(View.GONE);
		holder.cb.setVisibility(View.VISIBLE);
		holder.cb.setChecked(isSelected(item));
	}

	/**
	 * Matches by id, not by object identity. An option with a null id is never selected, and null
	 * entries in the list are skipped.
	 */
	private boolean isSelected(CfgCommonType item) {
		if (mSelected == null || item.getId() == null) {
			return false;
		}
		for (CfgCommonType c : mSelected) {
			if (c != null && item.getId().equals(c.getId())) {
				return true;
			}
		}
		return false;
	}

	static class ViewHolder {
		TextView tvName;
		CheckBox cb;
		View count;
		View arrow;
	}
}
