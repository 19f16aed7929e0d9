/*
 * Shows job search results for the search parameters carried by the launching intent, split into
 * three bottom tabs whose fragments are managed by a RadioTabManager, under a title bar showing
 * the work-type tag and the keyword. All tabs build their arguments from one shared
 * SearchJobParams. When those parameters change (tag deleted, new intent, recognised speech), the
 * activity refreshes the title and tells the current tab fragment, through
 * SearchJobActivityCallBack, to search again. Check events from the result adapter go through
 * onCheckedChanged, which enforces the per-batch and daily apply limits and shows or hides the
 * batch apply bar. onApplayClick then sends the checked job codes with a chosen resume, or opens
 * resume creation when no user code is stored.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentalor.appformwork.RadioTabManager;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.HidingScrollListener;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.adapter.SearchJobItemAdapter;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.bean.SearchJobParams;
import me.welrorio.kz.config.ConfigCache;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.fragment.JobResultListFragment;
import me.welrorio.kz.fragment.JobResultNearbyFragment;
import me.welrorio.kz.type.ResumeBasicInfo;
import me.welrorio.kz.type.SearchJobItem;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.ResumeUtil;
import me.welrorio.kz.view.BatchApplyLayout;
import me.welrorio.kz.view.SpeechRecognitionView;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 搜索职位的结果信息列表
 */
