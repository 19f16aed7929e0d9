package me.welrorio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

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
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** The recruiter's posts from the start: publish, edit, pause and resume, refresh, clone, delete. */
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
		Activity home = AppDriver.registerRecruiter(server, "13800000021", "secret1");
		shadowOf(home).getNextStartedActivity(); // the first entry's industry choice
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		AppDriver.call(QUrls.Q_CONTACTINFO_ADD, Map.of("bef_uid", settings.Q_USER_CODE.getValue(), "bef_token",
				settings.Q_USER_TOKEN.getValue(), "bef_cmp_id", settings.Q_COMPANY_CODE.getValue()),
				"link_user", "王经理", "link_mobile", "13911112222");

		// a full-time post: category, template, editor (the place left out once), preview, publish
		tap(home, "发布职位");
		tap(home, "发布全职");
		Activity editor = choose(home, "计算机/互联网", "软件工程师");
		AppDriver.screenshot(editor, "post_editor");
		assertTrue(AppDriver.texts(editor).contains("软件工程师"));
		((EditText) editor.findViewById(R.id.job_name_input)).setText("Java 工程师");
		((EditText) editor.findViewById(R.id.salary_min_qz_input)).setText("8000");
		((EditText) editor.findViewById(R.id.salary_max_qz_input)).setText("12000");
		editor.findViewById(R.id.publish_btn).performClick();
		assertEquals("请选择工作地点", ShadowToast.getTextOfLatestToast());
		placeAndContact(editor, "北京市海淀区中关村大街1号");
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
		assertEquals("1", fullTime.str("recruit_status"));

		// a part-time post from the title's publish menu, published from the editor
		AppDriver.resume(home);
		tap(home, "发布");
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "兼职职位");
		editor = choose(home, "社会兼职", "传单派发");
		((EditText) editor.findViewById(R.id.job_name_input)).setText("周末派单员");
		((EditText) editor.findViewById(R.id.salary_jz_input)).setText("150");
		((CheckBox) editor.findViewById(R.id.saturday)).setChecked(true);
		placeAndContact(editor, "北京市朝阳区三里屯");
		editor.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		assertTrue(editor.isFinishing());
		Rec partTime = job("周末派单员");
		assertEquals("1", partTime.str("work_type"));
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

		// its detail: pause, resume, then clone it to a new post
		AppDriver.resume(home);
		tap(AppDriver.swipeLeft(home, "Java 工程师"), "查看");
		Activity detail = AppDriver.follow(home);
		AppDriver.screenshot(detail, "post_detail");
		tap(detail, "暂停");
		assertEquals("2", fullTime.str("recruit_status"));
		tap(detail, "恢复");
		assertEquals("1", fullTime.str("recruit_status"));
		detail.findViewById(R.id.copy_btn).performClick();
		editor = AppDriver.follow(detail);
		((EditText) editor.findViewById(R.id.job_name_input)).setText("高级 Java 工程师");
		editor.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		Rec clone = job("高级 Java 工程师");
		assertEquals("15000", clone.str("salary_max"));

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
