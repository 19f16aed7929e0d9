/*
 * Checks the typed preferences declared on MicroRecruitSettings. It covers defaults when nothing
 * is stored, values written through one settings object and read through a fresh one, resetting to
 * the default, and an enum stored as an out-of-range ordinal. Each test starts from cleared global
 * preferences.
 */
package com.rentalor.appformwork.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.base.MicroRecruitSettings.APP_TYPE;

/** The framework's typed preferences, as the app's settings class declares them. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	private Context context;
	private MicroRecruitSettings settings;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		settings = new MicroRecruitSettings(context);
		// commit writes synchronously, so storage is empty before each test body runs.
		settings.getGlobalPreferences().edit().clear().commit();
	}

	@Test
	public void unsetPreferencesReadTheirDefaults() {
		assertEquals("深圳市", settings.SELECT_CITY_NAME.getValue());
		assertEquals(Boolean.TRUE, settings.SYSTEM_NOTICE.getValue());
		assertEquals(Integer.valueOf(0), settings.Q_JOB_NUM.getValue());
		assertEquals(Long.valueOf(200L), settings.LOGIN_LEFT_APPLY_JOB_NUMBER.getValue());
		assertEquals(APP_TYPE.NONE, settings.CURR_ENTY_APP_TYPE.getValue());
		// hasValue stays false while only the default is being read.
		assertFalse(settings.SELECT_CITY_NAME.hasValue());
	}

	@Test
	public void setValuesAreReadBackAndSurviveANewSettingsObject() {
		settings.SELECT_CITY_NAME.setValue("广州市");
		settings.SYSTEM_NOTICE.setValue(false);
		settings.Q_JOB_NUM.setValue(7);
		settings.LOGIN_LEFT_APPLY_JOB_NUMBER.setValue(5L);
		settings.CURR_ENTY_APP_TYPE.setValue(APP_TYPE.RECRUIT);
		assertEquals("广州市", settings.SELECT_CITY_NAME.getValue());
		assertEquals(APP_TYPE.RECRUIT, settings.CURR_ENTY_APP_TYPE.getValue());

		// A new object over the same context sees the earlier writes, which shows the values are
		// stored, not kept per object.
		MicroRecruitSettings again = new MicroRecruitSettings(context);
		assertEquals("广州市", again.SELECT_CITY_NAME.getValue());
		assertEquals(Boolean.FALSE, again.SYSTEM_NOTICE.getValue());
		assertEquals(Integer.valueOf(7), again.Q_JOB_NUM.getValue());
		assertEquals(Long.valueOf(5L), again.LOGIN_LEFT_APPLY_JOB_NUMBER.getValue());
		assertEquals(APP_TYPE.RECRUIT, again.CURR_ENTY_APP_TYPE.getValue());
		assertTrue(again.SELECT_CITY_NAME.hasValue());
	}

	@Test
	public void resetToDefaultDropsTheStoredValue() {
		settings.LOGIN_USER_CODE.setValue("u1");
		settings.LOGIN_USER_CODE.resetToDefault();
		// After reset the getter returns the default again and hasValue turns false.
		assertEquals("", settings.LOGIN_USER_CODE.getValue());
		assertFalse(settings.LOGIN_USER_CODE.hasValue());
	}

	@Test
	public void enumOrdinalOutOfRangeReadsTheDefault() {
		// Writes a raw int under the preference's key, bypassing the typed setter. Reading back
		// NONE shows an ordinal with no matching constant is treated as unset.
		settings.getGlobalPreferences().edit().putInt(settings.CURR_ENTY_APP_TYPE.getKey(), 9).commit();
		assertEquals(APP_TYPE.NONE, settings.CURR_ENTY_APP_TYPE.getValue());
	}
}
