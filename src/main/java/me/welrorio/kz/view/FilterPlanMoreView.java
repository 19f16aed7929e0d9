/*
 * Provides a panel for picking job category, welfare, experience, education and credit together.
 * It keeps its own working selection until the bottom button commits it. setFilters seeds the five
 * selections from the params' ids through SearchJobFilter and fills the row labels. Tapping a row
 * swaps a single or two-layer list into mPickContentLayout and turns the button into "返回". A pick
 * there returns through this class's own onFilterChanged, which updates that selection and label
 * and closes the list. Pressing the button in its "筛选" state sends all five selections to the
 * outer listener in one call. Pressing "返回" only closes the open list.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;
import java.util.Map;

import me.welrorio.kz.R;
import me.welrorio.kz.bean.SearchJobParams;
import me.welrorio.kz.type.SearchJobFilter;

public class FilterPlanMoreView extends RelativeLayout implements View.OnClickListener, FilterLayout.FilterPickListener {

	private View mJobCategoryItem;
	private TextView mJobCategoryText;

	private View mWelfareItem;
	private TextView mWelfareText;

	private View mExpItem;
	private TextView mExpText;

	private View mEduItem;
	private TextView mEduText;

	private View mCreditItem;
	private TextView mCreditText;

	private Button mFilterBtn;

	/**
	 * Holds the working selections, which reach mParams only when the button commits them. Null
	 * means no restriction and is shown as "不限". A null is passed as null to the outer listener,
	 * which skips it and keeps the previous param.
	 */
	private CfgCommonType selectedJobCategory;
	private CfgCommonType selectedWelfare;
	private CfgCommonType selectedExp;
	private CfgCommonType selectedEdu;
	private CfgCommonType selectedCredit;

	private FrameLayout mPickContentLayout;

	private SearchJobFilter mFilters;

	private SearchJobParams mParams;

	private FilterLayout.FilterPickListener mPickListener;

	public FilterPlanMoreView(Context context) {
		super(context);
		init(context);
	}

	public FilterPlanMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FilterPlanMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.filter_layout_more, this, true);
		setBackgroundColor(0xFFFFFFFF);

		mJobCategoryItem = findViewById(R.id.job_category_item);
		mWelfareItem = findViewById(R.id.welfare_item);
		mExpItem = findViewById(R.id.exp_item);
		mEduItem = findViewById(R.id.edu_item);
		mCreditItem = findViewById(R.id.credit_item);
		mJobCategoryItem.setOnClickListener(this);
		mWelfareItem.setOnClickListener(this);
		mExpItem.setOnClickListener(this);
		mEduItem.setOnClickListener(this);
		mCreditItem.setOnClickListener(this);

		mJobCategoryText = (TextView) findViewById(R.id.job_category_select_text);
		mWelfareText = (TextView) findViewById(R.id.welfare_select_text);
		mExpText = (TextView) findViewById(R.id.exp_select_text);
		mEduText = (TextView) findViewById(R.id.edu_select_text);
		mCreditText = (TextView) findViewById(R.id.credit_select_text);

		mPickContentLayout = (FrameLayout) findViewById(R.id.pick_content_layout);
		mFilterBtn = (Button) findViewById(R.id.filter_btn);
		mFilterBtn.setOnClickListener(this);

		setFilterButtonState(false);
	}

	/**
	 * Each row calls getId on its current selection and reads mFilters. So setFilters must have
	 * run, and left that selection non-null, before the row is tapped.
	 */
	@Override public void onClick(View v) {
		if (v == mJobCategoryItem) {
			View view = getTowLayerPickView(selectedJobCategory.getId(), mFilters.getJobCategory());
			replaceContent(view);
		} else if (v == mWelfareItem) {
			View view = getSingleListPickView(selectedWelfare.getId(), mFilters.getWelfare());
			replaceContent(view);
		} else if (v == mExpItem) {
			View view = getSingleListPickView(selectedExp.getId(), mFilters.getExp());
			replaceContent(view);
		} else if (v == mEduItem) {
			View view = getSingleListPickView(selectedEdu.getId(), mFilters.getEdu());
			replaceContent(view);
		} else if (v == mCreditItem) {
			View view = getSingleListPickView(selectedCredit.getId(), mFilters.getCredit());
			replaceContent(view);
		} else if (v == mFilterBtn) {
			// The button's mode is read back from its text, so this string must match the one set
			// in setFilterButtonState.
			if ("返回".equals(mFilterBtn.getText())) {
				replaceContent(null);
			} else {
				if (mPickListener != null) {
					mPickListener.onFilterChanged(selectedJobCategory, selectedWelfare, selectedExp, selectedEdu, selectedCredit);
				}
			}
		}
	}

	public void setPickListener(FilterLayout.FilterPickListener listener) {
		mPickListener = listener;
	}

	/**
	 * Must be called before any row tap. The category row is hidden when the label is "1", which
	 * matches FilterLayout showing job categories in its second tab for that label.
	 */
	public void setFilters(SearchJobParams params, SearchJobFilter filters) {
		mFilters = filters;
		mParams = params;

		selectedJobCategory = mFilters.getSelectJobCategory(params.jobCategory);
		selectedWelfare = mFilters.getSelectWelfare(params.welfare);
		selectedExp = mFilters.getSelectExp(params.exp);
		selectedEdu = mFilters.getSelectEdu(params.edu);
		selectedCredit = mFilters.getSelectCredit(params.credit);

		setFilterName(mJobCategoryText, selectedJobCategory);
		setFilterName(mWelfareText, selectedWelfare);
		setFilterName(mEduText, selectedEdu);
		setFilterName(mExpText, selectedExp);
		setFilterName(mCreditText, selectedCredit);

		if ("1".equals(params.label)) {
			mJobCategoryItem.setVisibility(View.GONE);
		} else {
			mJobCategoryItem.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The nested list reports to this panel, not to the outer listener, so a pick stays local
	 * until the filter button is pressed.
	 */
	private View getSingleListPickView(String focusId, List<CfgCommonType> data) {
		FilterPlanSingleListView single = new FilterPlanSingleListView(getContext());
		single.setPickListener(this);
		single.setData(focusId, data);
		return single;
	}

	/**
	 * Works like getSingleListPickView, but takes a map from parent to child options for the job
	 * category tree.
	 */
	private View getTowLayerPickView(String focusId, Map<CfgCommonType, List<CfgCommonType>> data) {
		FilterPlanTwoLayerListView twoLayer = new FilterPlanTwoLayerListView(getContext());
		twoLayer.setPickListener(this);
		twoLayer.setData(focusId, data);
		return twoLayer;
	}

	/**
	 * Empties the container first so only one list is ever shown. A null view hides the container
	 * and returns the button to its "筛选" commit mode.
	 */
	public void replaceContent(View view) {
		if (mPickContentLayout.getChildCount() >= 1) {
			mPickContentLayout.removeAllViews();
		}

		if (view != null) {
			mPickContentLayout.setVisibility(View.VISIBLE);
			mPickContentLayout.addView(view);
			setFilterButtonState(true);
		} else {
			setFilterButtonState(false);
			mPickContentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * When true, shows "返回" in the theme-coloured outline style. When false, shows "筛选" in white
	 * on a solid button. onClick tells the two modes apart by this text.
	 */
	private void setFilterButtonState(boolean isBack) {
		if (isBack) {
			mFilterBtn.setText("返回");
			mFilterBtn.setTextColor(AppMaterial.COLOR_STATE(AppMaterial.NUMBER_1_INT, 0xFFFFFFFF));
			mFilterBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_STROKE());
		} else {
			mFilterBtn.setText("筛选");
			mFilterBtn.setTextColor(0xFFFFFFFF);
			mFilterBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		}
	}

	/**
	 * Each item is matched by type to one selection field and its label. For example, an item of
	 * type "edu_type" becomes selectedEdu and its name goes into mEduText. An unmatched type
	 * changes nothing, but the open list still closes and the button returns to "筛选".
	 */
	@Override
	public void onFilterChanged(CfgCommonType... filter) {
		if (filter != null) {

			for (CfgCommonType f : filter) {
				TextView textView = null;
				if ("job_type".equals(f.getType())) {
					textView = mJobCategoryText;
					selectedJobCategory = f;
				} else if ("welfare".equals(f.getType())) {
					textView = mWelfareText;
					selectedWelfare = f;
				} else if ("edu_type".equals(f.getType())) {
					textView = mEduText;
					selectedEdu = f;
				} else if ("exp_type".equals(f.getType())) {
					textView = mExpText;
					selectedExp = f;
				} else if ("credit".equals(f.getType())) {
					textView = mCreditText;
					selectedCredit = f;
				}

				if (textView != null) {
					setFilterName(textView, f);
				}
			}

			replaceContent(null);
		}
	}


	/**
	 * A null selection is shown as "不限".
	 */
	private void setFilterName(TextView textview, CfgCommonType filter) {
		if (filter != null) {
			textview.setText(filter.getName());
		} else {
			textview.setText("不限");
		}
	}

}
