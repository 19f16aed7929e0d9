/*
 * Backs an expandable list in which each group is a one-entry map: the key is the group header and
 * the value is that group's child items. Tapping a child adds it to or removes it from a selection
 * list that the caller supplies, matching items by id, and a handler is told about each change.
 * setData and setSelectData must run before children are shown, because the count and view methods
 * read both lists. When only one item may be chosen, a tap replaces the selection and posts a
 * delayed finish message instead.
 */
package me.welrorio.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.welrorio.common.JobsFilterActivity;
import me.welrorio.kz.R;

/**
 * 工作选择
 */
public class ExpandableJobAllJobAdapter extends BaseExpandableListAdapter {
    /**
     * Selection cap; a value of 1 switches clicks into single-choice mode, where a tap replaces
     * the whole selection.
     */
    private int maxChooseNum = 5;
    private List<Map<CfgCommonType, List<CfgCommonType>>> data;
    private Context context;
    private Handler mHandler;
    /**
     * Shared with the caller and changed in place, so the caller sees each add and remove
     * directly.
     */
    private ArrayList<CfgCommonType> selectData;

    public void setMaxChooseNum(int maxChooseNum) {
        this.maxChooseNum = maxChooseNum;
    }

    public ExpandableJobAllJobAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int ret = 0;
        // Requires data to be set; a null group map counts as zero children.
        if (data.get(groupPosition) != null) {
            Map<CfgCommonType, List<CfgCommonType>> cfgMap = data.get(groupPosition);
            // The group's header is the map's first key, and looking it up returns that group's
            // child list.
            CfgCommonType cfgKey = getMapKey(cfgMap);
            List<CfgCommonType> cfgList = cfgMap.get(cfgKey);
            ret = cfgList.size();
        }
        return ret;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data == null ? null : data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View view = View.inflate(context, R.layout.job_group_parent_item, null);
        Map<CfgCommonType, List<CfgCommonType>> map = data.get(groupPosition);
        TextView tvName = (TextView) view.findViewById(R.id.itemTv);
        ImageView itemArrow = (ImageView) view.findViewById(R.id.itemArrow);
        CfgCommonType key = getMapKey(map);
        tvName.setText(key.getName());
        // The arrow's selected state follows expansion, so a state-list drawable can flip it.
        itemArrow.setSelected(isExpanded);
        return view;
    }

    /**
     * Returns the key of the first entry the map's iterator yields, or null for an empty map; for
     * the one-entry group maps this is the header.
     */
    public CfgCommonType getMapKey(Map<CfgCommonType, List<CfgCommonType>> map) {
        CfgCommonType key = null;
        Iterator<Map.Entry<CfgCommonType, List<CfgCommonType>>> iter = map.entrySet().iterator();
        if (iter.hasNext()) {
            Map.Entry<CfgCommonType, List<CfgCommonType>> entry = iter.next();
            key = entry.getKey();
        }
        return key;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = View.inflate(context, R.layout.jobs_list_item, null);
        Map<CfgCommonType, List<CfgCommonType>> cfgMap = data.get(groupPosition);
        CfgCommonType cfgKey = getMapKey(cfgMap);
        List<CfgCommonType> cfgList = cfgMap.get(cfgKey);
        final CfgCommonType cfgData = cfgList.get(childPosition);
        final View itemView = view.findViewById(R.id.rlItem);
        TextView tvName = (TextView) view.findViewById(R.id.item_tv);
        ImageView ivArraw = (ImageView) view.findViewById(R.id.itemArrow);
        final CheckBox cbox = (CheckBox) view.findViewById(R.id.item_cb);
        TextView itemCount = (TextView) view.findViewById(R.id.itemCount);
        view.findViewById(R.id.vForDiv).setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice: the tapped item replaces the current selection, and the finish
                // message follows 200 ms later.
                if (maxChooseNum == 1) {
                    selectData.clear();
                    selectData.add(cfgData);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(JobsFilterActivity.FINISH_ACTIVITY, 200);
                    }
                } else if (selectData.size() == maxChooseNum && !hasData(cfgData)) {
                    ToastUtils.showMsg(context, context.getString(R.string.only_choose_notmore5, maxChooseNum));
                } else {

                    // The item is marked checked first and unmarked below if it was already
                    // selected, so the net effect is a toggle.
                    cfgData.setSelectType(1);
                    cbox.setChecked(true);

                    boolean hasData = hasData(cfgData);
                    if (hasData) {
                        cfgData.setSelectType(0);
                        cbox.setChecked(false);
                        hasData = false;
                        // idx tracks the loop position, so the entry removed is the first one with
                        // a matching id, which may be a different object from cfgData.
                        int idx = -1;
                        for (CfgCommonType data : selectData) {
                            idx++;
                            if (data.getId().equals(cfgData.getId())) {
                                hasData = true;
                                break;
                            }
                        }
                        if (hasData) {
                            selectData.remove(idx);
                        }

                    } else {
                        selectData.add(cfgData);
                    }
                    if (mHandler != null) {
                        // Asks the activity to refresh its display of selected jobs after every
                        // add or remove.
                        mHandler.sendEmptyMessage(JobsFilterActivity.UPDATE_SELECT_JOB_UI);
                    }
                }
            }
        });
        ivArraw.setVisibility(View.GONE);
        itemCount.setVisibility(View.GONE);
        tvName.setText(cfgData.getName());
        // The checked state is rebuilt from selectData on every bind, so recycled or re-expanded
        // rows stay correct.
        cbox.setChecked(hasData(cfgData));
        return view;
    }

    /**
     * Linear scan that compares ids with equals, so each selected item's id is expected to be
     * non-null.
     */
    private boolean hasData(final CfgCommonType cfgData) {
        boolean hasData = false;
        for (CfgCommonType data : selectData) {
            if (data.getId().equals(cfgData.getId())) {
                hasData = true;
                break;
            }
        }
        return hasData;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setData(List<Map<CfgCommonType, List<CfgCommonType>>> result) {
        data = result;
    }

    public List<Map<CfgCommonType, List<CfgCommonType>>> getData() {
        return data;
    }

    /**
     * The list is kept by reference.
     */
    public void setSelectData(ArrayList<CfgCommonType> jobListsSelect) {
        this.selectData = jobListsSelect;
    }

    /**
     * Optional; without a handler the selection still changes, but no messages are sent.
     */
    public void setUpUiHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
