/*
 * Renders CfgCommonType filter options as text rows, colours the row whose id equals the focus id,
 * and passes row taps to the listener given at construction. createConvertView inflates a row once
 * and caches its text views in a ViewHolder tag. freshConvertView rebinds that row each time it is
 * shown. Callers replace the list and the focus id together through setData, which rebuilds every
 * visible row.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;

import me.welrorio.kz.R;

public class PopFilterAdapter extends BaseListAdapter<CfgCommonType> {
	private OnItemClickEventListener mEvent;
	/**
	 * Starts empty so that freshConvertView can call equals on it before setData has run. A null
	 * focus id passed to setData must be avoided, because equals is called on this field.
	 */
	private String mFocusId = "";

	public PopFilterAdapter(Context context, OnItemClickEventListener event) {
		super(context);
		this.mEvent = event;
	}

	/**
	 * 每个convert 的 view
	 * */
	@Override
	protected View createConvertView(final int position, ViewGroup parent) {
		View convertView = View.inflate(getContext(), R.layout.filter_list_item_layout,
				null);
		ViewHolder holder = new ViewHolder();
		holder.filterText = (TextView) convertView.findViewById(R.id.filter_text);
		holder.jobCountText = (TextView) convertView.findViewById(R.id.job_count_text);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final CfgCommonType item = getItem(position);
		holder.filterText.setText(item.getName());
		// The comparison is made on the focus id, so a null item id only leaves that row black.
		if (mFocusId.equals(item.getId())) {
			holder.filterText.setTextColor(AppMaterial.NUMBER_1_INT);
		} else {
			holder.filterText.setTextColor(getContext().getResources().getColor(
					R.color.black));
		}
		// The count view is hidden for every row in this adapter.
		holder.jobCountText.setVisibility(View.GONE);
		// A new listener is attached on each bind, so a recycled view reports the item at its
		// current position, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener, taps are ignored.
				if (PopFilterAdapter.this.mEvent != null) {
					mEvent.onItemClick(v, item);
				}
				
			}
		});

	}

	/**
	 * Stores the list through the base class, then records the focus id. It then invalidates so
	 * every row is rebuilt with the new highlight.
	 */
	public void setData(String focusId, List<CfgCommonType> data) {
		super.setData(data);
		this.mFocusId = focusId;
		notifyDataSetInvalidated();
	}

	static class ViewHolder {
		TextView filterText;
		TextView jobCountText;
		ImageView arrowImage;
	}

	public interface OnItemClickEventListener {
		void onItemClick(View view, CfgCommonType item);
	}

}
