/*
 * Autocomplete adapter for company names that fetches suggestions from a server as the user types.
 * Its filter sends a blocking HTTP request with the typed words and parses the JSON reply into
 * SearchCompanyInfo objects. On publishing, it clears the result list, colours the typed text
 * inside each company name and adds the new results. getCount, getItem and getView all read that
 * list rather than the ArrayAdapter's own storage, and clicking a row passes its item to the
 * OnEventHolder given at construction.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.FinalHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.type.SearchCompanyInfo;

import org.apache.http.message.BasicNameValuePair;

public class CompanySearchCompleteResultsAdapter extends
		ArrayAdapter<SearchCompanyInfo> implements Filterable {

	protected final String TAG = "AutoCompleteResultsAdapter";

	private OnEventHolder mEventHolder;

	/**
	 * Public and wrapped with Collections.synchronizedList, so each single call locks the list. It
	 * is the only storage that the overridden count, item and view methods read.
	 */
	public List<SearchCompanyInfo> mResultList = Collections.synchronizedList(
			new ArrayList<SearchCompanyInfo>());

	private final LayoutInflater mInflater;
	private final FinalHttp mHttp;

	public CompanySearchCompleteResultsAdapter(Context context,
			FinalHttp finalHttp, OnEventHolder eventHolder) {
		// Resource id 0, because getView inflates its own layout and never uses ArrayAdapter's.
		super(context, 0);

		mEventHolder = eventHolder;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		mHttp = finalHttp;
	}

	@Override
	public int getCount() {
		return mResultList.size();
	}

	@Override
	public SearchCompanyInfo getItem(int index) {
		// Returns the same object as getKeywordResultObject; a bad index throws from List.get
		// rather than returning null.
		SearchCompanyInfo suggestObject = getKeywordResultObject(index);
		if (suggestObject == null)
			suggestObject = null;
		return suggestObject;
	}

	public SearchCompanyInfo getKeywordResultObject(int index) {
		return mResultList.get(index);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		if (v == null) {
			v = mInflater.inflate(R.layout.q_company_taglist_item, null);
			final ViewHolder viewHolder = new ViewHolder(
					(TextView) v.findViewById(R.id.q_company_taglist_item_name),
					(TextView) v.findViewById(R.id.q_company_taglist_item_add));
			v.setTag(viewHolder);
		}
		final SearchCompanyInfo result = getKeywordResultObject(position);
		final ViewHolder holder = (ViewHolder) v.getTag();
		// The add icon in the shared layout is always hidden for this list.
		holder.addIconTv.setVisibility(View.GONE);
		if (result != null) {
			// Shows the prepared display text, which is either a coloured span or the plain name,
			// as set by keywordHighlight.
			holder.autoCompleteResult.setText(result.getShowKeyword());
		}
		// The listener captures this position's result on each bind, so a recycled row reports the
		// item it currently shows.
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEventHolder.onItemClick(result);
			}
		});
		return v;
	}

	@Override
	public Filter getFilter() {
		// A new filter object is created on each call.
		Filter webFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				final FilterResults results = new FilterResults();
				final ArrayList<SearchCompanyInfo> newResults = new ArrayList<SearchCompanyInfo>();
				if (constraint != null) {

					String resultJson = (String) mHttp
							.getSync(getKeywordCompleteUrl(constraint
									.toString()));
					Type type = new TypeToken<ArrayList<SearchCompanyInfo>>() {
					}.getType();
					ArrayList<SearchCompanyInfo> reslut;
					// The JSON is read as a list of SearchCompanyInfo; a null or empty parse
					// leaves newResults empty.
					reslut = new Gson().fromJson(resultJson, type);
					if (reslut != null && !reslut.isEmpty())
						for (int i = 0; i < reslut.size(); i++) {
							newResults.add(reslut.get(i));
						}

				}

				results.values = newResults;
				results.count = newResults.size();

				return results;
			}

			private String getKeywordCompleteUrl(String words) {
				return Urls
				.getUrlAppendPath(
								Urls.SEARCH_COMPANYNAME_URL,new BasicNameValuePair(
										"words", words));
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Cleared first, so a request with no matches empties the visible list.
				mResultList.clear();

				if (results != null && results.count > 0) {

					// Results are non-empty only when the constraint was non-null, so
					// constraint.toString() below is reached only with a real query.
					ArrayList<SearchCompanyInfo> newResults = (ArrayList<SearchCompanyInfo>) results.values;

					keywordHighlight(newResults, constraint.toString(),
							AppMaterial.NUMBER_1_INT);

					mResultList.addAll(newResults);
				}
				notifyDataSetChanged();
			}

		};
		return webFilter;
	}

	public static void keywordHighlight(List<SearchCompanyInfo> suggestions,
			String constraint, int highlightColor) {
		if (suggestions != null) {
			for (int i = 0; i < suggestions.size(); i++) {
				SearchCompanyInfo suggestion = suggestions.get(i);
				keywordHighlight(suggestion, constraint, highlightColor);
			}
		}
	}

	private static void keywordHighlight(SearchCompanyInfo suggestion,
			String constraint, int highlightColor) {
		String keyword = suggestion.getCompanyName();
		// Finds the first case-sensitive match. For example, the name "Acme Tech" with the
		// constraint "Tech" gives beginIndex 5 and endIndex 9, colouring characters 5 to 8.
		// Without a match, the plain name is shown. SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted
		// at either edge of the span unstyled.
		int beginIndex = keyword.indexOf(constraint);
		if (beginIndex > -1) {
			int endIndex = beginIndex + constraint.length();

			SpannableStringBuilder showKeyword = new SpannableStringBuilder(
					keyword);
			showKeyword.setSpan(new ForegroundColorSpan(highlightColor),
					beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			suggestion.setShowKeyword(showKeyword);
		} else {
			suggestion.setShowKeyword(keyword);
		}
	}

	/**
	 * Receives the item of the clicked row, as captured when that row was last bound.
	 */
	public interface OnEventHolder {
		void onItemClick(SearchCompanyInfo item);
	}

	class ViewHolder {
		TextView autoCompleteResult;
		TextView addIconTv;

		public ViewHolder(TextView autoCompleteResult,TextView addIconTv) {
			super();
			this.autoCompleteResult = autoCompleteResult;
			this.addIconTv = addIconTv;
		}
	}

}
