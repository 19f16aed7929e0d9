package me.welrorio.recruit;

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
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.Year;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.post.ChoosePostActivity;
import me.welrorio.recruit.post.JobPostDetailAcitivty;
import me.welrorio.recruit.post.NewAndEditRecruitPostActivity;
import me.welrorio.recruit.resume.PostResumeListActivity;
import me.welrorio.recruit.resume.ResumeDetailActivity;
import me.welrorio.search.JobSearchTest;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/**
 * The recruiter's posts from the start: publish, edit, pause and resume, refresh, clone, delete; and the
 * resumes a post received: unread, opened with the contact, marked read, deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
		server.setJobTemplate("1001", Map.of("requirements_desc", "三年以上 Java 开发经验"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void publishEditPauseResumeRefreshCloneAndDeletePosts() throws Exception {
		Activity home = recruiterHome("13800000021");
		AppDriver.call(QUrls.Q_CONTACTINFO_ADD, headers(home), "link_user", "王经理", "link_mobile", "13911112222");

		// a full-time post: category, template, editor (the place left out once), preview, publish
		tap(home, "发布职位");
		tap(home, "发布全职");
		Activity editor = choose(home, "计算机/互联网", "软件工程师");
		AppDriver.screenshot(editor, "post_editor");
		assertTrue(AppDriver.texts(editor).contains("软件工程师"));
		// with no name and the pay reversed, the first check's message is shown: the name's
		((EditText) editor.findViewById(R.id.job_name_input)).setText("");
		((EditText) editor.findViewById(R.id.salary_min_qz_input)).setText("12000");
		((EditText) editor.findViewById(R.id.salary_max_qz_input)).setText("8000");
		editor.findViewById(R.id.publish_btn).performClick();
		assertEquals(editor.getString(R.string.new_post_jobname_hint), ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.job_name_input)).setText("Java 工程师");
		((EditText) editor.findViewById(R.id.salary_min_qz_input)).setText("8000");
		((EditText) editor.findViewById(R.id.salary_max_qz_input)).setText("12000");
		editor.findViewById(R.id.publish_btn).performClick();
		assertEquals("请选择工作地点", ShadowToast.getTextOfLatestToast());
		placeAndContact(editor, "北京市海淀区中关村大街1号");
		editor.findViewById(R.id.hide_not_important_tb).performClick();
		editor.findViewById(R.id.education).performClick();
		AppDriver.wheel(4); // 本科
		editor.findViewById(R.id.perview_btn).performClick();
		Activity preview = AppDriver.follow(editor);
		assertEquals(JobPostDetailAcitivty.class, preview.getClass());
		AppDriver.screenshot(preview, "post_preview");
		List<String> texts = AppDriver.texts(preview);
		assertTrue(texts.toString(), texts.containsAll(List.of("Java 工程师", "8000-12000", "北京市海淀区中关村大街1号")));
		preview.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		assertEquals("职位发布成功", ShadowToast.getTextOfLatestToast());
		AppDriver.back(preview, editor);
		assertTrue(editor.isFinishing());
		Rec fullTime = job("Java 工程师");
		assertEquals("1001", fullTime.str("job_class_code"));
		assertEquals("三年以上 Java 开发经验", fullTime.str("requirements_desc"));
		assertEquals("王经理", fullTime.str("link_user"));
		assertEquals("5", fullTime.str("lmt_edu"));
		assertEquals("1", fullTime.str("recruit_status"));
		assertEquals("", fullTime.str("gis_latitude")); // no place is given near the map's centre in Beijing

		// a part-time post from the title's publish menu, published from the editor
		AppDriver.resume(home);
		tap(home, "发布");
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "兼职职位");
		Activity choose = AppDriver.follow(home);
		AppDriver.waitFor(() -> AppDriver.texts(choose).contains("搜索职位"));
		tap(choose, "搜索职位");
		((EditText) choose.findViewById(R.id.search_input)).setText("派单");
		AppDriver.waitFor(() -> AppDriver.texts(choose).contains("传单派发"));
		AppDriver.screenshot(choose, "post_category_search");
		tap(choose.findViewById(R.id.auto_complete_result_list), "派单");
		editor = AppDriver.follow(choose);
		assertTrue(AppDriver.texts(editor).contains("派单"));
		((EditText) editor.findViewById(R.id.job_name_input)).setText("周末派单员");
		((EditText) editor.findViewById(R.id.salary_jz_input)).setText("150");
		((CheckBox) editor.findViewById(R.id.saturday)).setChecked(true);
		placeAndContact(editor, "北京市朝阳区三里屯");
		editor.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		assertTrue(editor.isFinishing());
		Rec partTime = job("周末派单员");
		assertEquals("1", partTime.str("work_type"));
		assertEquals("派单", server.store.customJobTypes.get(0).str("item_name"));
		assertEquals(server.store.customJobTypes.get(0).str("item_id"), partTime.str("job_class_code"));
		assertEquals("150", partTime.str("salary_max"));

		// both are listed as ongoing; edit the full-time one from its row
		AppDriver.resume(home);
		AppDriver.screenshot(home, "post_list");
		assertTrue(AppDriver.texts(home).containsAll(List.of("Java 工程师", "周末派单员")));
		tap(AppDriver.swipeLeft(home, "Java 工程师"), "修改");
		editor = AppDriver.follow(home);
		((EditText) editor.findViewById(R.id.salary_max_qz_input)).setText("15000");
		editor.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		assertEquals("职位修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("15000", fullTime.str("salary_max"));
		assertEquals("北京市海淀区中关村大街1号", fullTime.str("work_detail_addr"));

		// its detail: pause, resume, then clone it to a new post, on a device located at 中信大厦
		PoiSearch.addPlace("广东省", "广州市", "天河区", "林和街道", "中信大厦", 23.1406, 113.326);
		AppDriver.deviceAt(23.141, 113.3265);
		AppDriver.resume(home);
		tap(AppDriver.swipeLeft(home, "Java 工程师"), "查看");
		Activity detail = AppDriver.follow(home);
		AppDriver.screenshot(detail, "post_detail");
		assertTrue(AppDriver.texts(detail).contains("本科"));
		tap(detail, "暂停");
		assertEquals("2", fullTime.str("recruit_status"));
		tap(detail, "恢复");
		assertEquals("1", fullTime.str("recruit_status"));
		// 编辑 from the detail: back on it, the pay shows the new highest
		detail.findViewById(R.id.edit_btn).performClick();
		editor = AppDriver.follow(detail);
		((EditText) editor.findViewById(R.id.salary_max_qz_input)).setText("22000");
		editor.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		assertEquals("职位修改成功", ShadowToast.getTextOfLatestToast());
		AppDriver.back(editor, detail);
		assertEquals("8000-22000", ((TextView) detail.findViewById(R.id.tvSalary)).getText().toString());
		detail.findViewById(R.id.copy_btn).performClick();
		editor = AppDriver.follow(detail);
		((EditText) editor.findViewById(R.id.job_name_input)).setText("高级 Java 工程师");
		editor.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		Rec clone = job("高级 Java 工程师");
		assertEquals("22000", clone.str("salary_max"));
		assertEquals("广东省广州市天河区林和街道中信大厦", clone.str("work_detail_addr"));
		assertEquals("4401,440106,440106002", clone.str("work_area_code"));

		// batch edit in the list: refresh the full-time post, delete the clone
		String refreshed = fullTime.str("refresh_time");
		Thread.sleep(1100);
		AppDriver.resume(home);
		tap(home, "编辑");
		check(home, "Java 工程师");
		tap(home, "刷新");
		assertTrue(Long.parseLong(fullTime.str("refresh_time")) > Long.parseLong(refreshed));
		tap(home, "编辑");
		check(home, "高级 Java 工程师");
		tap(home, "删除");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("4", clone.str("recruit_status"));
		AppDriver.resume(home);
		assertTrue(!AppDriver.texts(home).contains("高级 Java 工程师"));

		// a seeker's search (another phone) finds the published posts, not the deleted one
		String found = AppDriver.call(Urls.SEARCH_JOB_URL, null, "words", "工程师")[2];
		assertTrue(found, found.contains("\"Java 工程师\"") && !found.contains("高级 Java 工程师"));
		assertTrue(AppDriver.call(Urls.SEARCH_JOB_URL, null, "words", "派单")[2].contains("周末派单员"));
	}

	@Test
	public void aPostPlacedOnTheMapIsFoundInItsCityAndNearby() throws Exception {
		PoiSearch.addPlace("广东省", "深圳市", "南山区", "粤海街道", "云帆大厦", 22.5405, 113.9345);
		// 1.3 km from it: too far for the fix to be named by it, so the new post's 工作地点 starts empty
		AppDriver.deviceAt(22.552, 113.9351);
		Activity home = recruiterHome("13800000051");
		AppDriver.call(QUrls.Q_CONTACTINFO_ADD, headers(home), "link_user", "王经理", "link_mobile", "13911112222");

		// 工作地点: the place picked among those the map lists around the recruiter
		tap(home, "发布职位");
		tap(home, "发布全职");
		Activity editor = choose(home, "计算机/互联网", "软件工程师");
		((EditText) editor.findViewById(R.id.job_name_input)).setText("地图工程师");
		((EditText) editor.findViewById(R.id.salary_min_qz_input)).setText("15000");
		((EditText) editor.findViewById(R.id.salary_max_qz_input)).setText("20000");
		editor.findViewById(R.id.work_locate).performClick();
		Activity map = AppDriver.follow(editor);
		AppDriver.pickPlace(map, "云帆大厦");
		AppDriver.back(map, editor);
		contact(editor);
		editor.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		Rec job = job("地图工程师");
		assertEquals("广东省深圳市南山区粤海街道云帆大厦", job.str("work_detail_addr"));
		assertEquals("4403,440305,440305006", job.str("work_area_code"));
		assertEquals(List.of("22.5405", "113.9345"), List.of(job.str("gis_latitude"), job.str("gis_longitude")));

		// the same phone on the seeker's side, in 深圳: the search tab's keyword, then the nearby list
		Activity settings = RecruiterAccountTest.settings(home);
		settings.findViewById(R.id.switch_to_geren).performClick();
		AppDriver.settle();
		Activity seeker = AppDriver.follow(settings);
		seeker.findViewById(R.id.tvSearch).performClick();
		Activity input = AppDriver.follow(seeker);
		((EditText) input.findViewById(R.id.search_input)).setText("地图");
		input.findViewById(R.id.cancel).performClick();
		Activity results = AppDriver.follow(input);
		AppDriver.waitFor(() -> AppDriver.texts(results).contains("地图工程师"));
		// its detail shows the pay the editor sent; the salary filter finds it in 15000-25000 alone
		AppDriver.click(results, "地图工程师");
		Activity detail = AppDriver.follow(results);
		AppDriver.settle();
		assertEquals("15000-20000", ((TextView) detail.findViewById(R.id.tvSalary)).getText().toString());
		for (String salary : List.of("15000-25000", "6000-8000", "不限")) {
			results.findViewById(R.id.filter_tab_number_three_layout).performClick();
			JobSearchTest.pick(JobSearchTest.popup(), salary);
			assertEquals(salary, !"6000-8000".equals(salary), AppDriver.texts(results).contains("地图工程师"));
		}
		((ViewGroup) results.findViewById(R.id.bottom_switch_group)).getChildAt(1).performClick();
		AppDriver.settle();
		results.findViewById(R.id.left_change_btn).performClick();
		AppDriver.waitFor(() -> AppDriver.texts(results).contains("地图工程师"));
		AppDriver.screenshot(results, "post_found_nearby");
	}

	@Test
	public void receivedResumesOpenWithContactMarkReadAndDelete() throws Exception {
		Activity home = recruiterHome("13800000031");
		String job = AppDriver.publishJob(headers(home), "job_name", "Java 工程师", "work_type", "2", "salary_min",
				"8000", "salary_max", "12000", "work_detail_addr", "北京市海淀区中关村大街1号", "link_user", "王经理",
				"link_mobile", "13911112222");
		// the post count a login carries; this post came from the company's web console
		RecruitApplication.getSettings(home).Q_JOB_NUM.setValue(1);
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

		// another marked read through its row's menu, a third deleted in the batch mode
		AppDriver.click(AppDriver.swipeLeft(list, "李四"), "更多");
		AppDriver.settle();
		AppDriver.click(list, "标为已读");
		AppDriver.settle();
		assertEquals("1", application("李四").str("is_read"));
		tap(list, "批量");
		check(list, "王五");
		AppDriver.screenshot(list, "resumes_batch");
		tap(list, "删除");
		assertEquals("1", application("王五").str("cmp_deleted"));
		assertTrue(!AppDriver.texts(list).contains("王五"));
		synchronized (server) {
			assertEquals(2, server.store.resumeViews.size()); // 张三's resume and its contact
		}

		// reopened, its 已邀请 tab (none) opened and the screen left before that tab's first answer comes
		list.finish();
		AppDriver.resume(home);
		AppDriver.click(home, "Java 工程师");
		synchronized (server) {
			Activity again = AppDriver.follow(home);
			AppDriver.click(again, "已邀请");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			again.onBackPressed();
			new Instrumentation().callActivityOnDestroy(again);
		}
		AppDriver.settle();
	}

	@Test
	public void postsAndApplicationsStayWithTheirCompany() throws Exception {
		Map<String, String> mine = AppDriver.recruiter(server, "13800000041", "甲公司");
		Map<String, String> other = AppDriver.recruiter(server, "13800000042", "乙公司");
		String job = AppDriver.publishJob(mine, "job_name", "Java 工程师", "work_type", "2");
		apply(job, "张三", "13700000011");
		apply(job, "李四", "13700000012");
		String apply = application("张三").str("apply_code");

		// another company can neither change nor see the post and its applications
		assertEquals("400", AppDriver.call(QUrls.Q_JOB_MANAGEJOB, other, "job_code", job, "type", "4")[0]);
		assertEquals("400", AppDriver.call(QUrls.Q_JOB_EDITJOBINFO, other, "job_code", job, "job_name", "x")[0]);
		assertEquals("400", AppDriver.call(QUrls.Q_APPLY_RESUME_DEL, other, "apply_code", apply)[0]);
		assertTrue(!AppDriver.call(QUrls.Q_RECRUITMNG_GETAPPLYLIST, other, "job_code", job)[2].contains("张三"));
		assertEquals("421", AppDriver.call(QUrls.Q_JOB_JOBLIST, null)[0]);
		// one unknown code in a batch changes none
		assertEquals("400", AppDriver.call(QUrls.Q_APPLY_RESUME_SIGNREAD, mine, "apply_code", apply + ",1")[0]);
		assertEquals("0", application("张三").str("is_read"));

		// the states split the list and its counts; a deleted post is gone from its list
		AppDriver.call(QUrls.Q_APPLY_RESUME_SIGNREAD, mine, "apply_code", apply);
		JsonObject unread = JsonParser.parseString(AppDriver.call(QUrls.Q_RECRUITMNG_GETAPPLYLIST, mine, "job_code",
				job, "status", "0")[2]).getAsJsonObject();
		assertEquals("2", unread.get("count").getAsString());
		assertEquals("1", unread.get("unread_count").getAsString());
		assertEquals("1", unread.get("read_count").getAsString());
		assertEquals(1, unread.getAsJsonArray("list").size());
		AppDriver.call(QUrls.Q_JOB_MANAGEJOB, mine, "job_code", job, "type", "4");
		assertTrue(!AppDriver.call(QUrls.Q_JOB_JOBLIST, mine, "recruit_status", "1")[2].contains(job));
	}

	/** A seeker (another phone) registers, writes a resume and applies to the job with it. */
	private void apply(String job, String name, String phone) throws Exception {
		Map<String, String> seeker = AppDriver.seeker(server, phone);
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

	/** A recruiter registered through the app's screens, on its home (the first entry's industry choice left). */
	private Activity recruiterHome(String phone) throws Exception {
		Activity home = AppDriver.registerRecruiter(server, phone, "secret1");
		shadowOf(home).getNextStartedActivity();
		return home;
	}

	/** The headers the signed-in recruiter's requests carry, for its company's web console (another device). */
	private static Map<String, String> headers(Activity home) {
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		return Map.of("bef_uid", settings.Q_USER_CODE.getValue(), "bef_token", settings.Q_USER_TOKEN.getValue(),
				"bef_cmp_id", settings.Q_COMPANY_CODE.getValue());
	}

	/** From the publish choice to the editor: the category group, then the category. */
	private Activity choose(Activity home, String group, String category) throws Exception {
		Activity choose = AppDriver.follow(home);
		assertEquals(ChoosePostActivity.class, choose.getClass());
		AppDriver.waitFor(() -> AppDriver.texts(choose).contains(group));
		tap(choose, group);
		tap(choose, category);
		Activity editor = AppDriver.follow(choose);
		assertEquals(NewAndEditRecruitPostActivity.class, editor.getClass());
		return editor;
	}

	/** The place through the map picker and its text screen, and the company's contact from its list. */
	private void placeAndContact(Activity editor, String place) throws Exception {
		editor.findViewById(R.id.work_locate).performClick();
		Activity map = AppDriver.follow(editor);
		map.findViewById(R.id.change_location).performClick();
		Activity input = AppDriver.follow(map);
		((EditText) input.findViewById(R.id.etContent)).setText(place);
		tap(input, "完成");
		AppDriver.back(input, map);
		AppDriver.back(map, editor);
		contact(editor);
	}

	/** The company's contact from its list. */
	private void contact(Activity editor) throws Exception {
		editor.findViewById(R.id.link_info).performClick();
		Activity contacts = AppDriver.follow(editor);
		AppDriver.settle();
		((ListView) contacts.findViewById(R.id.contact_info_listview)).performItemClick(null, 1, 0);
		AppDriver.back(contacts, editor);
	}

	/** A tap, and what it sets off. */
	private static void tap(Activity activity, String text) {
		AppDriver.click(activity, text);
		AppDriver.settle();
	}

	private static void tap(View root, String text) {
		AppDriver.click(root, text);
		AppDriver.settle();
	}

	/** Ticks the box of the list row showing the name (the list is in its edit mode). */
	private static void check(Activity home, String name) {
		View row = AppDriver.find(home.getWindow().getDecorView(), name);
		while (row.findViewById(R.id.item_check_box) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.item_check_box).performClick();
	}

	private Rec job(String name) {
		synchronized (server) {
			for (Rec job : server.store.jobs.values()) {
				if (name.equals(job.str("job_name"))) {
					return job;
				}
			}
		}
		throw new AssertionError("no post " + name);
	}
}
