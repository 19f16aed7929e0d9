/*
 * Shows a single location on a Baidu map, with a tappable location view and a popup that gives its
 * title and address. onCreate reads the coordinates, address and titles from intent extras under
 * the public key constants, and ends with a toast when either coordinate is missing or "0". It
 * then centres the map at zoom 18 through initOverlay, shows the popup after 200 ms, and shows the
 * hint text for 3 s. Both delayed runnables sit on mainHander and are cancelled in onDestroy. The
 * popup is toggled by the location view or a marker, and closes when the map starts moving or the
 * popup is tapped.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.utils.ToastUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import me.welrorio.umeng.MobclickAgentProxy;

public class BaiduMapLoactionActivity extends BaseTitleActvity implements BaiduMap.OnMarkerClickListener{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView mHintText;
	private PopupWindow popupWindow;
	private InfoWindow mInfoWindow;
	
	private String latitude = "";
	private String longitude = "";
	private String address = "";
	private String bigTitle ;
	private String smallTitle ;
	
	/**
	 * Set once from the intent extras and used for the overlay position and for every recentring.
	 */
	private LatLng llA;// 表示纬度、经度

	private Marker mMarkerA;
    /**
     * Both delayed tasks from onCreate are posted here so onDestroy can remove them together.
     */
    private Handler mainHander = new Handler();
    /**
     * Public extra keys that a caller must use to pass the location and titles.
     */
    public static final String LATITUDE2 = "latitude";
    public static final String LONGITUDE2 = "longitude";
    public static final String BIG_TITLE = "big_title";
    public static final String SMALL_TITLE = "small_title" ;
    public static final String ADDRESS2 = "address";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_overlay);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle("地址");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mHintText = (TextView) findViewById(R.id.hint_text);
		getIntent().getExtras();
		latitude = getIntent().getStringExtra(LATITUDE2) ;
		longitude = getIntent().getStringExtra(LONGITUDE2) ;
		address = getIntent().getStringExtra(ADDRESS2);
		bigTitle = getIntent().getStringExtra(BIG_TITLE);
		smallTitle = getIntent().getStringExtra(SMALL_TITLE);

		if(TextUtils.isEmpty(latitude) ||  TextUtils.isEmpty(longitude) || "0".equals(latitude) || "0".equals(longitude)){
			 ToastUtils.showMsg(BaiduMapLoactionActivity.this, getResources().getString(R.string.locate_info_error));
			 finish();
			 return;
		}
		// Both strings must be decimal numbers, since Double.parseDouble throws on anything else.
		llA = new LatLng (Double.parseDouble(latitude),Double.parseDouble(longitude)); 
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				// Any map move closes the popup, so it never stays over a map that has shifted.
				dismissPopup();
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
			}
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
		initOverlay();
		mainHander.postDelayed(new Runnable() {
			@Override
			public void run() {
				showPopUpWindow();
			}
		}, 200);
        mHintText.setVisibility(View.VISIBLE);
        mainHander.postDelayed(new Runnable(){

			@Override
			public void run() {
				 mHintText.setVisibility(View.GONE);
			}
        }, 3000);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		mMapView.onResume(); 
	}
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		MobclickAgentProxy.onPause(this);
	}

	/**
	 * 添加获取焦点的覆盖物方法
	 */
	public void initOverlay() {
		View view = new View(this);
		view.setBackgroundResource(R.drawable.icon_location_icon);
		// The location drawable is shown as an InfoWindow at llA with a vertical offset of 150.
		InfoWindow mInfoWindow = new InfoWindow(view, llA, 150);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap recentres at zoom 18 and toggles the popup, the same toggle onMarkerClick
				// uses.
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(llA,18.0f);
				mBaiduMap.setMapStatus(msu);
				 if (popupWindow != null && popupWindow.isShowing()) {
					 dismissPopup();
				} else {
					showPopUpWindow();
				}
			}
		});

		// 使用InfoWindow显示位置标注
		mBaiduMap.showInfoWindow(mInfoWindow);
		// 定义地图状态
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(llA,18.0f);
		mBaiduMap.setMapStatus(msu);
	}

	/**
	 * 清楚所有覆盖物
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Removes every overlay, including the location InfoWindow; resetOverlay adds it back
		// through initOverlay.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加覆盖物
	 * @param view
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onDestroy() {
		// Callbacks are removed first so a pending showPopUpWindow cannot run after teardown, and
		// the popup is dismissed before the map view it was shown over is destroyed.
		mainHander.removeCallbacksAndMessages(null);
		dismissPopup();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (popupWindow != null && popupWindow.isShowing()) {
			dismissPopup();
		} else {
			showPopUpWindow();
		}
		// Returning true consumes the marker click.
		return true;
	}
	

	private void showPopUpWindow() {
		// With no big title the popup is never created or shown.
		if(TextUtils.isEmpty(bigTitle)){
			return;
		}
		// The popup is built once and reused, so its texts are those from the first showing.
		if (popupWindow == null) {// 创建并显示PopUpWindow
			popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			View  popView = LayoutInflater.from(this).inflate(R.layout.popup_map_layout, null);
			final TextView tvBigTitle = (TextView) popView.findViewById(R.id.tv_big_title);
			TextView tvSmallTitle = (TextView) popView.findViewById(R.id.tv_small_title);
			tvBigTitle.setText( TextUtils.isEmpty(bigTitle)?smallTitle:bigTitle);
			tvSmallTitle.setText(address);
			popupWindow.setContentView(popView);
			// Touches outside the popup dismiss it.
			popupWindow.setOutsideTouchable(true);
			popView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissPopup();
				}
			});
		}
		// The popup is centred over the map view.
		popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);  	
	}
	
	private void dismissPopup() {
		// Safe to call whether or not the popup exists or is showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
