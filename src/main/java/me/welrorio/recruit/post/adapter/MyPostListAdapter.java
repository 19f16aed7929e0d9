/*
 * Backs the job post management list. Each row shows a post's name, a tag icon when its work type
 * is "1", a friendly refresh time and a resume count, and each row has a two-action swipe menu. In
 * choose mode, check boxes replace the arrows; ticking one writes isChoosed back to the
 * JobPostItem, and the adapter, acting as check listener, reports the whole checked list to an
 * optional IChooseChangedListener. setChoosedMod and setAllChoosed change mode or selection in
 * bulk and redraw, while getCheckedItems rebuilds the selection by scanning the data.
 */
package me.welrorio.recruit.post.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuCreator;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.post.type.JobPostItem;

/**
 * @title 职位管理列表Adapter
 */
public class MyPostListAdapter extends CommonAdapter<JobPostItem> implements XSwipeMenuCreator, CompoundButton.OnCheckedChangeListener {
    /** 是否为选中选择模式 */
    private boolean isChoosedMod = false;

    /** 容器 */
    private Context mContext;

    /** 选中监听 */
    private IChooseChangedListener mChooseChangedListener;

    public IChooseChangedListener getChooseChangedListener() {
        return mChooseChangedListener;
    }

    public void setChooseChangedListener(IChooseChangedListener mChooseChangedListener) {
        this.mChooseChangedListener = mChooseChangedListener;
    }

    public MyPostListAdapter(Context ctx) {
        super(ctx, R.layout.q_position_list_item_layout);
        // Kept for create, which needs a Context to build the swipe menu items.
        mContext = ctx;
    }

    public MyPostListAdapter(Context ctx, List<JobPostItem> datas) {
        super(ctx, datas, R.layout.q_position_list_item_layout);
        mContext = ctx;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void convert(ViewHolderEntity entity, JobPostItem item, int viewType) {
        CheckBox itemCheckBox = entity.getView(R.id.item_check_box);
        Drawable drawable = AppMaterial.getStateDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2, IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED, 20, 20);
        itemCheckBox.setCompoundDrawables(null, null, drawable, null);
        TextView jobPostName = entity.getView(R.id.job_post_name);
        TextView workType = entity.getView(R.id.work_type);
        TextView refTimeText = entity.getView(R.id.ref_time_text);
        TextView resumeCount = entity.getView(R.id.resume_count);
        ImageView arrowView = entity.getView(R.id.swipe_layout_right_icon);
        arrowView.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_Q, Color.parseColor("#999999")));
        if (isChoosedMod) {
            // The tag is set before setChecked because setChecked can fire onCheckedChanged at
            // once, and that callback reads the tag; a reused row would otherwise update the item
            // it showed before.
            itemCheckBox.setOnCheckedChangeListener(this);
            itemCheckBox.setTag(item);
            itemCheckBox.setChecked(item.isChoosed());
            arrowView.setVisibility(View.GONE);
            itemCheckBox.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setAlpha(1f);
            itemCheckBox.setVisibility(View.GONE);
        }
        jobPostName.setText(item.getJobName());
        // Compared as a string, so any value other than "1", including null, hides the tag icon.
        if ("1".equals(item.getWorkType())) {
            workType.setVisibility(View.VISIBLE);
            workType.setText("{" + IcomoonIcon.ICON_TAG_03.name() + "}");
            workType.setTextColor(Color.parseColor("#ffa200"));
            IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, workType);
        } else {
            workType.setVisibility(View.GONE);
        }
        String refTime = FriendDateFormat.freindTimeBySec(item.getRefreshTime());
        refTimeText.setText(refTime);
        // The total is shown in dark gray, then replaced by the unread number in the highlight
        // color when unread is not "0". Total "5" with unread "2" shows "2" highlighted; total "5"
        // with unread "0" shows "5" in gray; both "0" hides the cell.
        String rutn = item.getTotalNumber();
        if (!"0".equals(rutn)) {
            resumeCount.setVisibility(View.VISIBLE);
            resumeCount.setTextColor(Color.parseColor("#333333"));
            resumeCount.setText(rutn);
        } else {
            resumeCount.setVisibility(View.GONE);
        }
        String run = item.getResumeUnreadNum();
        if (!"0".equals(run)) {
            resumeCount.setVisibility(View.VISIBLE);
            resumeCount.setTextColor(AppMaterial.NUMBER_1_INT);
            resumeCount.setText(run);
        } else {
            // Reached only when unread is "0"; the total branch has already made the cell visible
            // whenever total is not "0".
            if (!"0".equals(rutn)) {
                resumeCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the same two 70 dp items for every swipe menu. They are added in order, so position 0
     * is the view action ("查看") and position 1 is edit ("修改").
     */
    @Override
    public void create(XSwipeMenu menu) {
        // create "toShow" item
        int width = DeviceConfiger.dp2px(70);
        XSwipeMenuItem toShow = new XSwipeMenuItem(
                mContext);
        // set item background
        toShow.setBackground(new ColorDrawable(Color.rgb(0x9B, 0xAA,
                0xB2)));
        // set item width
        toShow.setWidth(width);
        // set item title
        toShow.setTitle("查看");
        // set item title fontsize
        toShow.setTitleSize(18);
        // set item title font color
        toShow.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(toShow);

        // create "edit" item
        XSwipeMenuItem editItem = new XSwipeMenuItem(
                mContext);
        // set item background
        editItem.setBackground(new ColorDrawable(AppMaterial.NUMBER_1_INT));
        // set item width
        editItem.setWidth(width);
        // set item title
        editItem.setTitle("修改");
        // set item title fontsize
        editItem.setTitleSize(18);
        // set item title font color
        editItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(editItem);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds the JobPostItem set in convert; this listener is attached only while
        // choose mode is on.
        JobPostItem item = (JobPostItem) buttonView.getTag();
        item.setChoosed(isChecked);
        if (mChooseChangedListener != null) {
            // The listener gets the toggled button, its item and a freshly built list of all
            // checked items.
            mChooseChangedListener.onChooseChanged(buttonView, item, getCheckedItems());
        }
    }

    public boolean isChoosedMod() {
        return isChoosedMod;
    }

    public void setChoosedMod(boolean isChoosedMod) {
        // Redraws only when the mode actually changes, so repeated calls with the same value do
        // nothing.
        if (isChoosedMod() != isChoosedMod) {
            this.isChoosedMod = isChoosedMod;
            notifyDataSetChanged();
        }
    }

    public void setAllChoosed(boolean isChoosed) {
        if (getData() != null) {
            for (JobPostItem item : getData()) {
                item.setChoosed(isChoosed);
            }
        }
        notifyDataSetChanged();
        // Bulk changes pass null for both button and item, so listeners must accept nulls; only
        // the checked list carries data here.
        if (mChooseChangedListener != null) {
            mChooseChangedListener.onChooseChanged(null, null, getCheckedItems());
        }
    }

    /**
     * Returns a new list on each call, in data order; it is empty when there is no data or nothing
     * is chosen.
     */
    public List<JobPostItem> getCheckedItems() {
        List<JobPostItem> checkItems = new ArrayList<>();
        if (getData() != null) {
            for (int i = 0; i < getData().size(); i++) {
                JobPostItem item = getData().get(i);
                if (item.isChoosed()) {
                    checkItems.add(item);
                }
            }
        }
        return checkItems;
    }

    public interface IChooseChangedListener {
        void onChooseChanged(CompoundButton buttonView, JobPostItem changeItem, List<JobPostItem> checkedItems);
    }
}
