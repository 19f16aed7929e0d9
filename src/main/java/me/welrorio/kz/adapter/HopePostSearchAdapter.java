/*
 * Shows job suggestions that match typed text. getFilter scans allJobList for names containing
 * every typed character, then publishResults replaces jobsList with the matches, puts the typed
 * text in front as its own entry and stores highlighted display text on each item. getView draws
 * each entry's highlighted text and, in multi-choose mode, a check icon coloured by the listener.
 * Tapping any row calls chooseChanged and redraws.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;

public class HopePostSearchAdapter extends BaseAdapter implements Filterable {
	/**
	 * Holds what is shown, which publishResults fills; it starts empty, so the list shows nothing
	 * until the first filter result arrives.
	 */
	private List<CfgCommonType> jobsList = new ArrayList<CfgCommonType>();
	private Context context;
	private List<CfgCommonType> allJobList = null;
	private HopePostChooseListener listener;
	/**
	 * Defaults to true; only the four-argument constructor can turn off the check icon, and taps
	 * still reach the listener either way.
	 */
	private boolean isMultiChoose = true;

	public HopePostSearchAdapter(Context context,
			List<CfgCommonType> allJobList, HopePostChooseListener listener) {
		this.context = context;
		this.allJobList = allJobList;
		this.listener = listener;
	}
	
	public HopePostSearchAdapter(Context context,
			List<CfgCommonType> allJobList, HopePostChooseListener listener, boolean isMultiChoose) {
		this(context, allJobList, listener);
		this.isMultiChoose = isMultiChoose;
	}

	public int getCount() {
		return jobsList.size();
	}

	public CfgCommonType getItem(int index) {
		CfgCommonType suggestObject = jobsList.get(index);
		return suggestObject == null ? null : suggestObject;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Inflates a new row on each call, so no state from another position carries over, and the
	 * text comes from getShowKeyword, which keywordHighlight must have set.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
			final CfgCommonType cfgCommonType = getItem(position);
			view = LayoutInflater.from(context).inflate(
					R.layout.hope_post_search_item, null);
			TextView nameTv = (TextView) view.findViewById(R.id.text_view);
			TextView checkTv = (TextView) view.findViewById(R.id.check_tv);
			nameTv.setText(cfgCommonType.getShowKeyword());
			
			if(this.isMultiChoose) {
				checkTv.setVisibility(View.VISIBLE);
				if (listener.isChildChoosed(cfgCommonType)) {
					checkTv.setTextColor(AppMaterial.NUMBER_1_INT);
				} else {
					checkTv.setTextColor(Color.parseColor("#999999"));
				}
				checkTv.setText("{"
						+ IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE.name() + "}");
				IconifyUtils.addIcons(
						TypefaceManager.IconicTypeface.ICOMOON, checkTv);
			} else {
				checkTv.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.chooseChanged(cfgCommonType);
					HopePostSearchAdapter.this.notifyDataSetChanged();
				}
			});

		return view;
	}

	@Override
	public Filter getFilter() {
		Filter webFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<CfgCommonType> newResults = new ArrayList<CfgCommonType>();
				if (!TextUtils.isEmpty(constraint)) {
					for (CfgCommonType ccType : allJobList) {
						if (stringContains(ccType.getName(),
								constraint.toString())) {
							newResults.add(ccType);
						}
					}
				}
				results.values = newResults;
				results.count = newResults.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// When there are matches, the typed text is added as a first entry with id "-1",
				// and every entry is highlighted character by character.
				jobsList.clear();
				if (results != null && results.count > 0) {
					@SuppressWarnings("unchecked")
					ArrayList<CfgCommonType> newResults = (ArrayList<CfgCommonType>) results.values;
					// 输入关键词作为第一条
					CfgCommonType consItem = new CfgCommonType();
					consItem.setId("-1");
					consItem.setName(constraint.toString());
					newResults.add(0, consItem);
					keywordHighlight(newResults, constraint.toString(),
							AppMaterial.NUMBER_1_INT);
					jobsList.addAll(newResults);
					notifyDataSetChanged();
				} else {
					// With no matches but non-empty text, only the typed entry is shown; it gets
					// no id, and because its name equals the constraint, the single-item highlight
					// colours the whole name.
					if (!TextUtils.isEmpty(constraint)) {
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
	 * Checks each character of target on its own, ignoring order and count: source "Android" with
	 * target "nid" finds n, i and d and returns true. An empty target also returns true, while an
	 * empty or null source returns false.
	 */
	public static boolean stringContains(String source, String target) {
		if (TextUtils.isEmpty(source) || target == null) {
			return false;
		} else {
			boolean matched = true;
			for (int i = 0; i < target.length(); i++) {
				String str = target.substring(i, i + 1);
				if (!source.contains(str)) {
					matched = false;
					break;
				}
			}
			return matched;
		}
	}

	public static void keywordHighlight(List<CfgCommonType> suggestions,
			String constraint, int highlightColor) {
		if (suggestions != null) {
			for (int i = 0; i < suggestions.size(); i++) {
				CfgCommonType suggestion = suggestions.get(i);
				CharSequence highlightName = stringToHighlight(
						suggestion.getName(), constraint, highlightColor);
				suggestion.setShowKeyword(highlightName);
			}
		}
	}

	/**
	 * Colours only the first place where the whole constraint appears; if it is absent, the plain
	 * name is shown.
	 */
	private static void keywordHighlight(CfgCommonType suggestion,
			String constraint, int highlightColor) {
		// 目前只高亮显示第一个关键词出现的地方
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

	/**
	 * 搜索关键词高亮显示
	 */
	public static CharSequence stringToHighlight(String keyword, String target,
			int highlightColor) {
		// Colours the first occurrence of each target character: keyword "Android" with target
		// "nid" colours positions 1, 5 and 2, and a character repeated in the keyword is coloured
		// only once.
		SpannableStringBuilder highlightStr = new SpannableStringBuilder(
				keyword);
		for (int i = 0; i < target.length(); i++) {
			String str = target.substring(i, i + 1);
			int beginIndex = keyword.indexOf(str);
			if (beginIndex > -1) {
				int endIndex = beginIndex + str.length();
				highlightStr.setSpan(new ForegroundColorSpan(highlightColor),
						beginIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return highlightStr;
	}

}
