/*
 * Binds job entries to rows that show the name and salary, plus an orange tag icon for jobs whose
 * work type is "1". createConvertView stores the holder in the view's tag, and freshConvertView
 * reads it back on each bind.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;

import me.welrorio.kz.R;
import me.welrorio.kz.type.CompanyJobs;

public class CompanyJobsAdapter extends BaseListAdapter<CompanyJobs> {
	private Context context;

	public CompanyJobsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected View createConvertView(int postion, ViewGroup parent) {
		final View view = View.inflate(getContext(), R.layout.jobs_item_layout,
				null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvName = (TextView) view.findViewById(R.id.jobsTvName);
		viewHolder.tvSalary = (TextView) view.findViewById(R.id.jobsTvSalary);
		viewHolder.tvType = (TextView) view.findViewById(R.id.tv_work_type);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void freshConvertView(int postion, View convertView,
			ViewGroup parent) {

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		CompanyJobs item = getItem(postion);

		viewHolder.tvName.setText(item.getName());
		viewHolder.tvSalary.setText(item.getSalary());

		String workType = item.getWorkType();
		// Calling equals on the literal handles a null work type, which takes the hidden branch.
		// That branch also resets recycled rows that last showed the icon.
		if ("1".equals(workType)) {
			viewHolder.tvType.setVisibility(View.VISIBLE);
			// The text is a {name} token built from the icon enum, which IconifyUtils.addIcons
			// below processes with the ICOMOON typeface, so the text must be set before that call.
			viewHolder.tvType.setText("{"+IcomoonIcon.ICON_TAG_03.name()+"}");
			viewHolder.tvType.setTextColor(Color.parseColor("#ffa200"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, viewHolder.tvType);
		} else {
			viewHolder.tvType.setVisibility(View.GONE);
		}
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvSalary;
		TextView tvType;
	}
}
