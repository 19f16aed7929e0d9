/*
 * Binds ResumeInfo records to rows of a sticky-header list that is grouped by apply day, with
 * swipe menus and an optional multi-select mode. convert fills each row, and getHeaderTitleText
 * turns an apply time into a day label. getHeaderId, getHeaderView, the group count and the group
 * selection all match items on that label. Selection lives in each ResumeInfo's choosed flag: row
 * and header checkboxes go through onCheckedChanged, which updates flags, calls
 * notifyDataSetChanged and reports the chosen items to the IChooseChangedListener. Items whose
 * CmpProcResult is "70" get view type 1, a different swipe menu, and a checkbox that shows a toast
 * instead of selecting.
 */
package me.welrorio.recruit.resume.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersAdapter;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuCreator;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.welrorio.common.Tag;
import me.welrorio.kz.R;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.resume.type.ResumeInfo;
import me.welrorio.recruit.view.DataListLayout;

/**
 * The adapter is its own OnCheckedChangeListener, so one instance serves every row and header
 * checkbox; onCheckedChanged tells them apart by view id.
 */
public class PostResumeListAdapter extends CommonAdapter<ResumeInfo>
		implements
			SSXStickyListHeadersAdapter,
			XSwipeMenuCreator, CompoundButton.OnCheckedChangeListener {
	/**
	 * Called after selection changes; buttonView and info are null when the change came from
	 * setChoosedByGroupDate or setAllChoosed, and checkedItems is a newly built list.
	 */
	public interface IChooseChangedListener {
		public void onChooseChanged(CompoundButton buttonView,ResumeInfo info, List<ResumeInfo> checkedItems);
	}
	
	private BitmapLoader mBitmapLoader;
	
	public PostResumeListAdapter(Context ctx, BitmapLoader bitmapLoader) {
		// The arrays list view types 0 and 1 and give both the same row layout; the two types
		// differ only in the swipe menu that create builds.
		super(ctx, null, new int[] { 0, 1 }, new int[] {
				R.layout.q_interview_list_item_layout,
				R.layout.q_interview_list_item_layout });
		mBitmapLoader = bitmapLoader;
	}

	@SuppressLint("NewApi")
	@Override
	protected void convert(ViewHolderEntity entity, ResumeInfo item,
			int viewType) {
		// Runs for every bound row, recycled ones included, so each view whose state depends on
		// the item is set on every branch.
		CircleImageView headView = (CircleImageView) entity
				.getView(R.id.q_interview_userhead_iv);
		TextView jobNameView = (TextView) entity
				.getView(R.id.q_interview_jobname_tv);
		View unreadNotic = entity
				.getView(R.id.unread_notic);
		TextView userNameView = (TextView) entity
				.getView(R.id.q_interview_username_tv);
		TextView userGenderView = (TextView) entity
				.getView(R.id.q_interview_usergender_tv);
		DataListLayout infoLayout = (DataListLayout) entity
				.getView(R.id.user_info_layout);
		FlowLayout userTagView = (FlowLayout) entity
				.getView(R.id.q_interview_userdesc_tagview);
		TextView timeView = (TextView) entity.getView(R.id.q_interview_time_tv);
		ImageView  arrowView = (ImageView)entity.getView(R.id.swipe_layout_right_icon);
		
		arrowView.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_Q, Color.parseColor("#999999")));
		
		CheckBox itemCheckBox = (CheckBox)entity.getView(R.id.item_check_box);
		RelativeLayout itemCheckBoxLayout = (RelativeLayout)entity.getView(R.id.item_check_box_layout);
		TextView itemCheckText = (TextView)entity.getView(R.id.item_check_text);
		// In choose mode the arrow is hidden and the checkbox area shown; otherwise the reverse,
		// with the arrow's alpha reset to 1.
		if(isChoosedMod){
			String procResult = item.getCmpProcResult();
			Drawable drawable = null;
			// For "70" rows the listener is removed before setChecked(false), so clearing a
			// recycled box cannot change the previous row's item through onCheckedChanged; a click
			// only shows a toast and leaves the choosed flag alone.
			if("70".equals(procResult)){
				drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2, Color.parseColor("#dddddd"),20,20);
				itemCheckBox.setCompoundDrawables(null, null, drawable, null);
				
				itemCheckBox.setOnCheckedChangeListener(null);
				itemCheckBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.showMsg(mContext, mContext.getResources().getString(R.string.post_resume_invited_for_text));
					}
				});
				itemCheckBox.setChecked(false);
				itemCheckBox.setClickable(true);
				itemCheckText.setVisibility(View.VISIBLE);
			}else{
				drawable = AppMaterial.getStateDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2, IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED,20,20);
				itemCheckBox.setCompoundDrawables(null, null, drawable, null);
				// The tag is set before setChecked, so any callback this call fires writes the
				// item's own isChoosed value back to that same item.
				itemCheckBox.setOnCheckedChangeListener(this);
				itemCheckBox.setTag(item);
				itemCheckBox.setChecked(item.isChoosed());
				itemCheckBox.setTag(item);
			}
			arrowView.setVisibility(View.GONE);
			itemCheckBoxLayout.setVisibility(View.VISIBLE);
		} else{
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setAlpha(1f);
			itemCheckBoxLayout.setVisibility(View.GONE);
		}
		
		jobNameView.setVisibility(View.GONE);
		
		String personLogo = item.getPersonLogo();
		// An empty logo also goes through display, which shows icon_head and drops a load still
		// pending for the row's previous person.
		mBitmapLoader.display(headView, personLogo, R.drawable.icon_head);
		// A CmpProcResult of "0" shows the unread marker; every other value, null included, hides
		// it.
		String procResult = item.getCmpProcResult();
		if ("0".equals(procResult)) {
			unreadNotic.setVisibility(View.VISIBLE);
		} else {
			unreadNotic.setVisibility(View.GONE);
		}
		// The time view is hidden when formatting gives an empty string.
		String applayTime = CommonUtils.formatTime(item.getApplyTime());
		if(!TextUtils.isEmpty(applayTime)){
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(applayTime);
		}else{
			timeView.setVisibility(View.GONE);
		}
		
		userNameView.setText(item.getPersonName());
		userGenderView.setText(item.getPersonGender()+"士");
		// Cleared first because the row may be recycled. Age, education and then working years or
		// experience are added, skipping empty values and "0"; for example, a workingAge of "0"
		// with an experience set shows the experience instead.
		infoLayout.clearAllData();
		String age = item.getPersonAge();
		if(!TextUtils.isEmpty(age)&&!"0".equals(age)){
			infoLayout.addData(age+"岁");
		}

		String edu = item.getEdu();
		if(!TextUtils.isEmpty(edu)){
			infoLayout.addData(edu);
		}
		
		String workingAge = item.getWorkingAge();
		if(!TextUtils.isEmpty(workingAge)&&!"0".equals(workingAge)){
			infoLayout.addData(workingAge+"年");
		}else{
			String experience = item.getExperience();
			if(!TextUtils.isEmpty(experience)){
				infoLayout.addData(experience);
			}
		}
		
		
		 List<Tag> tagList = item.getTagList();
		if (tagList != null
				&& !tagList.isEmpty()) {
			userTagView.setVisibility(View.VISIBLE);
			CommonUtils.addStrTagViews(userTagView, getStingTags(tagList),
					"#3e798c", "#e8f4f8");
		} else {
			// INVISIBLE, unlike GONE, keeps the tag area's layout space when there are no tags.
			userTagView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps each Tag to its value, keeping list order.
	 */
	private List<String> getStingTags(List<Tag> tagList) {
		List<String> listTags = new ArrayList<String>();
		for (Tag tagData : tagList) {
			listTags.add(tagData.getTagValue());
		}
		return listTags;
	}

	/**
	 * Cached on the header view through setTag so recycled headers skip findViewById.
	 */
	class HeaderViewHolder {
		TextView titleText;
		CheckBox titleCheck;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(
					R.layout.q_sticky_list_header, parent, false);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.header_title_text);
			holder.titleCheck = (CheckBox)convertView.findViewById(R.id.header_check_box);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// The label comes from the item at this position; the count is the number of items across
		// the whole list that share that label.
		ResumeInfo groupFristItem = getItem(position);
		String groupTitle = groupFristItem.getApplyTime();
		groupTitle = getHeaderTitleText(groupTitle);
		String count = Integer.toString(getHeaderTitleCount(groupTitle));
		holder.titleText.setText(groupTitle + " (" + count + ")");
		// The listener is detached while the computed group state is restored, so setChecked does
		// not run setChoosedByGroupDate; the tag carries the label that onCheckedChanged reads.
		if(isChoosedMod){
			holder.titleCheck.setVisibility(View.VISIBLE);
			Drawable drawable = AppMaterial.getStateDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2, IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED,20,20);
			holder.titleCheck.setButtonDrawable(drawable);
			holder.titleCheck.setOnCheckedChangeListener(null);
			boolean groupChoosed = checkGroupChoosed(groupTitle);
			holder.titleCheck.setChecked(groupChoosed);
			holder.titleCheck.setTag(groupTitle);
			holder.titleCheck.setOnCheckedChangeListener(this);
		}else{
			holder.titleCheck.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * True only if every non-"70" item with this label is chosen and at least one such item
	 * exists. Example: three items, one "70" and two chosen, give i=3, j=1 and true; two "70"
	 * items give i=j=2 and false.
	 */
	private boolean checkGroupChoosed(String groupTitle) {
		boolean groupChoosed = true;
		int i = 0, j = 0;
		for (ResumeInfo info : getData()) {
			String applyTime = info.getApplyTime();
			applyTime = getHeaderTitleText(applyTime);
			if (groupTitle.equals(applyTime)) {
				if (!info.isChoosed() && !"70".equals(info.getCmpProcResult())) {
					groupChoosed = false;
				}
				i += 1;
				if ("70".equals(info.getCmpProcResult())) {
					j += 1;
				}
			}
		}
		// i equal to j covers both a group made only of "70" items and a label that matches
		// nothing.
		if (i == j) {
			groupChoosed = false;
		}
		return groupChoosed;
	}

	@Override
	public long getHeaderId(int position) {
		// The id is the label's hashCode, so items whose time gives an empty label share id 0.
		ResumeInfo item = getItem(position);
		return getHeaderTitleText(item.getApplyTime()).hashCode();
	}

	@Override
	public void create(XSwipeMenu menu) {
		int viewType = menu.getViewType();
		// Each menu button is 70dp wide, converted to pixels.
		int width = DeviceConfiger.dp2px(70.0F);
		switch(menu.getViewType()){
		case 0:
			createMenuNomrmal(menu,width);
			break;
		case 1:
			// Create different menus depending on the view type
			createMenuInvite(menu, width);
			break;
		}
	}
	
	/**
	 * Menu for view type 0: two buttons added in this order, with literal titles; the second uses
	 * AppMaterial.NUMBER_1_INT as its color.
	 */
	private void createMenuNomrmal(XSwipeMenu menu, int width) {
		{
			XSwipeMenuItem showItem = new XSwipeMenuItem(
					mContext);
				showItem.setBackground(new ColorDrawable(Color.rgb(0x9b,
					0xaa, 0xb2)));
			showItem.setWidth(width);
			showItem.setTitle("更多");
			showItem.setTitleSize(18);
			showItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(showItem);
						
			XSwipeMenuItem editItem = new XSwipeMenuItem(
					mContext);
			editItem.setBackground(new ColorDrawable(AppMaterial.NUMBER_1_INT));
			editItem.setWidth(width);
			editItem.setTitle("邀请");
			editItem.setTitleSize(18);
			editItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(editItem);
		}		
	}
	
	/**
	 * Menu for view type 1: the same two-button layout, with titles from string resources and a
	 * grey second button.
	 */
	private void createMenuInvite(XSwipeMenu menu, int width) {
		{
			XSwipeMenuItem showItem = new XSwipeMenuItem(
					mContext);
				showItem.setBackground(new ColorDrawable(Color.rgb(0x9b,
					0xaa, 0xb2)));
			showItem.setWidth(width);
			showItem.setTitle(mContext.getResources().getString(R.string.app_more_text));
			showItem.setTitleSize(18);
			showItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(showItem);
						
			XSwipeMenuItem editItem = new XSwipeMenuItem(
					mContext);
			editItem.setBackground(new ColorDrawable(Color.rgb(0x99,0x99,0x99)));
			editItem.setWidth(width);
			editItem.setTitle(mContext.getResources().getString(R.string.post_resume_invited_text));
			editItem.setTitleSize(18);
			editItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(editItem);
		}
	}

	/**
	 * Must cover the values 0 and 1 returned by getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ResumeInfo item = getItem(position);
		String procResult = item.getCmpProcResult();
		if("70".equals(procResult)){
			return 1;
		}else{
			return 0;
		}
	}
	
	private IChooseChangedListener mChooseChangedListener;

	public IChooseChangedListener getChooseChangedListener() {
		return mChooseChangedListener;
	}

	public void setChooseChangedListener(
			IChooseChangedListener mChooseChangedListener) {
		this.mChooseChangedListener = mChooseChangedListener;
	}
	
	/**
	 * A row box updates that one item and reports it with its button; a header box passes its
	 * label to setChoosedByGroupDate, which does the notify and the report.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.getId() == R.id.item_check_box){
			ResumeInfo item = (ResumeInfo)buttonView.getTag();
			item.setChoosed(isChecked);
			this.notifyDataSetChanged();
			
			if (mChooseChangedListener != null) {
				mChooseChangedListener.onChooseChanged(buttonView,item, getCheckedItems());
			}
		}else if(buttonView.getId() == R.id.header_check_box){
			String date = (String)buttonView.getTag();
			setChoosedByGroupDate(date, isChecked);
		}
	}
	
	private boolean isChoosedMod = false;

	public boolean isChoosedMod() {
		return isChoosedMod;
	}

	/**
	 * Refreshes the list only when the mode really changes.
	 */
	public void setChoosedMod(boolean isChoosedMod) {
		if(isChoosedMod() != isChoosedMod){
			this.isChoosedMod = isChoosedMod;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Items with "70" are skipped, so a header box never selects them; the listener gets null for
	 * the button and the item.
	 */
	public void setChoosedByGroupDate(String date,boolean isChecked){
		for (ResumeInfo item : getData()){
			String applyTime = item.getApplyTime();
			applyTime = getHeaderTitleText(applyTime);
			if(date.equals(applyTime)&&!"70".equals(item.getCmpProcResult())){
				item.setChoosed(isChecked);
			}
		}
		this.notifyDataSetChanged();
		if (mChooseChangedListener != null) {
			mChooseChangedListener.onChooseChanged(null,null, getCheckedItems());
		}
	}
	
	/**
	 * Sets every item, "70" ones included, so getCheckedItems can return them afterwards; null
	 * data is tolerated.
	 */
	public void setAllChoosed(boolean isChoosed){
		if(getData() != null){
			for(ResumeInfo item:getData()){
				item.setChoosed(isChoosed);
			}
		}
		this.notifyDataSetChanged();
		if (mChooseChangedListener != null) {
			mChooseChangedListener.onChooseChanged(null,null, getCheckedItems());
		}
	}
	
	/**
	 * Returns a new list in data order; it is empty when there is no data.
	 */
	public List<ResumeInfo> getCheckedItems(){
		List<ResumeInfo> checkItems = new ArrayList<ResumeInfo>();
		if(getData() != null){
			for(int i =0;i<getData().size();i++){
				ResumeInfo item = getData().get(i);
				if(item.isChoosed()){
					checkItems.add(item);
				}
			}
		}
		return checkItems;
	}

	/**
	 * Scans all getCount() items, so each header bind costs one pass over the list.
	 */
	private int getHeaderTitleCount(String title) {
		int count = 0;
		for (int i = 0; i < getCount(); i++) {
			ResumeInfo info = getItem(i);
			if (title.equals(getHeaderTitleText(info.getApplyTime()))) {
				count += 1;
			}
		}
		return count;
	}

	/**
	 * Turns an apply time in epoch seconds into a day label, comparing whole 86400000 ms local day
	 * numbers. For example, 1700000000 s becomes 1700000000000 ms, which is day 19675 in UTC. A
	 * difference of 0, 1 or 2 days gives a fixed label, and any other difference (future times
	 * too) is formatted as a date. A missing, unparsable or non-positive value gives "".
	 */
	public String getHeaderTitleText(String utcTime) {		
		long applyTimeLong = parseStrToLong(utcTime, 0);
		String s = "";
		if (applyTimeLong > 0) {
			applyTimeLong *= 1000;
			Calendar cal = Calendar.getInstance();
			// The zone offset is added before the integer division so that day numbers change at
			// local midnight; the offset is taken at each instant on its own, so a daylight-saving
			// change between the two times is accounted for.
			long lt = (applyTimeLong + cal.getTimeZone().getOffset(applyTimeLong)) / 86400000;
			long nowMillis = cal.getTimeInMillis();
			long ct = (nowMillis + cal.getTimeZone().getOffset(nowMillis)) / 86400000;
			int days = (int) (ct - lt);
			if(days == 0){
				s="今天";
			}else if(days == 1){
				s="昨天";
			}else if(days == 2){
				s="前天";
			}else{	
				s = FriendDateFormat.toFormateDate(applyTimeLong);
			}			
		}
		return s;
	}
	
	/**
	 * Long.parseLong throws NumberFormatException for null as well, so null, empty or non-numeric
	 * input returns defValue.
	 */
	public static long parseStrToLong(String strLong, long defValue) {
		long num = defValue;
		try {
			num = Long.parseLong(strLong);
		} catch (NumberFormatException e) {
			
		}
		return num;
	}
}
