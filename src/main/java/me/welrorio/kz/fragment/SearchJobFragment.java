/*
 * Builds the job search home screen: a city picker in the title bar, shortcut buttons that open
 * job searches with preset arguments, a voice input area, and tags for recent search keywords.
 * History is read on a worker thread and handed to mHandler, which rebuilds the keyword tags on
 * the thread that owns it. Bus events about history changes trigger the same refresh. On first
 * view creation it requests the device location once, and if the located city differs from the
 * saved one, it shows a dialog about switching. City changes from the picker or the dialog are
 * written to the settings and shown in the title label.
 */
package me.welrorio.kz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseActivity;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.SearchInputActivity;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.LocationCallBack;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.base.MyLocation;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.events.history.HistoryClearEvent;
import me.welrorio.kz.events.history.HistoryDelEvent;
import me.welrorio.kz.events.history.HistorySaveEvent;
import me.welrorio.kz.provider.SearchHistoryDataUtiles;
import me.welrorio.kz.type.SearchHistory;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.view.SpeechRecognitionView;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * @ClassName: SearchJobFragment 
 * @Description: 职位搜索fragment
 */
@SuppressLint({ "InflateParams", "NewApi" })
public class SearchJobFragment extends BaseTitleSelfFragment implements View.OnClickListener,
		SpeechRecognitionView.SpeechTextListener {

	private View view;
	private RecruitApplication application;
	private MicroRecruitSettings mSettings;

	// 城市
	private TextView tvCity, tvSearch;

	// 历史
	private LinearLayout llHistoryLayout;
	private LinearLayout llHistoryWrapper;
	private ImageView searchHistoryDelete;

	// 搜索图标
	private ImageView ivIcon;
	private TextView bagEats, allJob, nearJob, newJob, partTimeJob;
	private ContentResolver resolver;
	private final static int UPDATE_HISTORY = 1;
	private LinearLayout shortcutResumeLayout;

	// 语音显示文字
	private TextView voicePressTv;

	// Created without a Looper, so it is bound to the thread that constructs the fragment. The
	// view updates in addHistoryView therefore run there rather than on the history worker thread.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_HISTORY:
				List<SearchHistory> historys = (List<SearchHistory>) msg.obj;
				addHistoryView(historys);
				break;
			default:
				break;
			}
		}
	};

	// Rebuilds the history area from scratch on each call. The shortcut resume layout follows the
	// JOB_IS_SEARCHED flag and uses INVISIBLE, so its space stays reserved. A null or empty list
	// hides the whole history block with GONE.
	private void addHistoryView(List<SearchHistory> historys) {
		Boolean isSearched = this.mSettings.JOB_IS_SEARCHED.getValue();
		if (isSearched) {
			shortcutResumeLayout.setVisibility(View.VISIBLE);
		}else{
			shortcutResumeLayout.setVisibility(View.INVISIBLE);
		}
		if (historys != null && !historys.isEmpty()) {
			llHistoryLayout.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated refreshes from stacking duplicate tags.
			llHistoryWrapper.removeAllViews();
			for (final SearchHistory histroHistory : historys) {
				TextView textView = (TextView) View.inflate(getActivity(),R.layout.new_text, null);
				llHistoryWrapper.addView(textView);
				textView.setText(histroHistory.getKeyword());
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle args = new Bundle();
						args.putString("keywords", histroHistory.getKeyword());
						startActivityByKey(IntentAction.ACTION_SEARCH, args);
					}
				});
			}
		} else {
			llHistoryLayout.setVisibility(View.GONE);
		}
	}

	// Settings and the content resolver are cached here because onViewCreated, the history query
	// and the click handlers all read them after attach.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.application = (RecruitApplication) getActivity().getApplicationContext();
		this.mSettings = this.application.getSettings();
		this.resolver = activity.getContentResolver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_job_fragment, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.setupNavigationBar(R.id.navigation_bar);
		// 初始化界面
		this.initView(view);
		// Runs after initView because cityChangedSetView writes into tvCity, which initView
		// creates.
		String cityName = this.mSettings.getCurrSelectCityName();
		this.cityChangedSetView(cityName);
		initLocation();
	}

	/**
	 * @Title: initView
	 * @Description: 初始化界面
	 * @return void 返回类型
	 */
	private void initView(View root) {
		tvCity = (TextView) View.inflate(getActivity(), R.layout.city_choose_layout, null);
		tvCity.setOnClickListener(this);
		setLeftView(tvCity);
		setTitle(R.string.app_name);
		// Goes ahead only when CommonUtils.checkIfLogin returns false. It then reads the resume
		// count from settings and either opens the new resume screen or shows a toast with the
		// maximum count.
		addRightButtonText(getResources().getString(R.string.addresume), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.checkIfLogin(SearchJobFragment.this)) {
					int num = CommonUtils.getResumeNumber(mSettings);
					if (CommonUtils.canCreateResume(num)) {
						startActivityByKey(IntentAction.ACTION_NEWRESUME);
					} else {
						ToastUtils.showMsg(getActivity(), getString(R.string.max_create_resume_count,
								CommonUtils.maxResumeNumber()));
					}
				}
			}
		});

		tvSearch = (TextView) root.findViewById(R.id.tvSearch);

		// 工作
		ivIcon = (ImageView) root.findViewById(R.id.ivIcon);
		bagEats = (TextView) root.findViewById(R.id.bag_eats);
		allJob = (TextView) root.findViewById(R.id.all_job);
		nearJob = (TextView) root.findViewById(R.id.near_job);
		newJob = (TextView) root.findViewById(R.id.new_job);
		partTimeJob = (TextView) root.findViewById(R.id.part_time_job);

		bagEats.setOnClickListener(this);
		allJob.setOnClickListener(this);
		nearJob.setOnClickListener(this);
		newJob.setOnClickListener(this);
		partTimeJob.setOnClickListener(this);

		// 图标
		bagEats.setText("{" + IcomoonIcon.ICON_IC_WORK.name() + "}  " + getString(R.string.search_job_high_money_text));
		allJob.setText("{" + IcomoonIcon.ICON_IC_TIE.name() + "}  " + getString(R.string.search_job_all_text));
		nearJob.setText("{" + IcomoonIcon.ICON_IC_LOACTION.name() + "}  " + getString(R.string.search_job_nearby_text));
		newJob.setText("{" + IcomoonIcon.ICON_IC_NEWS.name() + "}  " + getString(R.string.search_job_newest_text));
		partTimeJob.setText("{" + IcomoonIcon.ICON_IC_PART_TIMEJOB.name() + "}  "
				+ getString(R.string.search_job_part_text));

		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, bagEats, allJob, nearJob, newJob, partTimeJob);

		// 历史
		llHistoryLayout = (LinearLayout) root.findViewById(R.id.llHistory);
		llHistoryWrapper = (LinearLayout) root.findViewById(R.id.llHistoryWrapper);
		// 删除历史按钮
		searchHistoryDelete = (ImageView) root.findViewById(R.id.search_job_ivDelete);
		searchHistoryDelete.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CLOSE, R.color.gray_deep, 12,
				12));
		searchHistoryDelete.setOnClickListener(this);

		// 简历快搜
		shortcutResumeLayout = (LinearLayout) root.findViewById(R.id.search_job_shortcut_resume_layout);
		// Uses the same visibility rule as addHistoryView, applied here so the layout is right
		// before the history query returns.
		Boolean isSearched = this.mSettings.JOB_IS_SEARCHED.getValue();
		if (isSearched) {
			shortcutResumeLayout.setVisibility(View.VISIBLE);
		}else{
			shortcutResumeLayout.setVisibility(View.INVISIBLE);
		}
		
		// 语音搜索
		SpeechRecognitionView voiceLayout = (SpeechRecognitionView) root.findViewById(R.id.voice_input_layout);
		voiceLayout.setSpeechListener(this);
		ImageView voiceIv = (ImageView) root.findViewById(R.id.voice_input_iv);

		Drawable voiceBgDrawable = MaterialUtils.createSolidStrokeBg(Color.WHITE, AppMaterial.NUMBER_1_INT, 4, 360);
		voiceIv.setBackgroundDrawable(voiceBgDrawable);
		voiceIv.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_MICROPHONE, Color.WHITE, 35, 35));
		voicePressTv = (TextView) root.findViewById(R.id.voice_press_tv);

		// 搜索框
		tvSearch.setBackgroundDrawable(MaterialUtils.createSolidStrokeBg(1, Color.parseColor("#dddddd")));
		tvSearch.setCompoundDrawablesWithIntrinsicBounds(
				AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH, AppMaterial.NUMBER_1_INT), null, null, null);
		ivIcon.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_TIME, R.color.gray_deep));
		tvSearch.setOnClickListener(this);

		// 创建搜索历史记录
		createHistoryTags();

	}

	// Runs the history query off the calling thread. Each call starts a new thread, and the views
	// change only when its message reaches mHandler.
	private void createHistoryTags() {
		new Thread(new Runnable() {
			public void run() {
				doCreateHistoryTags();
			}
		}).start();
	}

	private void doCreateHistoryTags() {
		// Uses the same history type "0" as the clear call in onClick, so both act on one set of
		// records.
		List<SearchHistory> historys = SearchHistoryDataUtiles.queryAllHistorysWithType(resolver, 5, "0");
		Message msg = mHandler.obtainMessage();
		msg.what = UPDATE_HISTORY;
		msg.obj = historys;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onClick(final View v) {
		// Disables the tapped view for 1500 ms and re-enables it with a delayed task, so quick
		// repeated taps do not open the same screen twice.
		v.setClickable(false);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				v.setClickable(true);
			}
		}, 1500);

		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.tvCity:
			// 111 is the request code that onResultReceive checks to pick up the chosen city.
			startActivityForResultByKey(IntentAction.ACTION_CITY_FILTER, 111);
			break;
		case R.id.tvSearch:
			SearchInputActivity.startSearchInput((BaseActivity) getActivity(), args);
			break;
		case R.id.search_job_ivDelete:
			// Clears stored history only when a resolver exists, but hides the block in every
			// case. INVISIBLE keeps its space, unlike the GONE that addHistoryView uses for an
			// empty list.
			if (resolver != null) {
				SearchHistoryDataUtiles.clearHistorysWithType(resolver, "0");
			}
			llHistoryLayout.setVisibility(View.INVISIBLE);
			break;
		// The near, newest and high-pay shortcuts open the same search action and differ only in
		// the "label" or "work_type" value placed in args.
		case R.id.near_job:
			args.putString("label", "1");
			startActivityByKey(IntentAction.ACTION_SEARCH, args);
			break;
		case R.id.new_job:
			args.putString("work_type", "3");
			startActivityByKey(IntentAction.ACTION_SEARCH, args);
			break;
		case R.id.bag_eats:
			args.putString("work_type", "4");
			startActivityByKey(IntentAction.ACTION_SEARCH, args);
			break;
		case R.id.all_job:
			startActivityByKey(IntentAction.ACTION_ALLJOB);
			break;
		case R.id.part_time_job:
			startActivityByKey(IntentAction.ACTION_PARTJOB);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle data) {
		if (requestCode == 111) {
			if (data != null) {
				CfgCommonType currCity = (CfgCommonType) data.getSerializable("data");
				String oldCityId = mSettings.SELECT_CITY_ID.getValue();
				// Settings and label change only when the picked city id differs from the saved
				// one, so picking the current city again changes nothing.
				if (!oldCityId.equals(currCity.getId())) {

					// 更新设置城市
					mSettings.setSelectCity(currCity.getName(), currCity.getId());
					cityChangedSetView(currCity.getName());
				}
			}
		}
	}

	// Removes the localized city suffix before display. The replace step runs only when the name
	// ends with that suffix, and it removes every occurrence, not just the trailing one. A null
	// name is set as given.
	private void cityChangedSetView(String city) {
		String s = city;
		if (s != null && s.endsWith(getActivity().getString(R.string.city))) {
			s = city.replace(getActivity().getString(R.string.city), "");
		}
		tvCity.setText(s);
	}

	// Each of the three history bus handlers reloads the tags when it is delivered.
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

	// Receives the recognized text from SpeechRecognitionView. Non-empty text is saved to history,
	// a HistorySaveEvent is posted so subscribers refresh, and the search starts. Empty text shows
	// a short toast instead.
	@Override
	public void speechText(String text) {
		if (!TextUtils.isEmpty(text)) {
			// 保存关键字
			SearchHistoryDataUtiles.saveOrUpdateHistory(resolver, text);
			// 通知所有的页面，历史有更改
			BusProvider.getInstance().post(new HistorySaveEvent());
			// 进入搜索界面
			applySearch(text);
		} else {
			ToastUtils.showMsg(getActivity(), getString(R.string.search_job_unread_text), 500);
		}

	}

	// Sets JOB_IS_SEARCHED before leaving, so later refreshes show the shortcut resume layout. The
	// keyword is sent with startfrom set to true.
	private void applySearch(String keyword) {
		// 在首页搜索
		mSettings.JOB_IS_SEARCHED.setValue(true);
		Bundle args = new Bundle();
		args.putString("keywords", keyword);
		args.putBoolean("startfrom", true);
		startActivityByKey(IntentAction.ACTION_SEARCH, args);
	}

	// Hides the press hint while a finger is down on the voice area and shows it again on release.
	@Override
	public void fingerDown() {
		voicePressTv.setVisibility(View.INVISIBLE);
	}

	@Override
	public void fingerUp() {
		voicePressTv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause report page start and end under the same name, so the pair must
		// stay matched.
		MobclickAgentProxy.onPageStart("SearchJobFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPageEnd("SearchJobFragment");
	}

	@Override
	public void onDestroy() {
		// Removes the callback in case the request has neither succeeded nor failed yet, since
		// each of those outcomes unregisters the callback itself.
		if (mLocationManager != null && mLocationCallBack != null) {
			mLocationManager.unregsterLocationCallBack(mLocationCallBack);
		}
		super.onDestroy();
	}

	/** 是否自动定位 */
	private boolean isLocated = false;
	private BaiduLocationManager mLocationManager;
	private LocationCallBack mLocationCallBack;

	// The isLocated flag limits this body to one run per fragment instance, even if onViewCreated
	// runs again for a recreated view. A null location manager skips location entirely.
	private void initLocation() {
		if (!isLocated) {
			isLocated = true;
		} else {
			return;
		}

		mLocationManager = RecruitApplication.getLocationManager(getActivity());
		if (mLocationManager != null) {
			mLocationCallBack = new LocationCallBack() {
				@Override
				public void onSuccess(MyLocation location) {
					// Unregisters on the first result so later fixes do not reopen the dialog. The
					// dialog appears only when the located city id differs from the saved
					// selection.
					mLocationManager.unregsterLocationCallBack(this);
					String sCityId = mSettings.SELECT_CITY_ID.getValue();
					if (!sCityId.equals(location.getCityId())) {
						showCitySwitchDialog(location);
					}
				}

				@Override
				public void onFail(String error) {
					// On failure, shows a toast and also unregisters, so no callback is left
					// behind.
					ToastUtils.showMsg(getActivity(), R.string.locate_fail);
					mLocationManager.unregsterLocationCallBack(this);
				}
			};
			mLocationManager.registerLocationCallBack(mLocationCallBack);
			mLocationManager.requestLocation();
		}
	}

	private void showCitySwitchDialog(final MyLocation location) {
		// The cancel callback stores the located city and updates the label. The confirm callback
		// leaves settings unchanged.
		CommonDialog dailog = new CommonDialog(getActivity(), new CommonDialog.OnFinishInterface() {
			@Override
			public void onConfirm(String msg) {

			}

			@Override
			public void onCancel(String msg) {
				mSettings.setSelectCity(location.getCity(), location.getCityId());
				cityChangedSetView(location.getCity());
			}
		});
		dailog.setTitle(R.string.prompt);
		dailog.setMessage(getString(R.string.city_switch_prompt, location.getCity()));
		dailog.setBottomText(getResources().getString(R.string.btn_converse),
				getResources().getString(R.string.btn_cancel));
		dailog.show();
	}

}
