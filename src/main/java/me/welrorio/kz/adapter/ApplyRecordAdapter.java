/*
 * Binds JobApply records to list rows showing job name, company, a friendly apply time, a
 * seven-day panel and a resume line. createConvertView inflates the row and stores a ViewHolder as
 * its tag, and freshConvertView reads it back, so a view must come from the former before it is
 * bound. The flags arrive as strings and are tested with equals on the literal, so a null flag
 * takes the else path. Each branch sets or clears its drawables, so a view that is bound again
 * carries nothing over from an earlier record.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.FriendDateFormat;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.type.JobApply;

public class ApplyRecordAdapter extends BaseListAdapter<JobApply> {

	public ApplyRecordAdapter() {
		super();
	}

	public ApplyRecordAdapter(Context context, List<JobApply> data) {
		super(context, data);
	}

	public ApplyRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
	
		View convertView = View.inflate(getContext(), R.layout.applyrecord_item, null);

		ViewHolder holder = new ViewHolder();
		holder.tvJobName = (TextView) convertView.findViewById(R.id.tv_job_name);
		holder.tvApplyTime = (TextView) convertView.findViewById(R.id.tvApplyTime);
		holder.tvComplanName=(TextView)convertView.findViewById(R.id.tvComplanName);
		holder.tvResumeName = (TextView)convertView.findViewById(R.id.record_resume_name_tv);
		holder.sevenDayLayout = (LinearLayout)convertView.findViewById(R.id.seven_day_layout);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		JobApply jobApply = getItem(position);
		holder.tvJobName.setText(jobApply.getJobName());
		holder.tvComplanName.setText(jobApply.getCompanyName());
		// FriendDateFormat.freindTimeBySec turns the record's create time into the text for
		// tvApplyTime.
		String friendDate=FriendDateFormat.freindTimeBySec(jobApply.getCreateTime());
		boolean haveLater = jobApply.isHaveLater();
		// The seven-day layout is shown only when haveLater is true; otherwise GONE removes its
		// space.
		if(haveLater){
			holder.sevenDayLayout.setVisibility(View.VISIBLE);
		 
		}else{
			holder.sevenDayLayout.setVisibility(View.GONE);

		}
		holder.tvApplyTime.setText(friendDate);
		// is_instead "1" puts a 25×25 tag icon to the right of the job name; any other value,
		// including null, removes it.
		if("1".equals(jobApply.getIs_instead())){
			holder.tvJobName.setCompoundDrawablesWithIntrinsicBounds(null, null,
					AppMaterial.getDrawable(IcomoonIcon.ICON_TAG_05,AppMaterial.NUMBER_1_INT, 25, 25),  
					null); 
		}
		else{
			holder.tvJobName.setCompoundDrawablesWithIntrinsicBounds(null, null, null,   
					null); 
		}
		// is_nice "1" puts the VIP icon to the left of the company name.
		if("1".equals(jobApply.getIs_nice())){
			holder.tvComplanName.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_VIP, AppMaterial.NUMBER_1_INT, 25, 25), null, 
					null, 
					null);
		}
		else
			holder.tvComplanName.setCompoundDrawablesWithIntrinsicBounds(null, null, null,   
					null); 
		
		String resumeName = jobApply.getResumeName();
		String hopeJob = jobApply.getHope_job();
		// Apply type "3" shows only the dial-out icon. It clears the resume text and returns
		// before the resume icon is set.
		if("3".equals(jobApply.getApply_type())){
			//只显示图标
			holder.tvResumeName.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_DIALOUT,AppMaterial.NUMBER_1_INT, 12, 12), null, null, null);
			holder.tvResumeName.setText("");
			return;
		}
		// The text is the resume name, or "name 【hope job】" when hope_job is not empty. For
		// example, resume "R" with hope job "Java" shows "R 【Java】".
		holder.tvResumeName.setText(resumeName);
		if(!TextUtils.isEmpty(hopeJob)){
		    //存在期望职位时
			holder.tvResumeName.setText(resumeName + " 【"+hopeJob+"】");
		}
		// The resume icon is set last because apply type "3" has already returned with the
		// dial-out icon in its place.
		holder.tvResumeName.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_RESUME,AppMaterial.NUMBER_1_INT, 12, 12), null, null, null);

	}

	public class ViewHolder {
		TextView tvJobName;
		TextView tvApplyTime;
		TextView tvComplanName;
		TextView tvResumeName; 
		LinearLayout sevenDayLayout;
		
	}

}
