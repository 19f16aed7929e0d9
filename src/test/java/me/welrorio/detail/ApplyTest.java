/*
 * Walks a seeker through applying for jobs against a freshly started RecruitServer. While logged
 * out, the quick form registers the phone and applies in one go. The resume made then is
 * completed, used to apply to another job from a popup, and used for a batch apply from search
 * results. Finally the server refuses a repeat application. Each step checks the server's stores
 * under its lock, so the application count goes 1, 2, 4 and stays at 4. Jobs are published and
 * found through JobDetailTest's helpers.
 */
package me.welrorio.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.view.InputItem;

import java.util.List;
import java.util.Set;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.welrorio.AppDriver;
import me.welrorio.kz.DeliveryResumeActivity;
import me.welrorio.kz.DeliveryResumeSeccessActivity;
import me.welrorio.kz.PerfectResumeActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.view.TagCompletionView;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** Applying from a job's detail, from the start: quick apply as a new user, then with the resume. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h960dp")
public class ApplyTest {

	/**
	 * Created fresh for each test. Tests read its store only while holding its lock.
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

	/** Picks the first item of the wheel that the field opens. */
	private static void pickFirst(Activity activity, int field) {
		((InputItem) activity.findViewById(field)).getEditText().performClick();
		// Relies on the field's click showing the dialog at once, with no settle in between.
		AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
	}

