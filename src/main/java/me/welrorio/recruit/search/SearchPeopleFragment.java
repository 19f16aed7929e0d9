/*
 * Shows a company's "find people" screen: a pull-to-refresh list of resumes for the currently
 * selected city, from which a user can open a resume's details, add or remove it as a favorite, or
 * send an interview invitation. Each onResume calls checkPermitState, which either shows a prompt
 * to get certified or sets up the city selector, starts the first refresh and starts a one-time
 * location request. A pull refresh calls refreshResumeDatas, whose shared callback fills the
 * adapter. Swipe-menu actions record the swiped row in seclectPosition. The favorite-group
 * callbacks and the invite result read that position back, so those steps depend on it not
 * changing while they run.
 */
package me.welrorio.recruit.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseActivity;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.appformwork.view.XListView;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuListView;

import java.util.ArrayList;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.SearchInputActivity;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.LocationCallBack;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.base.MyLocation;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.favorite.FavoriteUtil;
import me.welrorio.recruit.favorite.type.FavoriteClassifyData;
import me.welrorio.recruit.resume.type.ResumeDetailInfo;
import me.welrorio.recruit.resume.type.ResumeInfo;
import me.welrorio.recruit.search.adapter.FindResumeListAdapter;
import me.welrorio.recruit.search.type.FindResumeItem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类描述: 找人页
 **/
@SuppressLint("NewApi")
public class SearchPeopleFragment extends BaseTitleSelfFragment implements View.OnClickListener, XListView.IXListViewListener, XSwipeMenuListView.OnMenuItemClickListener, FavoriteUtil.ClassifySeclectListener, FavoriteUtil.ICreateGroupListener{
	
	/**
	 * Set in onAttach from the activity's application context; the bitmap loader and settings
	 * below are read from it at the same point.
	 */
	private RecruitApplication application;
	private BitmapLoader mBitmapLoader;
	private MicroRecruitSettings mSettings;
	//控件区
	private XSwipeMenuListView mListview;
	private TextView mCityTv;//城市选择框
	private RelativeLayout searchLayout;//搜索栏
	private View mConvertView;
	private View goneBottomView;
	
	//data
	private FindResumeListAdapter mAdapter;
	/**
	 * Request code for the interview-invite screen started in toInvite; onResultReceive matches
	 * the reply against it.
	 */
	private final int REQUEST_CODE_INVITE_OK = 10;
	
	/**
	 * Adapter index of the row last picked in the swipe menu. It is read later by addResumeCollect
	 * and by the invite-result branch of onResultReceive.
	 */
	private int seclectPosition;
	
	/**
	 * Handler created when the fragment is constructed; toRefresh posts its delayed refresh
	 * trigger through it.
	 */
	private Handler mainHandler = new Handler();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		application = (RecruitApplication) getActivity().getApplicationContext();
		mBitmapLoader = RecruitApplication.getBitmapLoader(getActivity());
		mSettings = application.getSettings();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mConvertView = inflater.inflate(R.layout.q_search_people_fragment, null);
		return mConvertView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	/**
	 * 初始化数据视图
	 **/
	private void initView() {
		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);
		setTitle("找人");
		
