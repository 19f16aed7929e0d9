/*
 * Drives the recruiter's people search end to end under Robolectric, against a fresh server
 * started for each test. Seeker resumes are created straight through the endpoints; the recruiter
 * is registered through the screens, verified by the server, then relaunched. The test then checks
 * three things in order: the recommended list on the home's second tab, a keyword search with an
 * experience filter, and opening a result's detail. The helpers are static, so they can be called
 * without a test instance.
 */
package me.welrorio.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.base.BaseTitleActvity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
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
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.resume.ResumeDetailActivity;
import me.welrorio.recruit.search.FindSearchResultActivity;
import recruitserver.RecruitServer;

/** The recruiter's people search: recommended resumes of the city, keyword search with a filter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleSearchTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		// A new server per test keeps each test's data apart; JUnit runs the @After stop even when
		// the test fails.
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A seeker (through the endpoints) with one open resume; returns the seeker's headers. */
	static Map<String, String> resume(RecruitServer server, String phone, String name, String city, String exp,
			String workList) throws Exception {
		Map<String, String> seeker = AppDriver.seeker(server, phone);
		// The work_list JSON array goes in as one form value, as written; each call creates
		// exactly one resume for that seeker.
		AppDriver.call(Urls.CREATERESUM_URL, seeker, "person_name", name, "resume_name", name + "的简历",
				"person_gender", "1", "hope_work_area", city, "experience_code", exp, "edu_code", "5", "work_list",
				workList);
		return seeker;
	}

	/**
	 * A recruiter registered through the screens, company named and verified by the server's staff,
	 * back at the recruiter home after a new start.
	 */
	static Activity verifiedRecruiterHome(RecruitServer server, String phone, String companyName) throws Exception {
		Activity first = AppDriver.registerRecruiter(server, phone, "secret1");
		MicroRecruitSettings settings = RecruitApplication.getSettings(first);
		// The three headers come from the settings the screen registration stored, so the direct
		// calls act as the same user and company.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("bef_uid", settings.Q_USER_CODE.getValue());
		headers.put("bef_token", settings.Q_USER_TOKEN.getValue());
		headers.put("bef_cmp_id", settings.Q_COMPANY_CODE.getValue());
		AppDriver.call(QUrls.Q_COMPANYINFO_SET, headers, "company_name", companyName, "owner_industry_code", "[]");
		AppDriver.call(Urls.PERMIT_ENTERPRISE, headers, "flag", "3", "name", companyName, "photo_url",
				server.baseUrl() + "/files/licence.jpg");
		// The approval must succeed before the relaunch, so the fresh start reads the company as
		// already verified.
		assertTrue(server.reviewLicence(settings.Q_COMPANY_CODE.getValue(), true, ""));
		Activity splash = AppDriver.follow(AppDriver.launch(LaunchActivity.class));
		AppDriver.settle();
		// Advancing the main looper's clock by 1.5 s lets delayed work on the splash run before
		// the next started activity is followed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity home = AppDriver.follow(splash);
		AppDriver.settle();
		return home;
	}

	static List<String> names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time; rows without the
			// name view are skipped, so only named rows are returned, in adapter order.
			View row = adapter.getView(i, null, list);
			TextView name = row == null ? null : (TextView) row.findViewById(R.id.q_find_username_tv);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	@Test
	public void resumesAreFoundByCityAndByKeywordWithAFilter() throws Exception {
		resume(server, "13700000101", "张伟", "440305", "3", "[{\"company_name\":\"甲公司\",\"job_name\":\"Java开发\"}]");
		resume(server, "13700000102", "王芳", "440304", "5", "[{\"company_name\":\"乙公司\",\"job_name\":\"Java架构\"}]");
		resume(server, "13700000103", "李娜", "1101", "3", "[{\"company_name\":\"丙公司\",\"job_name\":\"Java开发\"}]");
		Map<String, String> hidden = resume(server, "13700000104", "赵强", "4403", "3", "[]");
		// The seeker blocks the company by its name, so this string must equal the name given to
		// verifiedRecruiterHome below.
		AppDriver.call(Urls.USER_ADD_BLACKLIST_URL, hidden, "block_company", "星辰软件有限公司");

		Activity home = verifiedRecruiterHome(server, "13900000101", "星辰软件有限公司");
		((MainActivity) home).getReader().getTabViews().get(1).performClick();
		AppDriver.settle();
		// not yet verified on this phone: 立即认证 shows the verification the server passed
		AppDriver.click(home, "立即认证");
		Activity permit = AppDriver.follow(home);
		AppDriver.settle();
		assertTrue(AppDriver.texts(permit).contains("认证已通过"));
		// back from it, the home resumes and the tab checks again
		permit.finish();
		// Pausing and resuming through Instrumentation runs the home's own lifecycle callbacks,
		// which is what makes the tab fetch the list again.
		new Instrumentation().callActivityOnPause(home);
		new Instrumentation().callActivityOnResume(home);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		AppDriver.settle();
		ListView recommended = (ListView) home.findViewById(R.id.q_find_people_listview);
		// Shenzhen's two (not Beijing's, not the one that blocked this company), newest first
		assertEquals(List.of("王芳", "张伟"), names(recommended));
		AppDriver.screenshot(home, "people_recommended");

		Bundle search = new Bundle();
		// Three resumes mention Java, and 王芳's experience code is 5, not 3. The test expects only
		// 张伟, so 李娜 (another city) and 赵强 (who blocked this company) are absent as well.
		search.putString("keywords", "Java");
		search.putString("exp", "3");
		((BaseTitleActvity) home).startActivityByKey(QInentAction.Q_ACTION_FIND_SEARCH_RESULT, search);
		FindSearchResultActivity results = (FindSearchResultActivity) AppDriver.follow(home);
		AppDriver.settle();
		ListView found = (ListView) results.findViewById(R.id.q_find_result_list);
		assertEquals(List.of("张伟"), names(found));
		AppDriver.screenshot(results, "people_search_results");

		// The click uses position 1 and a null view; the assertions below require it to open 张伟's
		// resume detail.
		found.performItemClick(null, 1, 0);
		AppDriver.settle();
		Activity detail = AppDriver.follow(results);
		assertEquals(ResumeDetailActivity.class, detail.getClass());
		assertTrue(AppDriver.texts(detail).contains("张伟"));
	}
}
