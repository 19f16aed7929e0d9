/*
 * Binds resume search results into a swipeable list whose rows can switch into a choose mode with
 * checkboxes. Each item carries its own chosen flag, so selection survives row recycling:
 * onCheckedChanged writes the flag, getSelcetedCount rescans the data, and chooseListener receives
 * the new count. surplusTotalCount caps how many items can be chosen by tapping. getItemViewType
 * derives a row type from the invited and favorite flags, and create() uses that type to pick
 * which pair of swipe menu buttons to build. After an invite succeeds, updateInviteItems marks the
 * chosen items as invited so that the next bind shows them as unselectable.
 */
package me.welrorio.recruit.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CircleImageView;
import com.rentalor.appformwork.view.FlowLayout;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuCreator;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.NewTag;
import me.welrorio.kz.R;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.search.type.FindResumeItem;
import me.welrorio.recruit.view.DataListLayout;

public class FindResumeListAdapter extends CommonAdapter<FindResumeItem
		>  implements CompoundButton.OnCheckedChangeListener,XSwipeMenuCreator {
	private BitmapLoader mBitmapLoader;
	private boolean isChoosedMod;
	/**
	 * Upper bound on items chosen by tapping; it stays 20 until setSurplusTotal is called, and
	 * onCheckedChanged refuses a new choice once the chosen count equals it.
	 */
	private int surplusTotalCount = 20;
	private IChooseChangedListener chooseListener;
	public FindResumeListAdapter(Context ctx,BitmapLoader bitmapLoader) {
		// Four view types all use the same row layout; they differ only in which swipe menu
		// create() builds, and the list starts with no data.
		super(ctx, null, new int[] { 0,1,2,3 }, new int[] {
				R.layout.q_find_resume_list_item,
				R.layout.q_find_resume_list_item,
				R.layout.q_find_resume_list_item,
				R.layout.q_find_resume_list_item
		});
		mBitmapLoader = bitmapLoader;
	}
	@SuppressLint("NewApi")
	@Override
	protected void convert(ViewHolderEntity entity, FindResumeItem item,int viewType) {
		CircleImageView headView = ((CircleImageView) entity.getView(R.id.q_find_userhead_iv));
		TextView headViewTv = (TextView) entity.getView(R.id.q_find_head_text);
		TextView jobNameView = ((TextView) entity.getView(R.id.q_find_jobname_tv));
		TextView userNameView = ((TextView) entity.getView(R.id.q_find_username_tv));
		TextView userGenderView = ((TextView) entity.getView(R.id.q_find_usergender_tv));
		DataListLayout infoLayout = (DataListLayout) entity.getView(R.id.user_info_layout);
		FlowLayout userTagView = ((FlowLayout) entity.getView(R.id.q_find_userdesc_tagview));
		TextView timeView = ((TextView) entity.getView(R.id.q_find_time_tv));
		ImageView arrowView = (ImageView) entity.getView(R.id.swipe_layout_right_icon);
		arrowView.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_Q,
				Color.parseColor("#999999")));
		CheckBox itemCheckBox = (CheckBox)entity.getView(R.id.item_check_box);
		RelativeLayout itemCheckBoxLayout = (RelativeLayout) entity.getView(R.id.item_check_box_layout);
		TextView itemCheckText = (TextView) entity.getView(R.id.item_check_text);
		//选择状态
		if(isChoosedMod){
			String procResult = item.getHaveBeenIvited();
			//已邀请过的不可选择
			if(!"0".equals(procResult)){
				Drawable drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2, Color.parseColor("#dddddd"),20,20);
				itemCheckBox.setCompoundDrawables(null,null,drawable,null);
				// The change listener is removed before setChecked(false), so forcing the box off
				// on a recycled view cannot call onCheckedChanged and alter another item's chosen
				// flag.
				itemCheckBox.setOnCheckedChangeListener(null);
				itemCheckBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.showMsg(mContext,mContext.getString(R.string.post_resume_invited_for_text));
					}
				});
	            itemCheckBox.setChecked(false);
	            itemCheckBox.setClickable(true);
	            itemCheckText.setVisibility(View.VISIBLE);
			}else {
				Drawable drawable = AppMaterial.getStateGrayDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2,IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED, 20, 20);
				itemCheckBox.setCompoundDrawables(null,null,drawable,null);
				itemCheckBox.setOnClickListener(null);
				// Both listeners are cleared before setChecked, because a recycled view may still
				// carry this adapter as its listener, and setChecked would then write the old
				// visual state into the newly tagged item.
				itemCheckBox.setOnCheckedChangeListener(null);
				// The tag is set on each bind, because onCheckedChanged reads the item
				// from the tag.
				itemCheckBox.setTag(item);
	            itemCheckBox.setChecked(item.isChoosed());
				itemCheckBox.setOnCheckedChangeListener(this);
	            itemCheckBox.setClickable(true);
	            itemCheckText.setVisibility(View.GONE);
			}
            // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
            // when entering choose mode.
            arrowView.setVisibility(View.INVISIBLE);
            itemCheckBoxLayout.setVisibility(View.VISIBLE);
			
		}else {
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setAlpha(1f);
			itemCheckBoxLayout.setVisibility(View.GONE);
		}
		 //期望岗位名字
        if(!TextUtils.isEmpty(item.getHopeJobName())){
        	jobNameView.setVisibility(View.VISIBLE);
        	jobNameView.setText(item.getHopeJobName());
        }else {
			jobNameView.setVisibility(View.GONE);
		}
       //头像
        String personLogo = item.getPersonLogo();
        // Without a logo URL, the person's name is shown as text in place of the avatar image.
        if(!TextUtils.isEmpty(personLogo)){
        	headViewTv.setVisibility(View.GONE);
        	headView.setVisibility(View.VISIBLE);
        	mBitmapLoader.display(headView, personLogo, R.drawable.icon_head);
        }else {
        	headView.setVisibility(View.GONE);
			headViewTv.setVisibility(View.VISIBLE);
        	headViewTv.setText(item.getPersonName());
		}
        //刷新时间
        String applayTime = FriendDateFormat. freindTimeBySec(item.getRefreshTime());
        if(!TextUtils.isEmpty(applayTime)){
        	timeView.setVisibility(View.VISIBLE);
        	timeView.setText(applayTime);
        }else {
			timeView.setVisibility(View.GONE);
		}
        //名字
       userNameView.setText(item.getPersonName());
       //性别
       userGenderView.setText(item.getPersonGender()+"士");
        //简介
		infoLayout.clearAllData();
        String age = item.getAge();
        // An age of "0" is treated as unknown and left out.
        if(!TextUtils.isEmpty(age)&&!"0".equals(age)){
			infoLayout.addData(age+"岁");
		}
      //学历
        String edu = item.getEdu();
        if(!TextUtils.isEmpty(edu)){
            infoLayout.addData(edu);
        }
      //经验
        String experience = item.getExperience();
        if(!TextUtils.isEmpty(experience)){
			infoLayout.addData(experience);
		}
		List<NewTag> tagList = item.getTagList();
		if(tagList!=null&&!tagList.isEmpty()){
			userTagView.setVisibility(View.VISIBLE);
    		CommonUtils.addNewTagViewsUnSelect(userTagView, tagList);
        }else {
        	userTagView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the row checkbox is handled; the item comes from the tag set in convert.
		if(buttonView.getId()==R.id.item_check_box){
			FindResumeItem item = (FindResumeItem) buttonView.getTag();
			// The cap only blocks choosing a new item; unchecking a chosen item always passes.
			// Example: with a cap of 20 and 20 chosen, tapping an unchosen row shows the toast,
			// and notifyDataSetChanged rebinds the box to isChoosed() false, undoing the visual
			// tick.
			if(!item.isChoosed()&&getSelcetedCount()==surplusTotalCount){
				ToastUtils.showMsg(mContext, mContext.getString(R.string.find_resume_today_tips,surplusTotalCount));
				notifyDataSetChanged();
			}else {
				// The flag is written before counting, so the listener receives the count that
				// includes this change.
				item.setChoosed(isChecked);
				notifyDataSetChanged();
				int selcetedCount = getSelcetedCount();
				if(chooseListener!=null){
					chooseListener.onChooseChanged(selcetedCount);
				}
			}
		}
	}

	/**
	 * Counts chosen items by scanning all the data on each call; a null or empty list gives 0.
	 */
	private int getSelcetedCount() {
		int selCount;
		List<FindResumeItem> datas = getData();
		if(datas!=null&&!datas.isEmpty()){
			selCount = 0;
			for (FindResumeItem item : datas) {
				if(item.isChoosed()){
					selCount++;
				}
			}
		}else {
			selCount = 0;
		}
		return selCount;
	}
	public boolean isChoosedMod() {
		return isChoosedMod;
	}

	/**
	 * Rebinding is needed because convert reads isChoosedMod to show or hide the checkbox area.
	 */
	public void setChoosedMod(boolean isChoosedMod) {
		this.isChoosedMod = isChoosedMod;
		notifyDataSetChanged();
	}

	/**
	 * Only the cap is stored; selections already made are not rechecked or trimmed.
	 */
	public void setSurplusTotal(int count) {
		this.surplusTotalCount = count;
	}

	/**
	 * Sets every item's flag without checking surplusTotalCount and without calling
	 * chooseListener.
	 */
	public void setAllChoosed(boolean isChoosed) {
		if(getData()!=null){
			for (FindResumeItem item : getData()) {
				item.setChoosed(isChoosed);
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns a new list of the chosen items in data order; it is empty when there is no data.
	 */
	public List<FindResumeItem> getCheckedItems(){
		List<FindResumeItem> checkItems = new ArrayList<FindResumeItem>();
		if(getData()!=null){
			for (int i = 0; i < getData().size(); i++) {
				FindResumeItem item = getData().get(i);
				if(item.isChoosed()){
					checkItems.add(item);
				}
			}
		}
		return checkItems;
	}
	
	/**
	 * 更新已邀请面试的数据显示状态
	 */
	public void updateInviteItems(){
		if(getData()!=null){
			for (int i = 0; i < getData().size(); i++) {
				FindResumeItem item = getData().get(i);
				if(item.isChoosed()){
					item.setHaveBeenIvited("1");
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 注册选择项目改变监听
	 * @param listener
	 */
	public void setChooseListener(IChooseChangedListener listener){
		chooseListener = listener;
	}

	public interface IChooseChangedListener{
		public void onChooseChanged(int count);
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}
	/**
	 * @param position
	 * @return 0代表什么都没有，1代表邀请面试，2代表收藏，3代表都有
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType;
		FindResumeItem item = getItem(position);
		String haveInvited = item.getHaveBeenIvited();
		String haveFavorited = item.getFavoriteCode();
		if(textValueEnable(haveFavorited)||textValueEnable(haveInvited)){
			if(!textValueEnable(haveFavorited)&&textValueEnable(haveInvited)){
				viewType = 1;
			}else if(textValueEnable(haveFavorited)&&!textValueEnable(haveInvited)){
				viewType = 2;
			}else if(textValueEnable(haveFavorited)&&textValueEnable(haveInvited)){
				viewType = 3;
			}else {
				viewType = 0;
			}
		}else {
			viewType = 0;
		}
		return viewType;
	}
	
	/**
	 * A value is enabled when it is non-empty and not "0".
	 */
	private boolean textValueEnable(String text){
		if(!TextUtils.isEmpty(text)&&!"0".equals(text)){
			return true;
		}else {
			return false;
		}
	}
	@Override
	public void create(XSwipeMenu menu) {
		menu.getViewType();
		int width = DeviceConfiger.dp2px(70);
		switch (menu.getViewType()) {
		case 0:
			createMenuNomrmal(menu, width);
			break;
		case 1:
			createMenuInvite(menu, width);
			break;
		case 2:
			createCancelFavorite(menu, width);
			break;
		case 3:
			createCancelAllMenu(menu, width);
			break;
		default:
			break;
		}
	}
	/**
	 * Type 3 is favorited and invited: cancel collect, plus an already invited button in the paler
	 * blue.
	 */
	private void createCancelAllMenu(XSwipeMenu menu, int width) {
		XSwipeMenuItem collectItem;
		XSwipeMenuItem inviteItem;
		collectItem = new XSwipeMenuItem(mContext);
		collectItem.setBackground(new ColorDrawable(Color.parseColor("#ff7e00")));
		collectItem.setWidth(width);
		collectItem.setTitle(mContext.getString(R.string.find_resume_cancel_collect));
		collectItem.setTitleSize(14);
		collectItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(collectItem);
		inviteItem = new XSwipeMenuItem(mContext);
		inviteItem.setBackground(new ColorDrawable(Color.parseColor("#b9e1f6")));
		inviteItem.setWidth(width);
		inviteItem.setTitle(mContext.getString(R.string.post_resume_invited_text));
		inviteItem.setTitleSize(14);
		inviteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(inviteItem);
	}
	/**
	 * Type 2 is favorited only: cancel collect, plus an active invite button.
	 */
	private void createCancelFavorite(XSwipeMenu menu, int width) {
		XSwipeMenuItem collectItem;
		XSwipeMenuItem inviteItem;
		collectItem = new XSwipeMenuItem(mContext);
		collectItem.setBackground(new ColorDrawable(Color.parseColor("#ff7e00")));
		collectItem.setWidth(width);
		collectItem.setTitle(mContext.getString(R.string.find_resume_cancel_collect));
		collectItem.setTitleSize(14);
		collectItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(collectItem);
		inviteItem = new XSwipeMenuItem(mContext);
		inviteItem.setBackground(new ColorDrawable(Color.parseColor("#4fb4e9")));
		inviteItem.setWidth(width);
		inviteItem.setTitle(mContext.getString(R.string.post_resume_invite_metting_text));
		inviteItem.setTitleSize(14);
		inviteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(inviteItem);
	}
	/**
	 * Type 1 is invited only: collect, plus the paler already invited button.
	 */
	private void createMenuInvite(XSwipeMenu menu, int width) {
		XSwipeMenuItem collectItem;
		XSwipeMenuItem inviteItem;
		collectItem = new XSwipeMenuItem(mContext);
		collectItem.setBackground(new ColorDrawable(Color.parseColor("#ff7e00")));
		collectItem.setWidth(width);
		collectItem.setTitle(mContext.getString(R.string.company_collect_text));
		collectItem.setTitleSize(14);
		collectItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(collectItem);
		inviteItem = new XSwipeMenuItem(mContext);
		inviteItem.setBackground(new ColorDrawable(Color.parseColor("#b9e1f6")));
		inviteItem.setWidth(width);
		inviteItem.setTitle(mContext.getString(R.string.post_resume_invited_text));
		inviteItem.setTitleSize(14);
		inviteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(inviteItem);
	}
	/**
	 * Type 0 has neither flag set: collect, plus an active invite button.
	 */
	private void createMenuNomrmal(XSwipeMenu menu, int width) {
		XSwipeMenuItem collectItem;
		XSwipeMenuItem inviteItem;
		collectItem = new XSwipeMenuItem(mContext);
		collectItem.setBackground(new ColorDrawable(Color.parseColor("#ff7e00")));
		collectItem.setWidth(width);
		collectItem.setTitle(mContext.getString(R.string.company_collect_text));
		collectItem.setTitleSize(14);
		collectItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(collectItem);
		inviteItem = new XSwipeMenuItem(mContext);
		inviteItem.setBackground(new ColorDrawable(Color.parseColor("#4fb4e9")));
		inviteItem.setWidth(width);
		inviteItem.setTitle(mContext.getString(R.string.post_resume_invite_metting_text));
		inviteItem.setTitleSize(14);
		inviteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(inviteItem);
	}
}
