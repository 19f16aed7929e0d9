/*
 * Drives the seeker side of the app under Robolectric against a RecruitServer started fresh for
 * each test. Each test seeds data through direct server calls, made as a recruiter or as the
 * logged-in seeker, then taps through the real screens and checks the texts the views show and, in
 * one test, the server's store. The @Before registers a seeker on the home screen and builds the
 * BadgeViewManager service from the intent the home started, so its badge polling runs on the
 * test's main looper. Helpers walk view trees to flatten list rows into visible texts, find the
 * shown ListView and pick rows by a child id.
 */
package me.welrorio.kz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.view.InputItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.config.QUrls;
import recruitserver.RecruitServer;

/** The seeker's follow-up: invitations, subscriptions, the 动态 tab and the 我 tab, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeekerActivityTest {

	private RecruitServer server;
	private Activity home;
	/**
	 * Read from the settings once registration has logged the seeker in; it serves as person_code
	 * in invitations and as bef_uid in me().
	 */
	private String userCode;
	private ServiceController<BadgeViewManager> badges;

	@Before
	public void startLoggedIn() throws Exception {
		server = AppDriver.startServer();
		home = AppDriver.seekerHome();
		// Android creates the red-point service the home started
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		badges = Robolectric.buildService(BadgeViewManager.class, service).create();
		AppDriver.registerSeeker(home, server, "13700000013", "secret13");
		// This read has to follow registerSeeker, since the user code is only saved once the
		// seeker is logged in.
		userCode = RecruitApplication.getSettings(home).LOGIN_USER_CODE.getValue();
	}

	@After
	public void stopServer() {
		// The service is destroyed first, while the server it polls is still up.
		badges.destroy();
		server.stop();
	}

	/** The logged-in seeker's request headers, for what they did on this phone before. */
	private Map<String, String> me() {
		// Both values are read from the settings on each call, so they always match the current
		// login.
		return Map.of("bef_uid", userCode, "bef_token", RecruitApplication.getSettings(home).LOGIN_USER_TOKEN.getValue());
	}

	/** Publishes a job as the recruiter's post editor does; returns its code. */
	private String publish(Map<String, String> recruiter, String name, String jobClass, String... more) throws Exception {
		// The fixed pairs give every job area 4403 and pay 5000-8000; the pairs in more are
		// appended after them. A later salary_min or salary_max therefore repeats a key, as the
		// subscription test does with 8000/10000.
		List<String> params = new ArrayList<String>(List.of("job_name", name, "job_class_code", jobClass,
				"work_area_code", "4403", "salary_min", "5000", "salary_max", "8000", "welfares_tag", "五险一金,双休"));
		params.addAll(List.of(more));
		return AppDriver.publishJob(recruiter, params.toArray(new String[0]));
	}

	/** Opens the seeker home's tab (0 找工作, 1 动态, 2 我). */
	private void tab(int index) {
		((MainActivity) home).getReader().getTabViews().get(index).performClick();
		// Idling the main looper runs the work the tab click posted before the caller looks at the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows a list shows, each as the texts of its text views. */
	private static List<List<String>> rows(ViewGroup list) {
		// Children that show no non-empty visible text are dropped, so the result counts only rows
		// that display something.
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getChildAt(i), texts);
			if (!texts.isEmpty()) {
				rows.add(texts);
			}
		}
		return rows;
	}

	private static void collect(View view, List<String> texts) {
		// Views that are not VISIBLE are skipped together with their whole subtree, so hidden
		// labels inside a row never appear.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Texts are gathered depth-first in view order, which is the order the tests compare
		// against, e.g. [place and type, salary, interval] for a subscription row.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The list of the invitation tab shown, after its delayed first load. */
	private static ViewGroup invitations(Activity screen) {
		// The first load is delayed, so 300 ms of fake main-looper time must pass before settling;
		// only a shown ListView under stub_layout is then returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AppDriver.settle();
		return findList(screen.findViewById(R.id.stub_layout));
	}

	/** The status view (同意 / 已同意 ...) of the list's nth invitation. */
	private static View status(ViewGroup list, int n) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View status = list.getChildAt(i).findViewById(R.id.item_status);
			// n counts down only over rows that have an item_status view, so n = 1 is the second
			// such row even if other children come between; null is returned when fewer rows carry
			// one.
			if (status != null && n-- == 0) {
				return status;
			}
		}
		return null;
	}

	private static ViewGroup findList(View root) {
		// Only a shown ListView counts, so the hidden lists of other tabs under the same root are
		// passed over; the search is depth-first and returns the first match.
		if (root instanceof android.widget.ListView && root.isShown()) {
			return (ViewGroup) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ViewGroup found = findList(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * On the add-subscription screen the start opened, picks the job type (JobsFilterActivity) and
	 * the salary as a user does, types the keyword and submits.
	 */
	private void addSubscription(Activity add, String group, String jobType, String keyword) throws Exception {
		((InputItem) add.findViewById(R.id.flJob)).getEditText().performClick();
		// The tap on the job field's edit text opens the job filter screen, which is followed
		// here.
		Activity filter = AppDriver.follow(add);
		ExpandableListView types = (ExpandableListView) filter.findViewById(R.id.elvSearch);
		// Waits until the type tree holds more than one group, i.e. its data has loaded, before
		// any row is looked up by text.
		AppDriver.waitFor(() -> types.getExpandableListAdapter().getGroupCount() > 1);
		shadowOf(Looper.getMainLooper()).idle();
		View row = row(types, R.id.itemTv, group);
		// Clicking the group row expands it, which adds its children as rows; note the group label
		// uses id itemTv and the child label uses item_tv.
		types.performItemClick(row, types.getPositionForView(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
		AppDriver.screenshot(filter, "jobs_filter");
		// The child is found by its item_tv text and tapped on its rlItem container; the 300 ms
		// idle lets the pick take effect before going back.
		row(types, R.id.item_tv, jobType).findViewById(R.id.rlItem).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AppDriver.back(filter, add);
		// The type picked in the filter must come back into the add screen's job field.
		assertEquals(jobType, ((InputItem) add.findViewById(R.id.flJob)).getInputText());
		((EditText) add.findViewById(R.id.addsubscribe_et)).setText(keyword);
		add.findViewById(R.id.addsubscribe_submit).performClick();
		AppDriver.settle();
		// The add screen finishes only once the submit has been answered.
		assertTrue(add.isFinishing());
	}

	/** The list's row whose text view (by id) shows the text. */
	private static View row(ViewGroup list, int id, String text) {
		// Matches the exact text of the view with the given id in each child; it throws rather
		// than returning null, so a missing row fails with its text.
		for (int i = 0; i < list.getChildCount(); i++) {
			View name = list.getChildAt(i).findViewById(id);
			if (name instanceof TextView && text.equals(((TextView) name).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** 我的订阅 from the 动态 tab, loaded. */
	private Activity subscriptions() throws Exception {
		tab(1);
		home.findViewById(R.id.message_UIItem3).performClick();
		// The entry opens either the list or, with no subscription, the add screen; the caller
		// follows from whichever screen this returns.
		Activity subscribe = AppDriver.follow(home);
		AppDriver.settle();
		return subscribe;
	}

	@Test
	public void invitationsShowABadgeAndMoveBetweenTabsWhenAcceptedOrRefused() throws Exception {
		// The recruiter's request headers, used both to publish the jobs and to send the
		// invitations.
		Map<String, String> recruiter = AppDriver.recruiter(server, "13900000013", "十三号科技");
		String job1 = publish(recruiter, "安卓工程师", "1001");
		String job2 = publish(recruiter, "测试工程师", "1001");
		// The seeker creates the resume through its own call; the third element of the result is
		// parsed as JSON to read resume_code. person_gender 2, edu_code 5 and experience_code 3
		// later show on the detail screen as 女, 本科 and 1-3年.
		String resume = (String) new Gson().fromJson(AppDriver.call(Urls.CREATERESUM_URL, me(), "resume_name", "我的简历",
				"person_name", "张十三", "person_gender", "2", "edu_code", "5", "experience_code", "3")[2], Map.class)
				.get("resume_code");
		for (String[] job : new String[][] { { job1, "安卓工程师" }, { job2, "测试工程师" } }) {
			String[] sent = AppDriver.call(QUrls.Q_INVITE_INTERVIEW, recruiter, "resume_source", "3", "person_code",
					userCode, "resume_code", resume, "job_code", job[0], "job_name", job[1], "company_name", "十三号科技",
					"interview_time", "2030-1-5 14:30", "interview_addr", "深圳南山科技园", "link_man", "王经理",
					"link_tel", "0755-26000013", "link_mobile", "13900000013", "memo", "请带简历");
			// "99" in the first slot is the success code, which the other tests check the same
			// way.
			assertEquals("99", sent[0]);
		}

		// the red-point service polls the server every 30 s and marks the 动态 tab and its invitation entry
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		// Looper time alone advances the 30 s poll; the real sleep then leaves time for work done
		// off the main looper before its results are idled in.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		tab(1);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		View entry = home.findViewById(R.id.message_UIItem1);
		assertTrue(AppDriver.badged(entry));
		assertTrue(AppDriver.badged(((MainActivity) home).getReader().getTabViews().get(1)));
		// message_UIItem4 stays unmarked: only the invitation entry and the 动态 tab get the badge.
		assertFalse(AppDriver.badged(home.findViewById(R.id.message_UIItem4)));
		AppDriver.screenshot(home, "dynamic_tab_badge");

		entry.performClick();
		Activity invites = AppDriver.follow(home);
		ViewGroup list = invitations(invites);
		List<List<String>> rows = rows(list);
		assertEquals(rows.toString(), 2, rows.size());
		// Rows are newest first, so 测试工程师, invited second, is row 0; the pay reads 5000-8000 from
		// publish's defaults, and 同意 is the action still open.
		assertTrue(rows.toString(), rows.get(0).containsAll(List.of("测试工程师", "5000-8000", "十三号科技", "同意")));
		AppDriver.screenshot(invites, "invite_list");

		// accept the newest from the list
		status(list, 0).performClick();
		AppDriver.settle();
		// The same list is read again: acceptance changes the row in place, without a reload.
		assertTrue(rows(list).get(0).contains("已同意"));

		// refuse the other from its detail screen
		((View) status(list, 1).getParent()).performClick();
		Activity detail = AppDriver.follow(invites);
		AppDriver.settle();
		List<String> texts = AppDriver.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(List.of("安卓工程师", "十三号科技", "5000-8000", "深圳南山科技园", "请带简历", "张十三", "女")));
		assertEquals("本科", ((TextView) detail.findViewById(R.id.tvEducation)).getText().toString());
		assertEquals("1-3年", ((TextView) detail.findViewById(R.id.tvExperience)).getText().toString());
		AppDriver.screenshot(detail, "invite_detail");
		// the job, my resume and a call to the contact from here
		detail.findViewById(R.id.job_info).performClick();
		assertEquals(CompanyAndJobActivity.class, AppDriver.follow(detail).getClass());
		detail.findViewById(R.id.resume_info).performClick();
		AppDriver.settle();
		assertEquals(CheckResumeActivity.class, AppDriver.follow(detail).getClass());
		detail.findViewById(R.id.btn_phone).performClick();
		AppDriver.settle();
		// The call starts an activity whose data is a tel: URI made from link_tel, not from
		// link_mobile.
		assertEquals("tel:0755-26000013", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.ll_refuse).performClick();
		AppDriver.settle();
		assertEquals("已拒绝", ((TextView) detail.findViewById(R.id.tv_refuse)).getText().toString());
		// After refusing, the agree button is no longer shown.
		assertFalse(detail.findViewById(R.id.btn_agree_invite).isShown());

		// 未处理 is empty now, 已同意 holds the accepted one
		RadioGroup tabs = (RadioGroup) invites.findViewById(R.id.tab_contain);
		List<View> buttons = new ArrayList<View>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Only TextView children of the radio group count as tabs, so indexes 1 and 2 are the
			// second and third tabs, 未处理 and 已同意 by the checks below.
			if (tabs.getChildAt(i) instanceof TextView) {
				buttons.add(tabs.getChildAt(i));
			}
		}
		buttons.get(1).performClick();
		invitations(invites);
		assertTrue(AppDriver.texts(invites).toString(), AppDriver.texts(invites).contains("暂无面试邀请"));
		buttons.get(2).performClick();
		list = invitations(invites);
		rows = rows(list);
		assertEquals(rows.toString(), 1, rows.size());
		assertTrue(rows.get(0).contains("测试工程师"));

		// a long press deletes it from my list
		((View) status(list, 0).getParent()).performLongClick();
		// The confirm dialog is the latest one shown; its 确定 button is found by text within the
		// dialog's decor view.
		AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppDriver.settle();
		// The deleted invitation was the only row in 已同意, so no status view is left.
		assertNull(status(list, 0));
		entry.performClick();
		// Reopening the entry shows the default tab again, where only the refused invitation is
		// left; the deleted one is gone from it too.
		rows = rows(invitations(AppDriver.follow(home)));
		assertEquals(rows.toString(), 1, rows.size());
		assertTrue(rows.get(0).contains("已拒绝"));
	}

	@Test
	public void aFortyFirstInvitationComesWithTheThirdPage() throws Exception {
		Map<String, String> recruiter = AppDriver.recruiter(server, "13900000016", "十六号科技");
		String job = publish(recruiter, "安卓工程师", "1001");
		// 41 invitations: with 20 to a page, the 41st can only come with a third page.
		for (int i = 1; i <= 41; i++) {
			AppDriver.call(QUrls.Q_INVITE_INTERVIEW, recruiter, "person_code", userCode, "job_code", job,
					"job_name", "岗位" + i, "company_name", "十六号科技", "interview_time", "2030-1-5 14:30");
		}
		tab(1);
		home.findViewById(R.id.message_UIItem1).performClick();
		Activity invites = AppDriver.follow(home);
		ListView list = (ListView) invitations(invites);
		// at the end of each 20, the footer loads the next page and goes back to normal
		for (int page = 2; page <= 3; page++) {
			// Scrolling to the last position brings the footer into view, so its 查看更多 text can be
			// clicked.
			list.setSelection(list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			AppDriver.click(invites, "查看更多");
			AppDriver.settle();
			list.setSelection(list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			// After each page loads, the footer scrolled to again must not still read 正在加载….
			assertFalse(AppDriver.texts(invites).toString(), AppDriver.texts(invites).contains("正在加载…"));
		}
		AppDriver.screenshot(invites, "invite_list_more");
		List<String> texts = AppDriver.texts(invites);
		// Newest first, 岗位2 closes the second page and 岗位1 is the only item of the third; with
		// nothing left to load, 查看更多 is gone.
		assertTrue(texts.toString(), texts.containsAll(List.of("岗位2", "岗位1")));
		assertFalse(texts.toString(), texts.contains("查看更多"));
	}

	@Test
	public void subscriptionsAreAddedAndReadAndTheirFrequencySwitchedAndDeleted() throws Exception {
		Map<String, String> recruiter = AppDriver.recruiter(server, "13900000014", "十四号软件");
		// salary_code 6 and the 8000-10000 pair are appended after publish's default fields.
		publish(recruiter, "安卓软件工程师", "1001", "salary_code", "6", "salary_min", "8000", "salary_max", "10000");
		// posts made in the editor carry their pay alone: 8500-9500 is in 8000-10000, 5000-8000 is not
		publish(recruiter, "前端软件工程师", "1001", "salary_min", "8500", "salary_max", "9500");
		// Same type 1001 but the default pay of 5000-8000, so it must not match; the next job is
		// of type 1002.
		publish(recruiter, "后台软件工程师", "1001");
		publish(recruiter, "Java开发工程师", "1002");

		// no subscription yet: the list opens the add screen, which wants a job type first
		Activity add = AppDriver.follow(subscriptions());
		// With no subscription yet, opening 我的订阅 goes straight on to AddSubscribeActivity.
		assertEquals(AddSubscribeActivity.class, add.getClass());
		add.findViewById(R.id.addsubscribe_submit).performClick();
		// Submitting with no job type only toasts and leaves the screen open.
		assertEquals("请选择职位", AppDriver.lastToast());
		AppDriver.screenshot(add, "add_subscribe");
		((InputItem) add.findViewById(R.id.salary_hint)).getEditText().performClick();
		AppDriver.wheel(5); // 8000-10000
		// With an empty keyword, the row later shows only the place and the type.
		addSubscription(add, "计算机/互联网", "软件工程师", "");

		Activity subscribe = subscriptions();
		AppDriver.click(subscribe, "添加订阅");
		// The second subscription has a keyword and no salary, so its row has no price line.
		addSubscription(AppDriver.follow(subscribe), "计算机/互联网", "Java开发工程师", "Java");

		subscribe = subscriptions();
		ListView list = (ListView) subscribe.findViewById(R.id.subscribetoList);
		List<List<String>> rows = rows(list);
		assertEquals(rows.toString(), List.of(List.of("深圳市 软件工程师", "￥8000-10000", "每天提醒"),
				List.of("深圳市 Java开发工程师 Java", "每天提醒")), rows);
		// Only the first row's red dot is checked.
		assertTrue(list.getChildAt(0).findViewById(R.id.iv_red_dot).isShown());
		AppDriver.screenshot(subscribe, "subscriptions");

		// the jobs of the first: those of its type that pay its salary
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity jobs = AppDriver.follow(subscribe);
		AppDriver.settle();
		List<String> texts = AppDriver.texts(jobs);
		assertTrue(texts.toString(), texts.containsAll(List.of("深圳市/软件工程师", "安卓软件工程师", "前端软件工程师")));
		assertFalse(texts.contains("后台软件工程师"));
		assertFalse(texts.contains("Java开发工程师"));
		AppDriver.screenshot(jobs, "subscribe_jobs");

		// sent at once instead of daily, then deleted
		AppDriver.click(jobs, "编辑");
		shadowOf(Looper.getMainLooper()).idle();
		AppDriver.click(jobs, "即时提醒");
		AppDriver.settle();
		// The interval label on the jobs screen changes once the server has answered.
		assertEquals("即时提醒", ((TextView) jobs.findViewById(R.id.notify_interval)).getText().toString());
		AppDriver.click(jobs, "编辑");
		shadowOf(Looper.getMainLooper()).idle();
		AppDriver.click(jobs, "删除");
		AppDriver.settle();
		// Deleting from the jobs screen finishes that screen.
		assertTrue(jobs.isFinishing());
		list = (ListView) subscriptions().findViewById(R.id.subscribetoList);
		rows = rows(list);
		assertEquals(rows.toString(), List.of(List.of("深圳市 Java开发工程师 Java", "每天提醒")), rows);
		// the last one by a long press: the list empties
		list.getChildAt(0).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
		AppDriver.settle();
		// The same list view is read again after the dialog's 删除, and it now shows no rows.
		assertEquals(List.of(), rows(list));
	}

	@Test
	public void dynamicTabShowsMyApplicationsResumeViewsJobsIMayLikeAndSavedJobs() throws Exception {
		Map<String, String> recruiter = AppDriver.recruiter(server, "13900000015", "十五号网络");
		String android = publish(recruiter, "安卓工程师", "1001");
		String backend = publish(recruiter, "后台工程师", "1001");
		String java = publish(recruiter, "Java工程师", "1002");
		publish(recruiter, "销售代表", "1101");
		// what I did on this phone, and a recruiter opening my resume on theirs
		Map<String, String> me = me();
		String resume = (String) new Gson().fromJson(AppDriver.call(Urls.CREATERESUM_URL, me, "resume_name", "我的简历",
				"person_name", "张三", "hope_job_class", "1002")[2], Map.class).get("resume_code");
		// Applying to 安卓工程师 lists it in the application record and also keeps it out of the
		// recommended jobs checked below.
		AppDriver.call(Urls.RECRUITMNG_BATCHAPPLYJOB, me, "resume_code", resume, "job_code", android);
		AppDriver.call(Urls.FAVORITE_ADDJOB, me, "jobCode", backend);
		AppDriver.call(Urls.FAVORITE_ADDJOB, me, "jobCode", java);
		// The recruiter opening the resume is what puts 十五号网络 among the resume's viewers.
		AppDriver.call(QUrls.Q_RESUME_DETAIL, recruiter, "resume_code", resume);
		tab(1);

		home.findViewById(R.id.message_UIItem4).performClick();
		Activity applied = AppDriver.follow(home);
		AppDriver.settle();
		assertTrue(AppDriver.texts(applied).toString(), AppDriver.texts(applied).containsAll(List.of("安卓工程师", "十五号网络")));
		AppDriver.screenshot(applied, "apply_record");

		home.findViewById(R.id.message_UIItem2).performClick();
		Activity viewers = AppDriver.follow(home);
		AppDriver.settle();
		assertTrue(AppDriver.texts(viewers).toString(), AppDriver.texts(viewers).contains("十五号网络"));
		AppDriver.screenshot(viewers, "who_see_my_resume");

		// from my hoped type (1002) and the type I applied to (1001), less what I applied to
		home.findViewById(R.id.message_UIItem6).performClick();
		Activity like = AppDriver.follow(home);
		AppDriver.settle();
		List<String> texts = AppDriver.texts(like);
		assertTrue(texts.toString(), texts.containsAll(List.of("后台工程师", "Java工程师")));
		assertFalse(texts.contains("安卓工程师"));
		// 销售代表 is of type 1101, which is neither the hoped type nor the type applied to.
		assertFalse(texts.contains("销售代表"));

		// saved jobs, one removed by a long press
		home.findViewById(R.id.message_UIItem5).performClick();
		Activity saved = AppDriver.follow(home);
		AppDriver.settle();
		// The title's count follows the saved jobs: 2 here, then 1 after the removal.
		assertTrue(AppDriver.texts(saved).toString(), AppDriver.texts(saved).containsAll(List.of("我的收藏(2)", "后台工程师", "Java工程师")));
		AppDriver.screenshot(saved, "my_collect");
		ListView list = (ListView) saved.findViewById(R.id.listview);
		row(list, R.id.item_job_positionName, "后台工程师").performLongClick();
		AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppDriver.settle();
		texts = AppDriver.texts(saved);
		assertTrue(texts.toString(), texts.contains("我的收藏(1)"));
		assertFalse(texts.contains("后台工程师"));

		home.findViewById(R.id.message_UIItem7).performClick();
		Activity talk = AppDriver.follow(home);
		assertEquals(HtmlFeatureActivity.class, talk.getClass());
		// This entry opens the web screen with Urls.TALK_DYNAMIC in its weburl extra.
		assertEquals(Urls.TALK_DYNAMIC, talk.getIntent().getStringExtra("weburl"));
	}

	@Test
	public void meTabShowsTheNicknameGenderAndAvatarChangedInTheProfile() throws Exception {
		tab(2);
		// The gender shown before any edit is 男.
		assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).contains("男"));
		home.findViewById(R.id.user_info_layout).performClick();
		Activity edit = AppDriver.follow(home);

		// a new head photo from the camera, cropped and uploaded
		edit.findViewById(R.id.upload_head_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppDriver.click(edit, "拍照");
		// A 400 x 300 photo is handed back to the edit screen, which then opens the crop screen.
		AppDriver.takePhoto(edit, 400, 300);
		Activity clip = AppDriver.follow(edit);
		AppDriver.screenshot(clip, "clip_picture");
		AppDriver.click(clip, "确定");
		AppDriver.back(clip, edit);
		((EditText) edit.findViewById(R.id.tv_nicename)).setText("小十三");
		// 女 is found by its text inside the gender view and tapped.
		AppDriver.find(edit.findViewById(R.id.gender_choose_view), "女").performClick();
		AppDriver.screenshot(edit, "edit_user_info");
		AppDriver.click(edit, "保存");
		AppDriver.settle();
		assertTrue(edit.isFinishing());

		List<String> texts = AppDriver.texts(home);
		assertTrue(texts.toString(), texts.containsAll(List.of("小十三", "女")));
		// the head shows the photo taken (a blue one), loaded from the server
		ImageView head = (ImageView) home.findViewById(R.id.iv_userhead);
		// Polls until the head holds a bitmap whose pixel at (10, 10) has a blue channel above
		// 190.
		AppDriver.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& Color.blue(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10)) > 190);
		String avatar = RecruitApplication.getSettings(home).USER_INFO_AVATAR.getValue();
		// The store is read while holding the server's lock, which the other tests hold in the
		// same way around store access.
		synchronized (server) {
			Map<String, Object> member = server.store.members.get(userCode);
			assertEquals("小十三", member.get("nickname"));
			// Choosing 女 is stored as sex "2".
			assertEquals("2", member.get("sex"));
			assertEquals(avatar, member.get("avatar"));
			// The key of the stored file is the part of the avatar setting after its last '/'.
			assertTrue(avatar, server.store.files.containsKey(avatar.substring(avatar.lastIndexOf('/') + 1)));
		}
		AppDriver.screenshot(home, "me_tab");
		// and its entries
		home.findViewById(R.id.me_myResume).performClick();
		assertEquals(MyResumeActivity.class, AppDriver.follow(home).getClass());
		home.findViewById(R.id.my_media_store).performClick();
		assertEquals(MediaStoreActivity.class, AppDriver.follow(home).getClass());
		AppDriver.click(home, "设置");
		assertEquals(SettingActivity.class, AppDriver.follow(home).getClass());
	}

	@Test
	public void aTwentyFirstSubscriptionIsRefusedByTheListAndTheServer() throws Exception {
		Map<String, String> me = me();
		for (int i = 0; i < 20; i++) {
			// Twenty adds in a row succeed.
			assertEquals("99", AppDriver.call(Urls.ADDSUBSCRIBE_URL, me, "job_category", "1001", "city_id", "4403")[0]);
		}
		// The 21st is refused, even for another job type, with the message in the second slot of
		// the result.
		assertEquals("最多只能添加20个订阅", AppDriver.call(Urls.ADDSUBSCRIBE_URL, me, "job_category", "1002")[1]);
		Activity subscribe = subscriptions();
		assertEquals(20, ((ListView) subscribe.findViewById(R.id.subscribetoList)).getCount());
		AppDriver.click(subscribe, "添加订阅");
		assertEquals("最多只能添加20个订阅", AppDriver.lastToast());
		// At the limit, 添加订阅 only shows the toast and starts no activity.
		assertNull(shadowOf(subscribe).getNextStartedActivity());
	}
}
