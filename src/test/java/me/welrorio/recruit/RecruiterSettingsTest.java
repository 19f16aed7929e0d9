/*
 * Tests the recruiter settings screen, reached through RecruiterAccountTest.settings, with a
 * RecruitServer for each test. The first test flips the resume-notice box and the
 * online-consultation box and checks each change both on screen and in the company record on the
 * server. The second test switches to the seeker side and back, checking the app type and the
 * stored codes in MicroRecruitSettings.
 */
package me.welrorio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.rentalor.appformwork.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.HomeActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.enterprise.EnterpriseSettingNoticeActivity;
import me.welrorio.recruit.enterprise.QCommonSettingsActivity;
import recruitserver.RecruitServer;

/** The recruiter's settings from the home's 企业 tab: notices, common settings, switching sides. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecruiterSettingsTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void noticeSwitchIsKeptOnServerAndScreen() throws Exception {
		Activity home = AppDriver.registerRecruiter(server, "13800000002", "secret1");
		Activity settings = RecruiterAccountTest.settings(home);
		AppDriver.screenshot(settings, "recruiter_settings");
		// All five entries must be listed; the texts are the failure message.
		assertTrue(AppDriver.texts(settings).containsAll(List.of("账号与安全", "消息通知", "通用设置", "切换到求职端", "关于")));

		settings.findViewById(R.id.tvNotificationSettings).performClick();
		Activity notice = AppDriver.follow(settings);
		assertEquals(EnterpriseSettingNoticeActivity.class, notice.getClass());
		CheckBox resume = (CheckBox) notice.findViewById(R.id.q_notice_receiver_resumen_box);
		// A new company starts with the resume-notice box checked.
		assertTrue(resume.isChecked());
		resume.performClick();
		AppDriver.settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(resume.isChecked());
		// Unchecking the box stores 20 in receive_resume of the first company in the store.
		assertEquals("20", server.store.companies.values().iterator().next().str("receive_resume"));
		notice.finish();

		// Reopened, the notice screen reads the switches back from the server: resume notices off,
		// system messages still on.
		settings.findViewById(R.id.tvNotificationSettings).performClick();
		Activity again = AppDriver.follow(settings);
		assertFalse(((CheckBox) again.findViewById(R.id.q_notice_receiver_resumen_box)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.q_notice_system_msg_box)).isChecked());
		AppDriver.screenshot(again, "recruiter_notice");

		settings.findViewById(R.id.tvCommonSetting).performClick();
		Activity common = AppDriver.follow(settings);
		assertEquals(QCommonSettingsActivity.class, common.getClass());
		assertTrue(AppDriver.texts(common).toString(), AppDriver.texts(common).containsAll(List.of("通用设置", "开启在线咨询", "清除缓存")));
		AppDriver.screenshot(common, "recruiter_common_settings");
		CheckBox online = (CheckBox) common.findViewById(R.id.online_consultation);
		// The box is clicked twice. The server stores 20 after the first click and 10 after the
		// second, so the box ends checked, as it started.
		for (String sent : List.of("20", "10")) {
			online.performClick();
			AppDriver.settle();
			assertEquals(sent, server.store.companies.values().iterator().next().str("online_interview"));
		}
		assertTrue(online.isChecked());
		// Toggling online consultation leaves receive_resume at the 20 set earlier.
		assertEquals("20", server.store.companies.values().iterator().next().str("receive_resume"));
	}

	@Test
	public void switchesToSeekerSideWithSameAccountAndBack() throws Exception {
		Activity home = AppDriver.registerRecruiter(server, "13800000003", "secret1");
		Activity settings = RecruiterAccountTest.settings(home);
		// switch_to_geren finishes the recruiter home and opens HomeActivity on the seeker side.
		settings.findViewById(R.id.switch_to_geren).performClick();
		AppDriver.settle();
		Activity seekerHome = AppDriver.follow(settings);
		assertEquals(HomeActivity.class, seekerHome.getClass());
		assertTrue(home.isFinishing());
		MicroRecruitSettings prefs = RecruitApplication.getSettings(seekerHome);
		assertEquals(MicroRecruitSettings.APP_TYPE.JOB_WANTED, prefs.CURR_ENTY_APP_TYPE.getValue());
		// The switch leaves a seeker user code stored.
		assertFalse(prefs.LOGIN_USER_CODE.getValue().isEmpty());

		List<View> tabs = ((MainActivity) seekerHome).getReader().getTabViews();
		// The seeker home's last tab is the one holding 设置.
		tabs.get(tabs.size() - 1).performClick();
		AppDriver.settle();
		AppDriver.click(seekerHome, "设置");
		Activity seekerSettings = AppDriver.follow(seekerHome);
		seekerSettings.findViewById(R.id.switch_to_qiye).performClick();
		AppDriver.settle();
		// switch_to_qiye returns to RecruitHomeActivity, sets the type back to RECRUIT, and keeps
		// a company code stored.
		assertEquals(RecruitHomeActivity.class, AppDriver.follow(seekerSettings).getClass());
		assertEquals(MicroRecruitSettings.APP_TYPE.RECRUIT, prefs.CURR_ENTY_APP_TYPE.getValue());
		assertFalse(prefs.Q_COMPANY_CODE.getValue().isEmpty());
	}
}
