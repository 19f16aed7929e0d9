/*
 * Renders interview records as rows of a sticky-header list, with headers grouping rows by the day
 * of each record's refreshTime. convert fills the avatar, showing the logo image when one exists
 * and the person's name as text otherwise. It also fills the job name, person name, gender and
 * invite time. getHeaderView and getHeaderId both go through getHeaderTitleText. Items whose
 * refreshTime maps to the same label, such as "今天" or one formatted date, therefore get the same
 * header id and the same header text.
 */
package me.welrorio.recruit.enterprise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersAdapter;

import java.util.Calendar;

import me.welrorio.kz.R;
import me.welrorio.recruit.enterprise.type.InterviewItemData;

public class InterviewListListAdapter extends
		CommonAdapter<InterviewItemData> implements
		SSXStickyListHeadersAdapter {

	private Context mContext;

	private BitmapLoader mBitmapLoader;

	/**
	 * The caller picks the layout, so it must contain every q_record view id that convert looks
	 * up.
	 */
	public InterviewListListAdapter(Context ctx, int layoutId,
			BitmapLoader bitLoader) {
		super(ctx, layoutId);
		mContext = ctx;
		mBitmapLoader = bitLoader;
	}

	@Override
	protected void convert(ViewHolderEntity entity,
			InterviewItemData info, int position) {

		ImageView arrowIv = (ImageView) entity
				.getView(R.id.swipe_layout_right_icon);
		arrowIv.setImageDrawable(AppMaterial.getDrawable(
				IcomoonIcon.ICON_ARROW_Q, Color.parseColor("#999999")));

		ImageView userHeadIv = (ImageView) entity
				.getView(R.id.q_record_userhead_iv);
		TextView userHeadTv = (TextView) entity
				.getView(R.id.q_record_head_text);

		String personLogo = info.getPersonLogo();
		// With a logo, the image shows and the text view is hidden. Without one, the image is
		// hidden and the person's name appears in the text view. Both views are set each time
		// because rows are reused.
		if (!TextUtils.isEmpty(personLogo)) {
			userHeadIv.setVisibility(View.VISIBLE);
			userHeadTv.setVisibility(View.GONE);
			mBitmapLoader.display(userHeadIv, personLogo,
					R.drawable.icon_head);
		} else {
			userHeadIv.setVisibility(View.GONE);
			userHeadTv.setVisibility(View.VISIBLE);
			userHeadTv.setText(info.getPersonName());
		}

		TextView jobNameTv = (TextView) entity
				.getView(R.id.q_record_jobname_tv);
		String jobName = info.getJobName();
		if (!TextUtils.isEmpty(jobName)) {
			jobNameTv.setText(jobName);
		} else {
			jobNameTv.setText("");
		}

		TextView userNameTv = (TextView) entity
				.getView(R.id.q_record_username_tv);
		String personName = info.getPersonName();
		if (!TextUtils.isEmpty(personName)) {
			userNameTv.setText(personName);
		} else {
			userNameTv.setText("");
		}

		TextView genderTv = (TextView) entity
				.getView(R.id.q_record_usergender_tv);
		String gender = info.getPersonGender();
		if (!TextUtils.isEmpty(gender)) {
			genderTv.setText(gender);
		} else {
			genderTv.setText("");
		}

		TextView timeTv = (TextView) entity
				.getView(R.id.q_record_metting_time_tv_r);
		String time = info.getInviteTime();
		if (!TextUtils.isEmpty(time)) {
			// The text color is set only when a time exists; an empty time clears the text but
			// keeps the color from the last bind.
			timeTv.setText(FriendDateFormat.freindTimeBySec(time));
			timeTv.setTextColor(Color.parseColor(AppMaterial.NUMBER_1));
		} else {
			timeTv.setText("");
		}

	}

	/**
	 * Holds one header's title and check box, stored as the header view's tag for reuse.
	 */
	class HeaderViewHolder {
		TextView titleText;

		CheckBox titleCheck;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			// mInflater is inherited from CommonAdapter; the header is inflated against its parent
			// without being attached.
			convertView = mInflater.inflate(R.layout.q_sticky_list_header,
					parent, false);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.header_title_text);
			holder.titleCheck = (CheckBox) convertView
					.findViewById(R.id.header_check_box);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		InterviewItemData itemData = getItem(position);
		String groupTitle = itemData.getRefreshTime();
		groupTitle = getHeaderTitleText(groupTitle);
		holder.titleText.setText(groupTitle);
		// The header check box is hidden on every header.
		holder.titleCheck.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Treats refreshTime as seconds since the epoch and converts it to milliseconds. Days are
	 * counted by integer division by 86,400,000 ms after adding the default time zone's offset, so
	 * day boundaries fall at local midnight. For example, in UTC 1,700,000,000 s becomes day 19675.
	 * An empty, unparsable or non-positive value gives
	 * "".
	 */
	private String getHeaderTitleText(String utcTime) {
		String s = "";
		long applyTimeLong = parseStrToLong(utcTime, 0);
		if (applyTimeLong > 0) {
			applyTimeLong = applyTimeLong * 1000;

			Calendar cal = Calendar.getInstance();

			long now = cal.getTimeInMillis();
			long lt = (applyTimeLong + cal.getTimeZone().getOffset(applyTimeLong)) / 86400000;
			long ct = (now + cal.getTimeZone().getOffset(now)) / 86400000;
			// The label depends on ct minus lt: 0 gives "今天", 1 gives "昨天" and 2 gives "前天". For
			// example, a record on day 19675 seen on day 19677 gives 2. Larger or negative gaps,
			// such as a future time, fall to a formatted date.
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
	 * Long.parseLong throws NumberFormatException for null, empty or non-numeric input, so all of
	 * these return defValue.
	 */
	private long parseStrToLong(String strLong, long defValue) {
		try {
			defValue = Long.parseLong(strLong);
		} catch (NumberFormatException exception) {
		}
		return defValue;
	}

	@Override
	public long getHeaderId(int position) {
		InterviewItemData itemData = getItem(position);
		// The id is the hash of the label, so equal labels share a header. Every record with an
		// empty or unparsable time falls into the "" group, whose hash is 0.
		return getHeaderTitleText(itemData.getRefreshTime()).hashCode();
	}

}
