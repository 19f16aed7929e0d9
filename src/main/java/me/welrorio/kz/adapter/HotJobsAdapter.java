/*
 * Binds home-page hot-job entries to list rows: createConvertView inflates a row and caches its
 * views in a ViewHolder stored as the tag, and freshConvertView fills that holder from the item at
 * the position. A row tap validates the company and job codes, shows a toast for each one that is
 * missing, and opens the company/job screen through the AppContext with both codes in a Bundle,
 * unless both codes are missing.
 */
package me.welrorio.kz.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppContext;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.type.FirstPageData;

/**
 * 
 * @Description: 热招职位适配器
 */
public class HotJobsAdapter extends BaseListAdapter<FirstPageData> {

	private LayoutInflater mInflater;
	private AppContext context;
	private BitmapLoader imageLoader;

	static class ViewHolder {
		TextView tvJobName;
		TextView tvRecruitNum;
		TextView tvCompanyName;
		TextView tvSalary;
		public TextView tvArrow;
		View line;
	}

	public HotJobsAdapter(AppContext context) {
		super();
		this.mInflater = LayoutInflater.from(context.getActivity());
		this.context = context;
		imageLoader = RecruitApplication.getInstance().getBitmapLoader();
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflated with a null root, so the row's root layout parameters are not resolved against
		// the list.
		View convertView = mInflater.inflate(R.layout.hotjobs_list_item, null);
		holder = new ViewHolder();
		holder.tvSalary = (TextView) convertView
				.findViewById(R.id.tvSalary);
		holder.tvCompanyName = (TextView) convertView
				.findViewById(R.id.tvCompanyName);
		holder.tvJobName = (TextView) convertView
				.findViewById(R.id.tv_job_name);
		holder.tvRecruitNum = (TextView) convertView
				.findViewById(R.id.tvRecruitNum);
		holder.tvArrow = (TextView) convertView.findViewById(R.id.tvArrow);
		// The right-arrow icon is identical for every row, so it is set once when the row is
		// created rather than on each bind.
		holder.tvArrow.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_RIGHT,
						Color.parseColor("#b0b0b0")), null);
		holder.line = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final FirstPageData myPage = getItem(position);

		// With 5 items, only position 4 hides its divider.
		if (position == getCount() - 1) {
			// 最后一行的时候，不显示横线
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		holder.tvCompanyName.setText(myPage.getCompanyName());
		holder.tvJobName.setText(myPage.getTitle());
		holder.tvCompanyName.setTag(myPage);
		if (!TextUtils.isEmpty(myPage.getDescriptions())) {
			// 描述有内容时才显示
			holder.tvRecruitNum.setVisibility(View.VISIBLE);
			holder.tvRecruitNum.setText(myPage.getDescriptions());
		} else {
			holder.tvRecruitNum.setVisibility(View.GONE);
		}

		holder.tvSalary.setText(myPage.getSalary());
		// The background is reset on each bind, so a reused row never keeps another colour.
		convertView.setBackgroundColor(convertView.getResources().getColor(
				R.color.white_gray));
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// myPage is the item captured at bind time, so a reused row opens its current
				// item.
				if (myPage != null) {
					// 校验数据；
					if (TextUtils.isEmpty(myPage.getCompanyCode())) {
						ToastUtils.showMsg(getContext(),getContext().getResources().getString(R.string.hot_job_no_com_code_tips));
					}
					// A missing company code alone only shows a toast and still opens the screen;
					// when both codes are missing, two toasts appear and nothing opens.
					if (TextUtils.isEmpty(myPage.getJobCode())) {
						ToastUtils.showMsg(getContext(),getContext().getResources().getString(R.string.hot_job_no_job_code_tips));
						// With neither code the job and company screen would have no tab.
						if (TextUtils.isEmpty(myPage.getCompanyCode())) {
							return;
						}
					}
					// Either code may still be empty here when only the other one was present.
					Bundle args = new Bundle();
					args.putString("company_code", myPage.getCompanyCode());
					args.putString("job_code", myPage.getJobCode());
					context.startActivityByKey(
							IntentAction.ACTION_COM_JOB, args);
				}
			}
		});
	}

}
