/*
 * Builds the home job list: a top bar with city, search and new-resume controls, a header of
 * recent search keywords, and sections loaded from the first-page config endpoint. requestData
 * fetches the config for the selected city id when the network is up, or replays the cached JSON
 * from settings when offline; parseFrameworkAndShowData then turns each typed FirstPage into a
 * section of one SeparatedListAdapter. History tags are read from the content provider on a worker
 * thread and handed back to mHandler, which swaps the history header in. Otto subscriptions for
 * city and history events re-run these paths.
 */
package me.welrorio.kz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppContext;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseActivity;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.type.Group;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.MLogUtil;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.SearchInputActivity;
import me.welrorio.kz.adapter.FindJobAdapter;
import me.welrorio.kz.adapter.HotJobsAdapter;
import me.welrorio.kz.adapter.SeparatedListAdapter;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.history.HistoryClearEvent;
import me.welrorio.kz.events.history.HistoryDelEvent;
import me.welrorio.kz.events.history.HistorySaveEvent;
import me.welrorio.kz.events.infomation.CityChangeEvent;
import me.welrorio.kz.parsers.FirstPageParser;
import me.welrorio.kz.provider.SearchHistoryDataUtiles;
import me.welrorio.kz.type.ContainerOfFirstPageData;
import me.welrorio.kz.type.FirstPage;
import me.welrorio.kz.type.FirstPageData;
import me.welrorio.kz.type.SearchHistory;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

/**
 * 首页
 * 
 */