		//初始化搜索框
		searchLayout = (RelativeLayout) mConvertView.findViewById(R.id.q_find_people_search_layout);
		searchLayout.setBackgroundDrawable(MaterialUtils.createSolidStrokeBg(1, Color.parseColor("#dddddd")));
		TextView searchTv = (TextView) mConvertView.findViewById(R.id.q_find_people_search_tv);
		searchTv.setCompoundDrawablesWithIntrinsicBounds(/* 1.左 */AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH, Color.parseColor("#dddddd")) , 
				 /* 2.顶*/null, 
				 /* 3.右*/null,/* 4.底*/null);
		searchLayout.setOnClickListener(this);
		//初始化列表
		mListview = (XSwipeMenuListView) mConvertView.findViewById(R.id.q_find_people_listview);
		mListview.setXListViewListener(this);
		mListview.setPullRefreshEnable(true);
		mListview.setPullLoadEnable(false);
		mAdapter = new FindResumeListAdapter(getActivity(), mBitmapLoader);
		mListview.setMenuCreator(mAdapter);
		mListview.setOnMenuItemClickListener(this);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before the adapter lookup, so a click
				// at position 1 reads adapter item 0.
				FindResumeItem item = mAdapter.getItem(position - 1);
				String haveBeenIvited = item.getHaveBeenIvited();
				String resumeCode = item.getResumeCode();
				// Any non-empty value other than "0" counts as already invited, and opens the
				// detail screen in invited mode.
				if (!TextUtils.isEmpty(haveBeenIvited) && !"0".equals(haveBeenIvited)) {
					toResumeDeatail(resumeCode, true);
				} else {
					toResumeDeatail(resumeCode, false);
				}
			}
		});
		// Anchor view that addResumeCollect's favorite-group window is shown against, through
		// FavoriteUtil.showFavorteClassifyWindow.
		goneBottomView = mConvertView.findViewById(R.id.q_find_bottmo_gone_view);
	}
	
	/**
	 * 根据认证状态显示相应界面
	 **/
	private void checkPermitState() {
		// Only the exact string "10" counts as certified. Any other value, including null, shows
		// the empty view with a button that leads to the enterprise-permit screen.
		String checkState = mSettings.Q_COMPANY_PERMIT_RESULT.getValue();
		if (!"10".equals(checkState)) {//未认证
			setLeftView(null);
			Drawable drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_EMOJI_Q, Color.parseColor("#dddddd") , 45, 45);
			setCommonEmptyViewWithBtn(drawable, 
					getSafeString(R.string.search_people_v_not_tips), 
					getSafeString(R.string.search_people_v_now_text), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							startActivityByKey(QInentAction.Q_ACTION_ENTERPRISEPERMIT, bundle);
						}
					});
		} else {//认证
			// The city label is inflated again and set as the left view on every resume while
			// certified. This replaces the null left view set when the company is not certified.
			mCityTv = (TextView) View.inflate(getActivity(), R.layout.q_find_city_choose_layout, null);
			mCityTv.setOnClickListener(this);
			setLeftView(mCityTv);
			String city =  getCityShortName(mSettings.getCurrSelectCityName());
			// Loads automatically only while the list holds no rows, so returning to the screen
			// keeps rows already loaded.
			if (mAdapter.isEmpty()) {
				toRefresh();
				}
			mCityTv.setText(city);
			//注册城市切换dialog弹出
			initLocation();
		}
	}
	
	/**
	 * Calls mListview.toRefreshing() 100 ms later on the main handler instead of calling it
	 * directly.
	 */
	private void toRefresh() {
		mainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mListview.toRefreshing();
			}
		},100);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//需要在resume里
		checkPermitState();
	}

	@Override
	public void onDestroy() {
		// Both fields stay null until initLocation runs, which happens only once the certified
		// branch has been reached. They are checked before unregistering.
		if (mLocationManager != null && mLocationCallBack != null) {
			mLocationManager.unregsterLocationCallBack(mLocationCallBack);
		}
		super.onDestroy();
	}
	
	private void cityChangeRefData(String cityName, String cityId) {
		String cityShortName = getCityShortName(cityName);
		mCityTv.setText(cityShortName);
		// The shortened display name, not the full name passed in, is what gets stored as the
		// selected city, together with its id.
		mSettings.setSelectCity(cityShortName, cityId);
    	toRefresh();
	}
	
	/**
	 * 获取城市 简写名，大于3位 则取前后各一位中间补"..."
	 * @param city
	 * @return
	 */
	private String getCityShortName(String city) {
		// Strips the city-suffix string resource when the name ends with it, then shortens names
		// longer than three characters to first char + "..." + last char. For example, a
		// five-character name "ABCDE" becomes "A...E", and a four-character name "ABCD" becomes
		// "A...D".
		if (city != null && city.endsWith(getActivity().getString(R.string.city))) {
			city = city.replace(getActivity().getString(R.string.city), "");
		}
		if (city.length() > 3) {
			String firstText = city.substring(0, 1);
			String endText = city.substring(city.length() -1);
			city = firstText + "..." + endText;
		}
		return city;
	}
	
	private void toResumeDeatail(String resumeCode, final boolean isInvited) {
		// An empty resume code does nothing: no loading dialog and no request.
		if (!TextUtils.isEmpty(resumeCode)) {
			showLoadingDialog();
			String url = QUrls.getUrlAppendPath(QUrls.Q_RESUME_DETAIL, new NameValue("resume_code",resumeCode));
			getFinalHttp().get(url, new GsonCallBackHandler<ResumeDetailInfo>() {

				@Override
				public void onResultSuccess(ResumeDetailInfo result) {
					dismissLoadingDialog();
					if (result != null) {
						Bundle args = new Bundle();
						// When the row was already invited, the detail result's process result is
						// overwritten with "70" before it is passed to the detail screen.
						if (isInvited) {
							result.setCmpProcResult("70");
						}
						args.putString("from_source", "from_search");
						args.putSerializable("resume_info", result);
						startActivityByKey(QInentAction.Q_ACTION_RESUME_DETAIL, args);
					}else {
						ToastUtils.showMsg(getActivity(), getSafeString(R.string.getinfo_failed_text));//简历详情异常
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					dismissLoadingDialog();
					ToastUtils.showMsg(getActivity(), strMsg);
				}
			});
		}
	}
	
	/*非侧滑菜单数据*/
	/**
	 * 简历列表回调
	 **/
	private GsonCallBackHandler<ArrayList<FindResumeItem>> mGetResumeIndexCallback = new GsonCallBackHandler<ArrayList<FindResumeItem>>() {
		public void onResultSuccess(ArrayList<FindResumeItem> result) {
			hideLoadingView();
			mListview.stopRefresh();
			// A null or empty response clears the adapter with setData(null) and shows a toast.
			// Both this branch and onFailure call stopRefresh to end the pull indicator.
			if (result != null && !result.isEmpty()) {
				mAdapter.setData(result);
			} else {
				ToastUtils.showMsg(getActivity(), "没有推荐数据");
				mAdapter.setData(null);
			}
		};

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideLoadingView();
			mListview.stopRefresh();
			ToastUtils.showMsg(getActivity(), strMsg);//推荐人才异常
		};
	};
	/**
	 * 简历列表数据请求
	 **/
	private void refreshResumeDatas() {
		// Cancelling the previous task first means an earlier request, possibly for another city,
		// is cancelled before the new one is sent.
		if (mGetResumeIndexCallback != null) {
			mGetResumeIndexCallback.cancelTask();
		}
		String urlAppendPath = QUrls.getUrlAppendPath(QUrls.Q_FINDPEOPLE_RESUME_INDEX, 
				(NameValuePair) new BasicNameValuePair("city_id", mSettings.getCurrSelectCityID()));
		getFinalHttp().get(urlAppendPath, mGetResumeIndexCallback);
	}
	
	/* click */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.q_find_city_tv://选择城市
			// Request code 111 is matched by the city branch in onResultReceive.
			startActivityForResultByKey(IntentAction.ACTION_CITY_FILTER, 111);
			break;
		case R.id.q_find_people_search_layout:
			Bundle findBundle = new Bundle();
			// Opens the search input screen with find_key "find" and work_type "0".
			findBundle.putString("find_key", "find");
			findBundle.putString("work_type", "0");
			SearchInputActivity.startSearchInput((BaseActivity)getActivity(), findBundle);
			break;
		}
	}
	
	/* 数据回调 */
	/**
	 * 此页接受两个界面回调：
	 * 1：邀请面试页面
	 * 2：城市选择界面
	 */
	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// Returns early whenever no result bundle came back. resultCode is never checked, so any
		// reply that carries data is acted on.
		if (resultData == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_INVITE_OK:
			// Marks the row at seclectPosition as invited with "1" and redraws the list. The swipe
			// menu's invite branch then shows the already-invited toast instead of opening the
			// invite screen again.
			mAdapter.getItem(seclectPosition).setHaveBeenIvited("1");
			mAdapter.notifyDataSetChanged();
			break;
		case 111://城市选择页
			CfgCommonType currCity = (CfgCommonType) resultData.getSerializable("data");
			String oldCityId = mSettings.SELECT_CITY_ID.getValue();
			// Refreshes only when the chosen city id differs from the stored one. Picking the same
			// city again keeps the current rows.
			if (!oldCityId.equals(currCity.getId())) {//当选择城市有变化
				cityChangeRefData(currCity.getName(), currCity.getId());
			}
			break;
		}
	}
	
	/* listview */
	@Override
	public void onRefresh() {
		// Each pull refresh reloads the full list for the selected city. Load-more is switched off
		// in initView.
		refreshResumeDatas();
	}
	
	@Override
	public void onLoadMore() {
		
	}

	/**侧滑菜单回调*/
	/**
	 * 侧滑菜单点击：收藏/取消收藏，邀请面试
	 */
	@Override
	public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {
		// seclectPosition is shared state: the add and invite-result callbacks both act on the
		// row swiped most recently, not the row that started the request.
		seclectPosition = position;
		FindResumeItem item = mAdapter.getItem(position);
		if (item != null) {
			// Menu index 0 toggles the favorite state and index 1 sends an interview invitation.
			// Any other index does nothing.
			switch (index) {
			case 0:
				String haveBeenFavorited = item.getFavoriteCode();
				// An empty or "0" favorite code means the row is not a favorite, so the
				// favorite-group picker opens. Otherwise the existing favorite is deleted.
				if (TextUtils.isEmpty(haveBeenFavorited) || "0".equals(haveBeenFavorited)) {
					FavoriteUtil.showFavorteClassifyWindow(this, goneBottomView, this);
				} else {
					deleteResumeCollect(item);
				}
				break;
			case 1:
				String haveBeenIvited = item.getHaveBeenIvited();
				if (TextUtils.isEmpty(haveBeenIvited) || "0".equals(haveBeenIvited)) {
					toInvite(item);
				} else {
					ToastUtils.showMsg(getActivity(), getSafeString(R.string.post_resume_invited_text));//面试已发出
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Row whose favorite-delete request is in flight. deleteResumeCollect sets it just before
	 * posting, and the shared delete callback reads it.
	 */
	private FindResumeItem mDeletingItem;

	private AjaxCallBack<String> mDeleteFavoriteResumeCallback = new AjaxCallBack<String>() {
		public void onSuccess(String t) {
			dismissLoadingDialog();
			ToastUtils.showMsg(getActivity(), getSafeString(R.string.resume_detail_cancel_collect));//取消收藏成功
			// Updates the row whose delete request was sent.
			mDeletingItem.setFavoriteCode("0");
			mAdapter.notifyDataSetChanged();
		};
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadingDialog();
			ToastUtils.showMsg(getActivity(), strMsg);
		};
	};

	private void deleteResumeCollect(FindResumeItem item) {
		String favoritCode = item.getFavoriteCode();//删除收藏
		// Posts the delete only when the row has a real favorite code. An empty or "0" code skips
		// the request and the loading dialog.
		if (!TextUtils.isEmpty(favoritCode) && !"0".equals(favoritCode)) {
			showLoadingDialog();
			AjaxParams params = new AjaxParams();
			params.put("favorit_code", favoritCode);
			mDeletingItem = item;
			getFinalHttp().post(QUrls.Q_FAVORITE_RESUME_DELETE, params, mDeleteFavoriteResumeCallback);
		}
	}

	private void toInvite(FindResumeItem item) {
		// The invite screen receives only the resume code and user code, copied into a fresh
		// ResumeInfo.
		ResumeInfo info = getResumeInfo(item);
		Bundle bundle = new Bundle();//邀请面试
		bundle.putString("type_key", "3");//3代表来自智能找人界面 邀请面试
		bundle.putSerializable("bundle_data_key", info);
		startActivityForResultByKey(QInentAction.Q_ACTION_INTERVIEW_INVITE, bundle, REQUEST_CODE_INVITE_OK);
	}

	private ResumeInfo getResumeInfo(FindResumeItem item) {
		ResumeInfo info = new ResumeInfo();
		info.setResumeCode(item.getResumeCode());
		info.setUserCode(item.getUserCode());
		return info;
	}
	
	@Override
	public void selectedClassify(FavoriteClassifyData itemData) {
		String favoritId = itemData.getFavoritId();
		// The id "create" stands for the new-group entry. It opens the create-group dialog, which
		// later calls createGroup. Any other id adds the favorite straight away with a loading
		// dialog.
		if ("create".equals(favoritId)) {//新建分类
			FavoriteUtil.addFavoriteGroup(getActivity(), this, true);
		} else {
			addResumeCollect(favoritId, true);
		}
	}
	/**
	 * Second step of create-and-collect. The loading dialog opened by createGroup stays open on
	 * success, because addResumeCollect is called with showLoding false and its own callbacks
	 * dismiss it. A null result dismisses the dialog here.
	 */
	private GsonCallBackHandler<FavoriteClassifyData> mAddFavoriteGroupCallback =  new GsonCallBackHandler<FavoriteClassifyData>() {
		@Override
		public void onResultSuccess(FavoriteClassifyData result) {
			if (result == null) {
				dismissLoadingDialog();
				ToastUtils.showMsg(getActivity(), getSafeString(R.string.manager_favorite_add_failed));
			} else {
				addResumeCollect(result.getFavoritId(), false);
			}
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadingDialog();
			ToastUtils.showMsg(getActivity(), strMsg);
		}
	};
	@Override
	public void createGroup(int whatDone, String groupName, boolean isCreateAndCollecte) {
		// Only groupName is sent. whatDone and isCreateAndCollecte do not change the request.
		showLoadingDialog();
		AjaxParams params = new AjaxParams();
		params.put("favorit_name", groupName);
		getFinalHttp().post(QUrls.Q_FAVORITE_GROUP_ADD, params, mAddFavoriteGroupCallback);
	}
	
	private void addResumeCollect(String favoriteId, final boolean showLoding) {
		// The row is read from seclectPosition when the add starts, and captured as final. The
		// success callback therefore updates that same row even if another row is swiped later.
		final FindResumeItem item = mAdapter.getItem(seclectPosition);
		String resumeCode = item.getResumeCode();
		if (TextUtils.isEmpty(resumeCode)) {
			return;
		}
		if (showLoding) {
			showLoadingDialog();
		}
		AjaxParams params = new AjaxParams();
		params.put("resume_code", resumeCode);
		params.put("favorit_id", favoriteId);
		getFinalHttp().post(QUrls.Q_FAVORITE_RESUME_ADD, params , new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dismissLoadingDialog();
				ToastUtils.showMsg(getActivity(), getSafeString(R.string.resume_detail_collect_suc));//收藏简历成功
				// The server's response body becomes the row's favorite code. A later swipe on
				// this row then sees a non-"0" code and takes the delete path.
				item.setFavoriteCode(t);
				mAdapter.notifyDataSetChanged();
				new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // showLoding false marks the create-group-then-collect path. Only there,
                        // two seconds later, the follow-up dialog is shown if the settings flag
                        // says it has not been shown before.
                        if (!showLoding) {//弹出二次提示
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
				dismissLoadingDialog();
				ToastUtils.showMsg(getActivity(), strMsg);
			}
		});
	}

    /**
     * Set to true as soon as initLocation starts, before any location result, so a failed lookup
     * is not retried on a later resume.
     */
    private boolean isLocated = false;
    private BaiduLocationManager mLocationManager;
    private LocationCallBack mLocationCallBack;

    private void initLocation() {
        if (!isLocated) {
            isLocated = true;
            mLocationManager = RecruitApplication.getLocationManager(getActivity());
            mLocationCallBack = new LocationCallBack() {

                @Override
                public void onSuccess(MyLocation location) {
                    // The callback unregisters itself on success and on failure, so it handles at
                    // most one location result.
                    mLocationManager.unregsterLocationCallBack(this);
                    String sCityId = mSettings.SELECT_CITY_ID.getValue();
                    // A switch is offered only when the located city id differs from the stored
                    // selected city id.
                    if (!sCityId.equals(location.getCityId())) {//需要进行切换
                        showCitySwitchDialog(location);
                    }
                }

                @Override
                public void onFail(String error) {
                    ToastUtils.showMsg(getActivity(), R.string.locate_fail);
                    mLocationManager.unregsterLocationCallBack(this);
                }
            };
            mLocationManager.registerLocationCallBack(mLocationCallBack);
            mLocationManager.requestLocation();
        }
    }

    /**
     * 切换确认对话框
     * @param location
     */
    private void showCitySwitchDialog(final MyLocation location) {
        // The city switch runs from onCancel, using the located city's name and id. onConfirm
        // leaves the current city unchanged.
        CommonDialog dailog = new CommonDialog(getActivity(), new CommonDialog.OnFinishInterface() {

            @Override
            public void onConfirm(String msg) {

            }

            @Override
            public void onCancel(String msg) {
                cityChangeRefData(location.getCity(), location.getCityId());
            }
        });
        dailog.setTitle(R.string.prompt);
        // The prompt text is formatted with the located city's full name. cityChangeRefData
        // shortens that name only when it is applied.
        dailog.setMessage(getString(R.string.city_switch_prompt, location.getCity()));
        dailog.setBottomText(getSafeString(R.string.btn_converse), getSafeString(R.string.btn_cancel));
        dailog.show();
    }
}
