/*
 * Shows a summary title with an arrow icon above a content area that holds either plain text or a
 * set of tags. The constructor reads the summary attribute, inflates the layout, and starts with
 * the content area hidden. setContentText and setConentTag share that one area. Each shows its own
 * child and hides the other, and each hides the whole area when given nothing to show, so the last
 * call decides what appears.
 */
package me.welrorio.recruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.view.FlowLayout;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.util.CommonUtils;

public class SummaryBigContentLayout extends DividerLineLayout {
	private TextView summaryTextView;
	private TextView contentTextView;
	private ImageView arrowImgView;
	private DividerLineLayout contentLayout;
	private FlowLayout contentTagView;
	private String summary;
	private String content;
	private List<String> conentTags;
	
	public SummaryBigContentLayout(Context context) {
		this(context, null, 0);
	}

	public SummaryBigContentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public SummaryBigContentLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		// The summary attribute is read into the field first and pushed into its view by
		// setSummary once the views exist.
		readStyleParameters(context, attrs);
		inflate(context, R.layout.summary_big_content_layout, this);
		setBackgroundColor(Color.WHITE);
		summaryTextView = (TextView) findViewById(R.id.summary_text);
		arrowImgView = (ImageView)findViewById(R.id.arrow_img);
		contentLayout = (DividerLineLayout)findViewById(R.id.content_layout);
		contentTextView = (TextView)findViewById(R.id.context_text_view);
		contentTagView = (FlowLayout)findViewById(R.id.content_tag_view);
		
		arrowImgView.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_Q, Color.parseColor("#999999")));
		// The area stays hidden until content text or tags are supplied.
		contentLayout.setVisibility(View.GONE);
		setSummary(summary);
	}

	private void readStyleParameters(Context context, AttributeSet attrs) {
		TypedArray types = context.obtainStyledAttributes(attrs,
				R.styleable.SummaryBigContentLayout);
		try {
			summary = types.getString(R.styleable.SummaryBigContentLayout_bigConentSummary);
		} finally {
			types.recycle();
		}
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
		summaryTextView.setText(summary);
	}
	
	public void setContentText(String contentText){
		this.content = contentText;
		// TextUtils.isEmpty treats null and "" alike, so either collapses the area. The old text
		// stays in the text view but is not shown.
		if(!TextUtils.isEmpty(content)){
			contentTextView.setText(content);
			contentLayout.setVisibility(View.VISIBLE);
			contentTextView.setVisibility(View.VISIBLE);
			contentTagView.setVisibility(View.GONE);
		}else{
			contentLayout.setVisibility(View.GONE);
		}
	}
	
	public void setConentTag(List<String> conentTag){
		this.conentTags = conentTag;
		// A null or empty list hides the whole area, even if text was set before.
		if(conentTag == null || conentTag.isEmpty()){
			contentLayout.setVisibility(View.GONE);
		}else{
			// Showing tags hides the text view, so a later setContentText is needed to bring the
			// text back.
			contentLayout.setVisibility(View.VISIBLE);
			contentTextView.setVisibility(View.GONE);
			contentTagView.setVisibility(View.VISIBLE);
			CommonUtils.addStrTagViews(contentTagView, conentTag);
		}
	}
}
