/*
 * Backs a lettered city list and its search box: each row shows a city name, an optional checkbox
 * and a letter header where its alpha group starts. The constructor marks every position
 * unselected in the shared selection map and, when given an index map, fills it with the first
 * position of each alpha group. getView repeats the same previous-alpha comparison to decide where
 * headers appear. Filtering always searches the list the filter was first built with and replaces
 * the adapter's datas with the matches, so getCount, getItem and getView then read the filtered
 * list.
 */
package me.welrorio.kz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.welrorio.kz.R;

@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class CityFilterAdapter extends BaseAdapter implements Filterable {

	// Rows whose select type equals this show the checkbox; every other value hides both the
	// checkbox and the arrow.
	public static final int TYPE_SINGLE = 1;

	public static final int TYPE_MULTI = 2;

	private List<CfgCommonType> datas;

	private Context context;

	// Static, so all instances share one map; each new adapter replaces it with a fresh map keyed
	// by position 0 to size-1, all set to false.
	private static HashMap<Integer, Boolean> selectMap;

	private CityFilter cityFilter;

	public CityFilterAdapter(Context context, List<CfgCommonType> datas,
			HashMap<String, Integer> alphaIndexer) {
		this.context = context;
		this.datas = datas;
		selectMap = new HashMap<Integer, Boolean>();
		initData();
		// The city search list passes no letter index.
		if (alphaIndexer != null) {
			initAdapter(alphaIndexer);
		}
	}

	// Records where each alpha group begins; for example, alphas A, A, B give {A=0, B=2}. Index 0
	// is compared with a single space, so the first item opens a group. The list must already be
	// grouped by alpha, because a letter that reappears later is overwritten with its later
	// position.
	private void initAdapter(HashMap<String, Integer> alphaIndexer) {
		for (int i = 0; i < datas.size(); i++) {
			String currentAlpha = datas.get(i).getAlpha();
			String preAlpha = i - 1 >= 0 ? datas.get(i - 1).getAlpha() : " ";
			if (!preAlpha.equals(currentAlpha)) {
				String alpha = datas.get(i).getAlpha();
				alphaIndexer.put(alpha, i);
			}
		}
	}

	private void initData() {
		for (int i = 0; i < datas.size(); i++) {
			getSelectMap().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CfgCommonType getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_filter_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.count = (TextView) convertView
					.findViewById(R.id.itemCount);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.itemArrow);
			holder.alpha = (TextView) convertView
					.findViewById(R.id.itemLableTv);
			holder.line = convertView.findViewById(R.id.viewLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled view whose tag holds no holder is replaced by a fresh inflation, so the
		// binding below always has views to fill.
		if (holder == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_filter_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.count = (TextView) convertView
					.findViewById(R.id.itemCount);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.itemArrow);
			holder.alpha = (TextView) convertView
					.findViewById(R.id.itemLableTv);
			holder.line = convertView.findViewById(R.id.viewLine);
			convertView.setTag(holder);
		}
		holder.tv.setText(datas.get(position).getName());
		// Stores the bound city on the name view, so code that holds only that view can reach the
		// item.
		holder.tv.setTag(datas.get(position));
		if (datas.get(position).getSelectType() == TYPE_SINGLE) {
			holder.cb.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the arrow's space in the layout, unlike the GONE used for the other
			// types.
			holder.iv.setVisibility(View.INVISIBLE);
		} else {
			holder.cb.setVisibility(View.GONE);
			holder.iv.setVisibility(View.GONE);
		}
		String currentAlpha = datas.get(position).getAlpha();
		String preAlpha;
		if (position - 1 >= 0) {
			preAlpha = datas.get(position - 1).getAlpha();
		} else {
			preAlpha = " ";
		}
		// The header label and divider line show only on the first row of an alpha group; position
		// 0 is compared with a space, so it always gets a header unless its own alpha is a space.
		if (!preAlpha.equals(currentAlpha)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentAlpha);
		} else {
			holder.alpha.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tv;
		public TextView count;
		public CheckBox cb;
		public ImageView iv;
		public TextView alpha;
		public View line;
	}

	public static HashMap<Integer, Boolean> getSelectMap() {
		return selectMap;
	}

	@Override
	public Filter getFilter() {
		// Built once and then reused; its source list is datas as it stood at this first call, so
		// later searches still run over that list after publishResults has replaced datas.
		if (cityFilter == null) {
			cityFilter = new CityFilter(datas);
		}
		return cityFilter;
	}

	private class CityFilter extends Filter {

		private List<CfgCommonType> filterDatas;

		public CityFilter(List<CfgCommonType> datas) {
			this.filterDatas = datas;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			Filter.FilterResults results = new FilterResults();
			// An empty query returns the whole source list, which restores the unfiltered rows.
			if (TextUtils.isEmpty(constraint)) {
				results.values = filterDatas;
				results.count = filterDatas.size();
			} else {
				List<CfgCommonType> lists = new ArrayList<CfgCommonType>();
				// The first source item is always kept at the head of the results, and the
				// identity check in the loop stops it from being added twice.
				if (!filterDatas.isEmpty()) {
					lists.add(filterDatas.get(0));
				}
				for (CfgCommonType data : filterDatas) {
					if (!lists.isEmpty() && lists.get(0) == data) {
						continue;
					}
					// 名称中包含搜索的相关字
					String keyWord = constraint.toString().toLowerCase(
							Locale.CHINA);
					String name = data.getName().toLowerCase(Locale.CHINA);
					String spell = data.getSpell().toLowerCase(Locale.CHINA);

					// A query made only of Latin letters is matched against spell: every character
					// must occur somewhere in it, in any order. For example, both "bj" and "jb"
					// keep a city whose spell is "beijing". Items in the hot_city group are never
					// kept on this path.
					if (keyWord.matches("^[a-zA-Z]*")) {
						boolean isContain = true;
						char[] b = keyWord.toCharArray();
						for (char c : b) {
							if (!spell.contains(String.valueOf(c))) {
								isContain = false;
							}
							if (data.getAlpha().equals(
									CityFilterAdapter.this.context
											.getResources().getString(
													R.string.hot_city)))
								isContain = false;
						}
						if (isContain)
							lists.add(data);
					} else if (name.contains(keyWord) || spell.contains(keyWord)) {
						if (data
								.getAlpha()
								.startsWith(
										CityFilterAdapter.this.context
												.getResources()
												.getString(
														R.string.hot_city_hot_text))
								|| data.getAlpha()
										.startsWith(
												CityFilterAdapter.this.context
														.getResources()
														.getString(
																R.string.hot_city_current_text)))
							continue;
						lists.add(data);
					}
				}
				results.values = lists;
				results.count = lists.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread, so replacing datas here and notifying the list redraws it
			// from the matches.
			datas = (List<CfgCommonType>) results.values;
			notifyDataSetChanged();
		}

	}
}
