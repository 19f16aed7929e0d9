/*
 * Shows a current-location line with a refresh icon. A click on the icon, or a direct call to
 * refreshCurrLocation, shows a loading text, spins and disables the icon, registers this view with
 * the location manager and requests a fix. onSuccess or onFail then stops the icon, writes the
 * address or a fallback text, unregisters this view and forwards the result to the optional outer
 * callback. setLocationManager must be called before any refresh, because refreshCurrLocation uses
 * the manager without checking it.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.LocationCallBack;
import me.welrorio.kz.base.MyLocation;

public class LocateMsgLayout extends RelativeLayout implements View.OnClickListener,LocationCallBack{

	private BaiduLocationManager mLocationManager;
	private TextView mLocateText;
	private ImageView mRefreshLocationIv;
	/**
	 * Optional listener that receives the same success or failure after this view has updated its
	 * own text.
	 */
	private LocationCallBack mOnLocationCallBack;
	private Animation mAnimation;

	public LocateMsgLayout(Context context) {
		super(context);
		init(context);
	}

	public LocateMsgLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LocateMsgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.locate_msg_layout, this,
				true);
		mLocateText = (TextView) findViewById(R.id.locate_text);
		mRefreshLocationIv = (ImageView) findViewById(R.id.refresh_location_iv);
		// The refresh glyph comes from the icon font, drawn in gray at 28 by 28.
		Drawable drawable = AppMaterial.getDrawable(
				IcomoonIcon.ICON_IC_REFRESH, R.color.gray, 28, 28);
		mRefreshLocationIv.setImageDrawable(drawable);
		mRefreshLocationIv.setOnClickListener(this);
		mAnimation = AnimationUtils.loadAnimation(context,R.anim.rotate_anim);
	}
	public void setLocationManager(BaiduLocationManager locationManager) {
		this.mLocationManager = locationManager;
	}

	@Override
	public void onClick(View v) {
		refreshCurrLocation();
	}
	
	/**
	 * Strings are read through the application instance's resources, not through this view's
	 * context.
	 */
	private String getResourceString(int resId){
		return RecruitApplication.getInstance().getResources().getString(resId);
	}
	
	public void refreshCurrLocation() {
		mLocateText.setText(getResourceString(R.string.locate_current_text)+getResourceString(R.string.locate_loding_text));
		mRefreshLocationIv.startAnimation(mAnimation);
		// The icon stays unclickable while a request is pending, so a second request cannot start.
		// Both result callbacks make it clickable again.
		mRefreshLocationIv.setClickable(false);
		mLocationManager.registerLocationCallBack(this);
		mLocationManager.requestLocation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching removes this view from the manager. The null check covers a view that was
		// never given a manager.
		if (mLocationManager != null)
			mLocationManager.unregsterLocationCallBack(this);
	}

	@Override
	public void onSuccess(MyLocation location) {
		// With a null location nothing changes: the icon keeps spinning and stays disabled, and
		// this view stays registered.
		if (location != null) {
			mRefreshLocationIv.clearAnimation();
			mRefreshLocationIv.setClickable(true);
			// A null or empty address shows the unknown-location text after the prefix.
			if(!TextUtils.isEmpty(location.getAddrStr())){
				mLocateText.setText(getResourceString(R.string.locate_current_text)+location.getAddrStr());
			}else{
				mLocateText.setText(getResourceString(R.string.locate_current_text)+getResourceString(R.string.locate_info_unknow_text));
			}
			mLocationManager.unregsterLocationCallBack(this);
			if (mOnLocationCallBack != null)
				mOnLocationCallBack.onSuccess(location);
		}
	}

	@Override
	public void onFail(String error) {
		mRefreshLocationIv.clearAnimation();
		mRefreshLocationIv.setClickable(true);
		mLocateText.setText(getResourceString(R.string.locate_current_text)+getResourceString(R.string.locate_failed_text));
		mLocationManager.unregsterLocationCallBack(this);
		if (mOnLocationCallBack != null)
			mOnLocationCallBack.onFail(error);
	}

	public LocationCallBack getOnLocationCallBack() {
		return mOnLocationCallBack;
	}

	public void setOnLocationCallBack(LocationCallBack mOnLocationCallBack) {
		this.mOnLocationCallBack = mOnLocationCallBack;
	}
}
