/*
 * Renders each list row as a collapsible group: a header naming the group key, and a stretch grid
 * that lists a "不限" cell followed by the names of the key's children. getView always inflates a
 * fresh row and then fills it, so convertView is never reused. Tapping the arrow flips the expand
 * flag stored on the key object itself and animates the grid. When an expand animation ends, the
 * list scrolls if the grid is clipped. A grid cell tap builds a new CfgCommonType that carries
 * only an id and passes it to the listener.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.view.ExpandCollapseAnimation;
import com.rentalor.appformwork.view.StretchGridLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.welrorio.kz.R;

public class AllJobAdapter extends BaseListAdapter<Map<CfgCommonType, List<CfgCommonType>>>{

	private Context mContext;
	private ChildItemClickListener mListener;
	private ViewGroup mParentView;
	
	public interface ChildItemClickListener{
		void onChildItemClick(CfgCommonType ccType);
	}
	
	public AllJobAdapter(Context context, ChildItemClickListener listener){
		this.mContext = context;
		this.mListener = listener; 
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// createConvertView stores the ViewHolder as the view's tag, and freshConvertView reads
		// that tag back, so the two must run in this order.
		View view = createConvertView(position, parent);
		freshConvertView(position, view, parent);
		return view;
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		// The parent is kept so that expandGridview can scroll it later; it always holds the
		// parent from the most recent call.
		mParentView = parent;
		ViewHolder holder = new ViewHolder();
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expandablegrid, null);
		holder.subJobGrid = (StretchGridLayout) convertView.findViewById(R.id.grid);
		holder.tvJobGroup = (TextView) convertView.findViewById(R.id.alljob_group_text);
		holder.ivArrow = (ImageView) convertView.findViewById(R.id.arrow_iv);
		convertView.setTag(holder);
		
		return convertView;
	}

	static class ViewHolder{
		StretchGridLayout subJobGrid;
		TextView tvJobGroup;
		ImageView ivArrow;
	}

	@Override
	protected void freshConvertView(int position, final View convertView,
			ViewGroup parent) {
		final ViewHolder holder = (ViewHolder)convertView.getTag();
		Map<CfgCommonType, List<CfgCommonType>> item = getItem(position);
		// Each item map is expected to hold one entry, and only the first key from its iterator is
		// used. An empty map would throw NoSuchElementException here.
		final CfgCommonType key = item.keySet().iterator().next();
		final List<CfgCommonType> cfgList = item.get(key);
		
		holder.ivArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag lives on the data item, not on the view, so the state survives the row
				// being inflated again on the next getView call.
				if(key.isExpand()){
					holder.ivArrow.setImageResource(R.drawable.arrow_down);
					animateView(holder.subJobGrid, 1);
					key.setExpand(false);
				}else{
					holder.ivArrow.setImageResource(R.drawable.arrow_up);
					animateView(holder.subJobGrid, 0);
					key.setExpand(true);
				}
			}
		});
		
		// When a row is rebuilt, this restores the expanded or collapsed state without animation.
		if (key.isExpand()){
			holder.ivArrow.setImageResource(R.drawable.arrow_up);
			holder.subJobGrid.setVisibility(View.VISIBLE);
		}else {
			holder.ivArrow.setImageResource(R.drawable.arrow_down);
			holder.subJobGrid.setVisibility(View.GONE);
		}

		holder.tvJobGroup.setText(key.getName());
		final ArrayList<String> names = new ArrayList<String>();
		// Grid position 0 is always "不限", so child i appears at grid position i+1.
		names.add("不限");
		if(cfgList != null && cfgList.size() >0){
			for(CfgCommonType cfg: cfgList){
				names.add(cfg.getName());
			}
		}
        //去除子项少于1个的控件
        if(names.size() <=1){
        	// Only the "不限" cell means there are no children, so the arrow is hidden. INVISIBLE
        	// keeps its space in the layout.
        	holder.ivArrow.setVisibility(View.INVISIBLE);
        }else{
        	holder.ivArrow.setVisibility(View.VISIBLE);
        }
        
		holder.subJobGrid.setAdapter(new ArrayAdapter<String>(mContext, R.layout.cell_layout, names));
		holder.subJobGrid.setOnItemClickListener(new StretchGridLayout.OnItemClickListener() {
			@Override
			public void onItemClick(StretchGridLayout parent, View view,
					int position, long id) {
				if (mListener != null) {
					CfgCommonType ccType = new CfgCommonType();
					// Example with children A and B: position 2 picks B's id (cfgList index 1).
					// Position 0 picks the parent id, read through getPid of the first child.
					if(position>0)//列表第一行为“不限”，无下级id，要选择上级id
						ccType.setId(cfgList.get(position-1).getId());
					else{
						ccType.setId(cfgList.get(position).getPid());
					}
					Log.d("test", "click position :"+position+", ccType:"+ccType.toString());
					mListener.onChildItemClick(ccType);
				}
				
			}
		
		});
	}
	

	// type: 0 展开, 1 收起
	private void animateView(final View target, final int type) {
		// Per the type comment above, 1 collapses and 0 expands; the animation runs for 200 ms.
		Animation anim = new ExpandCollapseAnimation(target, type);
		anim.setDuration(200);
		// Set a listener to the animation and configure onAnimationEnd
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				// Only an expand can reveal content below the list's edge, so only an expand may
				// scroll, and only after the grid has finished growing.
				if(type == 0){
					expandGridview(target);
				}
			}
		});
		target.startAnimation(anim);
	}
	


	private void expandGridview(View target) {
		// Nothing happens unless the parent recorded in createConvertView is a ListView.
		if(mParentView instanceof ListView){
			ListView lv = (ListView)mParentView;
			// The scroll distance is the grid's bottom coordinate inside its own parent, not the
			// number of hidden pixels.
			int movement = target.getBottom();
			Rect r = new Rect();
			boolean tem = target.getGlobalVisibleRect(r);
			Rect r2 = new Rect();
			lv.getGlobalVisibleRect(r2);
			//当view没有完全显示时，完全显示
			if(!tem ){
				lv.smoothScrollBy(movement, 300);
			}else{
				// getGlobalVisibleRect returns false when no part of the grid is visible. If the
				// grid is partly visible, it scrolls only when the grid's visible bottom equals
				// the list's, which means the list's lower edge is cutting it off.
				if(r2.bottom == r.bottom)
					lv.smoothScrollBy(movement, 300);
			}
		}
	}	
}
