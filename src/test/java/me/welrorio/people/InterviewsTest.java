/*
 * Seeds two resumes and a verified recruiter, then publishes a job and a contact through the API
 * with the recruiter's own credentials. Through the UI it invites both people from the people tab:
 * the first invite sets the address through the map and text input, the contact from the list and
 * a remark, and the second sets only a remark. It then checks the records screen, its search and
 * each record's details. After the seeker agrees through the API, it checks that a fresh records
 * screen lists the invite.
 */
package me.welrorio.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ListView;

import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.base.BaseTitleActvity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.InviteDetailsActivity;
import me.welrorio.recruit.resume.InterviewInviteActivity;
import recruitserver.RecruitServer;

/** The recruiter invites a person to an interview and follows it in the interview records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterviewsTest {

	/**
	 * A fresh server for each test, started before and stopped after it.
	 */
	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Empties the queue of started activities first, so the one this click starts is the only one
	 * left to follow.
	 */
	private static Activity records(Activity home) throws Exception {
		while (shadowOf(home).getNextStartedActivity() != null) {
			// screens the company's first start asked for are left aside
		}
		AppDriver.click(home, "面试邀请");
		Activity records = AppDriver.follow(home);
		AppDriver.settle();
		return records;
	}

	/** Opens the recommended resume at the row, then its invite screen with the job picked from the posts. */
	private static Activity invite(Activity home, int row) throws Exception {
		((ListView) home.findViewById(R.id.q_find_people_listview)).performItemClick(null, row, 0);
		// Settles the row click before its resume detail is followed.
		AppDriver.settle();
		Activity detail = AppDriver.follow(home);
		AppDriver.settle();
		// The detail's invite button opens InterviewInviteActivity, which the next lines check.
		detail.findViewById(R.id.invite_btn).performClick();
		Activity invite = AppDriver.follow(detail);
		assertEquals(InterviewInviteActivity.class, invite.getClass());
		AppDriver.settle();
		// The job picker pops up on its own, and its entry must match the job_name published in
		// the test.
		AppDriver.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Java开发工程师");
		AppDriver.settle();
		return invite;
	}

	/** The record's details show every row on the screen, with the interview's time and the resume's names. */
	private static void details(Activity records, String name, String experience, String remark) throws Exception {
		// Opens a record by the person's name and checks the details screen it leads to.
		AppDriver.click(records, name);
		AppDriver.settle();
		Activity info = AppDriver.follow(records);
		AppDriver.settle();
		assertEquals(InviteDetailsActivity.class, info.getClass());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The expected time is the next calendar day at 10:00, in the form yyyy-MM-dd HH:mm.
		String time = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 10:00";
		assertTrue(AppDriver.texts(info).toString(), AppDriver.texts(info).containsAll(List.of(time,
				"深圳市南山区科技园1号", "王经理\n13900000000", remark, name, "本科", experience)));
		for (int id : new int[] { R.id.q_invite_details_time_item, R.id.q_invite_details_addr_item,
				R.id.q_invite_details_contact_item, R.id.q_invite_details_remark_item, R.id.q_interview_list_item }) {
			// getGlobalVisibleRect returns true only when the row is at least partly on screen, so
			// a row pushed off the screen fails even though it exists.
			assertTrue(info.findViewById(id).getGlobalVisibleRect(new Rect()));
		}
		// The experience text is part of the name, so the two calls keep separate screenshots.
		AppDriver.screenshot(info, "interview_details_" + experience);
		info.finish();
	}

	@Test
	public void anInviteIsSentFoundOpenedAndAgreed() throws Exception {
		// The first seeker's login data is kept for the agreeing call at the end.
		Map<String, String> seeker = PeopleSearchTest.resume(server, "13700000301", "张伟", "440305", "3", "[]");
		PeopleSearchTest.resume(server, "13700000302", "王芳", "440305", "5", "[]");
		Activity home = PeopleSearchTest.verifiedRecruiterHome(server, "13900000301", "星辰软件有限公司");
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		// Builds API credentials from the values the app saved at login, so the seeded job and
		// contact belong to this recruiter and company.
		Map<String, String> recruiter = Map.of("bef_uid", settings.Q_USER_CODE.getValue(), "bef_token",
				settings.Q_USER_TOKEN.getValue(), "bef_cmp_id", settings.Q_COMPANY_CODE.getValue());
		// Publishes the job the invite screen's picker must offer.
		AppDriver.publishJob(recruiter, "job_name", "Java开发工程师", "work_type", "2", "job_class_code", "1001",
				"work_area_code", "440305", "salary_min", "8000", "salary_max", "12000", "people_num", "3",
				"link_user", "王经理", "link_mobile", "13900000000");
		// Adds the contact that the contacts list later offers at position 1.
		AppDriver.call(QUrls.Q_CONTACTINFO_ADD, recruiter, "link_user", "王经理", "link_mobile", "13900000000",
				"link_phone", "", "link_email", "");

		// Opens the people tab the same way the favorites test does, including its return from the
		// verification screen.
		FavoritesTest.peopleTab(home);
		// Row 2 is 张伟, whose record the details check later expects to carry 请带身份证.
		Activity invite = invite(home, 2);
		// no place yet: refused
		AppDriver.click(invite, "发送");
		// A send without an address is refused with this toast.
		assertEquals("请输入面试地址", AppDriver.lastToast());
		// The address comes from the map screen's change_location button, which opens a text
		// input.
		invite.findViewById(R.id.q_innterview_invite_addr_item).performClick();
		Activity map = AppDriver.follow(invite);
		map.findViewById(R.id.change_location).performClick();
		Activity input = AppDriver.follow(map);
		((EditText) input.findViewById(R.id.etContent)).setText("深圳市南山区科技园1号");
		AppDriver.click(input, "完成");
		AppDriver.settle();
		// Input and map are left in the order they were opened, returning to the invite screen.
		AppDriver.back(input, map);
		AppDriver.back(map, invite);
		invite.findViewById(R.id.q_innterview_invite_contact_item).performClick();
		Activity contacts = AppDriver.follow(invite);
		AppDriver.settle();
		((ListView) contacts.findViewById(R.id.contact_info_listview)).performItemClick(null, 1, 0);
		// Picking the contact closes the list and returns to the invite screen.
		AppDriver.back(contacts, invite);
		((EditText) invite.findViewById(R.id.q_innterview_invite_remark_input)).setText("请带身份证");
		AppDriver.screenshot(invite, "interview_invite");
		// Sends the first invite with address, contact and remark all set.
		AppDriver.click(invite, "发送");
		AppDriver.settle();
		// the second person: place and contact as the last invite left them
		invite = invite(home, 1);
		((EditText) invite.findViewById(R.id.q_innterview_invite_remark_input)).setText("请带作品集");
		// The second invite is sent with only its remark changed.
		AppDriver.click(invite, "发送");
		AppDriver.settle();
		String code;
		synchronized (server) {
			// Both invites reached the server. The first stored one is taken as 张伟's, the first
			// sent, and its code is used for the agreeing call.
			assertEquals(2, server.store.invitations.size());
			code = server.store.invitations.get(0).str("interview_code");
		}

		// in the records under all, found by the search, opened
		((MainActivity) home).getReader().getTabViews().get(3).performClick();
		// The records entry sits on the fourth tab.
		AppDriver.settle();
		Activity records = records(home);
		// The screen opens on a tab that does not list the new invite, and 张伟 appears only once 全部
		// is chosen.
		assertTrue(!AppDriver.texts(records).contains("张伟"));
		AppDriver.click(records, "全部");
		AppDriver.settle();
		assertTrue(AppDriver.texts(records).contains("张伟"));
		AppDriver.screenshot(records, "interview_records");
		// the title's search button opens the record search
		((BaseTitleActvity) records).startActivityByKey(QInentAction.Q_ACTION_INVITE_RECORD_SEARCH);
		// Follows the search screen that startActivityByKey started.
		Activity search = AppDriver.follow(records);
		((EditText) search.findViewById(R.id.search_input)).setText("张");
		// Polls until the result list shows 张伟, since the search result is not there right after
		// the text is set.
		AppDriver.waitFor(() -> AppDriver.textsOf(search.findViewById(R.id.q_search_industry_result_list)).contains("张伟"));
		AppDriver.screenshot(search, "interview_search");
		search.finish();
		// Each record must show its own remark and experience, so swapped records fail.
		details(records, "张伟", "1-3年", "请带身份证");
		details(records, "王芳", "5-10年", "请带作品集");

		// the seeker agrees on their side: the invitation shows under 已同意
		AppDriver.call(Urls.RECRUITMNG_PROCESSINtERVIEW, seeker, "interview_code", code, "process", "30");
		// The old screen is closed and a new one opened, so the list is loaded again after the
		// seeker's change.
		records.finish();
		records = records(home);
		// 张伟 now shows on the tab the screen opens on, where he was absent before the agreement.
		assertTrue(AppDriver.texts(records).contains("张伟"));
	}
}
