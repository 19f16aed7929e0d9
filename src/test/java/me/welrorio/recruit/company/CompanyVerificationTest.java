/*
 * Robolectric tests that drive the recruiter's licence verification against a RecruitServer that
 * is started before each test and stopped after it. Each test builds a recruiter home, submits the
 * licence through submitLicence, and then plays the staff side by calling server.reviewLicence
 * with the company code the app saved in its settings. The test then reopens the permit screen
 * from the hub to read the outcome. The second test first has another account verify the same name
 * through the raw API, so the app's own request is refused, and then restarts the app from
 * LaunchActivity to check that the refusal is shown at start.
 */
package me.welrorio.recruit.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.LaunchActivity;
import me.welrorio.common.PermitErrorActivity;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.RecruitHomeActivity;
import me.welrorio.recruit.enterprise.NewEnterprisePermitActivity;
import recruitserver.RecruitServer;

/** The company's licence verification from the 企业 tab, reviewed by the server's staff. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyVerificationTest {

	/**
	 * Created anew for each test by startServer and stopped by stopServer, so accounts and
	 * licences from one test never reach another.
	 */
	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
		AppDriver.mediaScanner();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the permit screen from the hub, submits the licence photo under the name; pending. */
	private static Activity submitLicence(Activity home, String name) throws Exception {
		home.findViewById(R.id.q_enterprise_permit_layout).performClick();
		Activity permit = AppDriver.follow(home);
		AppDriver.settle();
		assertTrue(AppDriver.texts(permit).contains("上传营业执照"));
		// The submit button starts disabled, before a name and a photo are given.
		assertEquals(false, permit.findViewById(R.id.btn_submit).isEnabled());
		((EditText) permit.findViewById(R.id.et_enterprise_name)).setText(name);
		permit.findViewById(R.id.iv_photo).performClick();
		AppDriver.settle();
		AppDriver.click(permit, "拍照");
		AppDriver.takePhoto(permit, 640, 480);
		AppDriver.screenshot(permit, "company_licence_form");
		permit.findViewById(R.id.btn_submit).performClick();
		// The submission has finished once the screen shows the view holding the company name; the
		// tests read the pending state from this view.
		AppDriver.waitFor(() -> permit.findViewById(R.id.tv_name) != null);
		AppDriver.settle();
		return permit;
	}

	private static String companyCode(Activity activity) {
		// The company code stored in the app's settings, which the tests pass to reviewLicence as
		// the company to review.
		return RecruitApplication.getSettings(activity).Q_COMPANY_CODE.getValue();
	}

	@Test
	public void licenceIsPendingThenPassed() throws Exception {
		Activity home = CompanyProfileTest.newRecruiterHome(server, "13800000031");
		Activity permit = submitLicence(home, "北京云帆科技有限公司");
		List<String> texts = AppDriver.texts(permit);
		assertTrue(texts.toString(), texts.contains("认证审核中") && texts.contains("北京云帆科技有限公司"));
		AppDriver.screenshot(permit, "company_licence_pending");

		// The review call returns true here, and it has to happen before the screen is reopened so
		// that the new screen loads the approved state.
		assertTrue(server.reviewLicence(companyCode(home), true, ""));
		// The pending screen is finished and a new one is opened from the hub, so the state is
		// read again from the server.
		permit.finish();
		home.findViewById(R.id.q_enterprise_permit_layout).performClick();
		Activity reopened = AppDriver.follow(home);
		AppDriver.settle();
		texts = AppDriver.texts(reopened);
		assertTrue(texts.toString(), texts.contains("认证已通过"));
		// The approved name is also written to the settings' Q_COMPANY_NAME.
		assertEquals("北京云帆科技有限公司", RecruitApplication.getSettings(home).Q_COMPANY_NAME.getValue());
		AppDriver.screenshot(reopened, "company_licence_passed");
		// the profile shows the verified mark
		home.findViewById(R.id.q_enterprise_info_layout).performClick();
		Activity details = AppDriver.follow(home);
		AppDriver.settle();
		assertEquals(View.VISIBLE, details.findViewById(R.id.ivPermit).getVisibility());
	}

	@Test
	public void aNameAnotherAccountVerifiedIsRefusedAndShownAtTheNextStart() throws Exception {
		// The other account gets the same name verified through direct API calls (flag 3, a
		// licence file on the test server), so the name is already taken before this account
		// applies.
		Map<String, String> other = AppDriver.recruiter(server, "13800000032", "北京云帆科技有限公司");
		AppDriver.call(Urls.PERMIT_ENTERPRISE, other, "flag", "3", "name", "北京云帆科技有限公司", "photo_url",
				server.baseUrl() + "/files/licence.jpg");
		assertTrue(server.reviewLicence(other.get("bef_cmp_id"), true, ""));

		Activity home = CompanyProfileTest.newRecruiterHome(server, "13800000033");
		Activity permit = submitLicence(home, "北京云帆科技有限公司");
		// This account's review is also approved and returns true, yet the reopened screen shows a
		// failure with the other-account reason: the refusal comes from the name clash, not from
		// the review flag.
		assertTrue(server.reviewLicence(companyCode(home), true, ""));
		permit.finish();
		home.findViewById(R.id.q_enterprise_permit_layout).performClick();
		Activity failed = AppDriver.follow(home);
		AppDriver.settle();
		List<String> texts = AppDriver.texts(failed);
		assertTrue(texts.toString(), texts.contains("认证失败") && texts.contains("该企业已被其他账号认证"));

		// the next start opens the recruiter home, which shows the refusal
		Activity splash = AppDriver.follow(AppDriver.launch(LaunchActivity.class));
		AppDriver.settle();
		// Advances the main looper's clock by 1.5 s so that work the splash posts with a delay
		// runs before the next started activity is followed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity next = AppDriver.follow(splash);
		assertEquals(RecruitHomeActivity.class, next.getClass());
		// The recruiter home itself starts PermitErrorActivity, so the refusal is the home's next
		// started activity.
		Activity refusal = AppDriver.follow(next);
		assertEquals(PermitErrorActivity.class, refusal.getClass());
		assertTrue(AppDriver.texts(refusal).contains("该企业已被其他账号认证"));
		AppDriver.screenshot(refusal, "company_licence_refused");
		// The tips button leads back to the permit form so that a new licence can be submitted.
		AppDriver.click(refusal, refusal.getString(R.string.permit_look_tips));
		assertEquals(NewEnterprisePermitActivity.class, AppDriver.follow(refusal).getClass());
	}
}
