/*
 * Shows a summary label beside or above a content area, with orientation and spacing taken from
 * XML attributes. Attributes are read first. Then initViews inflates the layout, applies the
 * orientation and turns the summary-to-content space into padding. After XML inflation,
 * onFinishInflate moves any children declared in XML into the content area, or else creates a
 * default text view there that setContent writes to. setContent also shows or hides the whole row
 * depending on whether there is text.
 */
package me.welrorio.recruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.utils.DeviceConfiger;

import me.welrorio.kz.R;

public class SummaryInfoLayout extends DividerLineLayout {
	private LinearLayout mInnerLayout;
	private RelativeLayout mContentView;
	private TextView mSummaryText;
	private TextView mContentText;
	private String summary;
	private CharSequence content;
	private int innerViewPaddingLeft;
	private int summaryContentSpace;
	private int orientation;
	public SummaryInfoLayout(Context context) {
		super(context);
		// With null attrs every attribute falls back to its default: horizontal, no inner left
		// padding, and 10dp spacing.
		readStyleParameters(context, null);
		initViews(context);
	}

	public SummaryInfoLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public SummaryInfoLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		readStyleParameters(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.summary_info_layout, this);
		mInnerLayout = (LinearLayout)findViewById(R.id.inner_layout);
		mInnerLayout.setOrientation(orientation);
		setBackgroundColor(Color.WHITE);
		mSummaryText = (TextView) findViewById(R.id.summary_text);
		mContentView = (RelativeLayout) findViewById(R.id.content_view);
		setSummary(summary);
		// Only the left padding of the inner layout comes from the attribute; the other three
		// sides keep the layout resource's values.
		mInnerLayout.setPadding(innerViewPaddingLeft, mInnerLayout.getPaddingTop(), mInnerLayout.getPaddingRight(), mInnerLayout.getPaddingBottom());
		// Vertical (1) puts the space above the content view as top padding, and horizontal (0)
		// puts it to the left. Any other value adds no space.
		if (1 == orientation) {
			mContentView.setPadding(mContentView.getPaddingLeft(), summaryContentSpace, mContentView.getPaddingRight(), mContentView.getPaddingBottom());
		} else if(orientation == 0){
			mContentView.setPadding(summaryContentSpace, mContentView.getPaddingTop(), mContentView.getPaddingRight(), mContentView.getPaddingBottom());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 is the layout inflated in the constructor; anything beyond it was declared
		// inside this tag in XML.
		if(getChildCount() > 1){
			// move every child declared in XML into the content view
			int index = 0;
			// Always taking index 1 drains the XML children in their declared order, and the
			// rising index keeps that order in the content view.
			while (getChildCount() > 1) {
				View childView = getChildAt(1);
				removeViewAt(1);
				mContentView.addView(childView,index++);
			}
		}else{
			mContentText = new TextView(getContext());
			int size = DeviceConfiger.dp2sp(16);
			mContentText.setTextSize(size);
			// -1 for width and height is MATCH_PARENT, so the default text fills the content area.
			mContentView.addView(mContentText,-1,-1);
		}
	}

	private void readStyleParameters(Context context, AttributeSet attrs) {
		TypedArray types = context.obtainStyledAttributes(attrs,
				R.styleable.SummaryInfoLayout);
		try {
			summary = types.getString(R.styleable.SummaryInfoLayout_summary);
			innerViewPaddingLeft = types.getDimensionPixelSize(R.styleable.SummaryInfoLayout_innerViewPaddingLeft, 0);
			int defSpace = DeviceConfiger.dp2px(10);
			// Spacing defaults to 10dp converted to pixels when the attribute is absent.
			summaryContentSpace = types.getDimensionPixelSize(R.styleable.SummaryInfoLayout_summaryContentSpace, defSpace);
			// This reads the framework android:orientation attribute. Horizontal is 0 and vertical
			// is 1, the two values initViews compares against.
			orientation = types.getInt(R.styleable.SummaryInfoLayout_android_orientation,LinearLayout.HORIZONTAL);
		} finally {
			types.recycle();
		}
	}

	public void setSummary(String summary) {
		this.summary = summary;
		mSummaryText.setText(summary);
	}

	public void setContent(CharSequence content) {
		this.content = content;
		mContentText.setText(content);
		// Null or empty content hides this whole row with GONE, and any non-empty content shows it
		// again.
		if(!TextUtils.isEmpty(content)){
			setVisibility(VISIBLE);
		}else{
			setVisibility(GONE);
		}
	}
	
	public String getContent() {
		// String.valueOf on a null content returns the text "null", not null.
		return String.valueOf(content);
	}
	
	public View getContentView(){
		return mContentView;
	}
}