	@Test
	public void newUserQuickAppliesCompletesTheResumeThenAppliesWithIt() throws Exception {
		// One company publishes four jobs with different salary ranges, and the test applies to
		// all four in turn.
		Map<String, String> acme = AppDriver.recruiter(server, "13800000031", "蓝海科技");
		String javaJob = JobDetailTest.publish(acme, "Java开发工程师", "8000", "12000");
		String tester = JobDetailTest.publish(acme, "测试工程师", "6000", "9000");
		String ops = JobDetailTest.publish(acme, "运维工程师", "7000", "9000");
		String web = JobDetailTest.publish(acme, "前端工程师", "9000", "13000");
		Activity home = AppDriver.seekerHome();

		// logged out, applying opens the quick-apply form
		Activity detail = JobDetailTest.findJob(home, "Java开发工程师");
		detail.findViewById(R.id.tvApply).performClick();
		Activity form = AppDriver.follow(detail);
		assertEquals(DeliveryResumeActivity.class, form.getClass());
		form.findViewById(R.id.delivery_text).performClick();
		// Applying with an empty form shows the name hint toast first.
		assertEquals(form.getString(R.string.delivery_resume_name_hint), ShadowToast.getTextOfLatestToast());
		((InputItem) form.findViewById(R.id.username_text)).setInputText("张三");
		((InputItem) form.findViewById(R.id.phone_text)).setInputText("13700000031");
		// Education and experience each take the first item of their wheel.
		pickFirst(form, R.id.education_text);
		pickFirst(form, R.id.experience_text);
		AppDriver.screenshot(form, "apply_1_quick_form");

		// applying registers the phone, and the one call makes the light resume and the application
		form.findViewById(R.id.delivery_text).performClick();
		Activity register = AppDriver.follow(form);
		AppDriver.type(register, R.id.phone_number, "13700000031");
		register.findViewById(R.id.next_btn).performClick();
		AppDriver.settle();
		String code;
		synchronized (server) {
			// The verification code is read from what the server recorded as sent, keyed by
			// country code and phone: 86-13700000031.
			code = server.store.sentCodes.get("86-13700000031");
		}
		AppDriver.type(register, R.id.verify_code, code);
		AppDriver.type(register, R.id.new_password, "secret1");
		register.findViewById(R.id.regist_btn).performClick();
		AppDriver.settle();
		Activity applied = AppDriver.follow(register);
		assertEquals(DeliveryResumeSeccessActivity.class, applied.getClass());
		Rec resume;
		synchronized (server) {
			// One call created both the resume and the application, for the first job.
			assertEquals(1, server.store.applications.size());
			assertEquals(javaJob, server.store.applications.get(0).str("job_code"));
			resume = server.store.resumes.values().iterator().next();
			assertEquals("张三", resume.str("person_name"));
		}
		assertTrue(AppDriver.texts(applied).containsAll(List.of("软件工程师", "南山区")));
		AppDriver.screenshot(applied, "apply_2_applied");

		// a salary picked here goes on to completing the resume: birthday and a highlight tag
		((InputItem) applied.findViewById(R.id.hope_salary_text)).getEditText().performClick();
		// The wheel choice made here reaches the resume form as 10000-15000 and is stored as
		// hope_salary "7".
		AppDriver.wheel(6);
		applied.findViewById(R.id.perfect_resume).performClick();
		Activity perfect = AppDriver.follow(applied);
		assertEquals(PerfectResumeActivity.class, perfect.getClass());
		assertEquals("10000-15000", ((InputItem) perfect.findViewById(R.id.hope_salary_text)).getInputText());
		pickFirst(perfect, R.id.birthday_text);
		perfect.findViewById(R.id.perfect_resume_text).performClick();
		// Submitting without a highlight tag shows the tag hint toast.
		assertEquals(perfect.getString(R.string.perfect_resume_splot_hint), ShadowToast.getTextOfLatestToast());
		perfect.findViewById(R.id.perfect_my_spot_layout).performClick();
		Activity tags = AppDriver.follow(perfect);
		((TagCompletionView) tags.findViewById(R.id.light_tag_edit)).setText("认真负责");
		AppDriver.click(tags, "完成");
		AppDriver.settle();
		// The tag editor's result is passed back to the resume form here, using the tag activity's
		// own result code and intent.
		shadowOf(perfect).receiveResult(tags.getIntent(), shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		AppDriver.screenshot(perfect, "apply_3_perfect");
		// a mistyped email is refused before anything is sent; a valid one in capitals is kept
		EditText email = (EditText) perfect.findViewById(R.id.email_et);
		email.setText("li.example.com");
		perfect.findViewById(R.id.perfect_resume_text).performClick();
		assertEquals(perfect.getString(R.string.edit_resume_email_hint), ShadowToast.getTextOfLatestToast());
		email.setText("Li@Example.COM");
		perfect.findViewById(R.id.perfect_resume_text).performClick();
		AppDriver.settle();
		synchronized (server) {
			// The server keeps the email's capitals as typed.
			assertEquals("Li@Example.COM", resume.str("link_email"));
			assertFalse(resume.str("birth_date").isEmpty());
			assertEquals("7", resume.str("hope_salary"));
			assertEquals("认真负责", resume.str("tech_tag_value_list"));
		}

		// another job: apply with the resume chosen from the list
		Activity other = JobDetailTest.findJob(home, "测试工程师");
		other.findViewById(R.id.tvApply).performClick();
		AppDriver.settle();
		// With a resume on file, apply shows a popup of resumes instead of the form. The first
		// resume is picked.
		ListView resumes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lvResume);
		resumes.performItemClick(resumes.getChildAt(0), 0, 0);
		AppDriver.settle();
		synchronized (server) {
			assertEquals(2, server.store.applications.size());
			assertEquals(tester, server.store.applications.get(1).str("job_code"));
			assertEquals(resume.str("resume_code"), server.store.applications.get(1).str("resume_code"));
		}
		// The apply button now reads as already applied.
		assertEquals(other.getString(R.string.detail_apply_already_text),
				((TextView) other.findViewById(R.id.tvApply)).getText().toString());
		AppDriver.screenshot(other, "apply_4_applied_with_resume");

		// batch: two more jobs checked in the results; a job applied to already cannot be checked
		Activity results = JobDetailTest.search(home, "工程师", "前端工程师");
		((View) JobDetailTest.row(results, "测试工程师").getParent()).findViewById(R.id.item_check_box).performClick();
		// Ticking the already-applied 测试工程师 shows a toast and, as the count below shows, adds
		// nothing.
		assertEquals(results.getString(R.string.search_apply_already_text), ShadowToast.getTextOfLatestToast());
		for (String name : List.of("运维工程师", "前端工程师")) {
			((View) JobDetailTest.row(results, name).getParent()).findViewById(R.id.item_check_box).performClick();
		}
		AppDriver.screenshot(results, "apply_5_batch");
		results.findViewById(R.id.batch_apply_btn).performClick();
		AppDriver.settle();
		resumes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lvResume);
		resumes.performItemClick(resumes.getChildAt(0), 0, 0);
		AppDriver.settle();
		assertEquals(results.getString(R.string.resume_apply_success_tips), ShadowToast.getTextOfLatestToast());
		synchronized (server) {
			// The two earlier applications plus the two ticked jobs make 4.
			assertEquals(4, server.store.applications.size());
			// the batch sends the ticked jobs in no fixed order
			assertEquals(Set.of(ops, web), Set.of(server.store.applications.get(2).str("job_code"),
					server.store.applications.get(3).str("job_code")));
		}

		// an applied job opened on its company tab still offers to apply: the server refuses the repeat
		results = JobDetailTest.search(home, "Java开发工程师", "Java开发工程师");
		View item = JobDetailTest.row(results, "Java开发工程师");
		// Climbs from the job's row to the nearest ancestor containing the company name, then from
		// that text up to the first view with a click listener.
		while (JobDetailTest.find(item, "蓝海科技") == null) {
			item = (View) item.getParent();
		}
		View company = JobDetailTest.find(item, "蓝海科技");
		while (!company.hasOnClickListeners()) {
			company = (View) company.getParent();
		}
		company.performClick();
		Activity onCompany = AppDriver.follow(results);
		AppDriver.settle();
		onCompany.findViewById(R.id.tvApply).performClick();
		AppDriver.settle();
		resumes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lvResume);
		resumes.performItemClick(resumes.getChildAt(0), 0, 0);
		AppDriver.settle();
		// The repeat is refused with this message, and the count stays at 4.
		assertEquals("您已申请过该职位", ShadowToast.getTextOfLatestToast());
		synchronized (server) {
			assertEquals(4, server.store.applications.size());
		}
	}
}
