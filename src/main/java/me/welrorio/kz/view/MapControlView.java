/*
 * Lays controls over a Baidu map: zoom buttons, a locate button that moves the map to the device
 * position, and a walking-time dropdown. The dropdown sets the radius that WalkRadiusView draws
 * and that the RadiusChanged listener receives. setMapView and setLocationManager must be called
 * before the clicks and callbacks that use the map and the manager. onClick finds the action by
 * comparing the clicked view with each child. A range choice goes through toRadiusChanged, which
 * stores the minutes, label and radius that later locate clicks and onMapStatusChange reuse.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.ToastUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import me.welrorio.kz.R;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.LocationCallBack;
import me.welrorio.kz.base.MyLocation;
import me.welrorio.kz.fragment.JobResultMapFragment;

public class MapControlView extends RelativeLayout implements View.OnClickListener,
		LocationCallBack {

	private ImageButton zoomInBtn, zoomOutBtn;
	private ViewSwitcher locationSwitcher;
	private ImageView locationIcon;
	private ProgressBar locationProgress;
	private BaiduLocationManager mLocationManager;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private WalkRadiusView walkRadiusView;
	private String mCurrCity;
	private View selectorBgView;
	private View selectorOptions;
	private TextView tvSelector;
	private TextView tvNoRange;
	private TextView tvTenRange;
	private TextView tvFifRange;
	private TextView tvTwnRange;
	/**
	 * Chosen walking range in minutes: 0, 10, 15 or 20 from the options, starting at 0.
	 */
	private int currentRange = 0;
	private JobResultMapFragment.RadiusChanged radiusChanged;
	private Context context;
	/**
	 * Radius derived from currentRange, passed to the circle view and the listener. It stays 0
	 * until a non-zero range is chosen.
	 */
	private int radius;
	
	/**
	 * Label of the current range. It starts as the undefined-area resource string and is replayed
	 * on each locate click.
	 */
	private String rangeString;

	public MapControlView(Context context) {
		super(context);
		init(context);
	}

	public MapControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		rangeString = context.getResources().getString(R.string.map_walk_area_undefine);
		inflate(context, R.layout.map_control_view, this);
		zoomInBtn = (ImageButton) findViewById(R.id.zoom_in);
		zoomOutBtn = (ImageButton) findViewById(R.id.zoom_out);
		locationSwitcher = (ViewSwitcher) findViewById(R.id.location);
		locationIcon = (ImageView) findViewById(R.id.location_icon);
		locationProgress = (ProgressBar) findViewById(R.id.location_progress);

		zoomInBtn.setOnClickListener(this);
		zoomOutBtn.setOnClickListener(this);
		locationIcon.setOnClickListener(this);

		walkRadiusView = (WalkRadiusView) findViewById(R.id.walk_radius_view);
		selectorBgView = findViewById(R.id.llRangeSelector);
		selectorOptions = findViewById(R.id.llSelectorOptions);
		tvNoRange = (TextView) findViewById(R.id.tvnNoRange);
		tvTenRange = (TextView) findViewById(R.id.tvnTenMRange);
		tvFifRange = (TextView) findViewById(R.id.tvnFifMRange);
		tvTwnRange = (TextView) findViewById(R.id.tvnTwnMRange);
		tvSelector = (TextView) findViewById(R.id.tvnSelector);

		selectorBgView.setBackgroundDrawable(AppMaterial
				.BUTTON_BG_SOLID_CORNER(AppMaterial.NUMBER_21_INT));
		// The range selector stays hidden until setRadioSelectorVisible is called.
		selectorBgView.setVisibility(View.GONE);

		tvSelector.setCompoundDrawables(null,
				null,
				AppMaterial.getDrawable(IcomoonIcon.ICON_ARROWDOWN_Q,
						context.getResources().getColor(R.color.text_black2)),
				null);

		tvSelector.setOnClickListener(this);
		tvNoRange.setOnClickListener(this);
		tvTenRange.setOnClickListener(this);
		tvFifRange.setOnClickListener(this);
		tvTwnRange.setOnClickListener(this);
	}

	public void setRadioSelectorVisible() {
		selectorBgView.setVisibility(View.VISIBLE);
		walkRadiusView.setVisibility(View.VISIBLE);
	}

	public void setLocationManager(BaiduLocationManager locationManager) {
		this.mLocationManager = locationManager;
	}

	public void setMapView(MapView mapView) {
		this.mMapView = mapView;
		mBaiduMap = mMapView.getMap();
	}

	/**
	 * Each zoom button is enabled only while the level is strictly inside its limit. With limits 3
	 * and 21, v=21 disables zoom-in, v=3 disables zoom-out, and v=10 enables both.
	 */
	public void refreshZoomButtons(float v) {
		float maxZoom = mBaiduMap.getMaxZoomLevel();
		float minZoom = mBaiduMap.getMinZoomLevel();
		if (v >= maxZoom)
			zoomInBtn.setEnabled(false);
		else
			zoomInBtn.setEnabled(true);

		if (v <= minZoom)
			zoomOutBtn.setEnabled(false);
		else
			zoomOutBtn.setEnabled(true);
	}

	/**
	 * Simulates a tap on the locate icon, so it runs exactly the locate branch of onClick.
	 */
	public void toLocation() {
		locationIcon.performClick();
	}
	/**
	 * 当前定位的城市
	 */
	public String getCurrCity(){
		return mCurrCity;
	}

	@Override
	public void onClick(View v) {
		if (v == zoomInBtn) {
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
			mBaiduMap.setMapStatus(msu);
		} else if (v == zoomOutBtn) {
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
			mBaiduMap.setMapStatus(msu);
		} else if (locationIcon == v) {
			// showNext swaps the icon for the progress bar. Both location callbacks call
			// showPrevious to swap back.
			locationSwitcher.showNext();
			mLocationManager.registerLocationCallBack(this);
			mLocationManager.requestLocation();
			// Re-applies the stored range, so the circle is redrawn around the current map centre
			// and the listener is notified again.
			toRadiusChanged(currentRange,rangeString);
		} else if (tvSelector == v) {
			// The selector text toggles the options panel according to isShowSelector.
			if (isShowSelector) {
				setSelectorStatus(View.GONE);
			} else {
				setSelectorStatus(View.VISIBLE);
			}
		} else if (tvNoRange == v) {
			toRadiusChanged(0, tvNoRange.getText().toString());
			setSelectorStatus(View.GONE);
		} else if (tvTenRange == v) {
			toRadiusChanged(10, tvTenRange.getText().toString());
			setSelectorStatus(View.GONE);
		} else if (tvFifRange == v) {
			toRadiusChanged(15, tvFifRange.getText().toString());
			setSelectorStatus(View.GONE);
		} else if (tvTwnRange == v) {
			toRadiusChanged(20, tvTwnRange.getText().toString());
			setSelectorStatus(View.GONE);
		}
	}

	private void toRadiusChanged(int min, String tvString) {
		currentRange = min;
		rangeString = tvString;
		tvSelector.setText(tvString);
		// The radius is minutes × 60 × 0.7, truncated: 10 gives 420, 15 gives 630, 20 gives 840
		// and 0 gives 0.
		radius = (int) (1 * min * 60 * 0.7);
		// With a range of 0 the circle is hidden, but the listener still receives 0.
		if (min > 0) {
			walkRadiusView.setVisibility(View.VISIBLE);
			walkRadiusView.refreshScaleView(mBaiduMap.getProjection(),
					mBaiduMap.getMapStatus().target, radius);
		} else {
			walkRadiusView.setVisibility(View.GONE);
		}
		if (radiusChanged != null) {
			radiusChanged.walkRadiusChanged(radius);
		}
	}

	/**
	 * Whether the options panel is open. Only setSelectorStatus changes it.
	 */
	boolean isShowSelector = false;

	/**
	 * Keeps the panel visibility, the flag and the arrow icon in step. Closing shows ARROW_UP and
	 * opening shows ARROW_DOWN.
	 */
	private void setSelectorStatus(int status) {
		if (status == View.GONE) {
			selectorOptions.setVisibility(View.GONE);
			isShowSelector = false;
			tvSelector
					.setCompoundDrawables(
							null,
							null,
							AppMaterial
									.getDrawable(
											IcomoonIcon.ICON_ARROW_UP,
											context.getResources().getColor(
													R.color.text_black2)), null);
		} else {
			isShowSelector = true;
			selectorOptions.setVisibility(View.VISIBLE);
			tvSelector
					.setCompoundDrawables(
							null,
							null,
							AppMaterial
									.getDrawable(
											IcomoonIcon.ICON_ARROW_DOWN,
											context.getResources().getColor(
													R.color.text_black2)), null);
		}
	}

	@Override
	public void onSuccess(MyLocation location) {
		locationSwitcher.showPrevious();
		mLocationManager.unregsterLocationCallBack(this);
		// mCurrCity changes only on a non-null fix, so getCurrCity returns null until the first
		// success. The map then animates to the fix's coordinates.
		if (location != null) {
			mCurrCity = location.getCity();
			LatLng ll = new LatLng(Double.valueOf(location.getLatitude()),
					Double.valueOf(location.getLongitude()));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}

	@Override
	public void onFail(String error) {
		locationSwitcher.showPrevious();
		mLocationManager.unregsterLocationCallBack(this);
		// The error text is appended to the failure message in the toast.
		ToastUtils.showMsg(getContext(), getContext().getResources().getString(R.string.map_location_failed_tips)+error);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// There is no null check here, so setLocationManager must have been called before the view
		// is detached.
		mLocationManager.unregsterLocationCallBack(this);
	}

	/**
	 * Redraws the circle at the new map centre with the stored radius, so it stays centred while
	 * the map moves.
	 */
	public void onMapStatusChange(MapStatus mapStatus) {
		walkRadiusView.refreshScaleView(mBaiduMap.getProjection(),
				mapStatus.target, radius);
	}
}
