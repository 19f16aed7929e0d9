/*
 * Shows job search results on a Baidu map and runs the search again over the visible area each
 * time the map stops moving. When a map move ends, toSearch puts the address of the map centre
 * into the address label. It then sends the viewport corners, centre, zoom and the shared
 * SearchJobParams keyword and work type to MapJobSearchEngine. When the engine reports error -1,
 * the result is passed to JobResultMapController. Listeners are registered in onViewCreated and
 * cleared in onDestroyView, and a runnable posted 100 ms after the view is built runs the first
 * address lookup.
 */
package me.welrorio.kz.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.squareup.otto.Subscribe;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.SearchJobActivity;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.MapJobSearchEngine;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.bean.SearchJobParams;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.searchresult.SearchResultItemClickEvent;
import me.welrorio.kz.view.MapControlView;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * This one instance receives map camera callbacks, geocoder replies, engine results and the host
 * search activity's research requests.
 */
public class JobResultMapFragment extends BaseTitleFragment implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener,
       MapJobSearchEngine.OnGetSearchResultListener,SearchJobActivity.SearchJobActivityCallBack {

    
	private BaiduLocationManager mLocationManager;
    private MicroRecruitSettings mSettings;
	/**
	 * Created in onAttach and destroyed in onDestroy, so it lives across view re-creation, while
	 * its listener is set and cleared per view.
	 */
	private GeoCoder mSearch = null;
    private MapView   mMapView;
    private MapControlView mapControlView;
    private BaiduMap mBaiduMap;
    private TextView mPoiText;
    private TextView mChangeLocationText;
    private BaseTitleActvity mTitleActivity;
    private LinearLayout mLoadingLayout;
    private RelativeLayout mLoactionLayout;
    private MapJobSearchEngine mJobSearchEngine;
    private JobResultMapController mController;
	public static JobResultMapFragment newInstance(Bundle args) {
		JobResultMapFragment f = new JobResultMapFragment();
		f.setArguments(args);
		return f;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseTitleActvity or this cast throws ClassCastException.
		mTitleActivity=(BaseTitleActvity) activity;
		mLocationManager=RecruitApplication.getLocationManager(activity);
		mSettings = RecruitApplication.getSettings(activity);
		mSearch = GeoCoder.newInstance();
		// Uses the fragment's HTTP client; its result listener is attached per view and the engine
		// is released in onDestroyView.
		mJobSearchEngine =  new MapJobSearchEngine(getFinalHttp());
		mController=new JobResultMapController(mTitleActivity,this);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the layout root's own layout params are not applied.
		return inflater.inflate(R.layout.search_nearby_map_layout, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLoactionLayout=(RelativeLayout) view.findViewById(R.id.location_msg_layout);
		mLoadingLayout=(LinearLayout) view.findViewById(R.id.loading_layout);
		mLoadingLayout.setVisibility(View.GONE);
		mMapView = (MapView) view.findViewById(R.id.map_view);
		mBaiduMap=mMapView.getMap();
		mapControlView=(MapControlView) view.findViewById(R.id.map_control);
		mapControlView.setMapView(mMapView);
		mapControlView.setLocationManager(mLocationManager);
	
		// The saved coordinates are stored as strings; a position is used only when both are
		// non-empty.
		String latitude = mSettings.GIS_LATITUDE.getValue();
		String longitude = mSettings.GIS_LONGITUDE.getValue();
		MapStatusUpdate msu ;
		if(!TextUtils.isEmpty(longitude)&&!TextUtils.isEmpty(latitude)){
			LatLng center=new LatLng(Double.valueOf(latitude),Double.valueOf(longitude));
			// Centres on the saved position at zoom 18 and gives that centre to the controller;
			// otherwise only the zoom is set and the current centre stays.
			msu=MapStatusUpdateFactory.newLatLngZoom(center,18);
			mController.setCenter(center);
		}else{
			msu=MapStatusUpdateFactory.zoomTo(18);
		}
		mBaiduMap.setMapStatus(msu);
        
		
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // From here on, every camera move that finishes reaches onMapStatusChangeFinish and so
        // starts a search.
        mBaiduMap.setOnMapStatusChangeListener(this);
        mController.setMapView(mMapView);
        mapControlView.setRadioSelectorVisible();
        
        mPoiText = (TextView)view.findViewById(R.id.poi_text);
        mChangeLocationText=(TextView) view.findViewById(R.id.change_location);
        // The braces mark the icon name so that addIcons on the line below can render it as a
        // glyph in the icomoon typeface.
        mChangeLocationText.setText("{" + IcomoonIcon.ICON_IC_EDIT + "} "+ getString(R.string.change_location_text));
        mChangeLocationText.setTextColor(AppMaterial.NUMBER_1_INT);
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,mChangeLocationText);
        mLoactionLayout.setOnClickListener(this);
        mSearch.setOnGetGeoCodeResultListener(this);
        mJobSearchEngine.setResultListener(this);
        // Delays the first lookup until the map has had 100 ms to lay out; onDestroyView removes
        // the callback if the view goes first.
        mainHandler.postDelayed(initRun, 100);
	}
	
	

    /**
     * The navigation bar and the location bar are always shown or hidden together.
     */
    public void showTitleView() {
    	mTitleActivity.showNavigationBar();
    	mLoactionLayout.setVisibility(View.VISIBLE);
	}
	public void hideTitleView() {
		mTitleActivity.hideNavigationBar();
		mLoactionLayout.setVisibility(View.GONE);
	}
    
    @Override
    public void onDestroyView() {
    	// The map is destroyed here, but the field is only set to null in onDestroy.
    	mMapView.onDestroy();
    	mSearch.setOnGetGeoCodeResultListener(null);
    	mJobSearchEngine.setResultListener(null);
    	// The engine is released with the view; a reattached view sets its listener again in
    	// onViewCreated.
    	mJobSearchEngine.releaseEngine();
    	mainHandler.removeCallbacks(initRun);
    	super.onDestroyView();
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	mSearch.destroy();
    	mController.destroy();
        mMapView=null;
    }

    @Override
    public void onPause() {
    	super.onPause();
        // Passes the fragment lifecycle on to the map view and ends the analytics page that
        // onResume starts.
        mMapView.onPause();
        MobclickAgentProxy.onPageEnd("JobResultMapFragment");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        mMapView.onResume();
        MobclickAgentProxy.onPageStart("JobResultMapFragment");
    }
	@Override
	public void onClick(View v) {
		// Uses the city currently shown by the map control, falling back to the city chosen in
		// settings, then opens POI search with request code 1.
		if(v==mLoactionLayout){
			String city=mapControlView.getCurrCity();
			if(TextUtils.isEmpty(city)){
				city=mSettings.SELECT_CITY_NAME.getValue();
			}
			Bundle args=new Bundle();
        	args.putString("poi_city", city);
        	startActivityForResultByKey(IntentAction.ACTION_POISEARCH, args, 1);
		}
	}
	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		if(resultCode==Activity.RESULT_OK){
			double lat=resultData.getDouble("result_lat");
			double lon=resultData.getDouble("result_long");
			// Both values must be positive, so a missing key, which getDouble returns as 0.0,
			// leaves the map where it is.
			if(lat>0&&lon>0){
				LatLng ll=new LatLng(lat,lon);
				// newLatLng moves only the centre and keeps the current zoom.
				MapStatusUpdate u=MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		
	}
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// Each finished pan or zoom starts one reverse geocode and one job search.
		toSearch(mapStatus);
	}
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		// Called continuously during a move, so the control view and zoom buttons track the camera
		// live.
		mapControlView.onMapStatusChange(mapStatus);
		mapControlView.refreshZoomButtons(mapStatus.zoom);
		 
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The fallback text is shown when the result is null, has an error or has an empty
		// address.
		String address=getString(R.string.donot_get_data_tips);
		if(result!=null&&result.error==SearchResult.ERRORNO.NO_ERROR&&!TextUtils.isEmpty(result.getAddress())){
			address=result.getAddress();
		}
		mPoiText.setText(address);
	}
	
	
	@Override
	public void onGetSearchResult(MapJobSearchEngine.SearchToMapResultInfo reslutInfo) {
		// The loading view is hidden whatever the outcome; a non-success result is dropped and the
		// controller keeps its earlier results.
		mLoadingLayout.setVisibility(View.GONE);
		// -1 marks a successful search
		if(reslutInfo.error==-1){
			mController.setSearchResultInfo(reslutInfo);
		}
	}
	/**
	 * Otto event: tab_idx carries the class name of the detail fragment to open, the company one
	 * when isToCompany is set.
	 */
	@Subscribe
	public void onSearchResultItemClickEvent(SearchResultItemClickEvent event){
		Bundle args=new Bundle();
		args.putString("job_code",event.item.getJobCode());
		args.putString("company_code", event.item.getCompanyCode());
		if(event.isToCompany){
			args.putString("tab_idx", CompanyDetailFragment.class.getName());
		}else{
			args.putString("tab_idx", JobDetailFragment.class.getName());
		}
		startActivityByKey(IntentAction.ACTION_COM_JOB, args, event.item);
	}
	
	/**
	 * Reverse geocodes the centre first; if the projection is null, nothing is searched and the
	 * loading view stays as it was.
	 */
	private void toSearch(MapStatus mapStatus){
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
		Projection projection=mBaiduMap.getProjection();
		if(projection!=null){
		  // Screen pixel (0,0) and (width,height) are turned into the geographic top-left and
		  // bottom-right corners of the visible area.
		  Point leftTopPoint=new Point(0,0);
		  LatLng leftTop= projection.fromScreenLocation(leftTopPoint);
          Point rightBottomPoint=new Point(mMapView.getWidth(),mMapView.getHeight());
          LatLng rightBottom= projection.fromScreenLocation(rightBottomPoint); 
          String words="";
          // The keyword and work type are static fields on SearchJobParams, so other screens can
          // change what this search sends; null or empty values are sent as "".
          if(SearchJobParams.keyword!=null){
        	  words=SearchJobParams.keyword;
          }
          String workType="";
          if(!TextUtils.isEmpty(SearchJobParams.workType)){
        	  workType=SearchJobParams.workType;
          }
          MapJobSearchEngine.SearchToMapRequestParams params=MapJobSearchEngine.SearchToMapRequestParams.build(Urls.SEARCH_MAP_V2)
        		  .projection(projection)
        		  .put("words", words)
        		  .put("work_type", workType)
        		  .put("center_lat", Double.toString(mapStatus.target.latitude))
        		  .put("center_lon",  Double.toString(mapStatus.target.longitude))
        		  .put("left_top_lat",Double.toString(leftTop.latitude))
        		  .put("left_top_lon",Double.toString(leftTop.longitude))
        		  .put("right_bottom_lat",Double.toString(rightBottom.latitude))
        		  .put("right_bottom_lon",Double.toString(rightBottom.longitude))
        		  .put("gis_level",Integer.toString((int) mapStatus.zoom));
          // The loading view stays visible until onGetSearchResult hides it.
          mLoadingLayout.setVisibility(View.VISIBLE);
          mJobSearchEngine.search(params);
		}
	}
	@Override
	public boolean onBackPressed() {
		// The controller decides whether it consumed the back press.
		return mController.onBackPressed();
	}
	
	@Override
	public void clearResumeChecked() {
		
		
	}
	@Override
	public void paramsChangeToResearch() {
		// Reruns the search with the current camera so new parameters apply to the same area.
		MapStatus mapStatus = mBaiduMap.getMapStatus();
		toSearch(mapStatus);
	}
	@Override
	public void paramsChangeToResearch(int ViewChanged) {
		MapStatus mapStatus = mBaiduMap.getMapStatus();
		toSearch(mapStatus);
	}
	/**
	 * The handler is bound to the looper of the thread that constructs the fragment.
	 */
	private Handler mainHandler=new Handler();
	private Runnable initRun=new Runnable() {
		@Override
		public void run() {
			// Runs the initial address lookup for the map centre, then calls the control view's
			// toLocation.
			if (mBaiduMap != null) {
				MapStatus mapStatus = mBaiduMap.getMapStatus();
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
				mapControlView.toLocation();
			}
		}
	};
	public interface RadiusChanged{
		void walkRadiusChanged(int radius);
	}

}
