/*
 * Lets the user choose between the job-seeking side and the recruiting side of the app, and stores
 * the choice in CURR_ENTY_APP_TYPE. A stored company code, a recruit click with both user and
 * company codes present, or a QLoginEvent all lead through switchToQiYiSuccessed to the recruit
 * home. The job-wanted click opens the home screen directly.
 */
package me.welrorio.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.squareup.otto.Subscribe;

import me.welrorio.kz.R;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.account.event.QLoginEvent;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.umeng.MobclickAgentProxy;

public class AppChooseActivity extends BaseTitleActvity {
	private MicroRecruitSettings mSettings;
	private View entyJobWantedIv;
	private View entyRecruitIv;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.app_choose_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.app_name);
		mSettings = RecruitApplication.getSettings(this);
		// A non-empty company code skips the chooser: switchToQiYiSuccessed finishes this
		// activity, though onCreate still runs the remaining setup.
		String companyCode = mSettings.Q_COMPANY_CODE.getValue();
		if (!TextUtils.isEmpty(companyCode)) {
			switchToQiYiSuccessed();
		}
		BaiduLocationManager loacationManager = ((RecruitApplication) getApplication())
				.getLocationManager();
		// The application may return no location manager, so the request is made only when one
		// exists.
		if (loacationManager != null) {
			loacationManager.requestLocation();
		}

		entyJobWantedIv = findViewById(R.id.enty_job_wanted);
		entyRecruitIv = findViewById(R.id.enty_recruit);
		entyJobWantedIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppChooseActivity.this.startActivityByKey(IntentAction.ACTION_HOME,
						null);
				AppChooseActivity.this.mSettings.CURR_ENTY_APP_TYPE
						.setValue(MicroRecruitSettings.APP_TYPE.JOB_WANTED);
				AppChooseActivity.this.finish();
			}
		});
		entyRecruitIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both codes must be present to skip login. With either one empty, the login
				// screen opens instead, and onQLoginEvent performs the switch when that event
				// arrives.
				if (!TextUtils.isEmpty(mSettings.Q_USER_CODE.getValue()) && !TextUtils.isEmpty(mSettings.Q_COMPANY_CODE.getValue())) {
					switchToQiYiSuccessed();
				} else {
					AppChooseActivity.this
					.startActivityByKey(QInentAction.Q_ACTION_LOGIN);
				}
				
			}
		});
	}
	
	@Subscribe
	public void onQLoginEvent(QLoginEvent event) {
		switchToQiYiSuccessed();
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
	 * Clears the stored login info, then records RECRUIT as the entry type, finishes this chooser
	 * and opens the recruit home.
	 */
	private void switchToQiYiSuccessed() {
		mSettings.clearLoginInfo();
		mSettings.CURR_ENTY_APP_TYPE.setValue(MicroRecruitSettings.APP_TYPE.RECRUIT);
		AppChooseActivity.this.finish();
		startActivityByKey(QInentAction.Q_ACTION_HOME);
	}

}
