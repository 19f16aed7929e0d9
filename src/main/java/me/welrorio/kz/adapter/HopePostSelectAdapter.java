/*
 * Drives a list where each row is a one-entry map from a parent post to its child posts, showing
 * the parent name, a badge with the number of chosen children and an expandable grid of the
 * children. Choice state lives outside the adapter: the listener supplies counts and checked
 * flags, taps are reported to it through chooseChanged, and then every row is redrawn. Expansion
 * state lives on the parent objects: tapping a collapsed row clears every parent's flag, sets its
 * own and redraws, so after such a tap at most one group is open. Tapping an open row plays the
 * collapse animation and clears its flag. The parent view saved while binding is later used to
 * scroll the list once an expand animation ends.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.view.ExpandCollapseAnimation;
import com.rentalor.appformwork.view.StretchGridLayout;

import java.util.List;
import java.util.Map;

import me.welrorio.kz.R;

/**
 * 意向岗位页面里对 所有岗位的列表的 适配器；
 */
public class HopePostSelectAdapter  extends CommonAdapter<Map<CfgCommonType,List<CfgCommonType>>> {

	private final HopePostChooseListener listener;
	/**
	 * Overwritten on every bind; expandGridview scrolls it only when it is a ListView.
	 */
	private ViewGroup mParentView;
	private Context mContext;

	public HopePostSelectAdapter(Context ctx,HopePostChooseListener listener) {
		super(ctx, R.layout.hope_post_choose_all_post_item);
		isMultiplexConvertView = false;
		mContext = ctx;
		this.listener = listener;
	}

	public HopePostSelectAdapter(Context ctx, List<Map<CfgCommonType,List<CfgCommonType>>> lists,HopePostChooseListener listener) {
		super(ctx, lists, R.layout.hope_post_choose_all_post_item);
		isMultiplexConvertView = false;
		mContext = ctx;
		this.listener = listener;
	}

