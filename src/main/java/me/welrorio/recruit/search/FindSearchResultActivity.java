/*
 * Shows the resumes that match a people search, loads them page by page and lets the user open a
 * detail page, favorite a resume, invite one candidate, or select several and invite them
 * together. Search criteria come from the launching intent into a SearchResumeParams object, which
 * the filter bar also edits; any change restarts the search from the first page. That object
 * builds the request URL, and the results flow through a sequence-checked callback into the
 * adapter. Single-row actions record the row index in a field, because their results come back
 * later through activity results, event-bus events or network callbacks that look the row up again
 * by that index.
 */
package me.welrorio.recruit.search;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuListView;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.SearchInputActivity;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.event.NotifyItemEvent;
import me.welrorio.recruit.favorite.FavoriteUtil;
import me.welrorio.recruit.favorite.type.FavoriteClassifyData;
import me.welrorio.recruit.resume.type.ResumeDetailInfo;
import me.welrorio.recruit.resume.type.ResumeInfo;
import me.welrorio.recruit.search.adapter.FindResumeListAdapter;
import me.welrorio.recruit.search.type.FindResumeItem;
import me.welrorio.recruit.search.type.FindSearchJobFilter;
import me.welrorio.recruit.search.type.FindSearchResumeItem;
import me.welrorio.recruit.search.type.SearchResumeParams;
import me.welrorio.recruit.search.view.FindFilterLayout;

/**
 * @Description: 找人，符合筛选条件的人
 */
