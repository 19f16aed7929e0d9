/*
 * Provides a one-level list picker. It shows the given options, colours the one whose id matches
 * the focus id, and passes a tapped item to the pick listener as a one-item call. FilterLayout's
 * tabs and the more-panel both use it. A picker chooses nothing until a row is tapped.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;

import me.welrorio.kz.R;

public class FilterPlanSingleListView extends FrameLayout {

	private ListView mListView;

	private PopFilterAdapter mAdapter;

	private FilterLayout.FilterPickListener mPickListener;

	public FilterPlanSingleListView(Context context) {
		super(context);
		init(context);
	}

	public FilterPlanSingleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FilterPlanSingleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The ListView is built in code with a transparent selector and cache hint and no dividers, so
	 * the rows' own layout sets their look.
	 */
	private void init(Context context) {
		mListView = new ListView(context);
		mListView.setCacheColorHint(0x00000000);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(0);
		mListView.setBackgroundColor(0xFFFFFFFF);

		mAdapter = new PopFilterAdapter(context);
		mListView.setAdapter(mAdapter);
		addView(mListView);
	}

	public void setPickListener(FilterLayout.FilterPickListener listener) {
		mPickListener = listener;
	}

	/**
	 * The adapter's setData already invalidates the list. notifyDataSetChanged then asks for a
	 * redraw as well.
	 */
	public void setData(String focusId, List<CfgCommonType> data) {
		mAdapter.setData(focusId, data);
		mAdapter.notifyDataSetChanged();
	}

	private void onItemClick(CfgCommonType item) {
		if (mPickListener != null) {
			mPickListener.onFilterChanged(item);
		}
	}

	/**
	 * 筛选项适配器
	 * 
	 */
	public class PopFilterAdapter extends BaseListAdapter<CfgCommonType> {
		/**
		 * Starts empty rather than null because freshConvertView calls equals on it. Before
		 * setData, no row is highlighted.
		 */
		private String mFocusId = "";

		private Context mContext;

		public PopFilterAdapter(Context context) {
			mContext = context;
		}

		class ViewHolder {
			TextView filterText;// 筛选项文本
			TextView jobCountText;// 当前筛选项下的岗位数量
			ImageView arrowImage;// 箭头图标
		}

		@Override
		protected View createConvertView(int position, ViewGroup parent) {
			// Only the text and count views are looked up, so arrowImage stays null.
			View view = View.inflate(mContext, R.layout.filter_list_item_layout, null);
			ViewHolder holder = new ViewHolder();
			holder.filterText = (TextView) view.findViewById(R.id.filter_text);
			holder.jobCountText = (TextView) view.findViewById(R.id.job_count_text);
			view.setTag(holder);
			return view;
		}

		/**
		 * Binds a row. For example, with focus "2" and item ids "1", "2" and "3", only the second
		 * row gets the theme colour and the others are black.
		 */
		@Override
		protected void freshConvertView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			final CfgCommonType item = getItem(position);
			holder.filterText.setText(item.getName());

			// id等于选中项id时使用主题色标记此项,否则为黑色
			if (mFocusId.equals(item.getId())) {
				holder.filterText.setTextColor(AppMaterial.NUMBER_1_INT);
			} else {
				holder.filterText.setTextColor(0xFF000000);
			}

			// The job count is hidden on every row.
			holder.jobCountText.setVisibility(View.GONE);

			// The listener is set on each bind, so a recycled row reports the item it shows now,
			// not the one it showed before.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(item);
				}
			});
		}

		/**
		 * 为筛选项设置数据
		 * 
		 * @param id
		 *            选中项id
		 * @param data
		 *            筛选项集合
		 */
		public void setData(String id, List<CfgCommonType> data) {
			super.setData(data);
			mFocusId = id;
			// Tells the list to rebuild its rows, so the highlight follows the new focus id.
			notifyDataSetInvalidated();
		}
	}
}
