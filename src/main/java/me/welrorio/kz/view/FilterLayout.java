/*
 * Shows a horizontal bar of four tabs, each opening a filter picker for the job search in one
 * shared drop-down popup. A tab click builds a new picker from the current SearchJobParams and
 * SearchJobFilter, puts it in the popup, and shows the popup. A second click on the open tab
 * closes it. Every picker reports back through mPickListener, which writes the picked ids into
 * mParams, refreshes tab labels through SearchJobFilter, closes the popup and notifies the
 * OnParamsChangeListener. Tab clicks do nothing until setSearchFilters gives a non-null filter.
 * setSerarchParams must also have run, because the pickers read mParams directly.
 */
package me.welrorio.kz.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.view.FilterPopupWindow;

import me.welrorio.kz.R;
import me.welrorio.kz.bean.SearchJobParams;
import me.welrorio.kz.type.SearchJobFilter;

public class FilterLayout extends LinearLayout implements View.OnClickListener {

	/** 第一个tab item  **/
	private LinearLayout mTabOneLayout;
	private TextView mTabOneText;

	/** 第二个tab item **/
	private LinearLayout mTabTowLayout;
	private TextView mTabTowText;

	/** 第三个tab item **/
	private LinearLayout mTabThreeLayout;
	private TextView mTabThreeText;

	/** 第四个tab item **/
	private LinearLayout mTabFourLayout;
	private TextView mTabFourText;

	/**
	 * Holds the tab layout clicked last. The dismiss listener and the next click use it to clear
	 * its selected state. The next click also compares against it to tell whether the open tab was
	 * clicked again.
	 */
	private View mCurrSelectView;// 触发click事件的view，标记为selected

	private SearchJobParams mParams;

	private SearchJobFilter mFilters;

	private FilterPopupWindow filterWindow;

	public interface OnParamsChangeListener {
		void OnParamsChanged(SearchJobParams params);
	}

	private OnParamsChangeListener mListener;

	/**
	 * Is the shared callback given to every picker. Each non-null item is matched by its type
	 * string to exactly one mParams field. Null items and unknown types are skipped, so a null
	 * pick leaves the old param value in place. Only job category, address, order and salary
	 * refresh a tab label. After the loop the popup is closed and the listener is notified, even
	 * when nothing matched.
	 */
	private FilterPickListener mPickListener = new FilterPickListener() {
		@Override
		public void onFilterChanged(CfgCommonType... filter) {
			for (CfgCommonType f : filter) {
				if (f != null) {
					if ("job_type".equals(f.getType())) {
						mParams.jobCategory = f.getId();
						mFilters.setAreaAndCategoryTextViewSelectName();
					} else if ("welfare".equals(f.getType())) {
						mParams.welfare = f.getId();
					} else if ("edu_type".equals(f.getType())) {
						mParams.edu = f.getId();
					} else if ("exp_type".equals(f.getType())) {
						mParams.exp = f.getId();
					} else if ("credit".equals(f.getType())) {
						mParams.credit = f.getId();
					} else if ("search_job_order_by".equals(f.getType())) {
						mParams.orderBy = f.getId();
						mFilters.setOrderTextViewSelectName();
					} else if ("addr".equals(f.getType())) {
						mParams.addrId = f.getId();
						mFilters.setAreaAndCategoryTextViewSelectName();
					} else if ("salary".equals(f.getType())) {
						mParams.salary = f.getId();
						mFilters.setSalaryTextViewSelectName();
					}
				}
			}
			dismissFilterView();

			if (mListener != null) {
				mListener.OnParamsChanged(mParams);
			}
		}
	};

	public FilterLayout(Context context) {
		super(context);
	}

