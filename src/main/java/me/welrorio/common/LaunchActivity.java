/*
 * Entry point that reads the stored entry type, forwards to the splash screen, then finishes so it
 * leaves no screen of its own behind.
 */
package me.welrorio.common;

import android.content.Intent;
import android.os.Bundle;

import com.rentalor.appformwork.base.BaseTitleActvity;

import me.welrorio.kz.SplashScreenActivity;
import me.welrorio.kz.base.MicroRecruitSettings;

public class LaunchActivity extends BaseTitleActvity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		MicroRecruitSettings settings = RecruitApplication.getSettings(this);
		MicroRecruitSettings.APP_TYPE entryType = settings.CURR_ENTY_APP_TYPE.getValue();
		Intent intent = null;
		// Each of NONE, JOB_WANTED and RECRUIT opens the same SplashScreenActivity.
		switch (entryType) {
		case NONE:
			intent = new Intent(this, SplashScreenActivity.class);
			break;
		case JOB_WANTED:
			intent = new Intent(this, SplashScreenActivity.class);
			break;
		case RECRUIT:
			intent = new Intent(this, SplashScreenActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
		finish();
	}
	
}
