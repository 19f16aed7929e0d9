/*
 * Binds work experience entries into CommonAdapter rows, showing the company name, the job name,
 * and a start-to-end month range joined by "至". The picture view is always hidden, and the arrow
 * icon is hidden in preview mode. formatTimeMillion turns a millisecond timestamp string into
 * "yyyy-MM" text.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.type.WorkExperience;

/**
 * 工作经历列表适配器
 */
public class WorkExpirenceAdapter extends CommonAdapter<WorkExperience> {
	BitmapLoader bmpLoader;
	Context context;
	/**
	 * When true, the trailing arrow is hidden on every row.
	 */
	private boolean isPriview;
	public WorkExpirenceAdapter(Context ctx, List<WorkExperience> lists,
			int layoutId,BitmapLoader bitmapLoader,boolean isPriview) {
		super(ctx, lists, layoutId);
		this.bmpLoader = bitmapLoader;
		this.context = ctx;
		this.isPriview = isPriview;
	}

	@Override
	protected void convert(CommonAdapter<WorkExperience>.ViewHolderEntity holder, WorkExperience item, int position) {
		ImageView ivPic = (ImageView) holder.getView(R.id.ivPicture);
		TextView tvIvName = (TextView) holder.getView(R.id.tvNameInImage);
		TextView tvName = (TextView) holder.getView(R.id.tvCompanyName);
		TextView tvJobType = (TextView) holder.getView(R.id.tvJobType);
		TextView tvTime = (TextView) holder.getView(R.id.tvTime);
		ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
		// The picture is always hidden, and the company name also goes into tvNameInImage.
		ivPic.setVisibility(View.GONE);
		tvIvName.setText(item.getCompanyName());
		tvJobType.setText(item.getJobName());
		tvName.setText(item.getCompanyName());
		String startTime = item.getStartDate();
		String endTime = item.getEndDate();
		// Both dates must be non-null or the time is cleared; a "0" date is formatted as empty, so
		// a "0" start date gives just "至" plus the end month.
		if (startTime!=null && endTime!=null)
		{
			String time = formatTimeMillion(startTime)+"至"+formatTimeMillion(endTime);
			tvTime.setText(time);
		}
		else
			tvTime.setText("");
		ivIcon.setBackgroundDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_RIGHT, Color.parseColor("#cccccc")));
		if (isPriview){
			ivIcon.setVisibility(View.GONE);
		}else{
			ivIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null or "0" gives an empty string; any other value is parsed as epoch milliseconds, so
	 * non-numeric text throws NumberFormatException.
	 */
	public static String formatTimeMillion(String time) {
		Date date = null;
		if (time != null && !"0".equals(time))
		{
			date = new Date(Long.parseLong(time));
			// A new SimpleDateFormat is built on each call, using the device's default time zone
			// and locale.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
			time = format.format(date);
		}
		else
			time ="";
		return time;
	}
}
