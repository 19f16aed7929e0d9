/*
 * A white list row that inflates enterprise_item_view and exposes setters for an icon-font logo, a
 * title and a summary, plus direct access to a count label. It extends DividerLineLayout and adds
 * no layout logic of its own.
 */
package me.welrorio.recruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;

import me.welrorio.kz.R;

public class EnterpriseItemView extends DividerLineLayout{

	private TextView mLogoImgView;
	private TextView mTitleTextView;
	private TextView mSummaryTextView;
	private TextView mCountTextView;

	public EnterpriseItemView(Context context) {
		super(context);
	}

	public EnterpriseItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public EnterpriseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.enterprise_item_view, this);
		setBackgroundColor(Color.WHITE);
		mLogoImgView = (TextView) findViewById(R.id.logo_img);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mSummaryTextView = (TextView) findViewById(R.id.summary_text);
		mCountTextView = (TextView) findViewById(R.id.count_text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * The name is wrapped in braces so IconifyUtils.addIcons can swap it for the matching ICOMOON
	 * glyph. The colour must be a string Color.parseColor accepts, such as "#333333"; anything
	 * else throws IllegalArgumentException.
	 */
	public void setLogoRes(String logName,String color) {
		mLogoImgView.setText("{"+logName+"}");
		mLogoImgView.setTextColor(Color.parseColor(color));
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mLogoImgView);
	}

	public void setTitleText(String titleText) {
		mTitleTextView.setText(titleText);
	}

	public void setSummaryText(String sumaryText) {
		mSummaryTextView.setText(sumaryText);
	}

	/**
	 * Takes a resolved colour int, not a resource id.
	 */
	public void setSummaryTextColor(int color) {
		mSummaryTextView.setTextColor(color);
	}

	/**
	 * Returned as is, so callers set the count's text, colour or visibility themselves.
	 */
	public TextView getCountTextView() {
		return mCountTextView;
	}
	
}
