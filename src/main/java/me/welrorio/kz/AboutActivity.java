/*
 * Shows the about screen, with the version name and distribution channel, a button to check for
 * updates, and a developer-mode entry that is hidden by default. For the JOB_WANTED app type,
 * repeated taps on the logo turn developer mode on in the shared settings and reveal the entry,
 * which opens DeveloperModeActivity. Once developer mode is stored, later visits show the entry at
 * once and stop counting logo taps. Resume and pause are forwarded to the analytics proxy.
 */
package me.welrorio.kz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.CheckUpdateVersionUtils;
import com.rentalor.appformwork.utils.DeviceConfiger;

import me.welrorio.common.DeveloperModeActivity;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 关于
 * 
 */
public class AboutActivity extends BaseTitleActvity implements View.OnClickListener {

	private View mVerUpdate;

	private TextView tvVersion;

	private ImageView mIvLogo;

	/**
	 * Counts logo taps; it starts at 0 for each new activity instance.
	 */
	private int time = 0; // 10
	private LinearLayout mDeveloperModeLayout;
	private MicroRecruitSettings mSettings;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.about_layout);
		mSettings = RecruitApplication.getSettings(getActivity());
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.about);
		addBackBtn(null);
		initView();
	}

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

	/**
	 * Reads the channel name from the application's manifest meta-data; it returns an empty string
	 * if the package lookup fails.
	 */
	private String getMarket(Context context) {
		String market = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			market = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return market;
	}

	private void initView() {

		mVerUpdate = findViewById(R.id.about_checkUpdate);
		mIvLogo = (ImageView) findViewById(R.id.about_logo);
		mDeveloperModeLayout = (LinearLayout) findViewById(R.id.llChangeNetWork);
		String market = getMarket(this);
		String ver = getString(R.string.curr_version,
				DeviceConfiger.getVersionName(), market);
		tvVersion = (TextView) findViewById(R.id.about_version);
		tvVersion.setText(ver);

		mIvLogo.setBackgroundDrawable(AppMaterial.getDrawable(
				IcomoonIcon.ICON_LOGO, AppMaterial.NUMBER_1_INT, 55, 55));
		// The entry is clickable and visible only when developer mode is already on and the app
		// type is JOB_WANTED.
		if (mSettings.DEVELOPER_MODE.getValue()
				&& mSettings.CURR_ENTY_APP_TYPE.getValue() == MicroRecruitSettings.APP_TYPE.JOB_WANTED) {
			mDeveloperModeLayout.setOnClickListener(this);
			mDeveloperModeLayout.setVisibility(View.VISIBLE);
		} else {
			mDeveloperModeLayout.setVisibility(View.GONE);
		}

		// Logo taps are counted only while developer mode is off for the same type; for other app
		// types the logo has no listener.
		if (!mSettings.DEVELOPER_MODE.getValue()
				&& mSettings.CURR_ENTY_APP_TYPE.getValue() == MicroRecruitSettings.APP_TYPE.JOB_WANTED)
			mIvLogo.setOnClickListener(this);

		mVerUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_logo:
			// Taps one to ten raise time to 10. The eleventh tap unlocks: it detaches the logo
			// listener so further taps do nothing, and saves developer mode so later visits show
			// the entry directly.
			if (time < 10)
				time++;
			else {
				mIvLogo.setOnClickListener(null);
				mDeveloperModeLayout.setOnClickListener(this);
				mDeveloperModeLayout.setVisibility(View.VISIBLE);
				mSettings.DEVELOPER_MODE.setValue(true);
			}
			break;
		case R.id.about_checkUpdate:
			checkUpdateVer();
			break;

		case R.id.llChangeNetWork:
			startActivity(new Intent(this, DeveloperModeActivity.class));
			break;

		default:
			break;
		}

	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdateVer() {
		// Both callbacks dismiss the loading dialog, so it closes whether the check succeeds or
		// fails.
		showLoadDialog();
		CheckUpdateVersionUtils.checkUpdateVersion(this, getFinalHttp(),
				Urls.UPDATE_VERSION_URL, new CheckUpdateVersionUtils.UpdateCallBack() {

					@Override
					public void onSuccess() {
						dismissLoadDialog();
					}

					@Override
					public void onFail() {
						dismissLoadDialog();
					}
				}, true);
	}

}
