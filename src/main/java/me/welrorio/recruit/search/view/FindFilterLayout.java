/*
 * Drives four filter tabs: sort order, area, salary and experience. A click on a tab builds a list
 * view from the FindSearchJobFilter options and the current SearchResumeParams value, and shows it
 * in one shared drop-down popup anchored below this bar. A pick writes the item id into the
 * matching params field, has the filter object refresh that tab's label, closes the popup and
 * hands the params to the listener. setSearchFilters and setSerarchParams must both be called
 * before tabs respond: clicks are ignored while the filters are null, and the list builders read
 * mParams directly.
 */
package me.welrorio.recruit.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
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
import me.welrorio.kz.view.FilterLayout;
import me.welrorio.kz.view.FilterPlanSingleListView;
import me.welrorio.recruit.search.type.FindSearchJobFilter;
import me.welrorio.recruit.search.type.SearchResumeParams;

/**
 * 找人的列表顶部筛选控制器
 */
public class FindFilterLayout extends LinearLayout implements View.OnClickListener {
    private LinearLayout mTabOneLayout;
    private TextView mTabOneText;
    private LinearLayout mTabTowLayout;
    private TextView mTabTowText;
    private LinearLayout mTabThreeLayout;
    private TextView mTabThreeText;
    private LinearLayout mTabFourLayout;
    private TextView mTabFourText;

    /**
     * Tab layout clicked last. Selecting a ViewGroup also selects its children, so the tab's text
     * colour and arrow state drawable follow this flag.
     */
    private View mCurrSelectView;
    /**
     * One popup serves all four tabs; its content is replaced on each click.
     */
    private FilterPopupWindow filterWindow;

    private FindSearchJobFilter mFilters;
    private SearchResumeParams mParams;
    private IOnParamsChangeListener mListener;

    public FindFilterLayout(Context context) {
        super(context);
    }

