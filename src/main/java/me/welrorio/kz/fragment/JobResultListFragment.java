/*
 * Shows job search results for the criteria passed in the arguments, with a filter bar and an
 * optional location-based search, and loads more pages as the user scrolls. A new search bumps
 * mSearchSeq, resets the page index and shows the loading view. Each request carries its own
 * SearchCallBack, which remembers that number and drops a reply that belongs to an older search.
 * setJobResult fills the adapter on the first page, appends on later ones, and advances the page
 * index held in the search parameters. The host activity also starts new searches and clears
 * checked rows through its callback interface.
 */
package me.welrorio.kz.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.SearchJobActivity;
import me.welrorio.kz.adapter.SearchJobItemAdapter;
import me.welrorio.kz.base.LocationCallBack;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.base.MyLocation;
import me.welrorio.kz.bean.SearchJobParams;
import me.welrorio.kz.config.ConfigCache;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.events.searchresult.SearchResultItemClickEvent;
import me.welrorio.kz.parsers.SearchJobResultParser;
import me.welrorio.kz.type.SearchJobCategoryFilter;
import me.welrorio.kz.type.SearchJobFilter;
import me.welrorio.kz.type.SearchJobItem;
import me.welrorio.kz.type.SearchJobResult;
import me.welrorio.kz.view.FilterLayout;
import me.welrorio.kz.view.LocateMsgLayout;
import me.welrorio.umeng.MobclickAgentProxy;

