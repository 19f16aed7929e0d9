package me.welrorio.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.rentalor.sharesdk.core.ShareHookActivity;

import me.welrorio.AppDriver;
import me.welrorio.common.ReportUniversalActivity;
import me.welrorio.kz.BaiduMapLoactionActivity;
import me.welrorio.kz.CompanyAndJobActivity;
import me.welrorio.kz.CompanyJobListActivity;
import me.welrorio.kz.PictureViewerActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** A job found by search and its company, from the start: detail, save, follow, other jobs, map, call, report. */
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

	/** A job the recruiter publishes through the server's endpoint, in Shenzhen: its code. */
	static String publish(Map<String, String> recruiter, String jobName, String salaryMin, String salaryMax) throws Exception {
		return AppDriver.publishJob(recruiter, "job_name", jobName, "work_type", "2", "job_class_code", "1001",
				"work_area_code", "440305", "salary_min", salaryMin, "salary_max", salaryMax, "salary_code", "",
				"people_num", "3", "link_user", "王经理", "link_mobile", "13900000000", "work_detail_addr", "中关村大街1号",
				"gis_latitude", "22.54", "gis_longitude", "113.95", "other_desc", "负责" + jobName + "的工作");
	}

	/** Uploads a picture as the app's UPLOAD_UPLOAD does (multipart, part "file"): its kept name. */
	static String upload(String file) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(Urls.UPLOAD_UPLOAD).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=picture");
		OutputStream out = c.getOutputStream();
		out.write(("--picture\r\nContent-Disposition: form-data; name=\"file\"; filename=\"office.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(Files.readAllBytes(Paths.get(file)));
		out.write("\r\n--picture--\r\n".getBytes(StandardCharsets.UTF_8));
		JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject();
		return answer.getAsJsonObject("file").getAsJsonObject("_src").get("filename").getAsString();
	}

	/** Searches the keyword from the search tab: the results once they show the job named. */
	static Activity search(Activity home, String keyword, String jobName) throws Exception {
		while (shadowOf(home).getNextStartedActivity() != null) {
			// screens the home opened before (the 我 tab's) are behind
		}
		home.findViewById(R.id.tvSearch).performClick();
		Activity input = AppDriver.follow(home);
		((EditText) input.findViewById(R.id.search_input)).setText(keyword);
		input.findViewById(R.id.cancel).performClick();
		Activity results = AppDriver.follow(input);
		AppDriver.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// the search bar shows the keyword at once; wait for the job's row
			return find(results.findViewById(R.id.result_list), jobName) != null;
		});
		return results;
	}

	/** The row of the results list that shows the job named. */
	static View row(Activity results, String jobName) {
		View row = find(results.findViewById(R.id.result_list), jobName);
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Searches the job by its name from the search tab and opens it from the results. */
	static Activity findJob(Activity home, String jobName) throws Exception {
		Activity results = search(home, jobName, jobName);
		row(results, jobName).performClick();
		Activity detail = AppDriver.follow(results);
		AppDriver.settle();
		return detail;
	}

	static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void foundJobSavedItsCompanyFollowedOtherJobsMapCallAndReport() throws Exception {
		Map<String, String> acme = AppDriver.recruiter(server, "13800000011", "蓝海科技");
		String cook = publish(acme, "Java开发工程师", "8000", "12000");
		publish(acme, "测试工程师", "6000", "9000");
		publish(AppDriver.recruiter(server, "13800000012", "绿洲餐饮"), "厨师", "4000", "6000");
		AppDriver.call(Urls.ENTERPRISE_MEDIA_ADDMEDIA, acme, "media_type", "image", "path",
				upload("src/main/res/drawable/default_image.png"));

		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13700000011", "secret1");
		Activity detail = findJob(home, "Java开发工程师");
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

		// share the job: the share address comes from the server, then the platforms are offered; the
		// text names the job's pay (the server's salary, which a post made in the editor has as its range)
		detail.findViewById(R.id.tvShare).performClick();
		AppDriver.settle();
		Activity share = AppDriver.follow(detail);
		assertEquals(ShareHookActivity.class, share.getClass());
		AppDriver.screenshot(share, "detail_1_share");
		AppDriver.click(share, "短信");
		AppDriver.settle();
		String sms = shadowOf(share).getNextStartedActivity().getStringExtra("sms_body");
		assertTrue(sms, sms.contains("Java开发工程师,8000-12000,"));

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

		// its pictures
		GridView pictures = (GridView) detail.findViewById(R.id.resume_media_horizontal_listview);
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		Activity viewer = AppDriver.follow(detail);
		assertEquals(PictureViewerActivity.class, viewer.getClass());
		AppDriver.settle();
		AppDriver.screenshot(viewer, "detail_2_pictures");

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
		// the reasons offered are the job's, not the company's
		assertEquals("职位信息不实", ((TextView) ((ViewGroup) report.findViewById(R.id.llReport)).getChildAt(0)
				.findViewById(R.id.tvContent)).getText().toString());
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

		// the save taken back, and the job left before the server answers
		report.finish();
		synchronized (server) {
			detail.findViewById(R.id.tvCollect).performClick();
			detail.onBackPressed();
			new Instrumentation().callActivityOnDestroy(detail);
		}
		AppDriver.settle();
		synchronized (server) {
			assertTrue(server.store.favoriteJobs.isEmpty());
		}
	}
}