@SuppressLint("NewApi")
public class SearchJobActivity extends BaseTitleActvity implements
		SearchJobItemAdapter.OnCheckedChanged,
		BatchApplyLayout.OnBatchApplyOperation,
		SpeechRecognitionView.SpeechTextListener {

	private SearchJobParams mParams;

	private TextView mSearchTagView;
	private TextView mSearchKeywordView;

	private RadioGroup mBottomSwitchGroup;
	private BatchApplyLayout mBatchApplyLayout;

	private MicroRecruitSettings mSettings;
	private RadioTabManager mTabManager;
	private List<SearchJobItem> mCheckedItems;

	private boolean isFromVoice; // 来自语音搜索按钮的使能
	private SpeechRecognitionView mVoiceLayout;

	/**
	 * When the voice flag is set, this shows and hides the voice input layout as the scroll
	 * listener reports show and hide. When the flag is not set, both calls leave the layout as it
	 * is.
	 */
	public HidingScrollListener hidingListener = new HidingScrollListener() {
		public void onShow() {
			if (isFromVoice) {
				mVoiceLayout.setVisibility(View.VISIBLE);
			}
		}

		public void onHide() {
			if (isFromVoice) {
				mVoiceLayout.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Without extras there are no parameters to parse, so the activity closes before anything
		// is set up. mParams then stays null, which is why onDestroy checks it.
		if (getIntent().getExtras() == null) {
			finish();
			return;
		}
		setContentView(R.layout.search_result_layout);
		mSettings = RecruitApplication.getSettings(this);
		// 是不是来自语音搜索界面
		isFromVoice = getIntent().getBooleanExtra("startfrom",
				false);
		mParams = new SearchJobParams();
		// Must run before the addTab calls below, because getTabArgs builds each tab's arguments
		// from the parsed parameters.
		mParams.parseParamsFormIntent(getIntent().getExtras(), mSettings);
		initTitleViews();

		mBottomSwitchGroup = (RadioGroup) findViewById(R.id.bottom_switch_group);
		mBatchApplyLayout = (BatchApplyLayout) findViewById(R.id.batch_applay_layout);
		mBatchApplyLayout.setOperation(this);

		// Builds the view for tags "0", "1" and "2" with left, center and right corner
		// backgrounds, so the three buttons form one segmented bar. Any other tag gets null.
		mTabManager = new RadioTabManager(this, getSupportFragmentManager(),
				mBottomSwitchGroup, R.id.stub_layout,
				new RadioTabManager.BuildViewFactory() {
					@Override
					public View tabView(String tag, ViewGroup parent) {
						if ("0".equals(tag)) {
							return createTabItem(
									getResources().getString(
											R.string.search_job_holecity_tab),
									AppMaterial
											.TAB_BAR_CORNER_BG_LEFT(R.color.white));
						} else if ("1"
								.equals(tag)) {
							return createTabItem(
									getResources().getString(
											R.string.search_job_nearby_tab),
									AppMaterial
											.TAB_BAR_CORNER_BG_CENTER(R.color.white));
						} else if ("2"
								.equals(tag)) {
							return createTabItem(
									getResources().getString(
											R.string.search_job_v_company_tab),
									AppMaterial
											.TAB_BAR_CORNER_BG_RIGHT(R.color.white));
						}
						return null;
					}
				});

		mTabManager.addTab("0",
				JobResultListFragment.class, mParams.getTabArgs("0"));
		mTabManager.addTab("1",
				JobResultNearbyFragment.class, mParams.getTabArgs("1"));
		mTabManager.addTab("2",
				JobResultListFragment.class, mParams.getTabArgs("2"));
		// Picks the first visible tab from mParams.label, so the label is expected to match one of
		// the three tags added above.
		mTabManager.setCurrFragmentByTag(mParams.label);

		mVoiceLayout = (SpeechRecognitionView) findViewById(R.id.searchresult_voice_input_layout);
		mVoiceLayout.setSpeechListener(this);
		ImageView voiceIv = (ImageView) findViewById(R.id.searchresult_voice_input_iv);
		voiceIv.setImageDrawable(AppMaterial.getDrawable(
				IcomoonIcon.ICON_IC_MICRO, AppMaterial.NUMBER_1_INT, 60, 60));
		if (isFromVoice) {
			mVoiceLayout.setVisibility(View.VISIBLE);
		}
		// Runs last because initTitleViews must already have created mSearchTagView and
		// mSearchKeywordView.
		setParamsInfoToView();
	}

	/**
	 * Re-renders the title from mParams. It is called after every change to workType or keyword so
	 * that the bar matches the parameters the next search uses.
	 */
	private void setParamsInfoToView() {
		SearchInputActivity.setSearchTagTxt(mSearchTagView,
				mParams.workType);
		mSearchKeywordView.setText(mParams.keyword);
	}

	/**
	 * 初始化Title View
	 */
	@SuppressLint("NewApi")
	private void initTitleViews() {
		setupNavigationBar(R.id.navigation_bar);
		View titleView = View.inflate(this,
				R.layout.navigation_bar_result_filter, null);
		titleView.findViewById(R.id.back_btn).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		mSearchTagView = (TextView) titleView.findViewById(R.id.search_input_tag);
		mSearchTagView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.showTagDeleteWindow(SearchJobActivity.this, v,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Deleting the tag resets the work type to "0", the same value
								// speechText sets, and then the current tab searches again with
								// type 0.
								mParams.workType = "0";
								setParamsInfoToView();
								// 删除标签后重新搜索
								getCurrCallBack().paramsChangeToResearch(
										0);
							}
						});
			}
		});

		ImageView mSearchIcon = (ImageView) titleView
				.findViewById(R.id.search_icon_view);
		mSearchIcon.setImageDrawable(AppMaterial
				.getDrawable(IcomoonIcon.ICON_IC_SEARCH));

		mSearchKeywordView = (TextView) titleView
				.findViewById(R.id.input_search_keyword);
		mSearchKeywordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current keyword and work type on, so the input screen opens prefilled
				// with the present search.
				Bundle args = new Bundle();
				// 去公司名称和关键词搜索的界面，
				args.putString("keywords", mParams.keyword);
				args.putString("work_type", mParams.workType);
				SearchInputActivity.startSearchInput(SearchJobActivity.this,
						args);
			}
		});

		LinearLayout inputLayout = (LinearLayout) titleView
				.findViewById(R.id.input_layout);
		inputLayout.setBackgroundDrawable(MaterialUtils
				.createCompleteSolidCornerBg(Color.parseColor("#e1f2ff")));
		setMiddleView(titleView);

	}

	/**
	 * The current tab fragment decides: it finishes the activity only when its onBackPressed
	 * returns true. With no callback fragment, the activity simply finishes.
	 */
	@Override
	public void onBackPressed() {
		if (getCurrCallBack() != null) {
			if (getCurrCallBack().onBackPressed()) {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses the existing mParams, so a new search updates this instance in place. Intents
		// without extras are ignored.
		if (null != intent && null != intent.getExtras()) {
			mParams.parseParamsFormIntent(intent.getExtras(), mSettings);
			setParamsInfoToView();
			getCurrCallBack().paramsChangeToResearch();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null check covers the early finish in onCreate, where mParams is never created.
		if (mParams != null) {
			mParams.clearPropertyValues();
		}
	}

	/**
	 * An empty BitmapDrawable replaces the radio circle, so only the background and text show.
	 * Padding is 7dp on every side, and the text color comes from a state list built from black
	 * and white.
	 */
	private View createTabItem(String text, Drawable background) {
		RadioButton tabView = new RadioButton(this);
		tabView.setButtonDrawable(new BitmapDrawable());
		tabView.setSingleLine(true);
		int pandingH = DeviceConfiger.dp2px(7);
		int pandingW = DeviceConfiger.dp2px(7);
		tabView.setPadding(pandingW, pandingH, pandingW, pandingH);
		tabView.setBackgroundDrawable(background);
		tabView.setGravity(Gravity.CENTER);
		tabView.setText(text);
		tabView.setTextColor(AppMaterial.COLOR_STATE(Color.BLACK, Color.WHITE));
		return tabView;
	}

	/**
	 * Tab fragments implement this so the activity can delegate back handling, re-searching and
	 * clearing checks. A fragment that does not implement it is treated by getCurrCallBack as
	 * absent.
	 */
	public interface SearchJobActivityCallBack {
		/**
		 * 页面返回
		 * 
		 * @return 是否结束当前页面
		 */
		boolean onBackPressed();

		/**
		 * 按指定类型重新搜索
		 * 
		 * @param searchType
		 */
		void paramsChangeToResearch(int searchType);

		/**
		 * 参数变化后重新搜索
		 */
		void paramsChangeToResearch();

		/**
		 * 清除选中的
		 */
		void clearResumeChecked();
	}

	/**
	 * Reads the daily total limit from ConfigCache, defaulting to 100. A negative remaining count
	 * is clamped to 0, so -3 is shown as 0.
	 */
	public void setCheckedItemText(long checkedCount, long surplusCount) {
		long totCount = ConfigCache.getInstance().getAppLimitCfg(
				ConfigCache.LIMIT_MAX_JOB_APLLY_TOTAL_NUMBER,
				100L);
		long max = Math.max(surplusCount, 0);
		mBatchApplyLayout.setCheckedText(totCount, checkedCount, max);
	}

	@Override
	public void onUncheckedClick() {
		if (getCurrCallBack() != null) {
			getCurrCallBack().clearResumeChecked();
		}
	}

	/**
	 * Returns null when no fragment is current or the current one does not implement the callback.
	 */
	public SearchJobActivityCallBack getCurrCallBack() {
		Fragment currFragment = mTabManager.getCurrFragment();
		if (currFragment != null
				&& currFragment instanceof SearchJobActivityCallBack) {
			return (SearchJobActivityCallBack) currFragment;
		}
		return null;
	}

	@Override
	public void onApplayClick() {
		// No stored login user code means there is no resume list to choose from, so resume
		// creation opens instead.
		if (TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())) {
			makeTempResume();
		} else {
			ResumeUtil.showMyResumeList(this, mBatchApplyLayout,
					new ResumeUtil.ResumeSeclectListener() {
						@Override
						public boolean selectedResume(int whatDone,
								PopupWindow window, ResumeBasicInfo resumeInfo) {
							// Code 55 sends the checked jobs with the selected resume and code 54
							// opens resume creation. The listener returns true for every code.
							if (whatDone == 55) {// 选择简历投递
								String jobCode = getJobCodes();
								ResumeUtil.requestApplyResume(
										SearchJobActivity.this, jobCode,
										resumeInfo.getResumeCode(),
										new ResumeUtil.RequestApplyJobListener() {
											@Override
											public void onApplySuccess() {
												// After success the checks are cleared and the bar
												// hidden. Only a JobResultListFragment tab reloads
												// its results, through toSearch(true).
												getCurrCallBack()
														.clearResumeChecked();
												hideBatchApplyView();
												Fragment fgment = mTabManager
														.getCurrFragment();
												if (fgment instanceof JobResultListFragment) {
													((JobResultListFragment) fgment)
															.toSearch(true);
												}
											}
										});
							} else if (54 == whatDone) {
								makeTempResume();
							}
							return true;
						}
					});
		}
	}

	/**
	 * 创建临时简历
	 */
	private void makeTempResume() {
		Bundle bd = new Bundle();
		startActivityByKey(IntentAction.ACTION_NEWRESUME, bd);
	}

	/**
	 * Joins the checked job codes with commas and no trailing comma, so A, B, C gives "A,B,C" and
	 * an empty list gives "". It needs mCheckedItems to have been set by onCheckedChanged.
	 */
	private String getJobCodes() {
		String jobCode = "";
		for (int i = 0; i < mCheckedItems.size(); i++) {
			if (i == mCheckedItems.size() - 1) {
				jobCode += mCheckedItems.get(i).getJobCode();
			} else {
				jobCode += mCheckedItems.get(i).getJobCode() + ",";
			}
		}
		return jobCode;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			SearchJobItem item, List<SearchJobItem> checkedItems) {
		// Keeps the caller's list itself, not a copy, so the remove below also changes the list
		// the adapter passed in.
		mCheckedItems = checkedItems;
		if (null != checkedItems && !checkedItems.isEmpty()) {
			int checkedCount = checkedItems.size();
			// 单次批量投递的限制
			long maxApplyNum = ConfigCache.getInstance().getAppLimitCfg(
					ConfigCache.LIMIT_MAX_JOB_APPLY_NUMBER,
					50L);
			// 每天投递总量的限制
			long totCount = ConfigCache.getInstance().getAppLimitCfg(
					ConfigCache.LIMIT_MAX_JOB_APLLY_TOTAL_NUMBER,
					100L);
			// 获取当前剩余的可投递数量
			long applyCount = mSettings.getLeftApplyJobNumber(totCount);

			// Rejects the item just checked when either limit is exceeded. Example: batch limit 50
			// and 10 left today, checking an 11th item gives 11 > 10, so the item is unchecked and
			// removed, the surplus toast shows 10, and the count becomes 10.
			if (checkedCount > maxApplyNum || checkedCount > applyCount) {
				if (null != item && null != buttonView) {
					item.setChecked(false);
					buttonView.setChecked(false);
					mCheckedItems.remove(item);
				}

				// When both limits are exceeded, only the batch limit message is shown.
				if (checkedCount > maxApplyNum) {
					ToastUtils.showMsg(
							this,
							getResources().getString(
									R.string.search_job_max_apply_batch_tips,
									maxApplyNum));
				} else if (checkedCount > applyCount) {
					if (applyCount <= 0) {
						ToastUtils.showMsg(this,
								getResources().getString(
										R.string.search_job_apply_full_tips));
					} else {
						ToastUtils
								.showMsg(this,
										getResources()
												.getString(
														R.string.search_job_today_apply_surplus_tips,
														applyCount));
					}
				}
				// Lowers the count so the bar's text matches the list after the rejected item was
				// removed.
				checkedCount -= 1;
			}
			setCheckedItemText(checkedCount, applyCount);
			// Removal can empty the list, for example when 0 applies are left and the first item
			// is checked. In that case the bar is not shown.
			if (!mCheckedItems.isEmpty()) {
				showBatchApplyView();
			}
		} else {
			// A null or empty list hides the bar.
			hideBatchApplyView();
		}
	}

	/**
	 * Both helpers check isShow first, so repeated check events do not hide or show the bar again.
	 */
	private void hideBatchApplyView() {
		if (mBatchApplyLayout.isShow()) {
			mBatchApplyLayout.hide();
		}
	}

	private void showBatchApplyView() {
		if (!mBatchApplyLayout.isShow()) {
			mBatchApplyLayout.show();
		}
	}

	@Override
	public void fingerDown() {
	}

	@Override
	public void fingerUp() {
	}

	@Override
	public void speechText(String text) {
		// Empty recognition results only show a toast. Otherwise the spoken text replaces the
		// keyword, the work type is reset to "0", and the current tab searches again.
		if (TextUtils.isEmpty(text)) {
			ToastUtils.showMsg(getActivity(),
					getResources().getString(R.string.search_job_unread_text));
			return;
		}
		mParams.workType = "0";
		mParams.keyword = text;
		setParamsInfoToView();
		getCurrCallBack().paramsChangeToResearch();
	}

}
