/*
 * Shows a labelled row made of a summary text, a marker that can be shown or hidden, a content
 * area and an optional right-hand icon. Settings come from XML attributes, or from the field
 * defaults for the Context-only constructor. initViews inflates the layout and applies each
 * setting through its setter. After XML inflation, onFinishInflate either moves children declared
 * in XML into the content area or adds a default text view styled for content, then applies the
 * stored hint and content. getContent, setContent and setContentHint work on that default text
 * view.
 */
package me.welrorio.recruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.DeviceConfiger;

import me.welrorio.kz.R;

public class SummaryLayout extends DividerLineLayout {
	/**
	 * These are the values of the willImgChooseHide attribute. SHOW makes the marker visible, and
	 * HIDE makes it invisible while keeping its space.
	 */
	public static final int WILL_CHOOSE_SHOW = 0;
	public static final int WILL_CHOOSE_HIDE = 1;

	private TextView mSummaryText;
	private TextView mContentText;
	private ImageView mWillChooseImg;
	private LinearLayout mSummaryTextLayout;
	private ImageView mArrowImg;
	private RelativeLayout mContentView;
	private String summary;
	private String content;
	private String contentHint;
	private int isWillChoose = WILL_CHOOSE_HIDE;

	/**
	 * Values of the rightImg attribute, choosing the icon at the row's end.
	 */
	public static final int RIGHT_IMG_NONE = 0;
	public static final int RIGHT_IMG_ARROW = 1;
	public static final int RIGHT_IMG_LOCATE = 2;

	private int rightImg = RIGHT_IMG_ARROW;
	/**
	 * This is a Gravity value applied to the summary text layout. The XML default is Gravity.TOP,
	 * while a row built in code keeps 0.
	 */
	private int summaryGravity = 0;

	public SummaryLayout(Context context) {
		super(context);
		// No attributes are read here, so initViews uses the field initialisers: arrow icon,
		// hidden marker, no summary and gravity 0.
		initViews(context);
	}

	@SuppressLint("NewApi")
	public SummaryLayout(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readStyleParameters(context, attrs);
		initViews(context);
	}

	public SummaryLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.summary_layout, this);
		setBackgroundColor(Color.WHITE);
		mSummaryTextLayout = (LinearLayout)findViewById(R.id.summary_text_layout);
		mSummaryText = (TextView) findViewById(R.id.summary_text);
		mWillChooseImg = (ImageView) findViewById(R.id.will_choose);
		mArrowImg = (ImageView) findViewById(R.id.arrow_img);
		mContentView = (RelativeLayout) findViewById(R.id.content_text);
		setRightImg(rightImg);
		setIsWillChoose(isWillChoose);
		setSummary(summary);
		setSummaryLayoutGravity(summaryGravity);
	}
	
	private void setRightImg(int img){
		// Chooses from the rightImg field. NONE clears and collapses the icon view, ARROW shows a
		// grey arrow, and LOCATE shows a location icon with no tint argument.
		if(rightImg == RIGHT_IMG_NONE){
			mArrowImg.setImageDrawable(null);
			mArrowImg.setVisibility(GONE);
		}else if(rightImg == RIGHT_IMG_ARROW){
			mArrowImg.setVisibility(VISIBLE);
			mArrowImg.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_Q,Color.parseColor("#999999")));
		}else if(rightImg == RIGHT_IMG_LOCATE){
			mArrowImg.setVisibility(VISIBLE);
			mArrowImg.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_LOACTION));
		}
	}
	
	private void setSummaryLayoutGravity(int summaryGravity){
		// The cast assumes the summary text layout's parent in the resource is a LinearLayout.
		// Calling setLayoutParams afterwards makes the changed gravity take effect in layout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mSummaryTextLayout.getLayoutParams();
		layoutParams.gravity = summaryGravity;
		mSummaryTextLayout.setLayoutParams(layoutParams);
		this.summaryGravity  = summaryGravity;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 is the layout inflated by initViews; higher indices are children written inside
		// this tag in XML.
		if(getChildCount() > 1){
			// move every child declared in XML into the content view
			int index = 0;
			while (getChildCount() > 1) {
				View childView = getChildAt(1);
				removeViewAt(1);
				mContentView.addView(childView,index++);
			}
		}else{
			mContentText = new TextView(getContext());
			int size = DeviceConfiger.dp2sp(16);
			mContentText.setTextSize(size);
			mContentText.setTextColor(Color.parseColor("#333333"));
			mContentText.setHintTextColor(getResources().getColor(R.color.text_hint_c1));
			// -1 for both sizes is MATCH_PARENT, so the text fills the content area.
			mContentView.addView(mContentText,-1,-1);
			// The hint and content read from XML are applied only now, because the text view did
			// not exist when the attributes were read.
			setContentHint(contentHint);
			setContent(content);
		}
	}

	private void readStyleParameters(Context context, AttributeSet attrs) {
		TypedArray types = context.obtainStyledAttributes(attrs,
				R.styleable.SummaryLayout);
		try {
			summary = types.getString(R.styleable.SummaryLayout_summaryLayoutText);
			content = types.getString(R.styleable.SummaryLayout_contentText);
			contentHint = types.getString(R.styleable.SummaryLayout_contentHint);
			isWillChoose = types.getInteger(R.styleable.SummaryLayout_willImgChooseHide, WILL_CHOOSE_HIDE);
			rightImg = types.getInteger(R.styleable.SummaryLayout_rightImg, RIGHT_IMG_ARROW);
			summaryGravity = types.getInteger(R.styleable.SummaryLayout_summaryGravity, Gravity.TOP);
		} finally {
			types.recycle();
		}
	}

	public boolean isWillChoose() {
		// True only for WILL_CHOOSE_SHOW; any other stored value reads as false.
		return isWillChoose == WILL_CHOOSE_SHOW;
	}

	public void setIsWillChoose(int isWillChoose) {
		this.isWillChoose = isWillChoose;
		// Values other than SHOW and HIDE are stored but leave the marker's visibility unchanged.
		if (isWillChoose == WILL_CHOOSE_SHOW) {
			mWillChooseImg.setVisibility(View.VISIBLE);
		} else if (isWillChoose == WILL_CHOOSE_HIDE) {
			mWillChooseImg.setVisibility(View.INVISIBLE);
		}
	}

	public void setSummary(String summary) {
		this.summary = summary;
		mSummaryText.setText(summary);
	}

	public void setContent(String content) {
		this.content = content;
		// The guard covers rows where no default text view was created, such as rows built in
		// code, where onFinishInflate does not run. The value is still kept in the field.
		if(mContentText != null)
			mContentText.setText(content);
	}

	public String getContent() {
		// Reads from the view rather than the field, so text set directly on the text view is
		// included.
		return mContentText.getText().toString();
	}
	
	public void setContentHint(String contentHint){
		this.contentHint = contentHint;
		mContentText.setHint(contentHint);
	}
	
	public View getContentView(){
		return mContentView;
	}
}
