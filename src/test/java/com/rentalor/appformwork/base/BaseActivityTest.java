/*
 * Calls startActivityByKey on a bare BaseActivity and reads the next intent Robolectric recorded,
 * to check which screen a key opens. It covers a mapped key with parameters, an unknown key, and a
 * login-gated key under different stored settings. Settings come from the running
 * RecruitApplication, so values a test stores are the ones the activity reads.
 */
package com.rentalor.appformwork.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentalor.appformwork.NotFindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.AboutActivity;
import me.welrorio.kz.MyCollectActivity;
import me.welrorio.kz.account.LoginActivity;
import me.welrorio.kz.account.RegisterActivity;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;

/** Opening screens by key, with the mapping and the permission check RecruitApplication installs. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private BaseActivity activity;
	private MicroRecruitSettings settings;

	@Before
	public void setUp() {
		settings = ((RecruitApplication) RuntimeEnvironment.getApplication()).getSettings();
		activity = Robolectric.buildActivity(BaseActivity.class).create().get();
	}

	/**
	 * Returns the intent Robolectric recorded for the start, without launching anything.
	 */
	private Intent open(String key) {
		activity.startActivityByKey(key);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void keyOpensTheMappedActivityWithItsParams() {
		// The parameters after '@' are name=value pairs separated by '#' and arrive as string
		// extras, so "id=7" arrives as "7".
		Intent intent = open(IntentAction.ACTION_ABOUT + "@from=setting#id=7");
		assertEquals(AboutActivity.class.getName(), target(intent));
		assertEquals("setting", intent.getStringExtra("from"));
		assertEquals("7", intent.getStringExtra("id"));
	}

	@Test
	public void unmappedKeyOpensNotFind() {
		// A key with no mapping falls back to NotFindActivity.
		assertEquals(NotFindActivity.class.getName(), target(open("mod://mr_page_nosuchpage")));
	}

	@Test
	public void loginGatedKeyWithoutUserCodeGoesToRegisterOrLogin() {
		// With neither a user code nor an account name stored, the gate sends the user to
		// registration; once an account name is stored, it sends them to login instead.
		assertEquals(RegisterActivity.class.getName(), target(open(IntentAction.ACTION_MYCOLLECT)));

		settings.LOGIN_ACCOUNT_NAME.setValue("13800138000");
		assertEquals(LoginActivity.class.getName(), target(open(IntentAction.ACTION_MYCOLLECT)));
	}

	@Test
	public void loginGatedKeyOpensWhenUserCodeStoredOrOnRecruiterSide() {
		settings.LOGIN_USER_CODE.setValue("u1");
		assertEquals(MyCollectActivity.class.getName(), target(open(IntentAction.ACTION_MYCOLLECT)));

		// Clearing the user code shows that being on the recruiter side alone is enough to open
		// the page.
		settings.LOGIN_USER_CODE.resetToDefault();
		settings.CURR_ENTY_APP_TYPE.setValue(MicroRecruitSettings.APP_TYPE.RECRUIT);
		assertEquals(MyCollectActivity.class.getName(), target(open(IntentAction.ACTION_MYCOLLECT)));
	}
}
