/*
 * Searches places by keyword within a city passed in the intent, using the Baidu map POI search,
 * and returns the chosen place's longitude and latitude as the activity result. Every text change
 * with non-empty input starts a city search. Results arrive in onGetPoiResult and fill the
 * adapter, and the adapter's choose listener sets the result and finishes. Without a city the
 * screen finishes at once and shows a tip, creating no views or search.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ClearEditText;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

import me.welrorio.recruit.post.adapter.MapLocatePoiAdapter;

/**
 * Bai Du poi search activity
 * 
 */
public class PoiSearchActivity extends BaseTitleActvity implements
		OnGetPoiSearchResultListener {

	public static final String POI_CITY_KEY = "poi_city";
	/**
	 * Longitude is returned under this key, latitude under RESULT_LOCATION_LAT.
	 */
	public static final String RESULT_LOCATION_LOG = "result_long";
	public static final String RESULT_LOCATION_LAT = "result_lat";

	private ClearEditText inputText;
	private ListView resultList;
	private TextView cancelTv;
	private ImageView locationIv;
	/**
	 * POI 搜索类
	 */
	private PoiSearch mPoiSearch;

	private String city;
	private MapLocatePoiAdapter mPoiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_search_layout);
		city = getIntent().getStringExtra(POI_CITY_KEY);
		// With no city nothing below runs, so mPoiSearch stays null; onDestroy checks for that.
		if (TextUtils.isEmpty(city)) {
			finish();
			ToastUtils.showMsg(this,
					getResources().getString(R.string.poi_choose_city_tips));
		} else {
			locationIv = (ImageView) findViewById(R.id.poi_search_icon_view);
			locationIv.setImageDrawable(AppMaterial
					.getDrawable(IcomoonIcon.ICON_IC_LOACTION));

			inputText = (ClearEditText) findViewById(R.id.search_input);
			cancelTv = (TextView) findViewById(R.id.cancel);
			cancelTv.setTextColor(AppMaterial.NUMBER_1_INT);
			cancelTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			inputText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// One search per keystroke; clearing the text starts none, so the last results
					// stay listed.
					if (s.length() > 0) {
						PoiCitySearchOption cityOption = new PoiCitySearchOption();
						cityOption.keyword(s.toString());
						cityOption.city(city);
						mPoiSearch.searchInCity(cityOption);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			resultList = (ListView) findViewById(R.id.auto_complete_result_list);
			// 创建POI检索实例
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(this);

			mPoiAdapter = new MapLocatePoiAdapter(this);
			mPoiAdapter
					.setPoiChooseListener(new MapLocatePoiAdapter.IPoiChoosedListener() {
						@Override
						public void onChoosedPoi(PoiInfo info) {
							double log = info.location.longitude;
							double lat = info.location.latitude;
							Bundle bundle = new Bundle();
							bundle.putDouble(RESULT_LOCATION_LOG, log);
							bundle.putDouble(RESULT_LOCATION_LAT, lat);
							setResultForKey(RESULT_OK, bundle);
							finish();
						}
					});
			resultList.setAdapter(mPoiAdapter);
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or failed result is dropped and the list keeps its previous data.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		} else {
			List<PoiInfo> infos = result.getAllPoi();
			mPoiAdapter.setData(infos);
		}
	}

	@Override
	protected void onDestroy() {
		// Null when the activity finished early for lack of a city.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}
}
