/*
 * Fills screen containers with recommended-job rows and photo thumbnails, and opens the report
 * screen for a job. Each fill method clears the container first, then adds one view per list item
 * in order. report() relies on CommonUtils.checkIfLogin, which both checks the login and redirects
 * the user when needed.
 */
package me.welrorio.kz.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppContext;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.utils.DeviceConfiger;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.type.Photo;
import me.welrorio.kz.type.RecommendJobItem;

/**
 * 对于招聘跟求职的一些公共UI展示
 */
public class JobInfoViewsUtils {

	/**
	 * 展示推荐职位列表
	 * @param containLayout
	 * @param recommendJobs
	 */
	public static void addRecommendJobViews(ViewGroup containLayout,
			List<RecommendJobItem> recommendJobs) {
		// Clearing first makes repeated calls replace the rows. A null list leaves the container
		// empty.
		containLayout.removeAllViews();
		Context context = containLayout.getContext();
		if (recommendJobs != null) {
			for (int i = 0; i < recommendJobs.size(); i++) {
				RecommendJobItem item = recommendJobs.get(i);
				View tagText = getRecommendJobView(context, item);
				containLayout.addView(tagText);
			}
		}
	}

	private static View getRecommendJobView(Context context,
			RecommendJobItem item) {
		// Inflates one row per item and fills its name and salary text views from the item.
		View recommendJobLayout = View.inflate(context,
				R.layout.recommend_job_item_layout, null);
		TextView name = (TextView) recommendJobLayout
				.findViewById(R.id.recommend_job_name_text);
		TextView salary = (TextView) recommendJobLayout
				.findViewById(R.id.recommend_job_salary_interval_text);

		name.setText(item.getJobName());
		salary.setText(item.getSalary());

		return recommendJobLayout;
	}

	/**
	 * 添加照片到打开的布局
	 * 
	 * @param photoLayout
	 * @param photos
	 */
	public static void addPhotosToLayout(LinearLayout photoLayout,
			List<Photo> photos, BitmapLoader loader) {
		// Each photo is a 100dp by 100dp square with a 5dp margin on all four sides. photos must
		// not be null; this method has no null check.
		int imageWidth = DeviceConfiger.dp2px(100);
		int imageHeight = DeviceConfiger.dp2px(100);
		int margin = DeviceConfiger.dp2px(5);
		photoLayout.removeAllViews();
		for (int i = 0; i < photos.size(); i++) {
			ImageView view = createImageView(photoLayout.getContext());
			LayoutParams params = new LayoutParams(imageWidth, imageHeight);
			params.leftMargin = margin;
			params.bottomMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			
			String thumbUrl = photos.get(i).getThumbUrl();
			// Passes the thumbnail URL and the icon_head drawable to the loader before the view is
			// added.
			loader.display(view, thumbUrl, R.drawable.icon_head);
			photoLayout.addView(view, params);
		}
	}

	private static ImageView createImageView(Context context) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the image to fill the square, ignoring its aspect ratio.
		imageView.setScaleType(ScaleType.FIT_XY);
		return imageView;
	}
	

	public static void report(AppContext context, final String jobCode, final String reportType) {
		// The report screen opens only when checkIfLogin returns false, meaning the user is logged
		// in. Otherwise the user has already been sent to login or register. The job code and
		// report type are passed as topic_id and topic_type.
		if (!CommonUtils.checkIfLogin(context)) {
			Bundle args = new Bundle();
			args.putString("topic_id", jobCode);
			args.putString("topic_type", reportType);
			context.startActivityByKey(IntentAction.ACTION_REPORT_UNIVERSAL, args);
		}
	}
	
}
