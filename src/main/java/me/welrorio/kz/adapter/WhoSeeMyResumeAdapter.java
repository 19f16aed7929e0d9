/*
 * Lists the companies that viewed the user's resume. Each row shows a "last check" label with a
 * friendly-formatted create time, the company name, and a VIP icon when isNice is "1". Rows are
 * built through BaseListAdapter's createConvertView/freshConvertView pair, using a ViewHolder
 * stored in the row's tag.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.type.WhoSeeMyResume;
import me.welrorio.kz.util.CommonUtils;

public class WhoSeeMyResumeAdapter extends BaseListAdapter<WhoSeeMyResume> {

    public WhoSeeMyResumeAdapter() {

    }

    public WhoSeeMyResumeAdapter(Context context, List<WhoSeeMyResume> data) {
        super(context, data);
    }

    public WhoSeeMyResumeAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createConvertView(int position, ViewGroup parent) {
        View v = View.inflate(getContext(), R.layout.whoseemyresume_list_item, null);
        WhoSeeMyResumeAdapter.ViewHolder vh = new WhoSeeMyResumeAdapter.ViewHolder();
        vh.tvRefreshTime = (TextView) v.findViewById(R.id.tvRefreshTime);
        vh.tvCompanyName = (TextView) v.findViewById(R.id.tvCompanyName);
        v.setTag(vh);
        return v;
    }

    @Override
    protected void freshConvertView(int position, View convertView, ViewGroup parent) {
        WhoSeeMyResumeAdapter.ViewHolder vh = (WhoSeeMyResumeAdapter.ViewHolder) convertView.getTag();
        WhoSeeMyResume whoSeeMyResume = getItem(position);
        String checkDate = whoSeeMyResume.getCreateTime();
        // The raw create time is reformatted by CommonUtils.freindDateFormat before it is appended
        // to the label resource.
        checkDate = CommonUtils.freindDateFormat(checkDate);
        String resumeCheckText = convertView.getResources().getString(R.string.last_check_date);
        vh.tvRefreshTime.setText(resumeCheckText+checkDate);
        String companyName = whoSeeMyResume.getCompanyName();
        // A null or empty company name shows the fixed fallback text instead.
        if (TextUtils.isEmpty(companyName)){
            vh.tvCompanyName.setText("匿名");
        }else{
            vh.tvCompanyName.setText(companyName);
        }
        // Only the exact string "1" adds the 25 by 25 VIP icon on the left; otherwise the
        // drawables are cleared so a recycled row cannot keep an old icon.
        if ("1".equals(whoSeeMyResume.getIsNice())){
            vh.tvCompanyName.setCompoundDrawablesWithIntrinsicBounds(AppMaterial
                    .getDrawable(IcomoonIcon.ICON_IC_VIP, AppMaterial.NUMBER_1_INT, 25, 25), null, null, null);
        }else{
            vh.tvCompanyName.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
        }
    }

    public class ViewHolder {
        TextView tvRefreshTime;
        TextView tvCompanyName;
    }
}
