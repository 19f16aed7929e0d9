/*
 * Category version of the pop-up filter list. It renders CfgCommonType names, colours the entry
 * matching the focus id, and reports row taps to an ItemClickListener. Beyond setData,
 * setFocusItem moves the highlight without replacing the list. mFocusId has no initial value, so
 * one of those two methods must run before any row is bound.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;

import me.welrorio.kz.R;

public class PopFilterCategoryAdapter extends BaseListAdapter<CfgCommonType> {
	private ItemClickListener mEvent;
	private String mFocusId;

	public PopFilterCategoryAdapter(Context context, ItemClickListener event) {
		super(context);
		this.mEvent = event;
	}

	/**
	 * 每个convert 的 view
	 * */
	@Override
	protected View createConvertView(final int position, ViewGroup parent) {
		View convertView = View.inflate(getContext(), R.layout.filter_category_list_item_layout,
				null);
		ViewHolder holder = new ViewHolder();
		holder.filterText = (TextView) convertView.findViewById(R.id.filter_text);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final CfgCommonType item = getItem(position);
		holder.filterText.setText(item.getName());
		// Non-focused rows get a transparent background here. The focused row's background is not
		// touched by this method.
		if (mFocusId.equals(item.getId())) {
			holder.filterText.setTextColor(AppMaterial.NUMBER_1_INT);
		} else {
			holder.filterText.setTextColor(getContext().getResources().getColor(
					R.color.black));
			convertView.setBackgroundDrawable(AppMaterial.TRANSPARENT_DRAWABLE());
		}
		// Re-attached on every bind so the captured item follows the view as it is recycled.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PopFilterCategoryAdapter.this.mEvent != null) {
					mEvent.onItemClick(v, item);
				}
				
			}
		});

	}

	public void setData(String focusId, List<CfgCommonType> data) {
		super.setData(data);
		this.mFocusId = focusId;
		notifyDataSetInvalidated();
	}

	static class ViewHolder {
		TextView filterText;
	}

	public interface ItemClickListener{
		void onItemClick(View view, CfgCommonType item);
	}

	/**
	 * Changes only the highlighted id. notifyDataSetChanged then rebinds the visible rows against
	 * the same list.
	 */
	public void setFocusItem(String focusItem) {
		this.mFocusId = focusItem;
		notifyDataSetChanged();
	}

	
}
