/*
 * Renders job subscriptions, one row per subscription. Each row shows the searcher name, a
 * notification frequency label, a dash-joined summary of the salary, welfare, experience and
 * credit filters, and a red dot when the matched job count is not "0". The static helpers turn
 * codes into text through RecruitDataManager lookups and app string resources, so they can also be
 * called outside the adapter. freshConvertView needs a non-null dataManager for the summary.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.provider.RecruitDataManager;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.type.Subscription;

public class SubscriptionAdapter extends BaseListAdapter<Subscription> {

    private RecruitDataManager dataManager;

    public SubscriptionAdapter(RecruitDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public SubscriptionAdapter(Context context, RecruitDataManager dataManager, List<Subscription> data) {
        super(context, data);
        this.dataManager = dataManager;
    }

    public SubscriptionAdapter(Context context, RecruitDataManager dataManager) {
        super(context);
        this.dataManager = dataManager;
    }

    @Override
    protected View createConvertView(int position, ViewGroup parent) {
        View v = View.inflate(getContext(), R.layout.subscribeto_list_item, null);
        ViewHolder vh = new ViewHolder();
        vh.tvTitle = (TextView) v.findViewById(R.id.tvSeracherName);
        vh.tvTags = (TextView) v.findViewById(R.id.tvExperice);
        vh.tvNotifyRate = (TextView) v.findViewById(R.id.notify_interval);
        vh.ivDot = (ImageView) v.findViewById(R.id.iv_red_dot);
        v.setTag(vh);
        return v;
    }

    @Override
    protected void freshConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = (ViewHolder) convertView.getTag();
        Subscription subscription = getItem(position);
        vh.tvTitle.setText(subscription.getSeracherName());
        String bookCycleText = getSubscriptionBookCycleText(subscription);
        vh.tvNotifyRate.setText(bookCycleText);
        String welfareText = getSubscriptionWelfareTagTxt(dataManager, subscription);
        // Only the exact string "0" hides the dot; null or any other value shows it.
        if ("0".equals(subscription.getMatchJobNum())) {
            vh.ivDot.setVisibility(View.GONE);
        } else {
            vh.ivDot.setVisibility(View.VISIBLE);
        }
        vh.tvTags.setText(welfareText);
    }

    public class ViewHolder {
        TextView tvTitle;
        TextView tvTags;
        TextView tvNotifyRate;
        ImageView ivDot;
    }

    /**
     * Joins the city name found for the area codes with the job type name, separated by "/".
     */
    public static String getSubscriptionTitleText(RecruitDataManager dataManager, Subscription subscription) {
        String cityCodeList = subscription.getAreaCodeList();
        String cityText = dataManager.findCityById(cityCodeList);
        String jobTypeText = dataManager.getName("job_type", subscription.getJobClassList());
        String title = cityText + "/" + jobTypeText;
        return title;
    }

    /**
     * Only "0" to "3" map to a label; any other value, including null, gives an empty string.
     */
    public static String getSubscriptionBookCycleText(Subscription subscription) {
        String bookCyle = subscription.getBookCycle();
        String bookCyleText="";
        if("0".equals(bookCyle)){
         bookCyleText = RecruitApplication.getInstance().getResources().getString(R.string.sub_no_tips_text);
        }else if ("1".equals(bookCyle)){
            bookCyleText = RecruitApplication.getInstance().getResources().getString(R.string.sub_quick_tips_text);
        }else if ("2".equals(bookCyle)){
            bookCyleText = RecruitApplication.getInstance().getResources().getString(R.string.sub_day_tips_text);
        }else if ("3".equals(bookCyle)){
            bookCyleText = RecruitApplication.getInstance().getResources().getString(R.string.sub_week_tips_text);
        }
        return bookCyleText;
    }

    /**
     * A filter is included only when its code is non-empty and not "0". For example, salary
     * resolving to S, welfare "0", experience resolving to E and an empty credit give "￥S-E".
     */
    public static String getSubscriptionWelfareTagTxt(RecruitDataManager dataManager, Subscription subscription) {
        StringBuilder sb = new StringBuilder();
        // set once something has been appended, so following parts get a "-" separator
        boolean sign = false;
        if (!TextUtils.isEmpty(subscription.getSalaryCode()) && !"0".equals(subscription.getSalaryCode())) {
            String salaryText = dataManager.getName("salary", subscription.getSalaryCode());
            // If the salary lookup gives no text, nothing is appended and sign stays false, so the
            // next part gets no leading dash.
            if (!TextUtils.isEmpty(salaryText))
                sb.append("￥").append(salaryText);
            sign = sb.length() > 0;
        }
        if (!TextUtils.isEmpty(subscription.getWelfareTag()) && !"0".equals(subscription.getWelfareTag())) {
            String welfareText = dataManager.getName("welfare", subscription.getWelfareTag());
            if (sign) {
                sb.append("-");
            }
            // Unlike salary, the welfare, experience and credit names are appended without
            // checking for empty text.
            sb.append(welfareText);
            sign = sb.length() > 0;
        }
        if (!TextUtils.isEmpty(subscription.getExperienceCode()) && !"0".equals(subscription.getExperienceCode())) {
            String welfareText = dataManager.getName("exp_type", subscription.getExperienceCode());
            if (sign) {
                sb.append("-");
            }
            sb.append(welfareText);
            sign = sb.length() > 0;
        }
        if (!TextUtils.isEmpty(subscription.getCmpCredit()) && !"0".equals(subscription.getCmpCredit())) {
            String starText = dataManager.getName("credit", subscription.getCmpCredit());
            if (sign) {
                sb.append("-");
            }
            // This is the last part, so sign is not updated.
            sb.append(starText);
        }
        return sb.toString();
    }
}
