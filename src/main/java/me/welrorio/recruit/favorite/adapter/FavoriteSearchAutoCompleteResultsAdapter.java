/*
 * Backs a search-as-you-type list of the resumes saved in one favorite folder, with rows grouped
 * under sticky day headers. The Filter's performFiltering fetches results synchronously from the
 * favorite-resume search URL, sending the folder id and the typed text, and parses the JSON into
 * ResumeInfo objects. publishResults then replaces the shared mResultList, sets each resume's show
 * keyword from its name and notifies the list. getView binds one row per resume. getHeaderId and
 * getHeaderView group rows by a day title derived from each resume's favorite time in epoch
 * seconds.
 */
package me.welrorio.recruit.favorite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.view.CircleImageView;
import com.rentalor.appformwork.view.FlowLayout;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import me.welrorio.common.Tag;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.resume.type.ResumeInfo;
import me.welrorio.recruit.view.DataListLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FavoriteSearchAutoCompleteResultsAdapter extends ArrayAdapter<ResumeInfo> implements Filterable, SSXStickyListHeadersAdapter {
    protected final String TAG = "AutoCompleteResultsAdapter";
    /**
     * Holds the rows that getCount, getItem and getView read, and only publishResults changes it.
     * The ArrayAdapter's own storage stays empty, because count and item lookups are overridden to
     * use this list.
     */
    public List<ResumeInfo> mResultList = Collections.synchronizedList(new ArrayList<ResumeInfo>());
    private final LayoutInflater inflater;
    private BitmapLoader mBitmapLoader;
    private final FinalHttp http;
    /**
     * Sent as the favorit_id parameter with every search request, so results come from this one
     * folder.
     */
    private String mFavoritId;

    public FavoriteSearchAutoCompleteResultsAdapter(Context context, BitmapLoader bitmapLoader, FinalHttp finalHttp, String favorit_id) {
        // Passes resource id 0 because getView inflates its own row layout and never uses the
        // ArrayAdapter's default one.
        super(context,0);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBitmapLoader = bitmapLoader;
        http = finalHttp;
        mFavoritId = favorit_id;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public ResumeInfo getItem(int index) {
        // Delegates to getKeywordResultObject, so an index outside 0..getCount()-1 throws from
        // List.get rather than returning null.
        ResumeInfo suggestObject = getKeywordResultObject(index);
        if (suggestObject == null) {
            suggestObject = null;
        }
        return suggestObject;
    }

    public ResumeInfo getKeywordResultObject(int index) {
        return mResultList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row and looks up its views only when no recycled view is given, caching
        // them in a ViewHolder stored as the view's tag. Styling that does not depend on the row,
        // such as the job label background and the arrow icon, is applied only at that point.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.q_interview_list_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.headView = (CircleImageView) convertView.findViewById(R.id.q_interview_userhead_iv);
            viewHolder.jobNameView = (TextView) convertView.findViewById(R.id.q_interview_jobname_tv);
            viewHolder.jobNameView.setBackgroundColor(Color.parseColor(AppMaterial.NUMBER_1));

            viewHolder.userNameView = (TextView) convertView.findViewById(R.id.q_interview_username_tv);
            viewHolder.userGenderView = (TextView) convertView.findViewById(R.id.q_interview_usergender_tv);
            viewHolder.infoLayout = (DataListLayout) convertView.findViewById(R.id.user_info_layout);

            viewHolder.userTagView = (FlowLayout) convertView.findViewById(R.id.q_interview_userdesc_tagview);

            viewHolder.timeView = (TextView) convertView.findViewById(R.id.q_interview_time_tv);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.swipe_layout_right_icon);
            viewHolder.arrowView.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_Q, Color.parseColor("#999999")));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        ResumeInfo result = getKeywordResultObject(position);
        if (result != null) {
            // Every field is set or hidden on each bind because convertView may still hold the
            // previous person's values.
            if (!TextUtils.isEmpty(result.getHopeJob())) {
                viewHolder.jobNameView.setVisibility(View.VISIBLE);
                viewHolder.jobNameView.setText(result.getHopeJob());
            } else {
                viewHolder.jobNameView.setVisibility(View.GONE);
            }

            String personLogo = result.getPersonLogo();
            // An empty logo also goes through display, which shows icon_head and drops a load
            // still pending for the row's previous person.
            mBitmapLoader.display(viewHolder.headView, personLogo, R.drawable.icon_head);

            String applayTime = result.getFavoriteTime();
            // The raw favorite time goes through CommonUtils.formatTime, and the time label is
            // hidden when that yields an empty string.
            applayTime = CommonUtils.formatTime(applayTime);
            if (!TextUtils.isEmpty(applayTime)) {
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText(applayTime);
            } else {
                viewHolder.timeView.setVisibility(View.GONE);
            }

            viewHolder.userNameView.setText(result.getPersonName());
            viewHolder.userGenderView.setText(result.getPersonGender()+"士");

            // Clears the info strip before adding to it, since a recycled row still holds the last
            // person's entries. An age of "0" is treated the same as a missing age.
            viewHolder.infoLayout.clearAllData();
            String age = result.getPersonAge();
            if (!"0".equals(age) && !TextUtils.isEmpty(age)) {
                viewHolder.infoLayout.addData(age);
            }

            String edu = result.getEdu();
            if (!TextUtils.isEmpty(edu)) {
                viewHolder.infoLayout.addData(edu);
            }

            String experience = result.getExperience();
            if (!TextUtils.isEmpty(experience)) {
                viewHolder.infoLayout.addData(experience);
            }

            List<Tag> tagList = result.getTagList();
            if (tagList != null && (!tagList.isEmpty())){
                viewHolder.userTagView.setVisibility(View.VISIBLE);
                // Shows the tag values in list order, passing the two colour strings on to
                // CommonUtils.addStrTagViews.
                CommonUtils.addStrTagViews(viewHolder.userTagView, getStingTags(tagList), "#3e798c", "#e8f4f8");
            } else {
                // INVISIBLE rather than GONE keeps the tag area's space, so rows with and without
                // tags keep the same layout.
                viewHolder.userTagView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Maps each Tag to its tag value, keeping the input order.
     */
    private List<String> getStingTags(List<Tag> tagList) {
        ArrayList<String> listTags = new ArrayList<String>();
        for (Tag tagData : tagList) {
            listTags.add(tagData.getTagValue());
        }
        return listTags;
    }

    @Override
    public Filter getFilter() {
        Filter webFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<ResumeInfo> newResults = new ArrayList<ResumeInfo>();
                if (constraint != null) {
                    String resultJson = (String) http.getSync(getKeywordCompleteUrl(constraint.toString()));
                    Type type = new TypeToken<ArrayList<ResumeInfo>>() {
                    }.getType();
                    ArrayList<ResumeInfo> reslut = new Gson().fromJson(resultJson, type);
                    if (reslut != null && !reslut.isEmpty()) {
                        for (int i = 0; i < reslut.size(); i++) {
                            newResults.add(reslut.get(i));
                        }
                    }
                }
                results.values = newResults;
                results.count = newResults.size();
                return results;
            }

            // Appends the folder id as favorit_id and the typed text as query to the
            // favorite-resume search path.
            private String getKeywordCompleteUrl(String words) {
                return Urls.getUrlAppendPath(QUrls.Q_FAVORITE_RESUME_SEARCH, new BasicNameValuePair("favorit_id", mFavoritId),new BasicNameValuePair("query", words));
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The Filter runs this on the UI thread. A count above 0 only happens when
                // performFiltering had a non-null constraint, so constraint.toString() is reached
                // only with a value. An empty result invalidates the data set instead of reporting
                // a change.
                mResultList.clear();
                if (results != null && results.count > 0) {
                    ArrayList<ResumeInfo> newResults = (ArrayList<ResumeInfo>) results.values;
                    keywordHighlight(newResults, constraint.toString(), AppMaterial.NUMBER_1_INT);
                    mResultList.addAll(newResults);
                    notifyDataSetChanged();
                } else {
                    mResultList.clear();
                    notifyDataSetInvalidated();
                }

            }

        };
        return webFilter;
    }

    /**
     * Finds only the first occurrence of the constraint in the person's name and spans it with the
     * colour, and stores the plain name when there is no match. For example, the name "Anna" with
     * the constraint "nn" gives beginIndex 1 and endIndex 3.
     */
    public static void keywordHighlight(List<ResumeInfo> suggestions, String constraint, int highlightColor) {
        if (suggestions != null) {
            ResumeInfo suggestion;
            String keyword;
            for (int i = 0; i < suggestions.size(); i++) {
                suggestion = suggestions.get(i);
                keyword = suggestion.getPersonName();
                int beginIndex = keyword.indexOf(constraint);
                if (beginIndex > -1) {
                    int endIndex = beginIndex + constraint.length();
                    SpannableStringBuilder showKeyword = new SpannableStringBuilder(keyword);
                    showKeyword.setSpan(new ForegroundColorSpan(highlightColor), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    suggestion.setShowKeyword(showKeyword.toString());
                } else {
                    suggestion.setShowKeyword(keyword);
                }
            }
        }
    }

    public static void keywordHighlight(List<ResumeInfo> suggestions, String constraint, String highlightColor) {
        // Replaces every occurrence of the constraint in the name with a font tag that wraps it,
        // adding a space on each side. For example, "Ann" with "n" and "#ff0000" gets two wrapped
        // copies.
        String replacement = "<font color=\"" + highlightColor + "\"> " + constraint + " </font>";
        if (suggestions != null) {
            ResumeInfo suggestion;
            String keyword;
            for (int i = 0; i < suggestions.size(); i++) {
                suggestion = suggestions.get(i);
                keyword = suggestion.getPersonName();
                // literal replacement, the search text is not a regular expression
                suggestion.setShowKeyword(keyword.replace(constraint, replacement));
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Uses the same holder-in-tag recycling as getView. The header checkbox is always hidden
        // here.
        HeaderViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new HeaderViewHolder();
            // 获得ViewHolder
            convertView = inflater.inflate(R.layout.q_sticky_list_header, parent, false);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.header_title_text);
            viewHolder.titleCheck = (CheckBox) convertView.findViewById(R.id.header_check_box);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }
        //设置组类型数据
        ResumeInfo groupFristItem = getItem(position);
        // Titles the group from the first row at this position and counts the matching rows, so a
        // label reads like a day title followed by the count in parentheses.
        String groupTitle = groupFristItem.getFavoriteTime();
        groupTitle = getHeaderTitleText(groupTitle);
        String count = Integer.toString(getHeaderTitleCount(groupTitle));
        viewHolder.titleText.setText(groupTitle + " (" + count + ")");
        viewHolder.titleCheck.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        ResumeInfo item = getItem(position);
        return getHeaderTitleText(item.getFavoriteTime()).hashCode();
    }

    public String getHeaderTitleText(String utcTime) {
         // A null or non-numeric time makes parseStrToLong return 0. Values of 0 or below skip the
         // date logic and return an empty title.
         long applyTimeLong=parseStrToLong(utcTime,0);
        String s = "";
        if (applyTimeLong > 0) {
            // Converts epoch seconds to milliseconds, so 86400 becomes 86400000.
            applyTimeLong *= 1000;
            Calendar cal = Calendar.getInstance();
            // Day numbers come from whole days since the epoch in the device's local time zone.
            // For example, 90000000 ms is day 1 in UTC. A difference of 0, 1 or 2 gets a relative label.
            // Anything else, including future times, uses the formatted date.
            long lt = (applyTimeLong + cal.getTimeZone().getOffset(applyTimeLong)) / (1000 * 60 * 60 * 24);
            long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / (1000 * 60 * 60 * 24);
            int days = (int) (ct - lt);
            if (days == 0) {
                s = "今天";
            } else if (days == 1) {
                s = "昨天";
            } else if (days == 2) {
                s = "前天";
            } else {
                s = FriendDateFormat.toFormateDate(applyTimeLong);
            }
        }
        return s;
    }

    /**
     * Scans every row and recomputes each row's title, so the cost grows with the list size each
     * time a header is bound.
     */
    private int getHeaderTitleCount(String title) {
        int count = 0;
        ResumeInfo info = null;
        for (int i = 0; i < getCount(); i++) {
            info = getItem(i);
            if (title.equals(getHeaderTitleText(info.getFavoriteTime()))) {
                count++;
            }
        }
        return count;
    }

    class ViewHolder {
        CircleImageView headView;
        TextView jobNameView;
        TextView userNameView;
        TextView userGenderView;
        DataListLayout infoLayout;
        FlowLayout userTagView;
        TextView timeView;
        ImageView arrowView;
    }

    class HeaderViewHolder {
        TextView titleText;
        CheckBox titleCheck;
    }

    /**
     * Long.parseLong throws NumberFormatException for both null and non-numeric input, and either
     * case falls through to defValue.
     */
    private long parseStrToLong(String strLong, long defValue) {
        try {
            return Long.parseLong(strLong);
        } catch (NumberFormatException e) {
        }
        return defValue;
    }
}
