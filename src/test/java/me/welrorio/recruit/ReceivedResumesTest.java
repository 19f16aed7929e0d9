package me.welrorio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Year;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.resume.PostResumeListActivity;
import me.welrorio.recruit.resume.ResumeDetailActivity;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** The resumes a post received, from the start: unread, open with contact, mark read, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceivedResumesTest {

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
	public void receivedResumesOpenWithContactMarkReadAndDelete() throws Exception {
		Activity home = AppDriver.registerRecruiter(server, "13800000031", "secret1");
		shadowOf(home).getNextStartedActivity(); // the first entry's industry choice
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		String job = AppDriver.publishJob(Map.of("bef_uid", settings.Q_USER_CODE.getValue(), "bef_token",
				settings.Q_USER_TOKEN.getValue(), "bef_cmp_id", settings.Q_COMPANY_CODE.getValue()),
				"job_name", "Java 工程师", "work_type", "2", "salary_min", "8000", "salary_max", "12000",
				"work_detail_addr", "北京市海淀区中关村大街1号", "link_user", "王经理", "link_mobile", "13911112222");
		settings.Q_JOB_NUM.setValue(1);
		apply(job, "张三", "13700000001");
		apply(job, "李四", "13700000002");
		apply(job, "王五", "13700000003");

		// the post's row opens its received resumes, all three unread
		AppDriver.resume(home);
		AppDriver.click(home, "Java 工程师");
		Activity list = AppDriver.follow(home);
		assertEquals(PostResumeListActivity.class, list.getClass());
		AppDriver.resume(list);
		AppDriver.screenshot(list, "resumes_list");
		List<String> texts = AppDriver.texts(list);
		assertTrue(texts.toString(), texts.containsAll(List.of("全部(3)", "未读(3)", "张三", "李四", "王五", "本科", "30岁")));

		// one opened: the resume without its contact, then the contact on request
		AppDriver.click(list, "张三");
		AppDriver.settle();
		Activity detail = AppDriver.follow(list);
		assertEquals(ResumeDetailActivity.class, detail.getClass());
		assertTrue(!AppDriver.texts(detail).toString().contains("13700000001"));
		AppDriver.click(detail, "查看联系方式");
		AppDriver.settle();
		AppDriver.screenshot(detail, "resume_detail");
		texts = AppDriver.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(List.of("张三", "30岁", "本科", "1-3年")));
		assertTrue(texts.toString(), texts.toString().contains("13700000001"));
		assertEquals("1", application("张三").str("is_read"));

		// another marked read and a third deleted through their rows' menus
		AppDriver.click(AppDriver.swipeLeft(list, "李四"), "更多");
		AppDriver.settle();
		AppDriver.click(list, "标为已读");
		AppDriver.settle();
		assertEquals("1", application("李四").str("is_read"));
		AppDriver.click(AppDriver.swipeLeft(list, "王五"), "更多");
		AppDriver.settle();
		AppDriver.click(list, "删除");
		AppDriver.settle();
		assertEquals("1", application("王五").str("cmp_deleted"));
		assertTrue(!AppDriver.texts(list).contains("王五"));
		synchronized (server) {
			assertEquals(2, server.store.resumeViews.size()); // 张三's resume and its contact
		}
	}

	/** A seeker (another phone) registers, writes a resume and applies to the job with it. */
	private void apply(String job, String name, String phone) throws Exception {
		AppDriver.call(Urls.USER_VERIFYPHONE, null, "accountName", "86-" + phone);
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get("86-" + phone);
		}
		JsonObject login = JsonParser.parseString(AppDriver.call(Urls.USER_REGISTER, null, "accountName",
				"86-" + phone, "accountType", "20", "password", "secret", "code", code)[2]).getAsJsonObject();
		Map<String, String> seeker = Map.of("bef_uid", login.get("user_code").getAsString(), "bef_token",
				login.get("user_token").getAsString());
		String resume = JsonParser.parseString(AppDriver.call(Urls.CREATERESUM_URL, seeker, "person_name", name,
				"person_gender", "1", "birth_date", (Year.now().getValue() - 30) + "01", "edu_code", "5", "experience_code", "3",
				"link_mobile", phone, "hope_job_class", "1001", "resume_name", name + "的简历")[2])
				.getAsJsonObject().get("resume_code").getAsString();
		AppDriver.call(Urls.RECRUITMNG_BATCHAPPLYJOB, seeker, "job_code", job, "resume_code", resume);
	}

	private Rec application(String name) {
		synchronized (server) {
			for (Rec a : server.store.applications) {
				if (name.equals(server.store.resumes.get(a.str("resume_code")).str("person_name"))) {
					return a;
				}
			}
		}
		throw new AssertionError("no application of " + name);
	}
}
