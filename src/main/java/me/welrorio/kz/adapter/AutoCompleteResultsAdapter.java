/*
 * Supplies autocomplete suggestions by fetching them over HTTP inside the Filter instead of
 * filtering local data. performFiltering runs on the Filter's worker thread: it asks the
 * onSearchReturnUrlListener for a URL, downloads it synchronously, and parses the JSON.
 * publishResults then highlights the typed text and replaces mResultList. A row tap goes to the
 * ISearchItemClickListener when isFindPage is set, and otherwise posts a SuggestionClickEvent. The
 * plus button posts a SuggestionEvent with the raw keyword.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.type.Group;
import com.rentalor.appformwork.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.events.SuggestionClickEvent;
import me.welrorio.kz.events.SuggestionEvent;
import me.welrorio.kz.parsers.SuggestionResultParser;
import me.welrorio.kz.type.SuggestionResult;

public class AutoCompleteResultsAdapter extends ArrayAdapter<SuggestionResult> implements Filterable{
	private final LayoutInflater inflater;
	protected final String TAG="AutoCompleteResultsAdapter";
	public List<SuggestionResult> mResultList;
	private final FinalHttp http;
	private boolean isFindPage;
	private ISearchItemClickListener itemClickListener;
	
	private onSearchReturnUrlListener mListener;
	
	public AutoCompleteResultsAdapter(Context context, FinalHttp finalHttp, onSearchReturnUrlListener onReturnUrlListener) {
		// Resource 0 is passed because getView inflates its own layout. mResultList, not
		// ArrayAdapter's internal array, holds the data, which is why getCount and getItem are
		// overridden.
		super(context, 0); 
		mResultList = Collections.synchronizedList(new ArrayList<SuggestionResult>());
		mListener = onReturnUrlListener;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.http=finalHttp;
	}


	@Override
	public int getCount() {
		return mResultList.size();
	}


	@Override
	public SuggestionResult getItem(int index) {

		// Returns whatever is stored at the index, null included; an index out of range throws
		// from the list.
		SuggestionResult suggestObject = getKeywordResultObject(index);
		if(suggestObject == null)
			return null;
		return suggestObject;
	}

	public SuggestionResult getKeywordResultObject(int index) {

		return mResultList.get(index);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// Rows are reused: only a new view gets inflated and given a holder. Text and listeners
		// are replaced on every bind.
		if (view == null)
		{
			view = inflater.inflate(R.layout.autocomplete_list_layout, null);
			final ViewHolder holder = new ViewHolder(
					(TextView) view.findViewById(R.id.auto_complete_result_text),
					(TextView) view.findViewById(R.id.auto_complete_result_post_count),
					(ImageView) view.findViewById(R.id.auto_complete_plus_btn));
			view.setTag(holder);
		}

		final SuggestionResult result = getKeywordResultObject(position);
		final ViewHolder holder = (ViewHolder) view.getTag();

		if (result != null)
		{
			
			holder.autoCompleteResult.setText(result.getShowKeyword());
			holder.plusImage.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					// The plus button sends the raw keyword, not the highlighted showKeyword.
					String phrase = result.getKeyword();
					if (phrase != null)
					{
						BusProvider.getInstance().post(new SuggestionEvent(phrase));
					}
				}

			});

			String postCount = result.getJobNum();
			holder.autoCompletePostCount.setText(postCount);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isFindPage is false until setIsFindPage(true), so taps go to the bus by
					// default. On the find page with no listener set, a tap does nothing.
					if(isFindPage){
						if(itemClickListener != null)
							itemClickListener.searchItemClick(result);
					}
					else{
						BusProvider.getInstance().post(new SuggestionClickEvent(result));
					}
				}
			});
		}

		return view;
	}

	
	
	public void setIsFindPage(boolean isFind){
		this.isFindPage = isFind;
	}
	
	public void setSearchItemListener(ISearchItemClickListener listener){
		this.itemClickListener = listener;
	}
	
	
	class ViewHolder
	{
		final TextView autoCompleteResult;
		final TextView autoCompletePostCount;
		final ImageView plusImage;

		public ViewHolder(TextView autoCompleteResult, TextView autoCompletePostCount, ImageView plusImage)
		{
			this.autoCompleteResult = autoCompleteResult;
			this.autoCompletePostCount = autoCompletePostCount;
			this.plusImage = plusImage;
		}
	}


	@Override
	public Filter getFilter() {
		Filter nameFilter = new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence charSequence)
			{
				FilterResults mFilterResults = new FilterResults();
				ArrayList<SuggestionResult> newResults = new ArrayList<SuggestionResult>();
				
				// A null constraint sends no request and produces an empty result.
				if(charSequence !=null){
					// getSync blocks, which works here only because the Filter calls
					// performFiltering off the UI thread.
					String resultJson= (String) http.getSync(getKeywordCompleteUrl(charSequence.toString()));
					Group<SuggestionResult> reslut = JSONUtils.parser(resultJson, new GroupParser(new SuggestionResultParser()));
					if(reslut!=null && !reslut.isEmpty()){
						for(int index=0;index<reslut.size();index++){
							newResults.add(reslut.get(index));
						}
					}
				}
				// The parsed Group is copied into a plain ArrayList, because publishResults casts
				// the values to ArrayList.
				mFilterResults.values = newResults;
				mFilterResults.count = newResults.size();
				return mFilterResults;
			}
			
			private String getKeywordCompleteUrl(String words) {
				return mListener.getUrlAppendPath(words);
		    }
			
			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) 
			{
				// The list is cleared before the count check, so an empty or failed fetch leaves
				// no suggestions and invalidates the view.
				mResultList.clear();
				if (filterResults !=null && filterResults.count >0)
				{
					ArrayList<SuggestionResult> newResults = (ArrayList<SuggestionResult>) filterResults.values;
					// count is above 0 only when performFiltering got a non-null constraint, so
					// charSequence is not null here.
					keywordHighlight(newResults,charSequence.toString(),AppMaterial.NUMBER_1_INT);
					mResultList.addAll(newResults);
					notifyDataSetChanged();
				}
				else
				{
					mResultList.clear();
					notifyDataSetInvalidated();
				}
			}
		};
		return nameFilter;
	}

	
	/**
	 * 关键字着色
	 * */
   public static  void keywordHighlight( List<SuggestionResult> suggestions,String words,int color){
		
		// Only the first match gets coloured. Example: keyword "Java开发" and words "开发" give
		// firstIndex 4 and endIndex 6, so chars 4 to 5 are coloured. With no match, the plain
		// keyword is shown.
		if(suggestions != null){
			for(int index=0;index<suggestions.size();index++){
				SuggestionResult suggestion = suggestions.get(index);
			    String rawWorld = suggestion.getKeyword();
			    int firstIndex = rawWorld.indexOf(words);
			    if(firstIndex >-1){
			    	int endIndex = firstIndex+words.length();
			    	SpannableStringBuilder showKeyword = new SpannableStringBuilder(rawWorld);
			    	showKeyword.setSpan(new ForegroundColorSpan(color), firstIndex, endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    	suggestion.setShowKeyword(showKeyword);
			    }else{
			    	suggestion.setShowKeyword(rawWorld);
			    }  
			}
		}
		
	}

	   /**
	    * 字符串高亮显示
	    * 
	    * @param words
	    * @param color 颜色码，如"#AA00FF"
	    */
   public static  void keywordHighlight( List<SuggestionResult> suggestions,String words,String color){
	   
	   // String.replace wraps every match, with a space inside each tag. Example: words "a" and
	   // color "#AA00FF" turn each "a" into "<font color=\"#AA00FF\"> a </font>". The result is
	   // stored as plain text, with no HTML parsing here.
	   String startStr = "<font color=\"" + color + "\"> ";
       String endStr = " </font>";
       String replacement = startStr + words + endStr;
		if(suggestions != null){
			for(int index=0;index<suggestions.size();index++){
				SuggestionResult suggestion = suggestions.get(index);
			    String rawWorld = suggestion.getKeyword();
			    suggestion.setShowKeyword(rawWorld.replace(words, replacement));
			}
		}
		
	}
   
   /** 职位搜索 */
  public interface ISearchItemClickListener{
	  
	  void searchItemClick(SuggestionResult suggestionResult);
  }


public interface onSearchReturnUrlListener{
	
	/**
	 * Called on every filter pass with the typed text; the returned string is fetched as the
	 * suggestion URL.
	 */
	String getUrlAppendPath(String words);
	
}
}
