/*
 * Tests the company contact form and contact edits on a recruiter home built by
 * CompanyProfileTest.newRecruiterHome, with a RecruitServer for each test. contacts reaches the
 * contact list through the 企业 tab's info row and the profile editor, and fill types a name and a
 * mobile and presses 完成. One test checks the form's three refusals and that no contact is saved.
 * The other seeds a contact and a job that uses it straight on the server, edits the contact in
 * the app, and checks that the job was updated.
 */
package me.welrorio.recruit.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.ContactInformationActvivity;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** The company's contacts: what the form checks, and a changed contact carried over to its jobs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyContactTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The contact list, from the hub through the profile editor. */
	private static Activity contacts(Activity home) throws Exception {
		// The info row opens the details screen, and the editor is the screen the details open;
		// hence the two follows.
		home.findViewById(R.id.q_enterprise_info_layout).performClick();
		Activity editor = AppDriver.follow(AppDriver.follow(home));
		editor.findViewById(R.id.q_edit_enterprise_contact_text).performClick();
		Activity contacts = AppDriver.follow(editor);
		AppDriver.settle();
		return contacts;
	}

	/**
	 * Types into the two EditTexts and presses 完成, leaving the toast for the caller to check. It
	 * can be called again on the same form.
	 */
	private static void fill(Activity form, String user, String mobile) {
		((EditText) form.findViewById(R.id.q_contact_add_user_tv)).setText(user);
		((EditText) form.findViewById(R.id.q_contact_add_mobile_tv)).setText(mobile);
		AppDriver.click(form, "完成");
		AppDriver.settle();
	}

	@Test
	public void contactNeedsAShortNameAndAPhone() throws Exception {
		Activity contacts = contacts(CompanyProfileTest.newRecruiterHome(server, "13800000041"));
		contacts.findViewById(R.id.contact_way_bottome_layout).performClick();
		Activity form = AppDriver.follow(contacts);
		// An empty name is refused first.
		fill(form, "", "13900000001");
		assertEquals("请输入联系人姓名", AppDriver.lastToast());
		// This name has 11 characters; the limit is 10, so it is refused with its own toast.
		fill(form, "欧阳一二三四五六七八九", "13900000001");
		assertEquals("联系人姓名不能超过10个字", AppDriver.lastToast());
		// An empty mobile with no fixed phone is refused as well.
		fill(form, "张三", "");
		assertEquals("手机和固定电话至少填写一项", AppDriver.lastToast());
		// After three refusals the company's contacts list is still empty. It is read while
		// holding the server's monitor.
		synchronized (server) {
			assertTrue(((List<?>) server.store.companies.values().iterator().next().get("contacts")).isEmpty());
		}
	}

	@Test
	public void changedContactIsCarriedOverToTheJobsUsingIt() throws Exception {
		Activity home = CompanyProfileTest.newRecruiterHome(server, "13800000042");
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		// The headers carry the recruiter's user code, token and company code from the app
		// settings, so the direct calls act as this recruiter.
		Map<String, String> headers = Map.of("bef_uid", settings.Q_USER_CODE.getValue(), "bef_token",
				settings.Q_USER_TOKEN.getValue(), "bef_cmp_id", settings.Q_COMPANY_CODE.getValue());
		AppDriver.call(QUrls.Q_CONTACTINFO_ADD, headers, "link_user", "张三", "link_mobile", "13900000001",
				"link_phone", "", "link_email", "");
		// The job has the same name and mobile as the contact, so it counts as using that contact.
		AppDriver.call(QUrls.Q_JOB_SETJOBINFO, headers, "job_name", "Java开发工程师", "link_user", "张三",
				"link_mobile", "13900000001", "link_phone", "", "link_email", "");

		Activity contacts = contacts(home);
		((ContactInformationActvivity) contacts).onMenuItemClick(0, null, 0);
		Activity form = AppDriver.follow(contacts);
		fill(form, "张三", "13900000009");
		Dialog ask = ShadowDialog.getLatestDialog();
		// With one job linked, the dialog reports a count of 1.
		assertEquals("有1个职位在使用该联系人，修改后将同步更新",
				((TextView) ask.findViewById(R.id.q_update_contact_num_tv)).getText().toString());
		// 同时更新职位 saves the contact and updates the job, after which the form finishes.
		AppDriver.click(ask.getWindow().getDecorView(), "同时更新职位");
		AppDriver.settle();
		assertTrue(form.isFinishing());
		synchronized (server) {
			// The first job in the store, the one seeded above, now carries the new mobile.
			Rec job = server.store.jobs.values().iterator().next();
			assertEquals("13900000009", job.str("link_mobile"));
		}
	}
}