public class FindSearchResultActivity extends BaseTitleActvity implements XListView.IXListViewListener,
        FindResumeListAdapter.IChooseChangedListener, View.OnClickListener, XSwipeMenuListView.OnMenuItemClickListener,
        FavoriteUtil.ClassifySeclectListener, FavoriteUtil.ICreateGroupListener {

    private SearchResumeParams mParams;
    private XSwipeMenuListView mListView;
    private FindResumeListAdapter mAdapter;
    private TextView mSearchKeywordView;
    private BitmapLoader mBitmapLoader;
    private RecruitDataManager mDataManager;
    private FindSearchJobFilter mFindSearchFilter;
    private FindFilterLayout mFindFilterLayout;
    private RelativeLayout mBottomLayout;
    private TextView mSelectCountTv;
    /**
     * Adapter index of the last row tapped to open its detail page, with the list header already
     * subtracted; onUpdateItemEvent updates this row when the detail screen posts a change.
     */
    private int clickPosition;
    private MicroRecruitSettings mSettings;
    /**
     * Anchor view passed to the favorite folder picker window when it is shown from the swipe
     * menu.
     */
    private View goneBottomView;
    /**
     * Adapter index of the row whose swipe menu was last used; the single-invite result and the
     * add-favorite request both act on this row.
     */
    private int seclectPosition;

    /**
     * Request codes that tell onResultReceive whether a single swipe invite or a batch invite from
     * the bottom bar has returned.
     */
    private final int REQUEST_CODE_INVITE_OK = 10;
    private final int REQUEST_CODE_INVITE_BATCH_OK = 11;

    /**
     * Changes whenever the search restarts from the first page, so responses to earlier requests are ignored.
     */
    private int mSearchSeq;

    /**
     * Order matters here: the params must be parsed before the filter, the title and the list are
     * built, because each of them reads mParams, and the first search runs only after the adapter
     * and list exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_find_search_result_layout);
        setupHideSoftkeyboardOnTap();
        setupNavigationBar(R.id.navigation_bar);
        setupEmptyLoadingView(R.id.emptyLayout);
        mSettings = RecruitApplication.getSettings(this);
        mBitmapLoader = RecruitApplication.getBitmapLoader(this);
        mParams = new SearchResumeParams();
        mParams.parseParamsFormIntent(getIntent().getExtras(), mSettings);
        mDataManager = RecruitApplication.getRecruitDataManager(this);
        mFindSearchFilter = new FindSearchJobFilter(mDataManager);
        mFindSearchFilter.setParams(mParams);
        initTitleViews();
        initContentViews();
        toSearch(true);
    }

    private void initContentViews() {
        mFindFilterLayout = (FindFilterLayout) findViewById(R.id.q_find_filter_layout);
        mFindFilterLayout.setSerarchParams(mParams);
        mFindFilterLayout.setSearchFilters(mFindSearchFilter);
        mListView = (XSwipeMenuListView) findViewById(R.id.q_find_result_list);
        // Paging stays off until a full page arrives, and pull-to-refresh is never used; onRefresh
        // is intentionally empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        String surPlusCount = mSettings.getResumeSurplusNumber();
        mAdapter = new FindResumeListAdapter(getActivity(), mBitmapLoader);
        // 显示剩余简历邀约数
        mAdapter.setSurplusTotal(Integer.parseInt(surPlusCount));
        // 设置选择模式
        mAdapter.setChoosedMod(true);
        mAdapter.setChooseListener(this);
        mListView.setMenuCreator(mAdapter);
        mListView.setOnMenuItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tap positions include the list header row, so one is subtracted to get the
                // adapter index; for example, tapping the first result gives position 1 and index
                // 0.
                clickPosition = position - 1;
                FindResumeItem item = mAdapter.getItem(clickPosition);
                String haveBeenIvited = item.getHaveBeenIvited();
                String resumeCode = item.getResumeCode();
                // Any value other than "0" is treated as already invited, so the detail page opens
                // in its invited state.
                if (!"0".equals(haveBeenIvited)) {
                    toResumeDeatail(resumeCode, true);
                } else {
                    toResumeDeatail(resumeCode, false);
                }
            }
        });
        mFindFilterLayout.setParamsChangeListener(new FindFilterLayout.IOnParamsChangeListener() {

            @Override
            public void OnParamsChanged(SearchResumeParams params) {
                // Filter changes always restart from page one, which also invalidates any request
                // still in flight.
                toSearch(true);
            }
        });
        goneBottomView = findViewById(R.id.q_search_bottmo_gone_view);
        mBottomLayout = (RelativeLayout) findViewById(R.id.q_find_bottom_layout);
        TextView cancelTv = (TextView) findViewById(R.id.q_find_cancel_tv);
        cancelTv.setOnClickListener(this);
        mSelectCountTv = (TextView) findViewById(R.id.q_find_seclect_count_tv);
        TextView surplusTotalTv = (TextView) findViewById(R.id.q_find_search_surplus_total_tv);
        surplusTotalTv.setText(surPlusCount);
        TextView invitMettingTv = (TextView) findViewById(R.id.q_find_invite_metting_tv);
        invitMettingTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当程序的通知中心发送了一个通知出来后，当前Activity接受参数
     *
     * @param event
     */
    @Subscribe
    public void onUpdateItemEvent(NotifyItemEvent event) {
        // Only the row at clickPosition is updated, so the event is assumed to come from the
        // detail page opened by the last tap. The key "key_invited" marks it invited; any other
        // key is stored as the row's new favorite code.
        String notifyKey = event.notifyKey;
        FindResumeItem item = mAdapter.getItem(clickPosition);
        if ("key_invited".equals(notifyKey)) {// 已邀约的通知
            item.setHaveBeenIvited("1");
        } else {// 要更新的项的收藏状态
            item.setFavoriteCode(notifyKey);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initTitleViews() {
        View titleView = View.inflate(this, R.layout.navigation_bar_result_filter, null);
        titleView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView mSearchIcon = (ImageView) titleView.findViewById(R.id.search_icon_view);
        mSearchIcon.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH));
        mSearchKeywordView = (TextView) titleView.findViewById(R.id.input_search_keyword);
        mSearchKeywordView.setText(mParams.keyword);
        // Tapping the keyword opens the search input screen in find mode with the current keyword
        // and a work type of "0".
        mSearchKeywordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle findBundle = new Bundle();
                findBundle.putString("find_key", "find");
                findBundle.putString("keywords", mParams.keyword);
                findBundle.putString("work_type", "0");
                SearchInputActivity.startSearchInput(FindSearchResultActivity.this, findBundle);
            }
        });
        LinearLayout inputLayout = (LinearLayout) titleView.findViewById(R.id.input_layout);
        inputLayout.setBackgroundDrawable(MaterialUtils.createCompleteSolidCornerBg(Color.parseColor("#e1f2ff")));
        setMiddleView(titleView);
    }

    /**
     * 重新通过intent得到参数获取搜索结果
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The same params object is refilled from the new extras rather than replaced, because the
        // filter bar and filter model keep references to it.
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            mParams.parseParamsFormIntent(intent.getExtras(), mSettings);
            mSearchKeywordView.setText(mParams.keyword);
            toSearch(true);
        }
    }

    /**
     * With showLoading true the search restarts: the sequence number is bumped so older responses
     * are dropped, the page index goes back to the first page, and the loading view is shown. With
     * false, as from onLoadMore, the current page index is requested and the sequence is left
     * alone, so a load-more response is still accepted.
     */
    private void toSearch(boolean showLoading) {
        if (showLoading) {
            mSearchSeq++;
            mParams.resetPageIndex();
            setLoadingView();
        }
        executeSearch();
    }

    private void executeSearch() {
        // The sequence is captured when the request is sent and compared when it returns. For
        // example, if page one is requested with sequence 1 and the user changes a filter, the
        // sequence becomes 2, so the late sequence-1 response is ignored, whether it succeeded or
        // failed.
        final int seq = mSearchSeq;
        getFinalHttp().get(mParams.getFindSearchUrlWithParams(), new GsonCallBackHandler<FindSearchResumeItem>() {

            @Override
            public void onResultSuccess(FindSearchResumeItem result) {
                if (seq == mSearchSeq) {
                    mGetResumeSearchCallback.onResultSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (seq == mSearchSeq) {
                    mGetResumeSearchCallback.onFailure(t, errorNo, strMsg);
                }
            }
        });
    }

    // ----------------------数据回调处理----------------------------------
    private GsonCallBackHandler<FindSearchResumeItem> mGetResumeSearchCallback = new GsonCallBackHandler<FindSearchResumeItem>() {

        @Override
        public void onResultSuccess(FindSearchResumeItem result) {
            // An empty or missing list ends paging and shows a toast. Only on the first page are
            // the rows cleared and the empty view shown; on later pages the rows already loaded
            // stay visible.
            mListView.stopLoadMore();
            if (result == null || result.getList().isEmpty()) {
                mListView.setPullLoadEnable(false);
                ToastUtils.showMsg(FindSearchResultActivity.this,
                        getString(R.string.find_search_no_data_tips));
                if (mParams.isFristPage()) {
                    mAdapter.setData(null);
                    Drawable drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_EMOJI_Q, Color.parseColor("#dddddd"), 45, 45);
                    setCommonEmptyView(drawable, getString(R.string.find_search_no_data_null_text));
                }
            } else {
                hideLoadingView();
                setSearuResult(result.getList());
            }
        }

        // Failure hides the loading view and stops the load-more footer but leaves the rows and
        // the page index unchanged, so another load-more asks for the same page again.
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            hideLoadingView();
            mListView.stopLoadMore();
            ToastUtils.showMsg(FindSearchResultActivity.this, strMsg);
        };
    };

    /**
     * The first page replaces the adapter data and reveals the filter bar, and later pages are
     * appended. Paging stays on only when at least 10 items came back: 10 items enable load more,
     * 7 disable it. The page index moves forward only after a page with items, so the next request
     * asks for the following page.
     */
    private void setSearuResult(List<FindResumeItem> items) {
        if (mParams.isFristPage()) {
            mFindFilterLayout.setVisibility(View.VISIBLE);
            mAdapter.setData(items);
        } else {
            mAdapter.addAll(items);
        }
        if (!items.isEmpty() && items.size() >= 10) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
        mParams.pageIndexToNext();
    }

    /**
     * 打开简历详情页面
     *
     * @param resumeCode:查看简历详情需要的参数
     * @param isInvited：是否已被邀约
     */
    private void toResumeDeatail(String resumeCode, final boolean isInvited) {
        // An empty resume code does nothing, with no dialog and no request. Otherwise the full
        // detail is fetched first and passed to the detail screen as a serializable extra, tagged
        // as coming from search.
        if (!TextUtils.isEmpty(resumeCode)) {
            showLoadDialog();
            String url = QUrls.getUrlAppendPath(QUrls.Q_RESUME_DETAIL, new NameValue("resume_code", resumeCode));
            getFinalHttp().get(url, new GsonCallBackHandler<ResumeDetailInfo>() {
                @Override
                public void onResultSuccess(ResumeDetailInfo result) {
                    dismissLoadDialog();
                    if (result != null) {
                        Bundle args = new Bundle();
                        if (isInvited) {
                            // 表示已经被邀约
                            result.setCmpProcResult("70");
                        }
                        args.putString("from_source", "from_search");
                        args.putSerializable("resume_info", result);
                        startActivityByKey(QInentAction.Q_ACTION_RESUME_DETAIL, args);
                    } else {
                        ToastUtils.showMsg(getActivity(), getString(R.string.getinfo_failed_text));
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    dismissLoadDialog();
                    ToastUtils.showMsg(getActivity(), strMsg);
                }
            });
        }
    }

    /**
     * 邀约返回处理
     */
    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
        // A result with no data bundle, such as a cancelled invite, leaves the list unchanged.
        super.onResultReceive(requestCode, resultCode, resultData);
        if (resultData != null) {
            switch (requestCode) {
                case REQUEST_CODE_INVITE_OK:
                    // 更新列表的邀约状态
                    mAdapter.getItem(seclectPosition).setHaveBeenIvited("1");
                    mAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_INVITE_BATCH_OK:
                    // 批量邀约
                    mAdapter.updateInviteItems();
                    mAdapter.setAllChoosed(false);
                    mBottomLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // 刷新不可用
    }

    @Override
    public void onLoadMore() {
        // Load more continues from the page index that setSearuResult already advanced.
        toSearch(false);
    }

    // 列表项选择改变时，更新底部栏
    @Override
    public void onChooseChanged(int count) {
        // The bar shows while at least one row is selected; the count is written with a trailing
        // slash, so 3 selected becomes "3/".
        if (count > 0) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mSelectCountTv.setText(count + "/");
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.q_find_cancel_tv:
                // 底部编辑栏的取消
                mAdapter.setAllChoosed(false);
                mBottomLayout.setVisibility(View.GONE);
                break;
            case R.id.q_find_invite_metting_tv:
                inviteMetting();
                break;
        }
    }

    /**
     * 邀约面试
     */
    private void inviteMetting() {
        // Nothing happens when no rows are selected, which also keeps getBatchResumeInfo from
        // getting an empty list.
        List<FindResumeItem> checkedItems = mAdapter.getCheckedItems();
        if (checkedItems != null && !checkedItems.isEmpty()) {
            ResumeInfo batchResumeInfo = getBatchResumeInfo(checkedItems);
            Bundle bundle = new Bundle();
            bundle.putString("type_key", "3");
            bundle.putSerializable("bundle_data_key", batchResumeInfo);
            startActivityForResultByKey(QInentAction.Q_ACTION_INTERVIEW_INVITE, bundle, REQUEST_CODE_INVITE_BATCH_OK);
        }
    }

    /**
     * 获取多选的ResumeInfo，resumeCode与userCode以逗号分割
     */
    private ResumeInfo getBatchResumeInfo(List<FindResumeItem> resumeInfos) {
        // Joins the codes of all selected items into comma-separated strings and removes the last
        // comma. For example, items with resume codes A and B give "A,B", with user codes joined
        // in the same order. The list must not be empty, because the final deleteCharAt needs at
        // least one character.
        ResumeInfo info = new ResumeInfo();
        StringBuffer resumeCodeSB = new StringBuffer();
        StringBuffer userCodeSB = new StringBuffer();
        Iterator<FindResumeItem> iterator = resumeInfos.iterator();
        while (iterator.hasNext()) {
            FindResumeItem findInfo = iterator.next();
            resumeCodeSB.append(findInfo.getResumeCode() + ",");
            userCodeSB.append(findInfo.getUserCode() + ",");
        }
        resumeCodeSB.deleteCharAt(resumeCodeSB.length() - 1);
        userCodeSB.deleteCharAt(userCodeSB.length() - 1);
        info.setResumeCode(resumeCodeSB.toString());
        info.setUserCode(userCodeSB.toString());
        return info;
    }

    /**
     * 滑动按钮点击事件
     */
    @Override
    public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {
        // The swipe-menu position is used as the adapter index without the header offset. It is
        // kept because the invite result and the add-favorite callbacks arrive later and look the
        // row up by it.
        seclectPosition = position;
        // Menu index 0 toggles the favorite and index 1 invites. A favorite code of "0" means not
        // favorited; any other value is the code that deleteResumeCollect sends to remove the
        // favorite. Returning false leaves the menu to the list view's default handling.
        FindResumeItem item = mAdapter.getItem(position);
        if (item != null) {
            switch (index) {
                case 0:
                    String haveBeenFavorited = item.getFavoriteCode();
                    if ("0".equals(haveBeenFavorited)) {
                        // 未收藏时选择收藏夹
                        FavoriteUtil.showFavorteClassifyWindow(this, goneBottomView, this);
                    } else {
                        // 已收藏时取消收藏
                        deleteResumeCollect(item);
                    }
                    break;
                case 1:
                    String haveBeenIvited = item.getHaveBeenIvited();
                    if ("0".equals(haveBeenIvited)) {
                        // 未邀约时进入邀约
                        toInvite(item);
                    } else {
                        // 已邀约时提示
                        ToastUtils.showMsg(getActivity(), getString(R.string.post_resume_invited_text));
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * The item whose favorite is being removed, kept so the delete callback can reset its code to
     * "0".
     */
    private FindResumeItem mDeletingItem;

    /**
     * Sends a delete request only for a real favorite code, meaning one that is neither empty nor
     * "0".
     */
    private void deleteResumeCollect(FindResumeItem item) {// 取消收藏
        String favoritCode = item.getFavoriteCode();
        if (!TextUtils.isEmpty(favoritCode) && !"0".equals(favoritCode)) {
            showLoadDialog();
            AjaxParams params = new AjaxParams();
            params.put("favorit_code", favoritCode);
            mDeletingItem = item;
            getFinalHttp().post(QUrls.Q_FAVORITE_RESUME_DELETE, params, mDeleteFavoriteResumeCallback);
        }
    }

    private AjaxCallBack<String> mDeleteFavoriteResumeCallback = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            dismissLoadDialog();
            ToastUtils.showMsg(getActivity(), getString(R.string.resume_detail_cancel_collect));
            // Resetting to "0" makes the next swipe on this row offer adding a favorite again.
            mDeletingItem.setFavoriteCode("0");
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissLoadDialog();
            ToastUtils.showMsg(getActivity(), strMsg);
        }

        ;
    };

    /**
     * Only the resume and user codes are sent to the invite screen; the result comes back under
     * REQUEST_CODE_INVITE_OK.
     */
    private void toInvite(FindResumeItem item) {
        ResumeInfo info = getResumeInfo(item);
        Bundle bundle = new Bundle();
        bundle.putString("type_key", "3");
        bundle.putSerializable("bundle_data_key", info);
        startActivityForResultByKey(QInentAction.Q_ACTION_INTERVIEW_INVITE, bundle, REQUEST_CODE_INVITE_OK);
    }

    private ResumeInfo getResumeInfo(FindResumeItem item) {
        ResumeInfo info = new ResumeInfo();
        info.setResumeCode(item.getResumeCode());
        info.setUserCode(item.getUserCode());
        return info;
    }

    /**
     * 创建收藏夹回调接口，并收藏
     */
    @Override
    public void createGroup(int whatDone, String groupName, final boolean isCreateAndCollecte) {
        // The loading dialog is opened here and stays open through mAddFavoriteGroupCallback,
        // which then adds the resume to the new folder with showLoding false so the dialog is not
        // shown twice. Only groupName is sent to the server.
        showLoadDialog();
        AjaxParams params = new AjaxParams();
        params.put("favorit_name", groupName);
        getFinalHttp().post(QUrls.Q_FAVORITE_GROUP_ADD, params, mAddFavoriteGroupCallback);
    }

    /**
     * 选择收藏夹的回调，并收藏
     */
    @Override
    public void selectedClassify(FavoriteClassifyData itemData) {
        final String favoritId = itemData.getFavoritId();
        // The "create" entry in the folder picker starts folder creation, which leads back to
        // createGroup. Any other id is an existing folder, and the resume is added to it right
        // away.
        if ("create".equals(favoritId)) {
            FavoriteUtil.addFavoriteGroup(this, this, true);
        } else {
            addResumeCollect(favoritId, true);
        }
    }

    GsonCallBackHandler<FavoriteClassifyData> mAddFavoriteGroupCallback = new GsonCallBackHandler<FavoriteClassifyData>() {

        @Override
        public void onResultSuccess(FavoriteClassifyData result) {
            // On success the new folder's id is used to add the resume at seclectPosition, so the
            // create-and-collect flow saves the folder and then the favorite in two requests.
            if (result == null) {
                dismissLoadDialog();
                ToastUtils.showMsg(getActivity(), getString(R.string.find_search_add_collect_folder_failed));
            } else {
                addResumeCollect(result.getFavoritId(), false);
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissLoadDialog();
            ToastUtils.showMsg(getActivity(), strMsg);
        }

        ;
    };

    /**
     * Favorites the row at seclectPosition. showLoding is true when an existing folder was picked
     * and false when the call comes from the create-folder path, where the dialog is already open.
     * The server's response text becomes the row's favorite code, which is what a later delete
     * sends.
     */
    private void addResumeCollect(final String favoriteId, final boolean showLoding) {
        final FindResumeItem item = mAdapter.getItem(seclectPosition);
        String resumeCode = item.getResumeCode();
        if (!TextUtils.isEmpty(resumeCode)) {
            if (showLoding) {
                showLoadDialog();
            }
            AjaxParams params = new AjaxParams();
            params.put("resume_code", resumeCode);
            params.put("favorit_id", favoriteId);
            getFinalHttp().post(QUrls.Q_FAVORITE_RESUME_ADD, params, new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String t) {
                    dismissLoadDialog();
                    ToastUtils.showMsg(getActivity(), getString(R.string.job_detail_collect_success));
                    item.setFavoriteCode(t);
                    mAdapter.notifyDataSetChanged();
                    // Only on the create-folder path, and only while the setting says the prompt
                    // has not yet been handled, the create-and-collect dialog appears 2 seconds
                    // after the success toast.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!showLoding) {
                                Boolean isHadCreateAndCollected = mSettings.Q_RESUME_HAD_CREATE_AND_COLLECTED.getValue();
                                if (!isHadCreateAndCollected) {
                                    FavoriteUtil.showCreatAndCollectDialog(getActivity(), mSettings);
                                }
                            }
                        }
                    }, 2000);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    dismissLoadDialog();
                    ToastUtils.showMsg(getActivity(), strMsg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the params object back on its first page as the screen is torn down.
        mParams.resetPageIndex();
    }
}