@SuppressLint({ "InflateParams", "NewApi" })
public class FindWorkFragment extends BaseTitleSelfFragment implements
		View.OnClickListener {
	// Settings from RecruitApplication, set in onAttach; holds the cached config JSON and the
	// selected city.
	private MicroRecruitSettings mSettings;
	private TextView tvCity;
	private TextView tvSearchJob;// 搜索
	private TextView tvAddResume;// 新建简历
	private ListView mListView;
	// Content resolver of the host activity, used to query and clear stored search history.
	private ContentResolver resolver;
	private RecruitApplication application;

	// Section type strings matched against FirstPage.getType(); a page of any other type gets no
	// section.
	public static final String IMAGE_NAVIGATION = "image_navigation";
	public static final String EMERGENCY_RECRUITEMENT = "emergency_recruitement";
	public static final String FULL_TIME_JOB = "full_time_job";
	public static final String PART_TIME_JOB = "part_time_job";

	// Codes for mHandler: UPDATE_HISTORY carries a List<SearchHistory> in obj, SHOW_EMPTY_HISTORY
	// carries nothing.
	protected static final int UPDATE_HISTORY = 0;
	protected static final int SHOW_EMPTY_HISTORY = 2;

	// Holds every section; cleared before each reparse so that reloads replace sections instead of
	// stacking them.
	private SeparatedListAdapter mSeparatedAdapter;
	// Recent-search header, inflated once in initView and re-added to mListView whenever history
	// changes.
	private View historyView;

	// Bound to the looper of the thread that constructs the fragment, so view updates sent from
	// the history thread run there rather than on the worker.
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case UPDATE_HISTORY:
				addHistoryView((List<SearchHistory>) msg.obj);
				break;
			case SHOW_EMPTY_HISTORY:
				addEmptyHistoryView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Settings and resolver must be ready before onViewCreated calls requestData.
		application = (RecruitApplication) getActivity()
				.getApplicationContext();
		mSettings = application.getSettings();
		resolver = activity.getContentResolver();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.find_work_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The navigation bar and the empty/loading views must exist before requestData calls
		// setLoadingView.
		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);

		// initView must run first because it creates mSeparatedAdapter, which requestData clears.
		initView(view);
		requestData();

	}

	private void requestData() {
		setLoadingView();
		// Online, fetch fresh config; offline, replay the last config cached by requestModuleCfg,
		// and with no cache the loading view stays up.
		if (DeviceConfiger.contactNet()) {
			requestModuleCfg();
		} else {
			String cacheData = mSettings.CONFIG_MODULE.getValue();
			if (!TextUtils.isEmpty(cacheData)) {
				mSeparatedAdapter.clearData();
				parseFrameworkAndShowData(cacheData);
				hideLoadingView();
			}
		}
	}

	private void initView(View view) {
		// Inflated once; addHistoryView and addEmptyHistoryView later refill its llHistoryCollect
		// container.
		historyView = View.inflate(getActivity(), R.layout.history_layout, null);
		ImageView ivIcon = (ImageView) historyView.findViewById(R.id.ivIcon);
		ImageView ivDelete = (ImageView) historyView
				.findViewById(R.id.ivDelete);

		ivDelete.setImageDrawable(AppMaterial.getDrawable(
				IcomoonIcon.ICON_IC_CLOSE, R.color.gray_deep));
		ivIcon.setImageDrawable(AppMaterial.getDrawable(
				IcomoonIcon.ICON_IC_TIME, R.color.gray_deep));
		// Routes to onClick until addHistoryView installs its own clear-history listener on this
		// view.
		ivDelete.setOnClickListener(this);

		ViewGroup topView = (ViewGroup) View.inflate(getActivity(),
				R.layout.top_bar_layout, null);
		topView.findViewById(R.id.llCityChoose).setOnClickListener(this);

		tvCity = (TextView) topView.findViewById(R.id.tvCity);
		tvSearchJob = (TextView) topView.findViewById(R.id.tvSearchJob);
		tvAddResume = (TextView) topView.findViewById(R.id.tvAddResume);
		mListView = (ListView) view.findViewById(R.id.auto_complete_result_list);

		tvSearchJob.setOnClickListener(this);
		tvAddResume.setOnClickListener(this);

		tvSearchJob.setCompoundDrawablesWithIntrinsicBounds(
				AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH,
						AppMaterial.NUMBER_1_INT), null, null, null);

		tvSearchJob.setBackgroundDrawable(MaterialUtils
				.createCompleteSolidCornerBg(Color.parseColor("#e1f2ff"),
						Color.parseColor("#e1f2ff")));

		// The top bar becomes the title bar's middle view.
		setMiddleView(topView);

		mSeparatedAdapter = new SeparatedListAdapter(getActivity());
		// Starts the first history load; onResume triggers another each time the page returns.
		createHistoryTags();
		changeShowedCityName();
	}

	/** 获取页面模块配置 */
	private void requestModuleCfg() {
		// Uses the city id saved in settings, which onResultReceive updates when the user picks a
		// city.
		String cityId = RecruitApplication.getSettings(getActivity()).SELECT_CITY_ID
				.getValue();
		String firstPageCfgUrl = Urls.getUrlAppendPath(Urls.FIRST_PAGE_URL,
				new BasicNameValuePair("city_code", cityId));
		MLogUtil.i("--tom", "fristPage:" + firstPageCfgUrl);
		getFinalHttp().get(firstPageCfgUrl, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				// A blank body or the literal "[]" counts as no data and shows the empty view,
				// leaving the earlier cache in place.
				if (!TextUtils.isEmpty(t) && !"[]".equals(t)) {
					mSeparatedAdapter.clearData();
					parseFrameworkAndShowData(t);

					// Cached only after parsing, so the offline path in requestData replays the
					// last non-empty response.
					mSettings.CONFIG_MODULE.setValue(t);
					hideLoadingView();
				} else {
					// 空数据
					setCommonEmptyView(FindWorkFragment.this
							.getString(R.string.map_job_no_data_text));
				}

				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(getActivity(), strMsg);
				// The retry action re-runs requestData, which rechecks connectivity and may fall
				// back to the cache.
				setCommonEmptyLoadingFaileView(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestData();

					}
				});
			}
		});
	}

	// Parses the JSON into FirstPage entries and adds one section per recognised type. Full-time,
	// part-time and image-navigation pages use a FindJobAdapter fed with rows of up to three items
	// from getContainerData, and are skipped when their data is null; emergency pages use a
	// HotJobsAdapter given the raw data list. Setting the adapter at the end attaches every
	// section built in this pass.
	public void parseFrameworkAndShowData(String t) {
		Group<FirstPage> firstPages = JSONUtils.parser(t,
				new GroupParser<FirstPage>(new FirstPageParser()));
		for (FirstPage firstPage : firstPages) {
			if (FULL_TIME_JOB.equals(firstPage.getType())
					|| PART_TIME_JOB.equals(firstPage.getType())
					|| IMAGE_NAVIGATION.equals(firstPage.getType())) {
				final FindJobAdapter mtempAdapter = new FindJobAdapter(
						(AppContext) getActivity());

				if (firstPage.getData() != null) {// 不添加没有数据的section
					List<ContainerOfFirstPageData> listData = getContainerData(firstPage);
					mSeparatedAdapter.addSection(firstPage, mtempAdapter);
					mtempAdapter.setData(listData);
					mtempAdapter.notifyDataSetChanged();
				}
				continue;
			}
			if (EMERGENCY_RECRUITEMENT.equals(firstPage.getType())) {
				final HotJobsAdapter mEmergencyAdapter = new HotJobsAdapter(
						(AppContext) getActivity());
				mSeparatedAdapter.addSection(firstPage, mEmergencyAdapter);
				mEmergencyAdapter.setData(firstPage.getData());
				mEmergencyAdapter.notifyDataSetChanged();
				continue;
			}
		}
		mListView.setAdapter(mSeparatedAdapter);

	}

	// Groups a page's items into rows of up to three, each wrapped in a ContainerOfFirstPageData
	// tagged with the page type. Example with 7 items: rows [0,1,2], [3,4,5], then [6], where the
	// inner loop hits the end mid-row, clears isContinue and the loop breaks. The caller must
	// ensure getData() is non-null.
	private List<ContainerOfFirstPageData> getContainerData(FirstPage firstPage) {
		List<ContainerOfFirstPageData> containerData = new ArrayList<ContainerOfFirstPageData>();
		// i advances only inside the inner loop, so the outer for has no increment step.
		for (int i = 0; i < firstPage.getData().size();) {
			boolean isContinue = true;
			List<FirstPageData> list = new ArrayList<FirstPageData>();
			for (int j = 0; j < 3; j++) {
				if (i < firstPage.getData().size()) {
					list.add(firstPage.getData().get(i));
					i++;
				} else {
					isContinue = false;
				}
			}
			if (!list.isEmpty()) {
				ContainerOfFirstPageData data = new ContainerOfFirstPageData(
						list);
				containerData.add(data);
				data.setTemplete(firstPage.getType());
			} else {// 说明i>=firstPage.getData().size();
				isContinue = false;
			}
			if (!isContinue) {
				break;
			}

		}
		return containerData;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-tracking start and end are paired across onResume and onPause.
		MobclickAgentProxy.onPageStart("FindWorkFragment");
		// Reloads history on each return to the page, picking up searches saved elsewhere.
		createHistoryTags();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPageEnd("FindWorkFragment");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	// Each call starts a new thread; its result reaches the views only through mHandler.
	private void createHistoryTags() {

		// 获取历史记录,因为存储在数据库中，所以需要在子线程来做
		new Thread(new Runnable() {

			@Override
			public void run() {
				doCreateHistoryTags();
			}
		}).start();

	}

	// Shows the hint text instead of tags, hides the clear icon and re-adds the header; removing
	// it first stops the header from being added twice.
	private void addEmptyHistoryView() {
		LinearLayout parent = (LinearLayout) historyView
				.findViewById(R.id.llHistoryCollect);
		parent.removeAllViews();
		TextView textView = (TextView) View.inflate(
				this.getActivity(), R.layout.new_text, null);
		parent.addView(textView);
		textView.setText(getString(R.string.find_work_zuji_tips));
		historyView.findViewById(R.id.ivDelete).setVisibility(View.INVISIBLE);
		if (mListView.getHeaderViewsCount() > 0) {
			mListView.removeHeaderView(historyView);
		}
		mListView.addHeaderView(historyView);

	}

	// Replaces the tags with one clickable TextView per keyword; a tap opens search with that
	// keyword under "keywords". A null list leaves the header unchanged.
	private void addHistoryView(List<SearchHistory> historys) {
		if (historys != null) {
			LinearLayout parent = (LinearLayout) historyView
					.findViewById(R.id.llHistoryCollect);
			parent.removeAllViews();
			for (final SearchHistory histroHistory : historys) {
				TextView textView = (TextView) View.inflate(
						this.getActivity(), R.layout.new_text, null);
				parent.addView(textView);
				textView.setText(histroHistory.getKeyword());
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle args = new Bundle();
						args.putString("keywords",histroHistory.getKeyword());
						startActivityByKey(IntentAction.ACTION_SEARCH,args);
					}
				});
			}

			historyView.findViewById(R.id.ivDelete).setVisibility(
					View.VISIBLE);
			// Overrides the listener from initView: clears stored history, then shows the empty
			// state at once instead of waiting for a reload.
			historyView.findViewById(R.id.ivDelete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resolver != null) {
								SearchHistoryDataUtiles.clearHistorys(resolver);
							}
							addEmptyHistoryView();
						}
					});
			if (mListView.getHeaderViewsCount() > 0) {
				mListView.removeHeaderView(historyView);
			}
			mListView.addHeaderView(historyView);

		}

	}

	private void doCreateHistoryTags() {

		// Queries with a limit argument of 5 on the worker thread; a null or empty result selects
		// the empty-history view instead.
		List<SearchHistory> historys = SearchHistoryDataUtiles.queryAllHistorys(resolver,5);
		Message msg = mHandler.obtainMessage();
		if (historys != null && !historys.isEmpty()) {
			msg.what = UPDATE_HISTORY;
			msg.obj = historys;
			mHandler.sendMessage(msg);
		} else {
			msg.what = SHOW_EMPTY_HISTORY;
			mHandler.sendMessage(msg);
		}

	}

	private void changeShowedCityName() {
		// If the name ends with the R.string.city text, replace removes every occurrence of that
		// text for display; a null name is passed to setText unchanged.
		String city = mSettings.getCurrSelectCityName();
		if (city != null) {
			if(city.endsWith(getActivity().getString(R.string.city))){
				city = city.replace(getActivity().getString(R.string.city), "");
			}
		}
		tvCity.setText(city);
	}

	@Override
	public void onClick(final View v) {
		// Disables the clicked view for 1500 ms so repeated taps are ignored; the re-enable is
		// posted to a Handler on the calling thread.
		v.setClickable(false);
		new Handler().postDelayed(new Runnable() { // 防止多次点击
					@Override
					public void run() {
						v.setClickable(true);
					}
				}, 1500);
		switch (v.getId()) {
		// Only hides the header; stored history stays until addHistoryView's own listener replaces
		// this path.
		case R.id.ivDelete:
			if (mListView.getHeaderViewsCount() > 0) {
				mListView.removeHeaderView(historyView);
			}
			break;
		case R.id.tvAddResume:
			startActivityByKey(IntentAction.ACTION_NEWRESUME);
			break;
		case R.id.llCityChoose:
			// Request code 111 is matched in onResultReceive.
			startActivityForResultByKey(IntentAction.ACTION_CITY_FILTER, 111);
			break;
		case R.id.tvSearchJob: // 搜索工作
			// Search input starts with an empty argument bundle.
			Bundle args = new Bundle();
			
			SearchInputActivity.startSearchInput(
					(BaseActivity) getActivity(), args);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle data) {
		// The label updates at once, but the selected city is saved only when the returned id
		// differs from the stored one.
		if (requestCode == 111) {
			if (data != null) {
				CfgCommonType currCity = (CfgCommonType) data
						.getSerializable("data");
				tvCity.setText(currCity.getName());

				String oldCityId = mSettings.SELECT_CITY_ID.getValue();
				if (!oldCityId.equals(currCity.getId())) {
					mSettings.setSelectCity(currCity.getName(),
							currCity.getId());
				}
			}
		}
	}

	// 更换城市事件
	@Subscribe
	public void onCityChangeEvent(CityChangeEvent event) {
		// Reads the name back from settings rather than from the event fields, then reloads
		// sections for the new city.
		changeShowedCityName();
		requestData();
	}

	// Deleting, saving and clearing history all lead to the same full reload of the tags.
	@Subscribe
	public void onHistoryDelEvent(HistoryDelEvent event) {
		createHistoryTags();
	}

	@Subscribe
	public void onHistorySaveEvent(HistorySaveEvent event) {
		createHistoryTags();
	}

	@Subscribe
	public void onHistoryClearEvent(HistoryClearEvent event) {
		createHistoryTags();
	}

}
