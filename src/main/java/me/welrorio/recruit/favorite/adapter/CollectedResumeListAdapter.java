/*
 * Binds collected resumes into list rows grouped under sticky headers, one group per day of each
 * item's favorite time, labelled relative to today. getHeaderTitleText turns a favorite time into
 * the group's title string, and that same string drives getHeaderId, the header count, the group
 * check state and group selection. The mode flag and each ResumeInfo's choosed flag are the shared
 * state. setChoosedMod switches selection mode, in which rows and headers show checkboxes whose
 * listener is this adapter. A row check marks one item, a header check marks every item in its
 * group, and getCheckedItems collects the marked ones.
 */
package me.welrorio.recruit.favorite.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.view.CircleImageView;
import com.rentalor.appformwork.view.FlowLayout;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.welrorio.common.Tag;
import me.welrorio.kz.R;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.resume.type.ResumeInfo;
import me.welrorio.recruit.view.DataListLayout;

public class CollectedResumeListAdapter extends
        CommonAdapter<ResumeInfo> implements SSXStickyListHeadersAdapter,CompoundButton.OnCheckedChangeListener {

    /**The params of the viewtype.*/
    private static final int VIEWTYPE_COUNT = 2;
    /**头像图片加载器*/
    private BitmapLoader mBitmapLoader ;
    /**选择模式*/
    private boolean isChoosedMod;
    public CollectedResumeListAdapter(Context ctx, BitmapLoader bitmapLoader) {
        // Starts with no data and maps view types 0 and 1 to the same row layout.
        super(ctx,null, new int[] { 0, 1 }, new int[] {
                R.layout.q_interview_list_item_layout, R.layout.q_interview_list_item_layout});
        mBitmapLoader = bitmapLoader;
    }

    @SuppressLint("NewApi")
    @Override
    protected void convert(ViewHolderEntity entity, ResumeInfo item,int viewType) {
        CircleImageView headView = (CircleImageView) entity.getView(R.id.q_interview_userhead_iv);
        TextView headViewTv = (TextView) entity.getView(R.id.q_interview_head_text);

        TextView jobNameView = (TextView) entity.getView(R.id.q_interview_jobname_tv);
        jobNameView.setBackgroundColor(Color.parseColor(AppMaterial.NUMBER_1));
        /*未读小红点*/
        entity.getView(R.id.unread_notic);

        TextView userNameView = (TextView) entity.getView(R.id.q_interview_username_tv);
        TextView userGenderView = (TextView) entity.getView(R.id.q_interview_usergender_tv);
        DataListLayout userInfoView = (DataListLayout) entity.getView(R.id.user_info_layout);

        FlowLayout userTagView = (FlowLayout) entity.getView(R.id.q_interview_userdesc_tagview);

        TextView timeView = (TextView) entity.getView(R.id.q_interview_time_tv);
        ImageView mArrowCiv = (ImageView) entity.getView(R.id.swipe_layout_right_icon);

        //设置箭头样式
        mArrowCiv.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_Q, Color.parseColor("#999999")));
        //选择框
        CheckBox itemCheckBox = (CheckBox) entity.getView(R.id.item_check_box);
        RelativeLayout itemCheckBoxLayout = (RelativeLayout) entity.getView(R.id.item_check_box_layout);
        TextView itemCheckText = (TextView) entity.getView(R.id.item_check_text);
        // In selection mode the arrow becomes INVISIBLE, which keeps its space so the row does not
        // shift, and the checkbox area is shown; otherwise the checkbox area is GONE and the arrow
        // is restored.
        if (isChoosedMod) {
            item.getProcResult();
            //生成按钮的背景选择器
            Drawable checkDrawable = AppMaterial.getStateDrawable(
                    IcomoonIcon.ICON_IC_CHECK_BOX2,
                    IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED, 20,20);
            itemCheckBox.setCompoundDrawables(null,null,checkDrawable,null);
            // Listener and tag are set before setChecked, so if setChecked fires onCheckedChanged,
            // the tag it reads is already this row's item.
            itemCheckBox.setOnCheckedChangeListener(this);
            itemCheckBox.setTag(item);
            itemCheckBox.setChecked(item.isChoosed());
            itemCheckBox.setTag(item);
            mArrowCiv.setVisibility(View.INVISIBLE);
            itemCheckBoxLayout.setVisibility(View.VISIBLE);
        } else {
            mArrowCiv.setVisibility(View.VISIBLE);
            // Alpha is reset to fully opaque so a recycled arrow always shows at full strength in
            // normal mode.
            mArrowCiv.setAlpha(1f);
            itemCheckBoxLayout.setVisibility(View.GONE);
        }
        //渲染UI部分内容
        //设置期望职位名称
        String applyJobName = item.getHopeJob();
        if (!TextUtils.isEmpty(applyJobName)) {
            jobNameView.setVisibility(View.VISIBLE);
            jobNameView.setText(applyJobName);
        } else {
            jobNameView.setVisibility(View.GONE);
        }
        /*设置用户头像*/
        String userHeadPath = item.getPersonLogo();
        // With a logo path the image is loaded with icon_head as its placeholder; without one, the
        // person's name is shown as text in its place.
        if (!TextUtils.isEmpty(userHeadPath)) {
            headViewTv.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
            mBitmapLoader.display(headView, userHeadPath, R.drawable.icon_head);
        } else {
            headView.setVisibility(View.GONE);
            headViewTv.setVisibility(View.VISIBLE);
            headViewTv.setText(item.getPersonName());
        }
        //收藏时间
        String applayTime = item.getFavoriteTime();
        // The raw favorite time is formatted first, and the time view is hidden when the formatted
        // result is empty.
        applayTime = CommonUtils.formatTime(applayTime);
        if (!TextUtils.isEmpty(applayTime)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(applayTime);
        } else {
            timeView.setVisibility(View.GONE);
        }
        //设置用户名
        userNameView.setText(item.getPersonName());
        // The gender value is shown with a fixed suffix character appended.
        userGenderView.setText(item.getPersonGender() + "士");
        //用户基础信息
        userInfoView.clearAllData();
        String age = item.getPersonAge();
        if(!TextUtils.isEmpty(age) && !"0".equals(age)){
            userInfoView.addData(age);
        }
        String edu = item.getEdu();
        if(!TextUtils.isEmpty(edu)){
            userInfoView.addData(edu);
        }
        String experience = item.getExperience();
        if(!TextUtils.isEmpty(experience)){
            userInfoView.addData(experience);
        }

        //用户标签
        List<Tag> descTags = item.getTagList();
        // A null or empty tag list makes the tag area INVISIBLE, which keeps its space so row
        // heights stay the same.
        if (descTags != null && !descTags.isEmpty()) {
            userTagView.setVisibility(View.VISIBLE);
            List<String> strTags = getStingTags(descTags);
            CommonUtils.addStrTagViews(userTagView, strTags, "#3e798c", "#e8f4f8");
        } else {
            userTagView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 把 tag转换为String
     */
    private List<String> getStingTags(List<Tag> tagData){
        // One string per tag, taken from its tag value, in the list's order.
        ArrayList<String> listTags = new ArrayList<>();
        for(Tag tagData2:tagData){
            listTags.add(tagData2.getTagValue());
        }
        return listTags;
    }



    /**
     * Caches the title and checkbox of an inflated header in its tag so recycled headers skip
     * findViewById.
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
            convertView = mInflater.inflate(R.layout.q_sticky_list_header, parent,
                    false);
            holder.titleText = (TextView) convertView.findViewById(R.id.header_title_text);
            holder.titleCheck = (CheckBox) convertView.findViewById(R.id.header_check_box);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //设置头部的数据
        ResumeInfo groupFristItem = getItem(position);
        // The title comes from the item at this position, and the count scans every item for the
        // same title. For example, three items whose title is 今天 give "今天 (3)".
        String groupTitle = groupFristItem.getFavoriteTime();
        groupTitle = getHeaderTitleText(groupTitle);
        String count = Integer.toString(getHeaderTitleCount(groupTitle));
        holder.titleText.setText(groupTitle + " (" + count + ")");
        //选择模式
        if (isChoosedMod) {
            holder.titleCheck.setVisibility(View.VISIBLE);
            Drawable checkDrawable = AppMaterial.getStateDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2,
                    IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED, 20, 20);
            holder.titleCheck.setButtonDrawable(checkDrawable);
            //先取消事件监听
            holder.titleCheck.setOnCheckedChangeListener(null);
            //检测当前组里是否全部选中
            boolean groupChoosed = checkGroupChoosed(groupTitle);
            holder.titleCheck.setChecked(groupChoosed);
            // The tag carries the group title so onCheckedChanged can select the whole group by
            // it.
            holder.titleCheck.setTag(groupTitle);
            //增加监听
            holder.titleCheck.setOnCheckedChangeListener(this);
        } else {
            holder.titleCheck.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 检测该组的项是否全部选中
     * @param groupTitle 分组标题
     */
    private boolean checkGroupChoosed(String groupTitle) {
        // Starts true and turns false if any item in the group is not chosen. The whole list is
        // scanned, and a title with no matching items stays true.
        boolean groupChoosed = true;
        List<ResumeInfo> data = getData();
        for (ResumeInfo rsItem : data) {
            String interviewTime = rsItem.getFavoriteTime();
            interviewTime = getHeaderTitleText(interviewTime);
            if(groupTitle.equals(interviewTime) && !rsItem.isChoosed()){
                groupChoosed = false;
            }
        }
        return groupChoosed;
    }

    @Override
    public long getHeaderId(int position) {
        ResumeInfo item = getItem(position);
        // Items with equal titles get equal ids and so share one header. Every item whose time
        // fails to parse or is not positive falls under the empty title and shares one header.
        return getHeaderTitleText(item.getFavoriteTime()).hashCode();
    }

    @Override
    public int getViewTypeCount() {
        // Reports two view types, while getItemViewType returns 0 for every position.
        return VIEWTYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two checkbox kinds are told apart by view id. A row change updates its item and
        // refreshes, so the header's group checkbox is recomputed. A header change applies to
        // every item with the tagged title.
        if (buttonView.getId() == R.id.item_check_box) {
            ResumeInfo item = (ResumeInfo) buttonView.getTag();
            item.setChoosed(isChecked);;
            notifyDataSetChanged();
        } else if(buttonView.getId() == R.id.header_check_box){
            String date = (String) buttonView.getTag();
            setChoosedByGroupDate(date, isChecked);
        }

    }

    public boolean isChoosedMod() {
        return isChoosedMod;
    }

    public void setChoosedMod(boolean isChoosedMod) {
        // The list is only refreshed when the mode actually changes.
        if(isChoosedMod() != isChoosedMod){
            this.isChoosedMod = isChoosedMod;
            notifyDataSetChanged();
        }
    }

    /**
     * Matches items with the same title computation the headers use and refreshes once after
     * updating all of them.
     */
    public void setChoosedByGroupDate(String date, boolean isChecked){
        List<ResumeInfo> data = getData();
        for(ResumeInfo resumeInfo : data){
            String favoriteTime = resumeInfo.getFavoriteTime();
            favoriteTime = getHeaderTitleText(favoriteTime);
            if(date.equals(favoriteTime)){
                resumeInfo.setChoosed(isChecked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置所有的项选择或不选择
     */
    public void setAllChoosed(boolean isChoosed){
        // A null data list skips the loop but still refreshes.
        if(getData() != null){
            for(ResumeInfo quitInterviewInfo:getData()){
                quitInterviewInfo.setChoosed(isChoosed);;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选择的item
     */
    public List<ResumeInfo> getCheckedItems(){

        // Returns a new list of the chosen items in data order, or an empty list when there is no
        // data.
        List<ResumeInfo> checkItems = new ArrayList<>();

        if(getData() != null){
            for(int i=0;i<getData().size();i++){
                ResumeInfo item = getData().get(i);
                if(item.isChoosed()){
                    checkItems.add(item);
                }
            }
        }
        return checkItems;
    }
    /**
     * 时间日期还是文字
     * @param utcTime  utcTime
     */
    public  String getHeaderTitleText(String utcTime){

        // Stays empty when the time does not parse or is not positive.
        String  HeadTitleText = "";
        long applyTimeLong = parseStrToLong(utcTime, 0);
        if(applyTimeLong > 0){
            // The input is in seconds, so it is scaled to milliseconds for Calendar and
            // FriendDateFormat.
            applyTimeLong *= 1000L;
            Calendar cal = Calendar.getInstance();
            // Both values become whole days since the epoch, counted in the local time zone.
            // Example in UTC: "172800" gives 172800000 ms, which is day 2. If the current time
            // falls in day 4, days = 2, giving 前天.
            long lt = (applyTimeLong + cal.getTimeZone().getOffset(applyTimeLong)) / 1000 / (24 * 60 * 60);
            long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 1000 / (24 * 60 * 60);
            // A time later than today gives a negative difference and falls through to the
            // formatted date, as does anything three or more days back.
            int days = (int) (ct - lt);
            if(days == 0){
                HeadTitleText =  "今天";
            } else if(days == 1){
                HeadTitleText =  "昨天";
            } else if(days == 2){
                HeadTitleText =  "前天";
            } else{
                HeadTitleText = FriendDateFormat.toFormateDate(applyTimeLong);
            }
        }

        return HeadTitleText;
    }


    /**
     * 根据分组标题获取该组的数量
     */
    private int getHeaderTitleCount(String title) {
        int count = 0;
        // Walks getCount and getItem, so every header bind costs a full pass over the items.
        for (int i = 0; i < getCount(); i++) {
            ResumeInfo info = getItem(i);
            String interviewtime = info.getFavoriteTime();
            interviewtime = getHeaderTitleText(interviewtime);
            if (title.equals(interviewtime)) {
                count++;
            }
        }
        return count;
    }
    /**
     * 把string类型的long转为long
     *
     * @param strLong
     * @param defValue 转换失败的默认值
     */
    public static long parseStrToLong(String strLong, long defValue) {
        // Long.parseLong throws NumberFormatException for null as well as non-numeric text, so
        // both return defValue. For example, "abc" with default 0 yields 0.
        try {
            defValue = Long.parseLong(strLong);
        } catch (NumberFormatException e) {
        }
        return defValue;
    }

}
