/*
 * Shows a two-level picker: a left list of parent entries taken from the keys of a map, and a
 * right list filled with the children of whichever parent is tapped. setData loads the parents and
 * records the incoming focus id for both levels. Tapping a parent highlights it and loads its
 * child list, and tapping a child hands that item to the pick listener. Both lists use the inner
 * adapter, which highlights the row whose id equals its focus id and sends every row click back to
 * onItemClick together with its parent or child flag.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.welrorio.kz.R;

public class FilterPlanTwoLayerListView extends FrameLayout{
	private ListView mParentList,mChildList;
	private FilterItemAdapter mParentAdapter,mChildAdapter;
	private Map<CfgCommonType, List<CfgCommonType>> mData;
	private List<CfgCommonType> paranetData;
	private String  mChildfocusId="";
	private String  mParanetfocusId="";
	private FilterLayout.FilterPickListener  mPickListener;

	public FilterPlanTwoLayerListView(Context context) {
		super(context);
		init(context);
	}
	public FilterPlanTwoLayerListView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	public FilterPlanTwoLayerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		init(context);
	}
	
	private void init(Context ctx){
		// Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
		// so the findViewById calls below can find them.
		LayoutInflater.from(ctx).inflate(R.layout.filter_layout_tow_list, this,true);
		mParentList=(ListView)findViewById(R.id.listView);
		mChildList=(ListView)findViewById(R.id.sub_listView);
		// The boolean flag decides whether a focused row also gets the divider background, and
		// which branch of onItemClick a click on its rows takes.
		mParentAdapter=new FilterItemAdapter(getContext(),true);
		mChildAdapter=new FilterItemAdapter(getContext(),false);
		mParentList.setAdapter(mParentAdapter);
		mChildList.setAdapter(mChildAdapter);
	}
	public void setPickListener(FilterLayout.FilterPickListener mPickListener) {
		this.mPickListener = mPickListener;
	}
	/**
	 * The parent rows appear in the iteration order of the map's key set.
	 */
	public void setData(String focusId,Map<CfgCommonType, List<CfgCommonType>> data){
		mData=data;
		Set<CfgCommonType> paranetDataSet=data.keySet();
		paranetData = new ArrayList<CfgCommonType>(paranetDataSet);
		// The same id is kept for both levels, so a child whose id matches is highlighted once its
		// parent is tapped. The child list stays empty until then.
		mChildfocusId=focusId;
		mParanetfocusId=focusId;
		mParentAdapter.setData(focusId, paranetData);
		mParentAdapter.notifyDataSetChanged();
	}
	
	
	private void onItemClick(boolean isParent,CfgCommonType item){
		if(isParent){
			// The children are looked up with the tapped parent as the map key, so this relies on
			// CfgCommonType equality matching the keys given to setData.
			List<CfgCommonType> data=mData.get(item);
			mParentAdapter.setFocusItem(item.getId());
			mChildAdapter.setData(mChildfocusId,data);
			mParentAdapter.notifyDataSetChanged();
			mChildAdapter.notifyDataSetInvalidated();
		}else{
			//触发 子类事件
			if(mPickListener!=null)
				mPickListener.onFilterChanged(item);
		}
	}
	public class FilterItemAdapter extends BaseListAdapter<CfgCommonType>{
		private boolean isParent;
		private String focusId="";
		
		public FilterItemAdapter(Context context,boolean isParent) {
			super(context);
			this.isParent=isParent;
		}

		@Override
		protected View createConvertView(int position, ViewGroup parent) {
			View view=View.inflate(getContext(),R.layout.filter_category_list_item_layout, null);
			ViewHolder viewHolder=new ViewHolder();
			viewHolder.filterText=(TextView)view.findViewById(R.id.filter_text);
			view.setTag(viewHolder);
			return view;
		}

		@Override
		protected void freshConvertView(int position, View convertView,ViewGroup parent) {
			 final ViewHolder viewHolder=(ViewHolder)convertView.getTag();
			 final CfgCommonType item=getItem(position);
			 viewHolder.filterText.setText(item.getName());
			 // Only the row whose id equals focusId is highlighted. For example, with focus "3"
			 // and row ids "1" and "3", only the second row gets NUMBER_1_INT and the first stays
			 // black.
			 if(focusId.equals(item.getId())){
				 viewHolder.filterText.setTextColor(AppMaterial.NUMBER_1_INT);
				 // Rows are recycled, so both branches set a background on parent rows; otherwise
				 // a reused row would keep an earlier highlight.
				 if(isParent)
					 convertView.setBackgroundDrawable(AppMaterial.LEFT_DIVIDER_ITEM_BG());
			 }else{
				 viewHolder.filterText.setTextColor(0xFF000000);
				 if(isParent)
					 convertView.setBackgroundDrawable(AppMaterial.TRANSPARENT_DRAWABLE());
			 }
			 // A new listener is bound on each refresh and captures this row's item, so a recycled
			 // view always reports the item it currently shows.
			 convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onItemClick(isParent, item);
				}
			});
		}
		/**
		 * Replaces the rows and the focus id together, then invalidates so every row is rebuilt
		 * with the new highlight.
		 */
		public void setData(String focusId, List<CfgCommonType> data){
			super.setData(data);
			this.focusId=focusId;
			notifyDataSetInvalidated();
		}
		public void setFocusItem(String focusId){
			this.focusId=focusId;
			notifyDataSetChanged();
		}
		class ViewHolder {
			TextView filterText;
		}
	}
}
