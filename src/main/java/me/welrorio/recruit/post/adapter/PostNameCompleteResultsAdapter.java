/*
 * Supplies drop-down suggestions for a post name field. getFilter fetches matching post names from
 * a server for the typed text; publishResults then puts the typed text itself first in
 * mResultList, followed by the server matches, with the typed part highlighted in each entry. Row
 * 0 is an "add" row whose button offers the typed text as a new post when jobType is 1; the other
 * rows are plain suggestions. Taps go to the OnEventHolder given at construction: onItemClick for
 * suggestions and onAddClick for the add button.
 */
package me.welrorio.recruit.post.adapter;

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

import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.post.type.PostNameItem;

import org.apache.http.message.BasicNameValuePair;

public class PostNameCompleteResultsAdapter extends ArrayAdapter<PostNameItem> implements Filterable {
    protected final String TAG = "AutoCompleteResultsAdapter";

    /** The list of results returned from the auto complete server */
    public List<PostNameItem> mResultList = Collections.synchronizedList(new ArrayList<PostNameItem>());

    private final LayoutInflater mInflater;

    private final FinalHttp mHttp;

    public interface OnEventHolder {
        void onItemClick(PostNameItem item);

        void onAddClick(String postText);
    }

    private OnEventHolder mEventHolder;

    /** 1表示正常输入模式，选着职位，2表示输入模式，自定义填写职位名 */
    private int jobType = 1;

