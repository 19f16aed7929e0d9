/*
 * A progress bar with a text label that moves along the bar as progress grows, built from an
 * inflated layout that is added as a child. setProgress() sets the bar value and the label text
 * and shifts the label through its right margin; the fraction and the integer progress are passed
 * separately.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.utils.DeviceConfiger;

import me.welrorio.kz.R;

/**
 * 带箭头提示的进度条
 * 
 */
public class ArrowProgressBar extends RelativeLayout {

	/**
	 * The upper end of the fraction passed to setProgress(); the label offset is measured from it.
	 */
	private static final float PROGRESS_MAX = 1.0f;
	private ProgressBar mProgressBar = null;
	private TextView tvProgress;
	public int progresswidth;

	public int getProgresswidth() {
		return progresswidth;
	}

	public TextView getTvProgress() {
		return tvProgress;
	}

	public void setTvProgress(TextView tvProgress) {
		this.tvProgress = tvProgress;
	}

	public void setProgresswidth(int progresswidth) {
		this.progresswidth = progresswidth;
	}

	public ArrowProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initArrowProgressBar(context);
	}

	public ArrowProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initArrowProgressBar(context);
	}

	public ArrowProgressBar(Context context) {
		super(context);
		initArrowProgressBar(context);
	}

	private void initArrowProgressBar(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.arrow_progress_bar_layout, null);
		mProgressBar = (ProgressBar) view.findViewById(R.id.downloadProgressId);
		tvProgress = (TextView) view.findViewById(R.id.tvProgress);

		addView(view);
	}

	public void setProgress(double percentprogress, int progress) {

		// Cast to RelativeLayout.LayoutParams, so the label's parent in the inflated layout must
		// be a RelativeLayout; the params object is changed in place.
		LayoutParams arrowParams = (LayoutParams) tvProgress.getLayoutParams();
		// 手动计算宽度
		int width = DeviceConfiger.dp2px(150);
		// The right margin shrinks as the fraction grows: if dp2px(150) gives 300 px and
		// percentprogress is 0.4, the margin is ceil(300 * 0.6) = 180 px, and at 1.0 it is 0.
		double leftPosition = width * (PROGRESS_MAX - percentprogress);
		arrowParams.rightMargin = (int) Math.ceil(leftPosition);

		mProgressBar.setProgress(progress);
		// The label reads the finish_degree string followed by the integer progress and a percent
		// sign, so progress 40 ends in "40%".
		tvProgress.setText(getContext().getString(R.string.finish_degree)
				+ progress + "%");
	}

	public ProgressBar getmProgressBar() {
		return mProgressBar;
	}

	public void setmProgressBar(ProgressBar mProgressBar) {
		this.mProgressBar = mProgressBar;
	}
}
