/*
 * Binds category entries into rows that show each name and, when it is not zero, its job count. A
 * tap on any row is posted to the shared bus as a click event that carries that row's entry. Each
 * row is inflated once and its views are cached in a holder kept as the row's tag, which the
 * refresh step reads back on every bind.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.type.CfgCommonType;

import me.welrorio.kz.R;
import me.welrorio.kz.events.searchresult.SearchResultCategoryItemClickEvent;

public class SearchJobCategoryAdapter extends BaseListAdapter<CfgCommonType> {

	public SearchJobCategoryAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {

		View view = View.inflate(getContext(),
				R.layout.filter_list_item_layout, null);

		SearchJobCategoryAdapter.ViewHolder holder = new SearchJobCategoryAdapter.ViewHolder();
		holder.filterText = (TextView) view.findViewById(R.id.filter_text);
		holder.jobCountText = (TextView) view.findViewById(R.id.job_count_text);
		// freshConvertView casts this tag back to the holder, so every row it refreshes must have
		// been built here.
		view.setTag(holder);

		return view;
	}

	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {

		SearchJobCategoryAdapter.ViewHolder holder = (SearchJobCategoryAdapter.ViewHolder) convertView
				.getTag();
		final CfgCommonType item = this.getItem(position);		
		holder.filterText.setText(item.getName());

		// The count is text, so an empty value or the literal "0" hides the view entirely, while
		// "3" shows it.
		if (TextUtils.isEmpty(item.getJobCount())
                || "0".equals(item.getJobCount())) {
			holder.jobCountText.setVisibility(View.GONE);
		}else {

			holder.jobCountText.setVisibility(View.VISIBLE);
			holder.jobCountText.setText(item.getJobCount());
		}

		// The listener is replaced on each refresh, so a reused row posts the entry it shows now,
		// captured through the final local.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusProvider.getInstance().post(
						new SearchResultCategoryItemClickEvent(item));
			}
		});
	}

	static class ViewHolder {
		TextView filterText;
		ImageView arrowImage;
		TextView jobCountText;
	}
}
