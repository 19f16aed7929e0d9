/*
 * Robolectric tests of the seeker's settings screens, reached from the 我 tab of a seeker home that
 * is registered and logged in with PHONE against a fresh server. settings() opens the last tab and
 * presses the 设置 button. member() and blacklist() read the server's stored record for PHONE, so
 * each test checks both what the screens show and what the server kept. The tests cover the notice
 * and common switches, the company blacklist, the update download from About, sharing by text
 * message, and the hidden developer-mode entry.
 */
package me.welrorio.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.DownloadService;
import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.core.AppFilePath;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.DeveloperModeActivity;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.AboutActivity;
import me.welrorio.kz.CommonSettingsActivity;
import me.welrorio.kz.CompanyBlackListActivity;
import me.welrorio.kz.CompanyBlacklistAddActivity;
import me.welrorio.kz.NoticeActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.SettingActivity;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** The seeker's settings from the 我 tab: switches, about and developer mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeekerSettingsTest {

	/**
	 * member() finds the server record by this number with a "86-" prefix on bind_mobile.
	 */
	private static final String PHONE = "13800001111";

	private RecruitServer server;
	private Activity home;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
		// The home screen is built first because registerSeeker needs it to register and log in
		// through the app.
		home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, PHONE, "abc123");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The 我 tab's 设置 button. */
	private SettingActivity settings() throws Exception {
		// The last tab view is the one clicked; idling lets the tab switch finish before the 设置
		// label is searched for.
		List<View> tabs = ((MainActivity) home).getReader().getTabViews();
		tabs.get(tabs.size() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppDriver.click(home, "设置");
		return (SettingActivity) AppDriver.follow(home);
	}

	private Rec member() {
		// Every read of server.store in these tests holds the server's monitor, as done here.
		synchronized (server) {
			for (Rec m : server.store.members.values()) {
				if (("86-" + PHONE).equals(m.str("bind_mobile"))) {
					return m;
				}
			}
		}
		// No match means registration did not reach the server, so the test fails here.
		throw new AssertionError("no member " + PHONE);
	}

	@Test
	public void noticeAndPrivacySwitchesAreSavedOnTheServerAndShownAgain() throws Exception {
		SettingActivity setting = settings();
		setting.findViewById(R.id.tvNotificationSettings).performClick();
		NoticeActivity notice = (NoticeActivity) AppDriver.follow(setting);
		CheckBox interview = (CheckBox) notice.findViewById(R.id.noticeCbInterview);
		// A newly registered member starts with the interview notice checked.
		assertTrue(interview.isChecked());
		interview.performClick();
		// Settling lets the request sent by the click reach the server before its record is read.
		AppDriver.settle();
		assertFalse(interview.isChecked());
		notice.findViewById(R.id.noticeSystem).performClick();
		AppDriver.settle();
		AppDriver.screenshot(notice, "settings_notice");
		// The server keeps switch states as these string codes; the values are the ones expected
		// after the interview and system switches are turned off.
		assertEquals("20", member().str("interview_invite"));
		assertEquals("2", member().str("notice_system"));

		notice.finish();
		setting.findViewById(R.id.tvNotificationSettings).performClick();
		NoticeActivity again = (NoticeActivity) AppDriver.follow(setting);
		assertFalse(((CheckBox) again.findViewById(R.id.noticeCbInterview)).isChecked());
		// The subscription switch was never touched, so it must still show as checked when the
		// screen is reopened.
		assertTrue(((CheckBox) again.findViewById(R.id.noticeCbSubscription)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.noticeSystem)).isChecked());

		// a new login on this phone brings the kept switches back
		again.finish();
		// With login info cleared, the switch values read after loginSeeker come from what the
		// login loads, not from the notice screen.
		RecruitApplication.getSettings(again).clearLoginInfo();
		AppDriver.loginSeeker(home, PHONE, "abc123");
		assertFalse(RecruitApplication.getSettings(again).USER_NOTICE_INTERVIEWINVITE.getValue());
		assertTrue(RecruitApplication.getSettings(again).USER_NOTICE_MYSUBSCRIBE.getValue());

		// The settings screen from the start of the test is still alive and is reused here.
		setting.findViewById(R.id.tvCommonSetting).performClick();
		CommonSettingsActivity common = (CommonSettingsActivity) AppDriver.follow(setting);
		CheckBox consult = (CheckBox) common.findViewById(R.id.online_consultation);
		consult.performClick();
		AppDriver.settle();
		assertFalse(consult.isChecked());
		assertEquals("20", member().str("online_consultation"));
		AppDriver.screenshot(common, "settings_common");
	}

	@Test
	public void aCompanyIsBlacklistedBySearchingItsNameAndRemovedAgain() throws Exception {
		// Two companies exist, and the search for 星辰 must match exactly one of them.
		AppDriver.recruiter(server, "13900002222", "星辰软件有限公司");
		AppDriver.recruiter(server, "13900003333", "海洋贸易有限公司");
		SettingActivity setting = settings();
		setting.findViewById(R.id.tvCommonSetting).performClick();
		CommonSettingsActivity common = (CommonSettingsActivity) AppDriver.follow(setting);
		common.findViewById(R.id.company_blacklist_tv).performClick();
		CompanyBlackListActivity list = (CompanyBlackListActivity) AppDriver.follow(common);
		AppDriver.settle();
		// The empty list shows the tip text instead of rows.
		assertTrue(AppDriver.texts(list).contains(list.getString(R.string.company_blacklist_cannot_search_tips)));

		list.findViewById(R.id.company_blacklist_add_layout).performClick();
		// The add screen is started for a result, so the test takes the recorded intent and builds
		// that activity itself.
		Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		CompanyBlacklistAddActivity add = (CompanyBlacklistAddActivity) AppDriver.open(addIntent);
		((EditText) add.findViewById(R.id.search_input)).setText("星辰");
		ListView results = (ListView) add.findViewById(R.id.search_company_result_list);
		// The search answers asynchronously, so this polls until the adapter exists and holds one
		// row.
		AppDriver.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		AppDriver.screenshot(add, "settings_blacklist_add");
		// Passing a null convertView makes the adapter build a fresh row whose name and click can
		// be tested.
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("星辰软件有限公司", ((TextView) row.findViewById(R.id.q_company_taglist_item_name)).getText().toString());
		row.performClick();
		AppDriver.settle();
		// Picking the row saves it on the server and closes the add screen.
		assertTrue(add.isFinishing());
		assertEquals(List.of("星辰软件有限公司"), blacklist());
		// Robolectric does not return results by itself, so the add screen's result is handed to
		// the list, which then shows the company.
		shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppDriver.texts(list).contains("星辰软件有限公司"));

		list.finish();
		common.findViewById(R.id.company_blacklist_tv).performClick();
		// A fresh list screen must load the saved company from the server.
		list = (CompanyBlackListActivity) AppDriver.follow(common);
		AppDriver.settle();
		assertTrue(AppDriver.texts(list).contains("星辰软件有限公司"));
		AppDriver.screenshot(list, "settings_blacklist");
		// Calls the list's menu-item handler directly; afterwards both the server's list and the
		// screen must be empty.
		list.onMenuItemClick(0, null, 0);
		AppDriver.settle();
		assertEquals(List.of(), blacklist());
		assertFalse(AppDriver.texts(list).contains("星辰软件有限公司"));
	}

	@SuppressWarnings("unchecked")
	private List<String> blacklist() {
		synchronized (server) {
			// The copy is made under the lock, so assertions compare a snapshot; a member with no
			// blacklist key gives an empty list.
			return new ArrayList<String>((List<String>) member().getOrDefault("blacklist", new ArrayList<String>()));
		}
	}

	@Test
	public void aboutReportsTheNewerBuildAndDownloadsIt() throws Exception {
		byte[] apk = "a newer build".getBytes(StandardCharsets.UTF_8);
		// The server advertises version 2, named "2.0", served as this file.
		server.setClientVersion(2, "2.0", server.putFile("recruit-2.0.apk", apk));
		SettingActivity setting = settings();
		setting.findViewById(R.id.tvAbout).performClick();
		AboutActivity about = (AboutActivity) AppDriver.follow(setting);
		about.findViewById(R.id.about_checkUpdate).performClick();
		AppDriver.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Presses the dialog button whose text is the framework's update string.
		AppDriver.click(dialog.getWindow().getDecorView(), about.getString(com.rentalor.appformwork.R.string.update));

		Intent start;
		// Started services are recorded in order, so other starts are skipped until the
		// DownloadService one comes up.
		do {
			start = shadowOf(about.getApplication()).getNextStartedService();
		} while (!DownloadService.class.getName().equals(start.getComponent().getClassName()));
		// Robolectric does not run started services, so the test builds the service with the
		// recorded intent and calls its start command itself.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		AppDriver.settle();
		File file = AppFilePath.getDownloadFile("recruit-2.0.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// After the download, the install screen must be opened on the saved file's URI.
		Intent install = shadowOf(about.getApplication()).getNextStartedActivity();
		assertEquals(Uri.fromFile(file), install.getData());
	}

	@Test
	public void theAppIsSharedByTextMessageWithTheServersAddress() throws Exception {
		SettingActivity setting = settings();
		setting.findViewById(R.id.me_share).performClick();
		AppDriver.settle();
		Activity board = AppDriver.follow(setting);
		AppDriver.screenshot(board, "settings_share");
		AppDriver.click(board, "短信");
		AppDriver.settle();
		Intent sms = shadowOf(board).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The message body is also the failure text, so a mismatch shows what was sent.
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains(server.baseUrl() + "/produce/webperson/share.html"));
		synchronized (server) {
			// The share is also reported to the server exactly once, with these type and platform
			// codes.
			assertEquals(1, server.store.shares.size());
			assertEquals("3", server.store.shares.get(0).str("topicType"));
			assertEquals("6", server.store.shares.get(0).str("sharePlatformId"));
		}
	}

	@Test
	public void developerModeSwitchesTheServerSetAndLogsOut() throws Exception {
		SettingActivity setting = settings();
		setting.findViewById(R.id.tvAbout).performClick();
		AboutActivity about = (AboutActivity) AppDriver.follow(setting);
		View entry = about.findViewById(R.id.llChangeNetWork);
		// Ten taps on the logo are not enough to reveal the entry; the eleventh is.
		for (int i = 0; i < 10; i++) {
			about.findViewById(R.id.about_logo).performClick();
		}
		assertFalse(entry.isShown());
		about.findViewById(R.id.about_logo).performClick();
		assertTrue(entry.isShown());
		AppDriver.screenshot(about, "settings_about");
		entry.performClick();
		DeveloperModeActivity developer = (DeveloperModeActivity) AppDriver.follow(about);
		// Choosing the SIT option both switches the server set and logs the user out.
		developer.findViewById(R.id.sit_rg).performClick();
		AppDriver.screenshot(developer, "settings_developer_mode");

		MicroRecruitSettings settings = RecruitApplication.getSettings(developer);
		assertEquals(Urls.DeveloperMode.SIT, settings.DEVELOPER_MODE_URL.getValue());
		// An empty user code means the login was cleared.
		assertEquals("", settings.LOGIN_USER_CODE.getValue());
		// The server base comes from the system property; once SIT is chosen, the URL constants
		// are rebuilt under base + "/sit/".
		String base = System.getProperty(Urls.SERVER_PROPERTY);
		assertTrue(Urls.USER_LOGIN, Urls.USER_LOGIN.startsWith(base + "/sit/"));
		assertTrue(((TextView) developer.findViewById(R.id.info_text)).getText().toString().contains(base + "/sit/person"));
	}
}
