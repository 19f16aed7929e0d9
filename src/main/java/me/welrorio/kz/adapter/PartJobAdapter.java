/*
 * Shows one list row per map, whose key is a group and whose value is that group's children. The
 * row shows the group name and a StretchGridLayout of child names led by a fixed first cell.
 * Tapping a cell builds a new CfgCommonType holding only an id and hands it to
 * ChildItemClickListener. getView builds a fresh row on every call and records the parent, so that
 * expandGridview can scroll it when animateView finishes an expand.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

/**
 * 自定义行，为职位标签所用 只用于二级去掉分页加载后的联动
 */
public class PartJobAdapter extends BaseListAdapter<Map<CfgCommonType, List<CfgCommonType>>> {

	public interface ChildItemClickListener {
		public void onChildItemClick(CfgCommonType ccType);
	}

	private Context mContext;
	/**
	 * May be null, in which case grid taps are ignored.
	 */
	private ChildItemClickListener mListener;
	private ViewGroup mParentView;

	public PartJobAdapter(Context context, ChildItemClickListener listener) {
		super();
		this.mContext = context;
		this.mListener = listener;
	}

	static class ViewHolder {
		StretchGridLayout subJobGrid;
		TextView tvJobGroup;
		ImageView ivArrow;
		View lineView;
	}

	/**
	 * convertView is ignored, so every call inflates a new row and creates a new grid adapter and
	 * listener.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = createConvertView(position, parent);
		freshConvertView(position, view, parent);
		return view;
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		// Remembers the latest parent. expandGridview scrolls only when this is a ListView.
		mParentView = parent;
		ViewHolder holder = new ViewHolder();
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.partjob_item_expandablegrid, null);
		holder.subJobGrid = (StretchGridLayout) convertView.findViewById(R.id.grid);
		holder.tvJobGroup = (TextView) convertView.findViewById(R.id.alljob_group_text);
		holder.ivArrow = (ImageView) convertView.findViewById(R.id.arrow_iv);
		holder.lineView = convertView.findViewById(R.id.part_time_job_line);
		convertView.setTag(holder);

		return convertView;
	}

	@Override
	protected void freshConvertView(final int groupPos, View convertView, ViewGroup parent) {
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final Map<CfgCommonType, List<CfgCommonType>> map = getItem(groupPos);
		// Takes the first key the iterator yields, here and for the title, so a map with more keys
		// shows only that one group.
		final List<CfgCommonType> cfgList = map.get(map.keySet().iterator().next());

		holder.ivArrow.setVisibility(View.GONE);
		holder.lineView.setVisibility(View.VISIBLE);

		holder.tvJobGroup.setText(map.keySet().iterator().next().getName());

		final ArrayList<String> names = new ArrayList<String>();
		// The fixed label takes cell 0, which moves each child name to index n + 1 and gives the
		// offset used in the click handler.
		names.add("不限");
		if (cfgList != null && cfgList.size() > 0) {
			for (CfgCommonType cfg : cfgList) {
				names.add(cfg.getName());
			}
		}
		holder.subJobGrid.setAdapter(new PartJobGridAdapter(mContext, names));

		holder.subJobGrid.setOnItemClickListener(new StretchGridLayout.OnItemClickListener() {

			@Override
			public void onItemClick(StretchGridLayout parent, View view, int position, long id) {
				if (mListener != null) {
					// Only the id is set on this new object; its other fields keep their defaults.
					CfgCommonType ccType = new CfgCommonType();
					// Cell n > 0 maps to cfgList[n - 1], e.g. cell 3 gives cfgList[2]. Cell 0
					// sends the pid of the first child, or the group's id when there are no children.
					if (position > 0) {
						ccType.setId(cfgList.get(position - 1).getId());
					} else if (cfgList != null && !cfgList.isEmpty()) {
						ccType.setId(cfgList.get(position).getPid());
					} else {
						ccType.setId(map.keySet().iterator().next().getId());
					}
					Log.d("test", "click position :" + position + ", ccType:" + ccType.toString());

					mListener.onChildItemClick(ccType);
				}
			}
		});
	}

	/**
	 * Plays an ExpandCollapseAnimation on target over 200 ms. When type is 0, the end callback
	 * scrolls the list so the expanded grid comes into view.
	 */
	private void animateView(final View target, final int type) {
		ExpandCollapseAnimation anim = new ExpandCollapseAnimation(target, type);
		anim.setDuration(200);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// for automatic scroll when the items inflate
				if (type == 0) {
					expandGridview(target);
				}
			}
		});
		target.startAnimation(anim);
	}

	private void expandGridview(View target) {
		// target： 点击的时候所在的grid
		// parent：ListView
		if (mParentView instanceof ListView) {
			ListView listView = (ListView) mParentView;
			// The scroll distance is the grid's bottom in its parent's coordinates. For example, a
			// bottom of 480 px scrolls 480 px over 300 ms.
			int movement = target.getBottom();
			Rect r = new Rect();
			boolean visible = target.getGlobalVisibleRect(r);
			Rect r2 = new Rect();
			listView.getGlobalVisibleRect(r2);

			// getGlobalVisibleRect returns false when no part of the grid is on screen, and the
			// list then scrolls. When the grid is visible, the list scrolls only if the grid's
			// visible bottom lines up with the list's, where it may be cut off at the bottom edge.
			if (!visible) {
				listView.smoothScrollBy(movement, 300);
			} else {
				if (r2.bottom == r.bottom) {
					listView.smoothScrollBy(movement, 300);
				}
			}
		}
	}
}