    public PostNameCompleteResultsAdapter(Context context, FinalHttp finalHttp, OnEventHolder eventHolder) {
        super(context, 0);
        mEventHolder = eventHolder;
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHttp = finalHttp;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public int getViewTypeCount() {
        // The two view types match getItemViewType: 0 for the typed-text row at position 0 and 1
        // for server suggestions.
        return 2;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public PostNameItem getItem(int index) {
        PostNameItem suggestObject = getKeywordResultObject(index);
        if (suggestObject == null) {
            suggestObject = null;
        }

        return suggestObject;
    }

    /**
     * Indexes mResultList directly, so an index past its size throws instead of returning null.
     */
    public PostNameItem getKeywordResultObject(int index) {
        return mResultList.get(index);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int size = mResultList.size();
        Log.d("test", "list size:" + size);
        View view = null;
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            // Only suggestion rows reuse convertView; the ViewHolder stored in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.list_sigin_text_layout, null);
                ViewHolder handle = new ViewHolder((TextView) view.findViewById(R.id.text_view));
                view.setTag(handle);
            } else {
                view = convertView;
            }
            final PostNameItem result = getKeywordResultObject(position);
            final ViewHolder holder = (ViewHolder) view.getTag();
            if (result != null) {
                holder.autoCompleteResult.setText(result.getShowKeyword());
            }
            // The click listener is replaced on each bind so a reused view reports the item now at
            // this position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item itself, not its text; mEventHolder is called without a null
                    // check, so one must be supplied.
                    mEventHolder.onItemClick(result);
                }
            });
        } else {
            // Row 0 is inflated anew on every call and never reuses convertView.
            view = mInflater.inflate(R.layout.list_item_add_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.text_view);
            TextView addBtn = (TextView) view.findViewById(R.id.add_btn);
            final PostNameItem result = getKeywordResultObject(position);
            textView.setText(result.getShowKeyword());
            if (jobType == 1) {
                // The add button gets a rounded solid background and an icon glyph before the
                // localized "add" label; IconifyUtils then renders the glyph in the icomoon font.
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
                addBtn.setText("{" + IcomoonIcon.ICON_ADD_Q + "} " + getContext().getResources().getString(R.string.add));
                addBtn.setTextColor(Color.WHITE);
                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEventHolder.onAddClick(result.getItemName());
                    }
                });
                IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, addBtn);
            } else {
                // In custom-name mode, when the list holds only the typed entry (no server
                // matches), the row becomes a no-match tip built from the typed text.
                if (mResultList.size() <= 1) {
                    textView.setText(getContext().getResources().getString(R.string.post_no_job_tips, result.getShowKeyword()));
                }
                addBtn.setVisibility(View.GONE);
            }
        }

        return view;
    }

    public Filter getFilter() {
        Filter webFilter = new Filter() {
            // Runs on the Filter's worker thread, so the blocking getSync HTTP call does not stall
            // the UI. A null constraint skips the request and yields zero results.
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new Filter.FilterResults();
                ArrayList<PostNameItem> newResults = new ArrayList<PostNameItem>();

                if (constraint != null) {
                    String resultJson = (String) mHttp.getSync(getKeywordCompleteUrl(constraint.toString()));
                    java.lang.reflect.Type type = new TypeToken<ArrayList<PostNameItem>>() {
                    }.getType();
                    // The reply is parsed as a JSON array of PostNameItem; a null parse result or
                    // an empty array leaves newResults empty.
                    ArrayList<PostNameItem> reslut = new Gson().fromJson(resultJson, type);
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

            private String getKeywordCompleteUrl(String words) {
                return Urls.getUrlAppendPath(QUrls.Q_JOB_GETSEARCHJOBTYPE, new BasicNameValuePair("keyword", words));
            }

            protected void publishResults(CharSequence constraint, FilterResults results) {
                Log.e("devuser", "constraint = " + constraint);
                // Runs on the UI thread; the list is cleared first so old suggestions never mix
                // with new ones.
                mResultList.clear();

                if (results != null && results.count > 0) {
                    ArrayList<PostNameItem> newResults = (ArrayList<PostNameItem>) results.values;
                    PostNameItem consItem = new PostNameItem();
                    consItem.setItemName(constraint.toString());
                    // The typed text is inserted at index 0 so it becomes the add row. For "dev"
                    // with matches "web dev" and "devops", the list becomes "dev", "web dev",
                    // "devops", each with "dev" highlighted.
                    newResults.add(0, consItem);
                    keywordHighlight(newResults, constraint.toString(), AppMaterial.NUMBER_1_INT);
                    mResultList.addAll(newResults);
                    notifyDataSetChanged();
                } else {
                    mResultList.clear();
                    // With no matches, the list holds only the typed entry, or nothing when the
                    // text is null or an empty string.
                    if (constraint != null && !"".equals(constraint)) {
                        PostNameItem consItem = new PostNameItem();
                        consItem.setItemName(constraint.toString());
                        keywordHighlight(consItem, constraint.toString(), AppMaterial.NUMBER_1_INT);
                        mResultList.add(0, consItem);
                    }
                    notifyDataSetInvalidated();
                }
            }
        };
        return webFilter;
    }

    /**
     * Applies the single-item highlight to each entry in order; a null list is ignored.
     */
    public static void keywordHighlight(List<PostNameItem> suggestions, String constraint, int highlightColor) {
        if (suggestions == null) {
            return;
        }
        for (int i = 0; i < suggestions.size(); i++) {
            PostNameItem suggestion = suggestions.get(i);
            keywordHighlight(suggestion, constraint, highlightColor);
        }// end of for i
    }

    private static void keywordHighlight(PostNameItem suggestion, String constraint, int highlightColor) {
        String keyword = suggestion.getItemName();
        // Case-sensitive search for the first occurrence only. For example, name "Java dev" with
        // constraint "dev" gives beginIndex 5 and endIndex 8, so characters 5 to 7 are colored;
        // with no match, the plain name is shown.
        int beginIndex = keyword.indexOf(constraint);
        if (beginIndex > -1) {
            int endIndex = beginIndex + constraint.length();
            SpannableStringBuilder showKeyword = new SpannableStringBuilder(keyword);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge of the match.
            showKeyword.setSpan(new ForegroundColorSpan(highlightColor), beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            suggestion.setShowKeyword(showKeyword);
        } else {
            suggestion.setShowKeyword(keyword);
        }
    }

    class ViewHolder {
        final TextView autoCompleteResult;

        public ViewHolder(TextView autoCompleteResult) {
            this.autoCompleteResult = autoCompleteResult;
        }
    }
}
