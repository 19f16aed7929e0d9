/*
 * Shows a city picker: a list of all cities with a hot-city grid as its header, a letter sidebar
 * that jumps the list, a search fragment and a current-location row. Picking a city in single mode
 * returns it at once under KEY_DATA with CITY_SELECT. In any other mode it opens
 * CityOfProvinceFilterActivity with the city id, and onActivityResult passes on whatever that
 * screen returns. The floating letter overlay is added to the WindowManager in onCreate and
 * onRestart and removed in onStop, so those calls must stay paired. A location refresh registers a
 * callback that unregisters itself when it finishes, and onDestroy unregisters it if it is still
 * set.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import me.welrorio.kz.adapter.CityFilterAdapter;
import com.rentalor.appformwork.adapter.HotCityAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.LocationCallBack;
import me.welrorio.kz.base.MyLocation;
import me.welrorio.kz.view.AlphaView;
import me.welrorio.umeng.MobclickAgentProxy;

/***
 * 遍历城市列表
 * 
 */
@SuppressLint({ "InflateParams", "NewApi" })
public class CityFilterActivity extends BaseTitleActvity implements AlphaView.OnAlphaChangedListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView lvCity;
	private TextView tvCity;
	private ImageView ivRefreshLocation;
	private CityFilterAdapter adapter;
	private GridView hotCityGridView;
	private HotCityAdapter hotCityAdapter;
	private List<CfgCommonType> allCitys;
	private AlphaView alphaView;
	private TextView overlay;
	// Shared Runnable that hides the letter overlay; OnAlphaChanged cancels and re-posts this one
	// instance.
	private OverlayThread overlayThread;
	private Handler handler = new Handler();
	private WindowManager windowManager;
	private AppSettings settings;
	private Animation animation;
	private View headerView;
	public static final String CHOOSE_TYPE = "CHOOSE_TYPE";
	public static final String KEY_DATA = "data";
	public static final int TYPE_SINGLE = 1;
	public static final int TYPE_MULTI = 2;
	// Read from the CHOOSE_TYPE extra. Any value other than TYPE_SINGLE, not only TYPE_MULTI,
	// takes the drill-down branch in every click handler.
	public int chooseType = TYPE_SINGLE;
	public static final int CITY_SELECT = 111;
	// Passed to CityFilterAdapter when it is built. OnAlphaChanged looks up a letter's position in
	// it, counting city rows only.
	private HashMap<String, Integer> alphaIndexer;
	// Both fields stay null until the refresh icon is clicked, which is why onDestroy checks them
	// before unregistering.
	private BaiduLocationManager mLocationManager;
	private LocationCallBack mLocationCallBack;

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
		setContentView(R.layout.city_filter_layout);
		// alphaIndexer and overlayThread must exist before initView builds the adapter and before
		// the sidebar can fire events.
		alphaIndexer = new HashMap<String, Integer>();
		overlayThread = new OverlayThread();
		settings = ((BaseApplication) getApplicationContext()).getSettings();
		chooseType = getIntent().getIntExtra(CHOOSE_TYPE, TYPE_SINGLE);
		initTitle();
		initView();
		initOverlay();
	}

	private void initTitle() {
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle(R.string.city_choose);
	}

	private void initView() {
		headerView = View.inflate(getActivity(), R.layout.hot_city, null);
		hotCityGridView = (GridView) headerView.findViewById(R.id.gvHotCity);
		// The data manager fills hotCitys in place under the "hot_city" key with the hot-city
		// label, before the grid adapter is built on the same list.
		getDataManager().getCitys(hotCitys, "hot_city", getString(R.string.hot_city));
		hotCityAdapter = new HotCityAdapter(getActivity(), hotCitys);
		hotCityGridView.setAdapter(hotCityAdapter);
		hotCityGridView.setOnItemClickListener(hotCityItemClickListener);
		lvCity = (ListView) findViewById(R.id.lvSearch);

		// 搜索框
		RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.search_city_edit_layout);
		searchLayout.setBackgroundDrawable(MaterialUtils.createSolidStrokeBg(1, Color.parseColor("#dddddd")));
		TextView searchTv = (TextView) findViewById(R.id.search_edit_text_tv);
		searchTv.setText(getResources().getString(R.string.city_input_tips));
		searchTv.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH, Color.parseColor("#dddddd")), null, null, null);
		searchLayout.setOnClickListener(this);

		tvCity = (TextView) findViewById(R.id.tvCity);
		tvCity.setText(getString(R.string.current_city) + RecruitApplication.getSettings(getActivity()).GIS_CITY_NAME.getValue());
		ivRefreshLocation = (ImageView) findViewById(R.id.ivRefreshLocation);
		ivRefreshLocation.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_REFRESH, R.color.gray));
		ivRefreshLocation.setOnClickListener(this);
		// The header is added before setAdapter; on platform versions before 4.4, calling
		// addHeaderView after setAdapter throws.
		lvCity.addHeaderView(headerView);
		// Kept in a field because SearchFragment builds its own adapter over this same list.
		allCitys = getCitys();
		adapter = new CityFilterAdapter(this, allCitys, alphaIndexer);
		lvCity.setAdapter(adapter);
		alphaView = (AlphaView) findViewById(R.id.alphaView);
		alphaView.setOnAlphaChangedListener(this);
		lvCity.setOnItemClickListener(this);
		tvCity.setOnClickListener(this);
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
	}

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// The overlay window is not touchable and not focusable, so touches pass through it to the
		// list below, and it is drawn translucent.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	private List<CfgCommonType> getCitys() {
		List<CfgCommonType> lists = new ArrayList<CfgCommonType>();
		getDataManager().getCitys(lists, "city_list", null);
		return lists;
	}

	// Despite its name this is not a thread; the Handler runs it on the main thread.
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	// Filled in initView and read by the grid click listener by position.
	final List<CfgCommonType> hotCitys = new ArrayList<CfgCommonType>();

	AdapterView.OnItemClickListener hotCityItemClickListener = new AdapterView.OnItemClickListener() {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Guards grid positions beyond the loaded hot cities.
			if (position < hotCitys.size()) {
				CfgCommonType at = hotCitys.get(position);
				Bundle b = new Bundle();
				if (chooseType == TYPE_SINGLE) {
					b.putSerializable(KEY_DATA, at);
					setResultForKey(CITY_SELECT, b);
					finish();
				} else {
					Intent intent = new Intent(CityFilterActivity.this, CityOfProvinceFilterActivity.class);
					intent.putExtra(CityOfProvinceFilterActivity.PARENT_ID, at.getId());
					// The chosen city returns through onActivityResult with request code
					// CITY_SELECT.
					startActivityForResult(intent, CITY_SELECT, b);
				}
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop removed the overlay, so it is added again each time the activity comes back.
		initOverlay();
	}

	@Override
	protected void onStop() {
		try {
			// The overlay was added in onCreate or onRestart. A failure to remove it is only logged, so
			// super.onStop() still runs.
			windowManager.removeViewImmediate(overlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mLocationManager != null && mLocationCallBack != null) {
			mLocationManager.unregsterLocationCallBack(mLocationCallBack);
		}
		super.onDestroy();
	}

	@Override
	public void OnAlphaChanged(String s, int index) {
		if (s != null && s.trim().length() > 0) {
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
			// Every new letter cancels the pending hide, so the overlay disappears 700 ms after
			// the last change, not after the first.
			handler.postDelayed(overlayThread, 700);
			// These two labels both map to the fixed position 0, the header row. Other letters go through
			// alphaIndexer, whose positions count city rows only, so the header row is added; a
			// letter missing from it leaves the list where it is.
			if (s.equals("当前")) {
				lvCity.setSelection(0);
			} else if (s.equals("热门")) {
				lvCity.setSelection(0);
			} else if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				lvCity.setSelection(position + lvCity.getHeaderViewsCount());
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The hot-city header row inflated in initView gets no tag here, so a tap on it finds a
		// null holder and is ignored. City rows keep their CfgCommonType on holder.tv's tag.
		CityFilterAdapter.ViewHolder holder = (CityFilterAdapter.ViewHolder) view.getTag();
		if (holder == null) {
			return;
		}
		CfgCommonType at = (CfgCommonType) holder.tv.getTag();
		Bundle b = new Bundle();
		if (chooseType == TYPE_SINGLE) {
			b.putSerializable(KEY_DATA, at);
			setResultForKey(CITY_SELECT, b);
			finish();
		} else {
			Intent intent = new Intent(this, CityOfProvinceFilterActivity.class);
			intent.putExtra(CityOfProvinceFilterActivity.PARENT_ID, at.getId());
			startActivityForResult(intent, CITY_SELECT, b);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The result is passed on only when the child returned extras; a back press with no intent
		// keeps this screen open. resultCode is not checked.
		if (requestCode == CITY_SELECT) {
			if (intent != null && intent.getExtras() != null) {
				CfgCommonType data = (CfgCommonType) intent.getExtras().get(KEY_DATA);
				Bundle b = new Bundle();
				b.putSerializable(KEY_DATA, data);
				setResultForKey(CITY_SELECT, b);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 搜索城市
	 * 
	 */
	public static class SearchFragment extends Fragment implements TextWatcher, View.OnClickListener {

		/**
		 * Set in onAttach; attaching this fragment to any other activity type throws
		 * ClassCastException.
		 */
		CityFilterActivity activity;

		public static SearchFragment newInstance() {
			SearchFragment fragment = new SearchFragment();
			return fragment;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity = (CityFilterActivity) activity;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.city_filter_search_layout, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			initView();
		}

		private KeyboardService service;
		private EditText seachEdit;
		private View emptyView;
		private ListView lvCity;
		private CityFilterAdapter adapter;

		private void initView() {
			service = new KeyboardService(activity);
			seachEdit = (EditText) getView().findViewById(R.id.cityfilter_search_input);
			seachEdit.addTextChangedListener(this);
			service.showKeyboard(seachEdit);
			TextView cancelTv = (TextView) getView().findViewById(R.id.cityfilter_cancel_btn);
			cancelTv.setOnClickListener(this);

			lvCity = (ListView) getView().findViewById(R.id.cityfilter_auto_complete_result_list);
			// Shares the activity's allCitys list and passes no letter indexer, since this list
			// has no sidebar.
			adapter = new CityFilterAdapter(this.getActivity(), activity.allCitys, null);
			lvCity.setAdapter(adapter);
			lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CityFilterAdapter.ViewHolder holder = (CityFilterAdapter.ViewHolder) view.getTag();
					// Unlike the main list, there is no null check here, because this list has no
					// header row.
					CfgCommonType at = (CfgCommonType) holder.tv.getTag();
					Bundle resultData = new Bundle();
					resultData.putSerializable(KEY_DATA, at);
					activity.setResultForKey(CITY_SELECT, resultData);
					activity.finish();
				}
			});

			emptyView = getView().findViewById(R.id.cityfilter_seach_empty_view);
			emptyView.setOnClickListener(this);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text hides the results and shows the empty view. The filter still runs on
			// every change, including the empty one.
			if (TextUtils.isEmpty(s)) {
				lvCity.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				lvCity.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
			adapter.getFilter().filter(s);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cityfilter_cancel_btn:
			case R.id.cityfilter_seach_empty_view:
				service.hideKeyboard(seachEdit);
				// Pops the add transaction that the activity's onClick pushed with addToBackStack.
				getFragmentManager().popBackStack();
				break;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivRefreshLocation:
			// Shows the locating text, spins the icon and disables it until afterLocation restores
			// it, so only one request runs at a time.
			tvCity.setText(getString(R.string.current_city) + getString(R.string.locationing));
			ivRefreshLocation.startAnimation(animation);
			ivRefreshLocation.setClickable(false);
			mLocationManager = RecruitApplication.getLocationManager(this);
			mLocationCallBack = new LocationCallBack() {
				@Override
				public void onSuccess(MyLocation location) {
					ToastUtils.showMsg(getActivity(), R.string.locate_success);
					afterLocation();
					// Both outcomes unregister the callback after updating the UI, so each click
					// gets one reply.
					mLocationManager.unregsterLocationCallBack(this);
				}

				@Override
				public void onFail(String error) {
					ToastUtils.showMsg(getActivity(), R.string.locate_fail);
					afterLocation();
					mLocationManager.unregsterLocationCallBack(this);
				}
			};
			mLocationManager.registerLocationCallBack(mLocationCallBack);
			mLocationManager.requestLocation();
			break;
		case R.id.tvCity:
			CfgCommonType at = new CfgCommonType();
			// The current city is rebuilt from the stored location id and name rather than taken
			// from the list.
			at.setId(settings.GIS_CITY_ID.getValue());
			at.setName(settings.GIS_CITY_NAME.getValue());
			Bundle b = new Bundle();
			if (chooseType == TYPE_SINGLE) {
				b.putSerializable(KEY_DATA, at);
				setResultForKey(CITY_SELECT, b);
				finish();
			} else {
				Intent intent = new Intent(this, CityOfProvinceFilterActivity.class);
				intent.putExtra(CityOfProvinceFilterActivity.PARENT_ID, at.getId());
				startActivityForResult(intent, CITY_SELECT, b);
			}
			break;
		case R.id.search_city_edit_layout:
			Fragment newFragment = SearchFragment.newInstance();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The fragment is added over fragment_stub and put on the back stack, so the back key
			// or its cancel button removes it.
			ft.add(R.id.fragment_stub, newFragment);
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
	}

	private void afterLocation() {
		ivRefreshLocation.clearAnimation();
		ivRefreshLocation.setClickable(true);
		// Reads the location city name from settings again, so the label shows whatever the
		// settings hold once the request has ended.
		tvCity.setText(getString(R.string.current_city) + RecruitApplication.getInstance().getSettings().GIS_CITY_NAME.getValue());
	}
}
