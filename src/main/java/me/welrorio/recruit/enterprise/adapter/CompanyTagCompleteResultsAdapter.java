/*
 * Drives an autocomplete list of company tags that are fetched from the network as the user types.
 * The Filter from getFilter requests matching tags on a worker thread. On the main thread it
 * rebuilds mResultList with the typed text at position 0 and colours the typed text inside each
 * entry. Row 0 is drawn as an add row whose button sends the typed text to
 * OnEventHolder.onAddClick. The other rows show a tag with a tick icon coloured by isChoosed and
 * report taps through onItemClick. getCount and getItem read mResultList, not the ArrayAdapter's
 * own storage.
 */
package me.welrorio.recruit.enterprise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.welrorio.common.NewTag;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.config.QUrls;

import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * 公司标签联想列表，搜索标签从网络获取。
 */
public class CompanyTagCompleteResultsAdapter extends ArrayAdapter<NewTag> implements Filterable {

    protected final String TAG = "AutoCompleteResultsAdapter";
    private final FinalHttp mHttp;

    /**
     * Receives all row events. It must be non-null before rows are drawn, because getView calls it
     * without a check.
     */
    private OnEventHolder mEventHolder;

    private final LayoutInflater mInflater;

    public CompanyTagCompleteResultsAdapter(Context context, FinalHttp finalHttp, OnEventHolder mEventHolder) {

        // No item layout or objects are given because rows are inflated here and items live in
        // mResultList.
        super(context, 0);
        this.mEventHolder = mEventHolder;
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHttp = finalHttp;
    }

