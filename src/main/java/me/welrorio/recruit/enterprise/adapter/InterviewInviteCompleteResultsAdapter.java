/*
 * Gives search-as-you-type results for interview records and renders them as list rows. The Filter
 * sends the typed text as a "query" parameter to the record search URL with a blocking HTTP GET.
 * It parses the JSON reply with Gson into InterviewItemData. publishResults then replaces
 * mResultList, sets each item's show keyword from its person name, and refreshes the list.
 * getCount, getItem and getView read mResultList rather than ArrayAdapter's own storage. Rows are
 * inflated once per view and reused through a ViewHolder stored as the view's tag.
 */
package me.welrorio.recruit.enterprise.adapter;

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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.view.FlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.Tag;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.InterviewItemData;
import me.welrorio.recruit.view.DataListLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InterviewInviteCompleteResultsAdapter extends
		ArrayAdapter<InterviewItemData> implements Filterable {
	protected final String TAG = "InterviewInviteCompleteResultsAdapter";

	private final FinalHttp mHttp;
	/**
	 * Holds the rows that getCount, getItem and getView read. Only publishResults refills it, and
	 * ArrayAdapter's own item list stays empty.
	 */
	public List<InterviewItemData> mResultList = new ArrayList<InterviewItemData>();

	private final LayoutInflater mInflater;

	private Context mContext;

	private BitmapLoader mBitLoader;

	public InterviewInviteCompleteResultsAdapter(final Context context,
			final FinalHttp finalHttp, BitmapLoader bitLoader) {
		// Resource id 0 is passed because getView inflates its own layout and never relies on
		// ArrayAdapter's default row.
		super(context, 0);
		mContext = context;
		mBitLoader = bitLoader;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mHttp = finalHttp;
	}

	@Override
	public int getCount() {
		// The count comes from mResultList, so items added through ArrayAdapter's add methods
		// would never be shown.
		return mResultList.size();
	}

	@Override
	public InterviewItemData getItem(final int index) {
		final InterviewItemData suggestObject = getKeywordResultObject(index);
		return suggestObject == null ? null : suggestObject;
	}

	public InterviewItemData getKeywordResultObject(final int index) {
		// Throws IndexOutOfBoundsException for any index outside 0 to size minus 1.
		return mResultList.get(index);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		ViewHolder holder = null;
		// New rows inflate the layout, look up their views once and store the holder as the tag.
		// The arrow icon is set here only, since it is the same on every row.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.q_interview_list_item_layout, null);
			holder = new ViewHolder();
			holder.arrowIv = (ImageView) convertView
					.findViewById(R.id.swipe_layout_right_icon);
			holder.arrowIv.setImageDrawable(AppMaterial.getDrawable(
					IcomoonIcon.ICON_ARROW_Q, Color.parseColor("#999999")));

			holder.userHeadIv = (ImageView) convertView
					.findViewById(R.id.q_interview_userhead_iv);
			holder.resumeJobNameTv = (TextView) convertView
					.findViewById(R.id.q_interview_jobname_tv);
			holder.userNameTv = (TextView) convertView
					.findViewById(R.id.q_interview_username_tv);
			holder.userGenderTv = (TextView) convertView
					.findViewById(R.id.q_interview_usergender_tv);
			holder.infoLayout = (DataListLayout) convertView
					.findViewById(R.id.user_info_layout);
			holder.resumeTimeTv = (TextView) convertView
					.findViewById(R.id.q_interview_time_tv);

			holder.tagLayout = (FlowLayout) convertView
					.findViewById(R.id.q_interview_userdesc_tagview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The result is null only when the list itself holds a null element; such a row keeps
		// whatever a reused view last showed.
		final InterviewItemData result = getKeywordResultObject(position);
		if (result != null) {
			setItemData(holder, result);
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so a reused row skips findViewById.
	 */
	class ViewHolder {
		ImageView arrowIv;

		ImageView userHeadIv;

		TextView resumeJobNameTv;

		TextView userNameTv;

		TextView userGenderTv;

		DataListLayout infoLayout;

		TextView resumeTimeTv;

		FlowLayout tagLayout;
	}

	private void setItemData(ViewHolder holder, InterviewItemData result) {
		String personLogo = result.getPersonLogo();
		// An empty logo also goes through display, which shows icon_head and drops a load still
		// pending for the row's previous person.
		mBitLoader
				.display(holder.userHeadIv, personLogo, R.drawable.icon_head);

		String personName = result.getPersonName();
		// Empty values write "" instead of skipping the call, so a reused row does not keep the
		// previous person's text.
		if (!TextUtils.isEmpty(personName)) {
			holder.userNameTv.setText(personName);
		} else {
			holder.userNameTv.setText("");
		}

		String gender = result.getPersonGender();
		if (!TextUtils.isEmpty(gender)) {
			holder.userGenderTv.setText(gender);
		} else {
			holder.userGenderTv.setText("");
		}

		// The info layout is cleared first, or values would pile up across reuses. Age, education
		// and experience are then added in that order, skipping empty ones.
		holder.infoLayout.clearAllData();
		// 年龄
		String age = result.getPersonAge();
		if (!TextUtils.isEmpty(age)) {
			holder.infoLayout.addData(age);
		}

		// 学历
		String education = result.getEdu();
		if (!TextUtils.isEmpty(education)) {
			holder.infoLayout.addData(education);
		}

		String experience = result.getExperience();
		if (!TextUtils.isEmpty(experience)) {
			holder.infoLayout.addData(experience);
		}

		String time = result.getCreateTime();
		if (!TextUtils.isEmpty(time)) {
			// The raw createTime string goes to FriendDateFormat.freindTimeBySec; an empty value
			// clears the field.
			holder.resumeTimeTv.setText(FriendDateFormat.freindTimeBySec(time));
		} else {
			holder.resumeTimeTv.setText("");
		}

		List<Tag> tagList = result.getTagList();

		// Null or empty tag lists still call addStrTagViews with an empty list, so the tag layout
		// is always handed this row's tags.
		if (tagList != null && !tagList.isEmpty()) {
			CommonUtils.addStrTagViews(holder.tagLayout, getStingTags(tagList));
		} else {
			ArrayList<String> nullTags = new ArrayList<String>();
			CommonUtils.addStrTagViews(holder.tagLayout, nullTags);
		}
	}

	/**
	 * Keeps the order of tagList and copies each value as is, including null.
	 */
	private List<String> getStingTags(List<Tag> tagList) {
		ArrayList<String> listTags = new ArrayList<String>();
		for (Tag tagData : tagList) {
			listTags.add(tagData.getTagValue());
		}
		return listTags;
	}

	private void setViewHolder() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public Filter getFilter() {
		// A new Filter is built on each getFilter call. performFiltering runs on Filter's worker
		// thread, which is why the blocking getSync call is allowed there.
		final Filter webFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(final CharSequence constraint) {
				final FilterResults results = new FilterResults();
				final ArrayList<InterviewItemData> newResults = new ArrayList<InterviewItemData>();
				// A null constraint gives an empty result without any network call.
				if (constraint != null) {
					String resultJson = (String) mHttp
							.getSync(getKeywordCompleteUrl(constraint.toString()));

					Type type = new TypeToken<ArrayList<InterviewItemData>>() {
					}.getType();
					// Gson returns null for a null reply, and the null-or-empty check below then
					// leaves newResults empty.
					ArrayList<InterviewItemData> reslut = new Gson().fromJson(
							resultJson, type);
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

			private String getKeywordCompleteUrl(final String words) {

				// The typed text is appended to QUrls.Q_INTERVIEW_RECORD_SEARCH as the "query"
				// parameter.
				return Urls.getUrlAppendPath(
						QUrls.Q_INTERVIEW_RECORD_SEARCH, (NameValuePair) new BasicNameValuePair(
								"query", words));
			}

			@Override
			protected void publishResults(final CharSequence constraint,
					final FilterResults results) {
				// The list is cleared before the count check, so a search with no hits empties the
				// displayed list.
				mResultList.clear();
				if (results != null && results.count > 0) {
					final ArrayList<InterviewItemData> newResults = (ArrayList<InterviewItemData>) results.values;
					// constraint is non-null here, because performFiltering only returns a
					// positive count when the constraint was non-null.
					keywordHighlight(newResults, constraint.toString(),
							AppMaterial.NUMBER_1_INT);
					mResultList.addAll(newResults);
				}
				notifyDataSetChanged();
			}
		};
		return webFilter;
	}

	/**
	 * A null list is ignored; otherwise each suggestion is processed in place.
	 */
	public static void keywordHighlight(
			List<InterviewItemData> suggestions, final String constraint,
			int highlightColor) {
		if (suggestions != null) {
			for (int i = 0; i < suggestions.size(); i++) {
				InterviewItemData suggestion = suggestions.get(i);
				keywordHighlight(suggestion, constraint, highlightColor);
			}
		}
	}

	private static void keywordHighlight(InterviewItemData suggestion,
			final String values, int highlightColor) {
		// Only the person name is searched. A null or empty name leaves showKeyword unchanged.
		final String keyword = suggestion.getPersonName();
		if (!TextUtils.isEmpty(keyword)) {
			// Finds the first case-sensitive match: for a name "张三丰" and query "三", beginIndex is
			// 1 and endIndex 2.
			final int beginIndex = keyword.indexOf(values);
			if (beginIndex > -1) {
				final int endIndex = beginIndex + values.length();
				SpannableStringBuilder showKeyword = new SpannableStringBuilder(
						keyword);
				showKeyword.setSpan(new ForegroundColorSpan(highlightColor),
						beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				suggestion.setShowKeyword(showKeyword.toString());

			} else {
				suggestion.setShowKeyword(keyword);

			}
		}
	}
}
