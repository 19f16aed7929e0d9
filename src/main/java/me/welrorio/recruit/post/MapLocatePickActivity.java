/*
 * Activity for picking a work address on a Baidu map. It starts from coordinates and a name passed
 * in the intent, or from the last saved GIS location, and centres the map there. Each time the map
 * stops moving, it reverse-geocodes the centre and searches nearby points of interest to fill the
 * list. A reverse-geocode result updates the name and coordinates, plus a comma-joined region code
 * looked up through RecruitDataManager; choosing a list item moves the map and geocodes again. The
 * commit button, or a return from the text-input screen, hands name, code, latitude and longitude
 * back under the KEY_ constants and finishes.
 */
package me.welrorio.recruit.post;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.provider.RecruitDataManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.view.MapControlView;
import me.welrorio.recruit.post.adapter.MapLocatePoiAdapter;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 地址手工选择Activity
 * 
 */
public class MapLocatePickActivity extends BaseTitleActvity implements
		View.OnClickListener, BaiduMap.OnMapStatusChangeListener,
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
	/**
	 * Intent extras read in onCreate and result entries written in finishAndReturnData use these
	 * same names, so a caller reads and writes with one set of keys.
	 */
	public static final String KEY_LOCATE_NAME = "locate_name";
	public static final String KEY_LOCATE_CODE = "locate_code";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LNG = "lng";
	private MapView mMapView;
	private RecruitDataManager mManager;
	private BaiduMap mBaiduMap;
	private RelativeLayout mLoactionLayout;

	private MicroRecruitSettings mSettings;

	private GeoCoder mGeoCoder = null;
	private PoiSearch mPoiSearch;
	private MapLocatePoiAdapter mPoiAdapter;
	private BaiduLocationManager mLocationManager;

	// 地址数据
	private String mLocateCode;
	/**
	 * These initial values are overwritten in onCreate by intent extras, which are null when the
	 * caller did not supply them.
	 */
	private String mLocateName = "";

	/**
	 * Filled from the last successful reverse geocode and read only by findWorkLocateCodes.
	 */
	private String province;// 省
	private String city;// 市
	private String dist;// 区(县)
	private String street;// 街道

	// 经纬度
	private String mLat = "";
	private String mLng = "";

	private MapControlView mapControlView;

	private ListView mListView;

	private TextView mPoiText;

	private TextView mChangeLocationText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocateName = getIntent().getStringExtra(KEY_LOCATE_NAME);
		mLocateCode = getIntent().getStringExtra(KEY_LOCATE_CODE);
		mLat = getIntent().getStringExtra(KEY_LAT);
		mLng = getIntent().getStringExtra(KEY_LNG);
		mManager = getDataManager();
		setContentView(R.layout.map_locate_pick_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.map_choose_addr_text);
		addBackBtn(null);
		addRightButtonText(R.string.app_commit_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAndReturnData();
			}
		});

		// Choosing a point recentres the map on it and requests a reverse geocode, whose answer
		// arrives in onGetReverseGeoCodeResult.
		mPoiAdapter = new MapLocatePoiAdapter(this);
		mPoiAdapter
				.setPoiChooseListener(new MapLocatePoiAdapter.IPoiChoosedListener() {
					@Override
					public void onChoosedPoi(PoiInfo poi) {
						MapStatusUpdate msu = MapStatusUpdateFactory
								.newLatLng(poi.location);
						mBaiduMap.setMapStatus(msu);
						// 反编译出地址
						mGeoCoder
								.reverseGeoCode(new ReverseGeoCodeOption()
										.location(poi.location));
					}
				});
		mSettings = RecruitApplication.getSettings(this);
		mLocationManager = RecruitApplication.getLocationManager(this);

		// Both search objects deliver their results to this activity's listener methods and are
		// released in onDestroy.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 实例化一个地理编码查询对象
		mGeoCoder = GeoCoder.newInstance();
		// 设置地理编码检索监听者
		mGeoCoder.setOnGetGeoCodeResultListener(this);

		mMapView = (MapView) findViewById(R.id.map_view);
		mLoactionLayout = (RelativeLayout) findViewById(R.id.location_msg_layout);
		mBaiduMap = mMapView.getMap();
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(mPoiAdapter);

		mapControlView = (MapControlView) findViewById(R.id.map_control);
		mapControlView.setMapView(mMapView);
		mapControlView.setLocationManager(mLocationManager);

		mPoiText = (TextView) findViewById(R.id.poi_text);

		mChangeLocationText = (TextView) findViewById(R.id.change_location);
		// The icon name is wrapped in braces before IconifyUtils.addIcons processes the text with
		// the icomoon typeface.
		mChangeLocationText.setText("{" + IcomoonIcon.ICON_IC_EDIT + "}"
				+ this.getResources().getString(R.string.media_store_edit_text));
		mChangeLocationText.setTextColor(AppMaterial.NUMBER_1_INT);
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
				mChangeLocationText);

		mChangeLocationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toAddressEdit();
			}
		});


		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		// 地图状态改变相关监听
		mBaiduMap.setOnMapStatusChangeListener(this);

		// Runs last, after the map, geocoder and views exist, because it moves the map and may
		// start a reverse geocode.
		initLocation();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		// The MapView is told about resume and pause alongside the activity.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
		mMapView.onPause();
	}

	private void toAddressEdit() {
		Bundle mBundle = new Bundle();

		mBundle.putString("data", mLocateName);
		mBundle.putString("title",
				this.getResources().getString(R.string.map_choose_edit_addr_text));
		mBundle.putString("hint",
				this.getResources().getString(R.string.map_choose_input_addr_text));
		// Uses request code 0; onResultReceive does not check the code, so any returned result
		// ends this screen.
		this.startActivityForResultByKey(IntentAction.ACTION_TEXTINPUT, mBundle,
				0);
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		// The edited text replaces the name. An empty edit also clears both coordinates, and the
		// screen then returns its data at once.
		super.onResultReceive(requestCode, resultCode, resultData);
		mLocateName = resultData.getString("data");
		if(TextUtils.isEmpty(mLocateName)){
			mLocateName = "";
			mLat = "";
			mLng = "";
		}
		finishAndReturnData();
	}

	/**
	 * 初始化，如果有经纬度数据，则使用经纬度数据设置Activity
	 */
	private void initLocation() {
		// If either coordinate is missing, both are taken from the saved GIS values, so latitude
		// and longitude always come from the same source.
		if (TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLng)) {
			mLat = mSettings.GIS_LATITUDE.getValue();
			mLng = mSettings.GIS_LONGITUDE.getValue();
		}
		MapStatusUpdate msu = null;
		// Zoom 18 applies in both branches; only the centre depends on having coordinates, which
		// Double.valueOf parses as numbers.
		if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
			LatLng point = new LatLng(Double.valueOf(mLat), Double
					.valueOf(mLng));
			msu = MapStatusUpdateFactory.newLatLngZoom(point, 18.0f);
		} else {
			msu = MapStatusUpdateFactory.zoomTo(18.0f);
		}
		mBaiduMap.setMapStatus(msu);
		// A passed-in name is shown as given; without one, the address is derived from the map
		// centre.
		if (!TextUtils.isEmpty(mLocateName)) {
			mPoiText.setText(mLocateName);
		} else {
			refLocation();
		}
	}

	private void refLocation() {
		// Deferred through the main looper so it runs after onCreate returns. It geocodes the
		// current map centre, then asks MapControlView to move to the located position.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				MapStatus mapStatus = mBaiduMap.getMapStatus();
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(mapStatus.target));
				mapControlView.toLocation();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returns the fields as they stand, so the name and coordinates may be empty strings or null
	 * if nothing set them.
	 */
	private void finishAndReturnData() {
		Bundle mBundle = new Bundle();
		mBundle.putString(KEY_LOCATE_NAME, mLocateName);
		mBundle.putString(KEY_LOCATE_CODE, mLocateCode);
		mBundle.putString(KEY_LAT, mLat);
		mBundle.putString(KEY_LNG, mLng);
		setResultForKey(RESULT_OK, mBundle);
		finish();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	// 关键字搜索：大厦
	// 周边地名信息
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or failed search leaves the previous list untouched.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		} else {
			List<PoiInfo> allPois = result.getAllPoi();
			mPoiAdapter.setData(allPois);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	// 获得地理位置信息
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 防止没有解析出地址的情况
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// A failed lookup blanks the name, code and coordinates, so committing afterwards
			// returns empty values.
			mLocateName = "";
			mLocateCode = "";
			mLat = "";
			mLng = "";
		} else {

			// A successful result with an empty address changes nothing and just re-displays the
			// current name. The coordinates are taken from the result, not from the request.
			if (!TextUtils.isEmpty(result.getAddress())) {
				mLocateName = result.getAddress();
				mLat = Double.toString(result.getLocation().latitude);
				mLng = Double.toString(result.getLocation().longitude);
				ReverseGeoCodeResult.AddressComponent com = result
						.getAddressDetail();
				province = com.province;
				city = com.city;
				dist = com.district;
				street = com.street;
				// The four region fields above must be set before this call, because it reads
				// them.
				mLocateCode = findWorkLocateCodes();
			}
		}
		mPoiText.setText(mLocateName);
	}

	/**
	 * Walks province, city, district and street through findItemIdByName, scoping each lookup by
	 * the parent's id and the province by "0". The province id itself is never appended, so the
	 * code starts at the city. Example: city id 110 and district id 1101 with no street match give
	 * "110,1101". An empty or unknown province gives "".
	 */
	private String findWorkLocateCodes() {
		StringBuilder workLocateCodes = new StringBuilder();
		if (TextUtils.isEmpty(province)) {
			return workLocateCodes.toString();
		}
		String proId = mManager.findItemIdByName(province, "0");
		if (TextUtils.isEmpty(proId) || TextUtils.isEmpty(city)) {
			return workLocateCodes.toString();
		}
		String cityId = mManager.findItemIdByName(city, proId);
		workLocateCodes.append(cityId);
		if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(dist)) {
			return workLocateCodes.toString();
		}
		String distId = mManager.findItemIdByName(dist, cityId);
		if (!TextUtils.isEmpty(distId)) {
			workLocateCodes.append(",").append(distId);
		}
		// The walk stops before the street lookup when there is no district id, because the street
		// is scoped by that id.
		if (TextUtils.isEmpty(distId) || TextUtils.isEmpty(street)) {
			return workLocateCodes.toString();
		}
		String streetId = mManager.findItemIdByName(street, distId);
		if (!TextUtils.isEmpty(streetId)) {
			workLocateCodes.append(",").append(streetId);
		}
		return workLocateCodes.toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the geocoder and POI search created in onCreate.
		mGeoCoder.destroy();
		mPoiSearch.destroy();
	}

	/**
	 * Fires after every pan or zoom settles. The reverse geocode and the nearby search started
	 * here report back independently, to onGetReverseGeoCodeResult and onGetPoiResult.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// 逆地址编码
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(arg0.target));
		// 对当前经纬度周围检索5000米
		PoiNearbySearchOption pO = new PoiNearbySearchOption();
		pO.radius(5000);
		// 设置搜索经纬度
		pO.location(arg0.target);
		// 设置搜索关键字
		pO.keyword("大厦");
		// 设置容量
		pO.pageCapacity(100);

		mPoiSearch.searchNearby(pO);

	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}
}
