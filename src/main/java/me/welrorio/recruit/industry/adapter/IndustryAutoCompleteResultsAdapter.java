/*
 * Fetches industry suggestions for typed text from the server and shows them as rows with the
 * typed part coloured. The filter builds the URL through the caller's
 * OnIndustrySearchReturnUrlListener, fetches synchronously and parses the JSON array with Gson.
 * publishResults highlights each item, moves the items into mResultList and notifies the list.
 * getCount, getItem and getView read only mResultList.
 */
package me.welrorio.recruit.industry.adapter;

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
import com.rentalor.appformwork.type.CfgCommonType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.welrorio.kz.R;

public class IndustryAutoCompleteResultsAdapter extends ArrayAdapter<CfgCommonType> implements Filterable{

	protected final String TAG = "AutoCompleteResultsAdapter" ;
	public List<CfgCommonType> mResultList = Collections.synchronizedList(new ArrayList<CfgCommonType>()) ;
	private final LayoutInflater inflater  ;
	private OnIndustrySearchReturnUrlListener mListener ;
	private final FinalHttp http ;
	
	public IndustryAutoCompleteResultsAdapter(Context context,FinalHttp finalHttp,OnIndustrySearchReturnUrlListener onReturnUrlListener) {
		// Resource 0 is passed because getView inflates its own row layout.
		super(context, 0);
		mListener = onReturnUrlListener ;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		http = finalHttp ;
	}

	@Override
	public int getCount() {
		return mResultList.size() ;
	}

	@Override
	public CfgCommonType getItem(int index) {
		
		// Reads mResultList, so an index outside the current results throws instead of returning
		// null.
		CfgCommonType suggestObject = getKeywordResultObject(index) ;
		if (suggestObject == null) {
			suggestObject = null;
		}
		return suggestObject ;
	}
	
	public CfgCommonType getKeywordResultObject(int index) {
		return mResultList.get(index);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no convertView is given, and its TextView is cached in a
		// ViewHolder tag for reuse.
		View listItem = convertView ;
		if (listItem == null) {
			listItem = inflater.inflate(R.layout.list_sigin_text_layout, null);
			listItem.setTag(new ViewHolder((TextView) listItem
					.findViewById(R.id.text_view)));
		}
		
		CfgCommonType result = getKeywordResultObject(position);
		ViewHolder holder = (ViewHolder) listItem.getTag();
		if (result != null) {
			holder.autoCompleteResult.setText(result.getShowKeyword());
		}
		
		return listItem ;
	}
	
	@Override
	public Filter getFilter() {
		// Builds a new Filter on each call.
		Filter webFilter = new Filter() {
			@Override
			protected  Filter.FilterResults performFiltering(final CharSequence constraint) {
				Filter.FilterResults results = new Filter.FilterResults();
				ArrayList<CfgCommonType> newResults = new ArrayList<CfgCommonType>() ;
				if (constraint != null) { 
					String resultJson = (String) http.getSync(getKeywordCompleteUrl(constraint.toString())) ;
					Type type = new TypeToken<ArrayList<CfgCommonType>>(){}.getType() ;
					ArrayList<CfgCommonType> reslut = new Gson().fromJson(resultJson, type) ;
					
					// A null parse result, as Gson gives for an empty body, or an empty array
					// leaves newResults empty.
					if (reslut != null && reslut.isEmpty() == false) {
						for (int i = 0; i < reslut.size(); i++) {
							newResults.add(reslut.get(i)) ;
						}
					}
				}
				
				results.values = newResults;
				results.count = newResults.size();
				
				return results ;
			}
			
			private String getKeywordCompleteUrl(String words) {
				return mListener.getUrlAppendPath(words) ;
			}

			@Override
			protected void publishResults(final CharSequence constraint, final Filter.FilterResults results) {
				
				mResultList.clear() ;
				if (results != null && results.count > 0) {
					@SuppressWarnings("unchecked")
					ArrayList<CfgCommonType> newResults = (ArrayList<CfgCommonType>) results.values ;
					IndustryAutoCompleteResultsAdapter.keywordHighlight(newResults, constraint.toString(), AppMaterial.NUMBER_1_INT) ;
					mResultList.addAll(newResults) ;
					notifyDataSetChanged() ;
				}else{
					mResultList.clear() ;
					notifyDataSetInvalidated();
				}
			}
		} ;
		return webFilter ;
	}
	
	/**
	 * Colours the first occurrence of constraint in each name and stores that as showKeyword, or
	 * the plain name when there is no match. Example: name "Software" with constraint "ware" gives
	 * beginIndex 4 and endIndex 8, colouring characters 4 to 7; "soft" matches nothing because
	 * indexOf is case-sensitive.
	 */
	public static void keywordHighlight(List<CfgCommonType> suggestions, String constraint,
			int highlightColor) {
		if (suggestions != null) {
			for (int i = 0; i < suggestions.size(); i++) {
				CfgCommonType suggestion = suggestions.get(i);
				String keyword = suggestion.getName();
				int beginIndex = keyword.indexOf(constraint);
				if (beginIndex > -1) {
					int endIndex = beginIndex + constraint.length();
					SpannableStringBuilder showKeyword = new SpannableStringBuilder(
							keyword);
					showKeyword.setSpan(new ForegroundColorSpan(highlightColor),
							beginIndex, endIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					suggestion.setShowKeyword(showKeyword);
				} else {
					suggestion.setShowKeyword(keyword);
				}
			}
		}
	}
	
	/**
	 * Lets the caller choose the search URL for the typed words.
	 */
	public static interface OnIndustrySearchReturnUrlListener {
		   String getUrlAppendPath(String words) ;
	}
	
	class ViewHolder {

		final TextView autoCompleteResult;

		public ViewHolder(final TextView autoCompleteResult) {
			this.autoCompleteResult = autoCompleteResult;
		}
	}
}
