/*
 * Offers type-ahead suggestions drawn from a fixed list of job entries. The filter keeps entries
 * whose name contains the typed text, puts an entry built from that text at the top, and marks the
 * matching span in each name. The filtered list, not the full one, backs the count, the items and
 * the rows. Row 0 is drawn with the add-style layout, and every other row uses the plain text
 * layout and reports taps through the supplied callback.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;

public class SearchJobFilterAdapter extends ArrayAdapter<CfgCommonType> implements Filterable{
	
	/**
	 * These are the visible suggestions, filled only by publishResults. The list starts empty, so
	 * the count is zero until a filter has run.
	 */
	private List<CfgCommonType> jobsList;
	private Context context;
	private OnEventHolder mEventHolder;
	/**
	 * This is the full source list searched on every filter pass. The adapter only reads it and
	 * never changes it.
	 */
	private List<CfgCommonType> allJobList = null;
	
	public SearchJobFilterAdapter(Context context, final int sequence,
			OnEventHolder mEventHolder, List<CfgCommonType> mJobList) {
		super(context, sequence);
		jobsList = new ArrayList<CfgCommonType>();
		this.context = context;
		this.mEventHolder = mEventHolder;
		allJobList = mJobList;
	}
	
	@Override
	public int getCount() {
		return jobsList.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only the first row gets type 0, and getView draws it as the typed-text entry.
		return (position == 0) ? 0 : 1;
	}
	
	@Override
	public CfgCommonType getItem(int index) {
		CfgCommonType suggestObject = jobsList.get(index);
		if (suggestObject == null) {
			suggestObject = null;
		}
		return suggestObject;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int size = jobsList.size();
		Log.d("test", "list size:" + size);
		final CfgCommonType ccType = this.getItem(position);
		View view1 = null;
		if (getItemViewType(position) == 1) {
			view1 = LayoutInflater.from(context).inflate(
					R.layout.list_sigin_text_layout, null);
			TextView tvName = (TextView) view1
					.findViewById(R.id.text_view);
			if (ccType != null) {
				tvName.setText(ccType.getName());
			}
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						mEventHolder.onItemClick(ccType);
				}
			});
		} else {
			view1 = LayoutInflater.from(context).inflate(
					R.layout.list_item_add_layout, null);
			TextView textview = (TextView) view1
					.findViewById(R.id.text_view);
			TextView addBtn = (TextView) view1
					.findViewById(R.id.add_btn);
			
			textview.setText(ccType.getName());
			// When the typed-text entry is the only row, meaning nothing matched, it shows the
			// no-job tip formatted with that text instead of the bare name.
			if(jobsList.size() <= 1){
				textview.setText(getContext().getResources().getString(
						R.string.search_Job_no_job_tips,ccType
								.getName()));
			}
			// The add button stays hidden on the first row every time it is drawn.
			addBtn.setVisibility(View.GONE);
		}
		return view1;
	}
	
	public interface OnEventHolder {
		void onItemClick(CfgCommonType filter);
		void onAddClick(String name);
	}

	@Override
	public Filter getFilter() {

		Filter webFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<CfgCommonType> newResults = new ArrayList<CfgCommonType>();

				// Matching is a case-sensitive substring test on the name, so "ab" keeps "cab" but
				// not "Abc".
				for (CfgCommonType ccType : allJobList) {

					if(ccType.getName().contains(constraint)){
						newResults.add(ccType);
					}
					
				}	
				results.values = newResults;
				results.count = newResults.size();
				

				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				Log.e("filterdev", "constraint = " + constraint);

				jobsList.clear();

				// With constraint "ab" and matches ["cab"], the list becomes ["ab", "cab"], and
				// "cab" gets its span at 1 to 3 highlighted.
				if (results != null && results.count > 0) {

					ArrayList<CfgCommonType> newResults = (ArrayList<CfgCommonType>) results.values;

					CfgCommonType consItem = new CfgCommonType();
					consItem.setName(constraint.toString());
					newResults.add(0, consItem);
					keywordHighlight(newResults, constraint.toString(),
								AppMaterial.NUMBER_1_INT);
					jobsList.addAll(newResults);
					notifyDataSetChanged();
				} else {

					// With no matches, the list holds only the typed-text entry, or nothing for an
					// empty constraint, and the adapter is invalidated rather than refreshed.
					if (constraint != null && !"".equals(constraint)) {

						CfgCommonType consItem = new CfgCommonType();
						consItem.setName(constraint.toString());
						keywordHighlight(consItem, constraint.toString(),
								AppMaterial.NUMBER_1_INT);
						jobsList.add(0, consItem);
					}
					notifyDataSetInvalidated();
				}

			}
		};

		return webFilter;

	}
	
	/**
	 * The single-entry highlight is applied to each entry in list order, and a null list is
	 * skipped.
	 */
	public static void keywordHighlight(List<CfgCommonType> suggestions,
			String constraint, int highlightColor) {
		if (suggestions != null) {
			for (int i = 0; i < suggestions.size(); i++) {
				CfgCommonType suggestion = suggestions.get(i);
				keywordHighlight(suggestion, constraint, highlightColor);
			}
		}
	}

	private static void keywordHighlight(CfgCommonType suggestion,			
			String constraint, int highlightColor) {
		String keyword = suggestion.getName();
		// Only the first occurrence is marked, so for name "abab" and "ab" the span covers 0 to 2.
		// When there is no match, the plain name becomes the display text.
		int beginIndex = keyword.indexOf(constraint);
		if (beginIndex > -1) {
			int endIndex = beginIndex + constraint.length();
			SpannableStringBuilder showKeyword = new SpannableStringBuilder(
					keyword);
			showKeyword.setSpan(new ForegroundColorSpan(highlightColor),
					beginIndex, endIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			suggestion.setShowKeyword(showKeyword);
		} else {
			suggestion.setShowKeyword(keyword);
		}
	}

}