    /**
     * <p>Collection containing all the keyword suggestions that will be rendered to the user</p>
     */
    public List<NewTag> mResultList = Collections.synchronizedList(new ArrayList<NewTag>());

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle tag rows separately from the add row.
        return 2;
    }

    private static final int VIEW_TYPE_EXIST = 0;

    @Override
    public int getItemViewType(int position) {
        // Whenever the list is non-empty, publishResults puts the typed text at position 0, so
        // that position is the add row.
        if (position == 0) {
            return VIEW_TYPE_EXIST;
        } else {
            return 1;
        }

    }

    @Override
    public NewTag getItem(int index) {
        // Reads mResultList directly. An out-of-range index throws instead of returning null.
        NewTag suggestObject = getKeywordResultObject(index);
        if (suggestObject == null) {
            return null;
        }
        return suggestObject;
    }

    public NewTag getKeywordResultObject(int index) {
        return mResultList.get(index);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Tag rows reuse the recycled view and its ViewHolder. View type 1 means the recycled view
        // was built by this branch.
        if (getItemViewType(position) == 1) {
            if (view == null) {
                view = mInflater.inflate(R.layout.q_company_taglist_item, null);
                view.setTag(new ViewHolder((TextView) view.findViewById(R.id.q_company_taglist_item_name), (TextView) view.findViewById(R.id.q_company_taglist_item_add)));
            }
            final NewTag result = getKeywordResultObject(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            if (result != null) {
                holder.autoCompleteResult.setText(result.getShowKeyword());
                holder.addIconTv.setText("{" + IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE + "}");
                if (mEventHolder.isChoosed(result)) {
                    holder.addIconTv.setTextColor(AppMaterial.NUMBER_1_INT);
                } else {
                    holder.addIconTv.setTextColor(Color.parseColor("#C0C0C0"));
                }
                IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, holder.addIconTv);
            }

            // The listener is set on every bind so that a recycled row reports its current tag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEventHolder.onItemClick(result);
                }
            });
        } else {
            // The add row is inflated fresh on every call and never reuses view.
            view = mInflater.inflate(R.layout.list_item_add_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.text_view);
            TextView addBtn = (TextView) view.findViewById(R.id.add_btn);
            final NewTag result = getKeywordResultObject(position);
            textView.setText(result.getShowKeyword());
            addBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
            addBtn.setText("{" + IcomoonIcon.ICON_ADD_Q + "} " + getContext().getResources().getString(R.string.add));
            addBtn.setTextColor(Color.WHITE);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends the raw tag value, not the highlighted display string.
                    mEventHolder.onAddClick(result.getTagValue());
                }
            });
            IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, addBtn);
        }
        return view;
    }


    @Override
    public Filter getFilter() {

        Filter webFilter = new Filter() {
            /**
             * 该方法在子线程中运行，不能在这里更新UI
             * @param constraint
             * @return
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                final ArrayList<NewTag> newResults = new ArrayList<NewTag>();
                if (constraint != null) {

                    // getSync blocks; this method runs off the main thread.
                    final String resultJson = (String) mHttp.getSync(getKeywordCompleteUrl(constraint.toString()));

                    Type type = new TypeToken<ArrayList<NewTag>>() {
                    }.getType();
                    // A null or empty parse leaves newResults empty, and publishResults then
                    // treats the search as having no match.
                    ArrayList<NewTag> reslut = new Gson().fromJson(resultJson, type);
                    if (reslut != null && !reslut.isEmpty()) {
                        for (int i = 0; i < reslut.size(); i++)
                            newResults.add(reslut.get(i));
                    }

                }

                results.values = newResults;
                results.count = newResults.size();
                return results;
            }

            private String getKeywordCompleteUrl(String words) {

                // Builds the search URL with the fixed tag_class "1" and the typed text as the
                // keyword.
                return Urls.getUrlAppendPath(QUrls.Q_COMPANYTAG_SEARCH, new BasicNameValuePair("tag_class", "1"), new BasicNameValuePair("keyword", words));
            }

            /**
             * 开始时刻在主线程运行
             * @param constraint
             * @param results 当前的结果 由子线程返回 待更新UI
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Log.e("demo_user", "constraint = " + constraint);
                // Old suggestions are dropped before either branch refills the list.
                mResultList.clear();


                if (results != null && results.count > 0) {

                    final ArrayList<NewTag> newResults = (ArrayList<NewTag>) results.values;
                    NewTag consItem = new NewTag();
                    consItem.setTagValue(constraint.toString());
                    // The typed text goes first so that getItemViewType draws it as the add row.
                    // For example, typing "五险" with two matches gives three rows: the add row,
                    // then both tags.
                    newResults.add(0, consItem);

                    // The typed entry is highlighted too, and it always matches itself in full.
                    keywordHighlight(newResults, constraint.toString(), AppMaterial.NUMBER_1_INT);
                    mResultList.addAll(newResults);
                    // 作用：刷新ListView
                    notifyDataSetChanged();

                } else {
                    // clear data when no mResultList has been found
                    mResultList.clear();
                    // With no matches, only the typed text is offered so it can still be added. A
                    // null or empty constraint leaves the list empty.
                    if (constraint != null && !"".equals(constraint)) {

                        NewTag consItem = new NewTag();
                        consItem.setTagValue(constraint.toString());


                        keywordHighlight(consItem, constraint.toString(), AppMaterial.NUMBER_1_INT);
                        mResultList.add(0, consItem);
                    }

                    notifyDataSetInvalidated();
                }
            }
        };
        return webFilter;

    }

    public static void keywordHighlight(List<NewTag> suggestions, String constraint,
                                        int highlightColor) {
        if (suggestions != null) {
            for (int i = 0; i < suggestions.size(); i++) {
                NewTag suggestion = suggestions.get(i);
                keywordHighlight(suggestion, constraint, highlightColor);
            }
        }
    }

    private static void keywordHighlight(NewTag suggestion,
                                         String constraint, int highlightColor) {
        String keyword = suggestion.getTagValue();
        // Only the first occurrence is coloured. For example, tag "五险一金" with constraint "一金"
        // gives beginIndex 2 and endIndex 4, so characters 2 and 3 take the colour.
        int beginIndex = keyword.indexOf(constraint);
        if (beginIndex > -1) {
            int endIndex = beginIndex + constraint.length();
            SpannableStringBuilder showKeyword = new SpannableStringBuilder(keyword);
            showKeyword.setSpan(new ForegroundColorSpan(highlightColor), beginIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            suggestion.setShowKeyword(showKeyword);
        } else {
            // A non-matching tag still gets its plain value, so after filtering every entry has a
            // showKeyword for getView.
            suggestion.setShowKeyword(keyword);
        }
    }

    /**
     * Host callbacks: a tag row tap, the chosen test that sets the icon colour, and an add tap
     * carrying the typed text.
     */
    public interface OnEventHolder {
        public void onItemClick(NewTag tag);

        public boolean isChoosed(NewTag tag);

        public void onAddClick(String title);
    }

    class ViewHolder {

        public ViewHolder(TextView autoCompleteResult, TextView addIconTv) {
            this.autoCompleteResult = autoCompleteResult;
            this.addIconTv = addIconTv;
        }

        TextView autoCompleteResult, addIconTv;
    }
}