	@Override
	protected void convert(
			com.rentalor.appformwork.adapter.CommonAdapter<Map<CfgCommonType,List<CfgCommonType>>>.ViewHolderEntity vh,
			Map<CfgCommonType,List<CfgCommonType>> itemData, int itemViewType) {
		mParentView = vh.getParentView();
		final StretchGridLayout subJobGrid = (StretchGridLayout) vh.getView(R.id.grid);
		TextView tvJobGroup = (TextView) vh.getView(R.id.alljob_group_text);
		final TextView choosedCountTV = (TextView) vh.getView(R.id.choosed_count_text);
		final ImageView ivArrow = (ImageView) vh.getView(R.id.arrow_iv);
		// 每一项，map的key为父岗位，value为其子岗位列表
		final CfgCommonType parantCfg = itemData.keySet().iterator().next();
		final List<CfgCommonType> childCfg = itemData.get(parantCfg);
		final RelativeLayout expandableToggleLayout = (RelativeLayout) vh.getView(R.id.expandable_toggle_layout);
		final View gridLine = vh.getView(R.id.grid_line);
		// A count of 0 hides the badge; a count of 3 shows "3" on a generated round background.
		int count = listener.getParentChooseCount(childCfg);
		if(count==0){
			choosedCountTV.setVisibility(View.GONE);
		}else{
			choosedCountTV.setVisibility(View.VISIBLE);
			choosedCountTV.setText(String.valueOf(count));
			Drawable countBg = MaterialUtils.createGradientDrawable(AppMaterial.NUMBER_1_INT, 360, 0, 0);
			choosedCountTV.setBackgroundDrawable(countBg);
		}
		tvJobGroup.setText(parantCfg.getName());
		// An expanded group replays the expand animation on every bind, so it also replays after a
		// child tap redraws the list.
		if(parantCfg.isExpand()){
			Drawable downArrow = AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_DOWN,Color.parseColor("#999999"),14,14);
			ivArrow.setImageDrawable(downArrow);
			subJobGrid.setVisibility(View.VISIBLE);
			gridLine.setVisibility(View.VISIBLE);
			expandableToggleLayout.setBackgroundResource(R.drawable.bottom_line_triangle);
			animateView(subJobGrid, gridLine, expandableToggleLayout, 0);
		}else{
			Drawable rightArrow = AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_RIGHT,Color.parseColor("#999999"),14,14);
			ivArrow.setImageDrawable(rightArrow);
			subJobGrid.setVisibility(View.GONE);
			gridLine.setVisibility(View.GONE);
			expandableToggleLayout.setBackgroundResource(R.drawable.bottom_divider_bg_n);
		}
		// INVISIBLE keeps the arrow's space, so names stay aligned for groups with zero or one
		// child; tapping such a row still toggles its flag.
		if(childCfg.size()<=1){
			ivArrow.setVisibility(View.INVISIBLE);
		}else{
			ivArrow.setVisibility(View.VISIBLE);
		}
		// A fresh child adapter is built on each bind so the check marks read the listener's
		// current state.
		subJobGrid.setAdapter(new ChildCellAdapter(mContext,childCfg));
		subJobGrid.setOnItemClickListener(new StretchGridLayout.OnItemClickListener() {
			@Override
			public void onItemClick(StretchGridLayout parent, View view, int position, long id) {
				// position indexes childCfg directly, which holds because the grid's adapter above
				// wraps this same list; the redraw then refreshes both the badge and the check
				// marks.
				CfgCommonType cfg = childCfg.get(position);
				listener.chooseChanged(cfg);
				notifyDataSetChanged();
			}
		});
		vh.getConvertView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(parantCfg.isExpand()) {// 如果已经是展开，就收起
					Drawable rightArrow = AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_RIGHT,Color.parseColor("#999999"),14,14);
					ivArrow.setImageDrawable(rightArrow);
					animateView(subJobGrid, gridLine, expandableToggleLayout, 1);
					parantCfg.setExpand(false);
				} else {// 展开， 那么就更新数据
					// The expand branch only changes flags and redraws; the animation then comes
					// from convert seeing isExpand true, while the collapse branch animates
					// directly without a redraw.
					for (Map<CfgCommonType, List<CfgCommonType>> map : getData()) {
						CfgCommonType type = map.keySet().iterator().next();
						type.setExpand(false);
					}
					parantCfg.setExpand(true);
					HopePostSelectAdapter.this.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 展开收拢 动画
	 */
	private void animateView(final View target, final View targetViewLine, final View toggleView, final int type) {
		// type 0 means expand and 1 means collapse, as onAnimationEnd reads it; any other value
		// runs the animation but changes nothing when it ends.
		Animation animation = new ExpandCollapseAnimation(target, type);
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (type == 0) {
					targetViewLine.setVisibility(View.VISIBLE);
					toggleView
					.setBackgroundResource(R.drawable.bottom_line_triangle);
					expandGridview(target);
				} else if (type == 1) {
					targetViewLine.setVisibility(View.GONE);
					toggleView
					.setBackgroundResource(R.drawable.bottom_divider_bg_n);
				}
			}
		});
		target.startAnimation(animation);
	}
	/**
	 * 展开岗位时，把它滚到可视的区域中；
	 */
	private void expandGridview(View target) {
		// Only a ListView parent is scrolled; any other parent, or none, leaves the position
		// unchanged.
		if(mParentView != null && mParentView instanceof ListView){
			ListView listView = (ListView)mParentView;
			// getBottom is relative to the grid's own parent, so the distance is the grid's bottom
			// edge within its row rather than the exact hidden amount.
			int movement = target.getBottom();

			Rect r = new Rect();
			boolean visible = target.getGlobalVisibleRect(r);

			Rect r2 = new Rect();
			listView.getGlobalVisibleRect(r2);
			// The list scrolls when the grid has no visible part, or when its visible bottom
			// equals the list's visible bottom, meaning the grid is probably cut off at the list's
			// lower edge.
			if (!visible) {
				listView.smoothScrollBy(movement, 300);
			} else {
				if (r2.bottom == r.bottom) {
					listView.smoothScrollBy(movement, 300);
				}
			}
		}
	}
	
	/**
	 * Inner rather than static so each cell can ask the outer adapter's listener whether its post
	 * is chosen.
	 */
	public class ChildCellAdapter extends CommonAdapter<CfgCommonType>{
		public ChildCellAdapter(Context ctx, List<CfgCommonType> lists) {
			super(ctx, lists, R.layout.hope_post_choose_item_cell_layout);
		}
		@Override
		protected void convert(
				com.rentalor.appformwork.adapter.CommonAdapter<CfgCommonType>.ViewHolderEntity vh,
				CfgCommonType itemData, int itemViewType) {
			TextView nameTv	= (TextView) vh.getView(R.id.cfg_name_tv);
			ImageView chooseTokenIv	= (ImageView) vh.getView(R.id.cfg_choosed_iv);
			// The check icon is always assigned; only its visibility depends on the choice state.
			Drawable drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE);
			chooseTokenIv.setImageDrawable(drawable);
			nameTv.setText(itemData.getName());
			if(listener.isChildChoosed(itemData)){
				chooseTokenIv.setVisibility(View.VISIBLE);
			}else{
				chooseTokenIv.setVisibility(View.GONE);
			}
		}
	}

}
