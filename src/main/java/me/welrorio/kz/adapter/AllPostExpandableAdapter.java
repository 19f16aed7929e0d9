/*
 * Adapts a list of single-entry maps into a two-level expandable list: each map's first key is a
 * group, and the key's value list holds that group's children. Group and child rows are inflated
 * fresh on every call, and convertView is ignored. Tapping a child posts an ExpandPostClickEvent
 * with that child on the shared bus instead of calling a listener. Ids are plain positions, and
 * hasStableIds reports false.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.allpost.ExpandPostClickEvent;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;
import java.util.Map;

import me.welrorio.kz.R;

public class AllPostExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Map<CfgCommonType, List<CfgCommonType>>> mDatas;
	
	public AllPostExpandableAdapter(Context context, List<Map<CfgCommonType, List<CfgCommonType>>> datas) {
		this.context = context;
		mDatas = datas;
	}
	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group key is the first one from the map's key iterator, the same one that getGroup
		// and getChildrenCount use.
		CfgCommonType key = mDatas.get(groupPosition).keySet().iterator().next();
		return mDatas.get(groupPosition).get(key).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only positions, so they are unique within a group but not across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.all_post_child_item, null);
		TextView text = ((TextView)view.findViewById(R.id.textchild));
		final CfgCommonType cItem = (CfgCommonType)getChild(groupPosition, childPosition);
		text.setText(cItem.getName());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BusProvider.getInstance().post(new ExpandPostClickEvent(cItem));
			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null data list counts as zero children, which matches getGroupCount returning 0.
		if(mDatas == null)
			return 0;
		CfgCommonType key = mDatas.get(groupPosition).keySet().iterator().next();
		return mDatas.get(groupPosition).get(key).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDatas.get(groupPosition).keySet().iterator().next();
	}

	@Override
	public int getGroupCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.all_post_parent_item, null);
		TextView textview = ((TextView)view.findViewById(R.id.text_parent));
		ImageView indicator = (ImageView) view.findViewById(R.id.group_indicator_img);
		final CfgCommonType groupItem = (CfgCommonType)getGroup(groupPosition);
		textview.setText(groupItem.getName());
		// The indicator image follows the expanded state that the ExpandableListView passes in.
		if(isExpanded){
			indicator.setImageResource(R.drawable.position_more_arrow_n);
		}else{
			indicator.setImageResource(R.drawable.icon_arrow);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
}