public class JobResultListFragment extends BaseTitleFragment implements
		XListView.IXListViewListener, SearchJobActivity.SearchJobActivityCallBack {

	public static final int RESLUT_CODE_BACK = 0x0011;
	public static final int RESLUT_CODE_RESEARCH = 0x0012;

	private RecruitDataManager mDataManager;
	private SearchJobParams mParams;

	private SearchJobActivity mSearchJobActivity;

	private View mRootView;
	private FilterLayout mFilterLayout;
	private LocateMsgLayout mLocateMsgLayout;

	private XListView mListView;

	private SearchJobItemAdapter mJobAdapter;

	private MicroRecruitSettings mSettings;

	private BitmapLoader mBitmapLoader;
	private SearchJobFilter mFilters;
	private List<String> superJobCategoryIds;
	/**
	 * Raised by every new search but not by load-more; SearchCallBack compares against it to drop
	 * stale replies.
	 */
	private int mSearchSeq;

	public static JobResultListFragment newInstance(Bundle args) {
		JobResultListFragment f = new JobResultListFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SearchJobActivity; any other host fails here.
		if (!(activity instanceof SearchJobActivity)) {
			throw new RuntimeException(getClass()
					+ " 的 HostActivity 必须是 SearchJobActivity");
		}
		mSearchJobActivity = (SearchJobActivity) activity;
		mSettings = RecruitApplication.getSettings(mSearchJobActivity);
		mParams = new SearchJobParams();
		// Search criteria come from the fragment arguments plus the app settings, and the filter
		// set is given this same params object.
		mParams.parseParamsFormIntent(getArguments(), mSettings);

		mDataManager = RecruitApplication.getRecruitDataManager(activity);
		mFilters = new SearchJobFilter(mDataManager);
		mFilters.setParams(mParams);

		// The batch-apply switch is read once, when the fragment is attached, and passed to the
		// adapter.
		boolean isBatchApplyOpen = ConfigCache.getInstance().getAppSwitchCfg(
				ConfigCache.APP_SWITCH_BATCH_JOB);
		mBitmapLoader = RecruitApplication.getBitmapLoader(mSearchJobActivity);
		mJobAdapter = new SearchJobItemAdapter(mSearchJobActivity,
				mBitmapLoader, isBatchApplyOpen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.search_result_job_list_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupEmptyLoadingView(R.id.emptyLayout);
		mRootView = view;
		mFilterLayout = (FilterLayout) mRootView
				.findViewById(R.id.filter_layout);
		// FilterLayout gets the same params and filters; any change it reports starts a fresh
		// search from the first page.
		mFilterLayout.setSerarchParams(mParams);
		mFilterLayout.setSearchFilters(mFilters);

		mLocateMsgLayout = (LocateMsgLayout) mRootView
				.findViewById(R.id.curr_locate_layout);
		mLocateMsgLayout.setVisibility(View.GONE);
		mLocateMsgLayout.setLocationManager(RecruitApplication
				.getLocationManager(mSearchJobActivity));

		mListView = (XListView) mRootView.findViewById(R.id.result_list);
		mListView.setHidingCallbacks(mSearchJobActivity.hidingListener);
		// Load-more starts off and is turned on only after a full page arrives; pull-to-refresh
		// stays off, and onRefresh is empty.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);

		mFilterLayout
				.setParamsChangeListener(new FilterLayout.OnParamsChangeListener() {

					@Override
					public void OnParamsChanged(SearchJobParams params) {
						toSearch(true);
					}
				});
		mJobAdapter.setOnCheckedChanged(mSearchJobActivity);
		// With label "1", the first search waits for a location fix and runs only on success; a
		// failed fix starts no search and leaves the location bar shown. Other labels search at
		// once.
		if ("1".equals(mParams.label)) {
			mLocateMsgLayout.setVisibility(View.VISIBLE);
			mLocateMsgLayout
					.setOnLocationCallBack(new LocationCallBack() {

						@Override
						public void onSuccess(MyLocation location) {
							toSearch(true);
						}

						@Override
						public void onFail(String error) {

						}
					});
			mLocateMsgLayout.refreshCurrLocation();
		} else {
			toSearch(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onPageStart(JobResultListFragment.class
				.getSimpleName());
		if (mJobAdapter != null) {
			mJobAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPageEnd(JobResultListFragment.class
				.getSimpleName());
	}

	// 获取Ajax参数
	public AjaxParams createAjaxParms(String jobcode, String resumeCode) {
		AjaxParams params = new AjaxParams();
		params.put("job_code", jobcode);
		params.put("resume_code", resumeCode);

		return params;
	}

	/**
	 * true starts a new search: it bumps mSearchSeq, goes back to the first page and shows the
	 * loading view. false is load-more and asks for the current page index, which setJobResult has
	 * already advanced.
	 */
	public void toSearch(boolean showLoading) {
		if (showLoading) {
			mSearchSeq++;
			mParams.resetPageIndex();
			setLoadingView();
		}
		executeSearch();
	}

	private void executeSearch() {
		// The request is sent from the UI thread, and the SearchCallBack is built there, so it
		// records mSearchSeq as it stands at that moment.
		mSearchJobActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mParams.getSearchJobUrlWithParams();
				getFinalHttp().get(mParams.getSearchJobUrlWithParams(),
						new SearchCallBack());
			}
		});
	}

	/**
	 * Each search gets its own callback instance. A reply to a page asked for before the last new
	 * search is dropped.
	 */
	private class SearchCallBack extends AjaxCallBack<String> {
		/**
		 * Example: a load-more sent at seq 3 whose reply arrives after a filter change raised seq
		 * to 4 is ignored, so its rows are not appended to the new results.
		 */
		private final int mSeq = mSearchSeq;

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			if (mSeq != mSearchSeq) {
				return;
			}
			// Only a current reply hides the loading view and ends the load-more state.
			hideLoadingView();
			mListView.stopLoadMore();
			ToastUtils.showMsg(mSearchJobActivity, strMsg);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			if (mSeq != mSearchSeq) {
				return;
			}
			hideLoadingView();
			mListView.stopLoadMore();
			setJobResult(json);

		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		toSearch(false);
	}

	/**
	 * A reply that does not parse, or that has no list, is dropped without moving the page index,
	 * so the next load-more asks for the same page.
	 */
	private void setJobResult(String json) {
		SearchJobResult result = JSONUtils.parser(json,
				new SearchJobResultParser());
		if (result == null) {
			return;
		}
		List<SearchJobItem> items = result.getList();
		List<SearchJobItem> similarityItems = result.getSimilarityList();
		if (items == null) {
			return;
		}

		// The first page replaces the adapter's data, sets the similar-job extra rows and may
		// replace the job-category filter; later pages only append.
		if (mParams.isFristPage()) {
			SearchJobCategoryFilter category = result.getFilter();

			List<String> tempIDs = category.getJobCategoryIds();
			// Category IDs replace the filter only when the reply has some; an empty or missing
			// list keeps the previous ones.
			if (tempIDs != null && !tempIDs.isEmpty()) {
				superJobCategoryIds = category.getJobCategoryIds();
				mFilters.changeJobCategory(superJobCategoryIds);
			}

			mFilterLayout.setVisibility(View.VISIBLE);
			mListView.setAdapter(mJobAdapter);
			mJobAdapter.setData(items);
			if (similarityItems != null)
				mJobAdapter.setExtraData(similarityItems);

			mJobAdapter.notifyDataSetInvalidated();
		} else {
			mJobAdapter.addAll(items);
			mJobAdapter.notifyDataSetChanged();
		}

		if (!items.isEmpty()) {
			// a full page means more results may follow
			if (items.size() < 10) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}
		} else {
			mListView.setPullLoadEnable(false);
		}

		// Runs for every parsed list, even an empty one, so the next load-more asks for the
		// following page.
		mParams.pageIndexToNext();
	}

	@Subscribe
	public void onSearchResultItemClickEvent(SearchResultItemClickEvent event) {
		Bundle args = new Bundle();
		// company_code is added only when the item has a company name; tab_idx names the detail
		// fragment class chosen by isToCompany.
		args.putString("job_code", event.item.getJobCode());
		if(!TextUtils.isEmpty(event.item.getCompanyName())){
			args.putString("company_code", event.item.getCompanyCode()); 
		}
		
		if (event.isToCompany) {
			args.putString("tab_idx", CompanyDetailFragment.class.getName());
		} else {
			args.putString("tab_idx", JobDetailFragment.class.getName());
		}

		startActivityByKey(IntentAction.ACTION_COM_JOB, args, event.item);
	}

	@Override
	public boolean onBackPressed() {
		// Returns false after closing an open filter view, and true when none was open.
		if (mFilterLayout.isShowFilterView()) {
			mFilterLayout.dismissFilterView();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void clearResumeChecked() {
		mJobAdapter.clearChecked();
	}

	@Override
	public void paramsChangeToResearch() {
		toSearch(true);
	}

	@Override
	public void paramsChangeToResearch(int ViewChanged) {
		mFilterLayout.setOrderViewChange(0);
		paramsChangeToResearch();
	}

}