    public FindFilterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public FindFilterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bottom_divider_bg_n);
        inflate(context, R.layout.q_find_filter_tab_layout, this);
        setVisibility(VISIBLE);
        initFilterViews();
        filterWindow = new FilterPopupWindow(context);
        // Clears the last tab's selection whenever the popup closes, so its arrow turns back
        // however the window was dismissed.
        filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCurrSelectView != null) {
                    mCurrSelectView.setSelected(false);
                }
            }
        });
    }

    /**
     * 初始化四个筛选的控件
     */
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
     * 设置右侧的箭头（未选中向下，选中向上）
     *
     * @param textView
     */
    private void setTextRightArrow(TextView textView) {
        textView.setCompoundDrawables(null, null, AppMaterial.getStateDrawable(IcomoonIcon.ICON_ARROW_DOWN, IcomoonIcon.ICON_ARROW_UP, 10, 10),
                null);
    }

    @Override
    public void onClick(View v) {
        if (mFilters != null) {
            // Unselects the previous tab before the clicked one is marked at the end.
            if (mCurrSelectView != null) {
                mCurrSelectView.setSelected(false);
            }
            View contentView = null;
            switch (v.getId()) {
                case R.id.filter_tab_number_one_layout:
                    contentView = getFilterTabOneView();
                    break;
                case R.id.filter_tab_number_tow_layout:
                    contentView = getFilterTabTowView();
                    break;
                case R.id.filter_tab_number_three_layout:
                    contentView = getFilterTabThreeView();
                    break;
                case R.id.filter_tab_number_four_layout:
                    contentView = getFilterTabFourView();
                    break;

                default:
                    break;
            }
            // The content is rebuilt even when this click ends up closing the popup.
            filterWindow.setPlanContent(contentView);
            // Popup closed: open it. Open and the same tab clicked again: close it. Open and a
            // different tab clicked: keep it open with the new content. mCurrSelectView still
            // holds the previous tab here, which is why it is reassigned only afterwards.
            if (!isShowFilterView()) {
                showFilterView();
            } else if (isShowFilterView() && mCurrSelectView == v) {
                dismissFilterView();
            }

            mCurrSelectView = v;
            mCurrSelectView.setSelected(true);
        }
    }

    /**
     * 工作经验
     *
     * @return
     */
    private View getFilterTabFourView() {
        // A new list is created per click, so it starts from the mParams.exp value current at the
        // time of the click.
        FilterPlanSingleListView view = new FilterPlanSingleListView(getContext());
        view.setPickListener(mPickListener);
        view.setData(mParams.exp, mFilters.getExp());
        return view;
    }

    /**
     * 薪水
     *
     * @return
     */
    private View getFilterTabThreeView() {
        FilterPlanSingleListView view = new FilterPlanSingleListView(getContext());
        view.setPickListener(mPickListener);
        view.setData(mParams.salary, mFilters.getSalary());
        return view;
    }

    /**
     * 地区
     *
     * @return
     */
    private View getFilterTabTowView() {
        FilterPlanSingleListView view = new FilterPlanSingleListView(getContext());
        view.setPickListener(mPickListener);
        view.setData(mParams.addrId, mFilters.getArea());
        return view;
    }

    /**
     * 排序
     */
    private View getFilterTabOneView() {
        FilterPlanSingleListView view = new FilterPlanSingleListView(getContext());
        view.setPickListener(mPickListener);
        view.setData(mParams.orderBy, mFilters.getOrderBy());
        return view;
    }

    /**
     * 选择后回掉
     */
    private FilterLayout.FilterPickListener mPickListener = new FilterLayout.FilterPickListener() {

        // Routes each non-null type by its type string to one params field and its tab label;
        // types with any other string are skipped. After the loop the popup is closed and the
        // listener called once, even if nothing matched. For example, a salary pick sets
        // mParams.salary to the item id and calls setSalaryTextViewSelectName.
        @Override
        public void onFilterChanged(CfgCommonType... types) {

            for (CfgCommonType type : types) {
                if (type != null) {
                    if ("exp_type".equals(type.getType())) {
                        mParams.exp = type.getId();
                        mFilters.setExpTextViewSelectName();
                    } else if ("search_resume_order_by".equals(type.getType())) {
                        mParams.orderBy = type.getId();
                        mFilters.setOrderTextViewSelectName();
                    } else if ("addr".equals(type.getType())) {
                        mParams.addrId = type.getId();
                        mFilters.setAreaAndCategoryTextViewSelectName();
                    } else if ("salary".equals(type.getType())) {
                        mParams.salary = type.getId();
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

    /**
     * Binds the tab TextViews to the filter in tab order: one for sort, two for area, three for
     * salary, four for experience, so the filter's SelectName methods can write the chosen names.
     * Passing null binds nothing and makes onClick ignore later clicks.
     */
    public void setSearchFilters(FindSearchJobFilter filtes) {
        mFilters = filtes;
        if (mFilters != null) {
            mFilters.setOrderByTextView(mTabOneText);
            mFilters.setAreaTextView(mTabTowText);
            mFilters.setSalaryTextView(mTabThreeText);
            mFilters.setExpTextView(mTabFourText);
        }
    }

    public void setSerarchParams(SearchResumeParams params) {
        mParams = params;
    }

    /**
     * 设置排序是否显示（当列表的数据来源不是搜索的结果的时候不需要显示排序控件）
     */
    public void setOrderViewChange(int GoneOrVisible) {
        // Expects View.VISIBLE, INVISIBLE or GONE; only the sort tab is affected.
        mTabOneLayout.setVisibility(GoneOrVisible);
    }

    /**
     * 当前是否显示了筛选项条件
     */
    public boolean isShowFilterView() {
        return filterWindow.isShowing();
    }

    /**
     * 关闭筛选项
     */
    public void dismissFilterView() {
        // Both dismiss and show do nothing while the popup's animation runs, so taps during an
        // animation neither open nor close it.
        if (filterWindow.isShowing() && !filterWindow.isAnimaRunning())
            filterWindow.dismiss();
    }

    /**
     * 打开筛选项
     */
    public void showFilterView() {
        if (!filterWindow.isShowing() && !filterWindow.isAnimaRunning())
            filterWindow.showAsDropDown(this);
    }

    /**
     * 当选择参数发生变化，交由外部去控制是否重新加载
     */
    public interface IOnParamsChangeListener {
        /**
         * Called after every pick with the same params object set through setSerarchParams,
         * changed in place; reloading is left to the implementer.
         */
        public void OnParamsChanged(SearchResumeParams params);
    }

    public void setParamsChangeListener(IOnParamsChangeListener listener) {
        mListener = listener;
    }

}
