/*
 * Checks a new recruiter's home against a RecruitServer that is started and stopped around each
 * test. The single test picks the first industry on the first-entry screen and checks the saved
 * settings and the chat login. It then checks the four tabs, has a seeker review the company so
 * the badge service marks the 企业 tab and the comment row, and finally opens the licence screen to
 * check the job-sync dialog. reviewCompany posts the review as a seeker straight to the server.
 */
package me.welrorio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.type.CfgCommonType;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.welrorio.AppDriver;
import me.welrorio.common.PermitErrorActivity;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.industry.ChooseIndustryActivity;
import recruitserver.RecruitServer;

/** The recruiter's home after registering: the industry of the first entry, four tabs, red points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecruiterHomeTest {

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
	public void firstEntryAsksIndustryThenTabsShowRedPointForNewReview() throws Exception {
		Activity home = AppDriver.registerRecruiter(server, "13800000005", "secret1");
		Activity industry = AppDriver.follow(home);
		assertEquals(ChooseIndustryActivity.class, industry.getClass());
		ListView list = (ListView) industry.findViewById(R.id.q_choose_auto_complete_result_list);
		// The name of item 0 is kept so it can be compared with the saved industry after the
		// click.
		String first = ((CfgCommonType) list.getAdapter().getItem(0)).getName();
		list.performItemClick(null, 0, 0);
		AppDriver.settle();
		assertTrue(industry.isFinishing());
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		assertEquals(first, settings.Q_INDUSTRY_ITEM_NAME.getValue());
		// the home logged in to chat with the account the login answered
		assertFalse(settings.Q_EASEMOB_LOGIN_NAME.getValue().isEmpty());
		assertEquals(settings.Q_EASEMOB_LOGIN_NAME.getValue(), EMChatManager.getInstance().getCurrentUser());

		List<View> tabs = ((MainActivity) home).getReader().getTabViews();
		assertEquals(4, tabs.size());
		assertTrue(AppDriver.texts(home).containsAll(List.of("职位", "找人", "消息", "企业")));

		// a seeker reviews the company; the red-point poll finds it
		reviewCompany(settings.Q_COMPANY_CODE.getValue());
		// The badge service is built from the intent that the home started. It is created only
		// after the review exists, so its poll can find the review; it is destroyed once the
		// badges are checked.
		ServiceController<QBadgeViewManager> badges = Robolectric.buildService(QBadgeViewManager.class,
				shadowOf(home).getNextStartedService()).create();
		View enterpriseTab = tabs.get(3);
		enterpriseTab.performClick();
		AppDriver.settle();
		View comments = home.findViewById(R.id.q_comment_layout);
		// Each try advances the main looper by 200 ms, and waitFor keeps trying until the comment
		// row shows a badge.
		AppDriver.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return AppDriver.badged(comments);
		});
		// The 企业 tab carries the badge, and the first tab does not.
		assertTrue(AppDriver.badged(enterpriseTab));
		assertFalse(AppDriver.badged(tabs.get(0)));
		AppDriver.screenshot(home, "recruiter_home_enterprise");
		badges.destroy();

		// a licence passed with posts to sync, as its notice opens the screen: 立即同步 opens the home,
		// whose loading dialog says what it does until the server answers
		Activity passed = AppDriver.open(new Intent(home, PermitErrorActivity.class)
				.putExtra(PermitErrorActivity.EXTRA_STATUS, "10").putExtra(PermitErrorActivity.EXTRA_NUMBER, "3"));
		// The click, the follow and the dialog check all run while this test holds the server's
		// monitor; settle comes only after the monitor is released.
		synchronized (server) {
			AppDriver.click(passed, "立即同步");
			AppDriver.follow(passed);
			assertTrue(AppDriver.textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在同步职位…"));
		}
		AppDriver.settle();
		// After the sync is done, Q_COMPANY_JOB_SYNC reads false.
		assertFalse(settings.Q_COMPANY_JOB_SYNC.getValue());
	}

	/**
	 * Registers seeker 13900000005 and sends, as that seeker, a four-point review of the given
	 * company. The comment is a single-quoted JSON-like string with the company code spliced in,
	 * and the server must answer 99 in its first field.
	 */
	private void reviewCompany(String companyCode) throws Exception {
		Map<String, String> member = AppDriver.seeker(server, "13900000005");
		String comment = "{'link_obj_code':'" + companyCode + "','total_score':'4','details':[{'question_id':'1','answer_org':'面试官很专业'}]}";
		String[] added = AppDriver.call(Urls.URL_COMPANY_ADD_COMMENT, member, "comment", comment);
		assertEquals("99", added[0]);
	}
}
