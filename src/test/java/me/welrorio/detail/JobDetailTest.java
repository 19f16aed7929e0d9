package me.welrorio.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentalor.appformwork.base.BaseTitleActvity;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import me.welrorio.AppDriver;
import me.welrorio.common.ReportUniversalActivity;
import me.welrorio.kz.BaiduMapLoactionActivity;
import me.welrorio.kz.CompanyAndJobActivity;
import me.welrorio.kz.CompanyJobListActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.config.QUrls;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** A found job and its company, from the start: detail, save, follow, other jobs, map, call, report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobDetailTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A recruiter registered through the server's endpoints, as another phone does: its headers. */
	static Map<String, String> recruiter(RecruitServer server, String phone, String companyName) throws Exception {
		AppDriver.call(QUrls.Q_RECRUITER_VERIFYPHONE, null, "name", "86-" + phone);
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get(phone);
		}
		JsonObject login = JsonParser.parseString(AppDriver.call(QUrls.Q_RECRUITER_RECRUITREG, null, "name",
				"86-" + phone, "pwd", "secret", "from_type", "1", "code", code)[2]).getAsJsonObject();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("bef_uid", login.get("user_code").getAsString());
		headers.put("bef_token", login.get("user_token").getAsString());
		headers.put("bef_cmp_id", login.get("company_code").getAsString());
		AppDriver.call(QUrls.Q_COMPANYINFO_SET, headers, "company_name", companyName, "company_addr", "北京市海淀区中关村大街1号",
				"gis_latitude", "39.98", "gis_longitude", "116.31", "link_user", "王经理", "link_mobile", "13900000000",
				"company_desc", companyName + "是一家做软件的公司。");
		return headers;
	}

	/** A job the recruiter publishes through the server's endpoint: its code. */
	static String publish(Map<String, String> recruiter, String jobName, String salaryMin, String salaryMax) throws Exception {
		String body = AppDriver.call(QUrls.Q_JOB_SETJOBINFO, recruiter, "job_name", jobName, "work_type", "2", "job_class_code", "1001", "work_area_code", "1101",
				"salary_min", salaryMin, "salary_max", salaryMax, "salary_code", "", "people_num", "3",
				"link_user", "王经理", "link_mobile", "13900000000", "work_detail_addr", "中关村大街1号",
				"gis_latitude", "39.98", "gis_longitude", "116.31", "other_desc", "负责" + jobName + "的工作")[2];
		return JsonParser.parseString(body).getAsJsonObject().get("job_code").getAsString();
	}

	/** Opens the job as a found job does (job and company codes), and waits for its detail. */
	static Activity openJob(Activity from, String jobCode, String companyCode) throws Exception {
		Bundle args = new Bundle();
		args.putString("job_code", jobCode);
		args.putString("company_code", companyCode);
		((BaseTitleActvity) from).startActivityByKey(IntentAction.ACTION_COM_JOB, args);
		Activity detail = AppDriver.follow(from);
		AppDriver.settle();
		return detail;
	}

	@Test
	public void foundJobSavedItsCompanyFollowedOtherJobsMapCallAndReport() throws Exception {
		Map<String, String> acme = recruiter(server, "13800000011", "蓝海科技");
		String cook = publish(acme, "Java开发工程师", "8000", "12000");
		publish(acme, "测试工程师", "6000", "9000");
		publish(recruiter(server, "13800000012", "绿洲餐饮"), "厨师", "4000", "6000");

		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13700000011", "secret1");
		Activity detail = openJob(home, cook, acme.get("bef_cmp_id"));
		assertEquals(CompanyAndJobActivity.class, detail.getClass());
		assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).containsAll(
				List.of("Java开发工程师", "8000-12000", "蓝海科技", "中关村大街1号", "负责Java开发工程师的工作")));
		AppDriver.screenshot(detail, "detail_1_job");

		// save the job
		detail.findViewById(R.id.tvCollect).performClick();
		AppDriver.settle();
		assertTrue(detail.findViewById(R.id.tvCollect).isSelected());
		synchronized (server) {
			assertEquals(cook, server.store.favoriteJobs.get(0).str("job_code"));
		}

		// the company tab: the company, and its other job (not the one open)
		detail.findViewById(2).performClick();
		AppDriver.settle();
		List<String> company = AppDriver.texts(detail);
		assertTrue(company.toString(), company.containsAll(List.of("蓝海科技", "测试工程师", "北京市海淀区中关村大街1号")));
		assertTrue(company.toString(), !company.contains("厨师"));

		// follow the company
		detail.findViewById(R.id.collect_btn).performClick();
		AppDriver.settle();
		synchronized (server) {
			assertEquals(acme.get("bef_cmp_id"), server.store.follows.get(0).str("company_code"));
		}
		AppDriver.screenshot(detail, "detail_2_company");

		detail.findViewById(R.id.tvMoreJob).performClick();
		Activity jobs = AppDriver.follow(detail);
		AppDriver.settle();
		assertEquals(CompanyJobListActivity.class, jobs.getClass());
		assertTrue(AppDriver.texts(jobs).containsAll(List.of("Java开发工程师", "测试工程师")));
		AppDriver.screenshot(jobs, "detail_3_company_jobs");

		// back on the job tab: its place on the map
		detail.findViewById(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.work_locate).performClick();
		Activity map = AppDriver.follow(detail);
		assertEquals(BaiduMapLoactionActivity.class, map.getClass());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AppDriver.screenshot(map, "detail_4_map");

		// calling the contact is recorded
		detail.findViewById(R.id.tvCallPhone).performClick();
		AppDriver.settle();
		synchronized (server) {
			assertEquals(cook, server.store.callRecords.get(0).str("job_code"));
		}

		// report the job: a wrong phone number is refused by the screen, then the report is kept
		AppDriver.click(detail, "举报");
		Activity report = AppDriver.follow(detail);
		assertEquals(ReportUniversalActivity.class, report.getClass());
		((CheckBox) ((ViewGroup) report.findViewById(R.id.llReport)).getChildAt(0).findViewById(R.id.check_box))
				.setChecked(true);
		((EditText) report.findViewById(R.id.you_phone_input)).setText("123");
		report.findViewById(R.id.confirm_btn).performClick();
		AppDriver.settle();
		assertEquals(report.getString(R.string.report_phone_tips), ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.you_phone_input)).setText("13700000000");
		AppDriver.screenshot(report, "detail_5_report");
		report.findViewById(R.id.confirm_btn).performClick();
		AppDriver.settle();
		synchronized (server) {
			Rec kept = server.store.reports.get(0);
			assertEquals("1", kept.str("topicType"));
			assertEquals(cook, kept.str("topicId"));
		}
	}
}
