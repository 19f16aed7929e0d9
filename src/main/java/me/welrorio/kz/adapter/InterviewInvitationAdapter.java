/*
 * Binds interview invitations to list rows: createConvertView caches the row's views in a
 * ViewHolder, freshConvertView fills them and hides the job, company and hope-job lines when their
 * text is empty, and taps and long presses are forwarded to an OnClickListenerHolder. Only the
 * constructor that takes that holder sets it; rows built through the other constructors ignore
 * clicks.
 */
package me.welrorio.kz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.utils.FriendDateFormat;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.type.Interview;

public class InterviewInvitationAdapter extends
		BaseListAdapter<Interview> {

	/**
	 * Null unless the third constructor is used; both click handlers check for that before calling
	 * it.
	 */
	private OnClickListenerHolder onOptionClickListener;

	public InterviewInvitationAdapter() {
		super();
	}

	public InterviewInvitationAdapter(Context context,List<Interview> data) {
		super(context,data);
	}

	public InterviewInvitationAdapter(Context context,
			OnClickListenerHolder onDeleteClickListener) {
		super(context);
		this.onOptionClickListener = onDeleteClickListener;
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		View convertView = View.inflate(getContext(),R.layout.item_interview_notify, null);
		ViewHolder holder=new ViewHolder();
		holder.tvJobName=(TextView) convertView.findViewById(R.id.item_interview_positionName);
		holder.tvCompanyName=(TextView) convertView.findViewById(R.id.item_interview_companyName);
		holder.tvInterviewTime=(TextView) convertView.findViewById(R.id.item_interview_publishTime);
		holder.tvInvitation=(TextView) convertView.findViewById(R.id.item_interview_invitation);
		holder.tvInterviewAddress=(TextView) convertView.findViewById(R.id.item_interview_address);
		holder.tvCreateTime=(TextView) convertView.findViewById(R.id.item_interview_createtime);
		holder.tvResumePush=(TextView) convertView.findViewById(R.id.item_interview_resume_push);
		convertView.setTag(holder);
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder=(ViewHolder) convertView.getTag();
		final Interview interview=getItem(position);
		if(TextUtils.isEmpty(interview.getJobName())){
			holder.tvJobName.setVisibility(View.GONE);
		}else{
			holder.tvJobName.setVisibility(View.VISIBLE);
			holder.tvJobName.setText(interview.getJobName());
		}
		if (TextUtils.isEmpty(interview.getCompanyName())) {
			holder.tvCompanyName.setVisibility(View.GONE);
		} else {
			holder.tvCompanyName.setVisibility(View.VISIBLE);
			holder.tvCompanyName.setText(interview.getCompanyName());
		}
		// String concatenation shows "null" after the label if the interview time is null.
		holder.tvInterviewTime.setText(getContext().getResources().getString(R.string.interview_metting_time_text)+interview.getInterviewTime());
		holder.tvInterviewAddress.setText(interview.getInterviewAddr());
		holder.tvCreateTime.setText(FriendDateFormat.freindTimeBySec(interview.getCreateTime()));
		//添加 意向岗位信息
		String hopeJob = interview.getHopeJob();
		if(TextUtils.isEmpty(hopeJob)){
			holder.tvResumePush.setVisibility(View.GONE);
		}else{
			holder.tvResumePush.setVisibility(View.VISIBLE);
			// The braces-wrapped icon name is the token that IconifyUtils.addIcons replaces with a
			// glyph from the ICOMOON typeface, so both calls must stay in this order.
			holder.tvResumePush.setText("{" + IcomoonIcon.ICON_IC_RESUME.name() + "} " + hopeJob);
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, holder.tvResumePush);
		}
		// The handlers are reinstalled on every bind so that a reused row reports its current
		// interview.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onOptionClickListener != null) {
					onOptionClickListener.onItemClick(interview);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				if (onOptionClickListener != null) {
					onOptionClickListener.onItemLongClick(interview);
				}
				// Returning true consumes the long press, so the view's click listener does not
				// also fire when the finger lifts.
				return true;
			}
		});
	}

	static class ViewHolder {
		TextView tvJobName;
		TextView tvCompanyName;
		TextView tvInterviewTime;
		TextView tvCreateTime;
		TextView tvInterviewAddress;
		TextView tvInvitation;
		TextView tvResumePush;
	}

	/**
	 * Receives the tapped interview for both a normal tap and a long press.
	 */
	public interface OnClickListenerHolder {
		public void onItemClick(Interview interview);

		public void onItemLongClick(Interview interview);
	}

}