	public FilterLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All setup happens here. filter_tab_layout is inflated into this view, and it must contain
	 * the four tab layouts and texts looked up in initFilterViews.
	 */
	@SuppressLint("NewApi") public FilterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.bottom_divider_bg_n);
		inflate(context, R.layout.filter_tab_layout, this);
		setVisibility(View.VISIBLE);
		
		
		// Must run after inflate, because findViewById only finds the children that inflate has
		// just added.
		initFilterViews();

		filterWindow = new FilterPopupWindow(context);
		// However the popup closes, whether by an outside tap or by dismissFilterView, the tab
		// that opened it loses its selected look.
		filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override public void onDismiss() {
				if (mCurrSelectView != null) {
					mCurrSelectView.setSelected(false);
				}
			}
		});
	}
	
	private void initFilterViews() {
		mTabOneLayout = (LinearLayout) findViewById(R.id.filter_tab_number_one_layout);
		mTabTowLayout = (LinearLayout) findViewById(R.id.filter_tab_number_tow_layout);
		mTabThreeLayout = (LinearLayout) findViewById(R.id.filter_tab_number_three_layout);
		mTabFourLayout = (LinearLayout) findViewById(R.id.filter_tab_number_four_layout);
		mTabOneLayout.setBackgroundDrawable(AppMaterial.TAB_BAR_BG());
		mTabTowLayout.setBackgroundDrawable(AppMaterial.TAB_BAR_BG());
		mTabThreeLayout.setBackgroundDrawable(AppMaterial.TAB_BAR_BG());
		mTabFourLayout.setBackgroundDrawable(AppMaterial.TAB_BAR_BG());
		mTabOneText = (TextView) findViewById(R.id.filter_tab_number_one_text);
		setTextRightArrow(mTabOneText);
		mTabTowText = (TextView) findViewById(R.id.filter_tab_number_tow_text);
		setTextRightArrow(mTabTowText);
		mTabThreeText = (TextView) findViewById(R.id.filter_tab_number_three_text);
		setTextRightArrow(mTabThreeText);
		mTabFourText = (TextView) findViewById(R.id.filter_tab_number_four_text);
		setTextRightArrow(mTabFourText);
		mTabOneText.setTextColor(AppMaterial.BASE_COLOR_STATE());
		mTabTowText.setTextColor(AppMaterial.BASE_COLOR_STATE());
		mTabThreeText.setTextColor(AppMaterial.BASE_COLOR_STATE());
		mTabFourText.setTextColor(AppMaterial.BASE_COLOR_STATE());
		mTabOneLayout.setOnClickListener(this);
		mTabTowLayout.setOnClickListener(this);
		mTabThreeLayout.setOnClickListener(this);
		mTabFourLayout.setOnClickListener(this);
	}

	/**
	 * Builds a state drawable from the down and up arrow icons at 10 by 10. The arrow flips with
	 * the text's selected state, which onClick and the dismiss listener change through
	 * setSelected.
	 */
	private void setTextRightArrow(TextView textView) {
		Drawable right = AppMaterial.getStateDrawable(IcomoonIcon.ICON_ARROW_DOWN, IcomoonIcon.ICON_ARROW_UP, 10, 10);
		textView.setCompoundDrawables(null, null, right, null);
	}
	
	@Override
	public void onClick(View view) {
		if (mFilters != null) {
			if (mCurrSelectView != null) {
				mCurrSelectView.setSelected(false);
			}

			// Stays null for an id not listed below, and that null is passed to setPlanContent.
			View v = null;
			switch (view.getId()) {
				case R.id.filter_tab_number_one_layout:
					v = getFilterTabOneView();
					break;
				case R.id.filter_tab_number_tow_layout:
					v = getFilterTabTowView();
					break;
				case R.id.filter_tab_number_three_layout:
					v = getFilterTabThreeView();
					break;
				case R.id.filter_tab_number_four_layout:
					v = getFilterTabFourView();
					break;
			}

			// The content is replaced on every click, including a click that then closes the
			// popup.
			filterWindow.setPlanContent(v);
			// If the popup is closed, it is shown. If it is open and the same tab is clicked
			// again, it is closed. If it is open and a different tab is clicked, it stays open
			// with the new content. In every case the clicked tab becomes the selected one.
			if (!isShowFilterView()) {
				showFilterView();
			} else if (isShowFilterView() && mCurrSelectView == view) {
				dismissFilterView();
			}
			mCurrSelectView = view;
			mCurrSelectView.setSelected(true);
		}
	}

	/**
	 * The fourth tab opens the multi-criteria panel, which is seeded from both the params and the
	 * filter lists.
	 */
	private View getFilterTabFourView() {
		FilterPlanMoreView filterViewFour = new FilterPlanMoreView(getContext());
		filterViewFour.setPickListener(mPickListener);
		filterViewFour.setFilters(mParams, mFilters);
		return filterViewFour;
	}

	/**
	 * The third tab opens a single list of salaries, with the current salary id highlighted.
	 */
	private View getFilterTabThreeView() {
		FilterPlanSingleListView filterViewThree = new FilterPlanSingleListView(getContext());
		filterViewThree.setPickListener(mPickListener);
		filterViewThree.setData(mParams.salary, mFilters.getSalary());
		return filterViewThree;
	}

	/**
	 * The list depends on mParams.label. When the label is "1", it is the job category tree keyed
	 * by jobCategory. Otherwise it is the area tree keyed by addrId. The second tab label is
	 * refreshed by setAreaAndCategoryTextViewSelectName in both cases.
	 */
	private View getFilterTabTowView() {
		FilterPlanTwoLayerListView filterViewTow = new FilterPlanTwoLayerListView(getContext());
		filterViewTow.setPickListener(mPickListener);
		if ("1".equals(mParams.label)) {
			filterViewTow.setData(mParams.jobCategory, mFilters.getJobCategory());
		} else {
			filterViewTow.setData(mParams.addrId, mFilters.getArea());
		}
		return filterViewTow;
	}

	private View getFilterTabOneView() {
		FilterPlanSingleListView filterViewOne = new FilterPlanSingleListView(getContext());
		filterViewOne.setPickListener(mPickListener);
		filterViewOne.setData(mParams.orderBy, mFilters.getOrderBy());
		return filterViewOne;
	}

	/**
	 * Registers the first three tab texts with the filter object, which mPickListener later asks
	 * to update their names. The fourth tab text is not registered. A non-null value here also
	 * enables tab clicks.
	 */
	public void setSearchFilters(SearchJobFilter filtes) {
		mFilters = filtes;

		if (mFilters != null) {
			mFilters.setOrderByTextView(mTabOneText);
			mFilters.setAreaTextView(mTabTowText);
			mFilters.setSalaryTextView(mTabThreeText);
		}
	}

	public void setSerarchParams(SearchJobParams params) {
		mParams = params;
		// workType is read as a static field of SearchJobParams, while label is read from the
		// instance. The order tab is hidden when workType is "4" or "3" or the label is "1".
		// Nothing here shows it again, so setOrderViewChange(View.VISIBLE) must be called to
		// restore it.
		if ("4".equals(SearchJobParams.workType) || "3".equals(SearchJobParams.workType) || "1".equals(params.label)) {
			setOrderViewChange(View.GONE);
		}
	}

	public void setOrderViewChange(int GoneOrVisible) {
		mTabOneLayout.setVisibility(GoneOrVisible);
	}
	
	public boolean isShowFilterView(){
		return filterWindow.isShowing();
	}
	
	public void dismissFilterView(){
		// While the popup animation runs, the request is dropped rather than queued. A repeat
		// click on the open tab during that time leaves the popup shown.
		if (filterWindow.isShowing() && !filterWindow.isAnimaRunning()) {
			filterWindow.dismiss();
		}
	}

	public void showFilterView(){
		// Has the same animation guard as dismissFilterView. The popup is anchored below this tab
		// bar.
		if (!filterWindow.isShowing() && !filterWindow.isAnimaRunning()) {
			filterWindow.showAsDropDown(this);
		}
	}
	
	public void setParamsChangeListener(OnParamsChangeListener listener) {
		mListener = listener;
	}

    /**
     * Is the single callback used by every picker. It takes varargs so the more-panel can report
     * several picks in one call.
     */
    public interface FilterPickListener {
		void onFilterChanged(CfgCommonType... filter);
    }

}
