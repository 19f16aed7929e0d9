/*
 * Robolectric tests of the seeker's job search, each run against a fresh RecruitServer that is
 * seeded with recruiters and posts through AppDriver and publish before the seeker home opens. The
 * tests move between screens by clicking views and following the started activity. They wait with
 * the local waitFor, which advances the main looper 100 ms on each poll so that delayed work
 * posted there can run. The map, place search and voice input use test hooks (PoiSearch.addPlace,
 * SpeechRecognizer.speak) that set up what the app will find or hear. The helpers at the end walk
 * view trees: shownList finds the visible result list, row lays out popup lists and finds a filter
 * row, collect gathers texts, and jobs counts list items without headers and footers. The
 * qualifiers fix the screen at 360×640 dp hdpi, so pixel-based checks such as the tab width and
 * the map's marker spacing depend on that size.
 */
package me.welrorio.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.iflytek.cloud.SpeechRecognizer;
import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.view.InputItem;
import com.rentalor.appformwork.view.VoiceInputView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.welrorio.AppDriver;
import me.welrorio.common.LaunchActivity;
import me.welrorio.kz.CityFilterActivity;
import me.welrorio.kz.CityOfProvinceFilterActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.SearchInputActivity;
import me.welrorio.kz.SearchJobActivity;
import me.welrorio.kz.SearchJobFilterActivity;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.type.SearchJobItem;
import me.welrorio.kz.view.AlphaView;
import recruitserver.RecruitServer;

/** The seeker's job search, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class JobSearchTest {

	/**
	 * Started before each test and stopped after it, so the posts seeded by one test never show up
	 * in another.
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

	/** Lets time pass (the app's clock too, for delayed work on its own threads) until the condition holds. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		AppDriver.waitFor(() -> {
			// idleFor moves the looper's clock forward 100 ms on each poll, so posted delays
			// expire. A plain idle would run only the tasks that are already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	/** A post of the recruiter's: full-time, in the district, at the place, with salary and limits. */
	private static void publish(Map<String, String> recruiter, String name, String district, double latitude,
			String salaryCode, String experience) throws Exception {
		// Every post is full-time at longitude 113.95, so posts differ only in latitude. Salary
		// code "6" sends 8000-10000 and any other code sends 6000-8000; for example, code "5"
		// gives salary_min 6000 and salary_max 8000. The address is the name plus "路1号", which the
		// keyword test later finds among the result texts.
		AppDriver.publishJob(recruiter, "job_name", name, "work_type", "2", "work_area_code", district,
				"work_detail_addr", name + "路1号", "gis_latitude", Double.toString(latitude), "gis_longitude",
				"113.95", "salary_code", salaryCode, "salary_min", "6".equals(salaryCode) ? "8000" : "6000", "salary_max",
				"6".equals(salaryCode) ? "10000" : "8000",
				"lmt_experience", experience, "lmt_edu", "5", "job_class_code", "1003");
	}

	/** A recruiter of 星辰科技 in Shenzhen with its Android开发工程师 post (8000-10000, 1-3 years). */
	private Map<String, String> shenzhenRecruiterWithAndroidJob() throws Exception {
		Map<String, String> shenzhen = AppDriver.recruiter(server, "13800000001", "星辰科技");
		// District 440305 at latitude 22.54, salary code 6 (8000-10000) and experience code 3.
		publish(shenzhen, "Android开发工程师", "440305", 22.54, "6", "3");
		return shenzhen;
	}

	/** The search input, opened from the search tab's box. */
	private Activity searchInput(Activity home) throws Exception {
		home.findViewById(R.id.tvSearch).performClick();
		Activity input = AppDriver.follow(home);
		assertEquals(SearchInputActivity.class, input.getClass());
		return input;
	}

	private static void touch(View view, float x, float y) {
		// A tap is a down event followed by an up event at the same point, with the looper idled
		// after each one.
		press(view, MotionEvent.ACTION_DOWN, x, y);
		press(view, MotionEvent.ACTION_UP, x, y);
	}

	/** A finger put down on the view or lifted (the action). */
	private static void press(View view, int action, float x, float y) {
		// The event's down time and event time are both the current uptime, and its meta state is
		// 0.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		// Idling after each event runs whatever the touch posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickCityByLetterOrName() throws Exception {
		// located in 广州 while 深圳 is chosen: the switch to 广州 is offered
		PoiSearch.addPlace("广东省", "广州市", "天河区", "林和街道", "中信大厦", 23.1406, 113.326);
		AppDriver.deviceAt(23.141, 113.3265);
		Activity home = AppDriver.seekerHome();
		assertEquals("深圳", ((TextView) home.findViewById(R.id.tvCity)).getText().toString());
		// The switch prompt appears only after the location arrives, so the test polls for the
		// dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppDriver.textsOf(prompt).toString(), AppDriver.textsOf(prompt).contains("定位到您当前在广州市，是否切换？"));
		AppDriver.click(prompt, "切换");
		assertEquals("广州", ((TextView) home.findViewById(R.id.tvCity)).getText().toString());

		home.findViewById(R.id.tvCity).performClick();
		Activity cities = AppDriver.follow(home);
		assertEquals(CityFilterActivity.class, cities.getClass());
		AppDriver.settle();
		AppDriver.screenshot(cities, "search_1_cities");

		// the hot cities' header: a tap beside its cities keeps the list, and 热门 on the index shows it on top
		AlphaView index = (AlphaView) cities.findViewById(R.id.alphaView);
		ListView list = (ListView) cities.findViewById(R.id.lvSearch);
		// Row 0 holds the hot cities; a tap on the row itself, beside its cities, leaves the
		// picker open.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertFalse(cities.isFinishing());
		// The index is split into 28 equal slots (当前, 热门, A to Z). y = height × 1.5 / 28 is the
		// middle of slot 1, 热门, which scrolls the list back to 0.
		touch(index, index.getWidth() / 2f, index.getHeight() * (1 + 0.5f) / 28);
		assertEquals(0, list.getFirstVisiblePosition());

		// the letter S on the index (当前, 热门, A..Z: the 21st of 28)
		touch(index, index.getWidth() / 2f, index.getHeight() * (20 + 0.5f) / 28);
		int first = list.getFirstVisiblePosition();
		CfgCommonType top = (CfgCommonType) list.getItemAtPosition(first);
		assertEquals("S", top.getAlpha());
		// The row before the first visible one has a different letter, which proves the jump
		// landed on the first S city and not somewhere inside the S group.
		assertNotEquals("S", ((CfgCommonType) list.getItemAtPosition(first - 1)).getAlpha());
		AppDriver.screenshot(cities, "search_1_city_letter_s");

		// The child at index 0 is the view of the first visible position, so this click picks top.
		list.performItemClick(list.getChildAt(0), first, first);
		AppDriver.back(cities, home);
		// The home shows the city's name with the 市 suffix removed.
		assertEquals(top.getName().replace("市", ""), ((TextView) home.findViewById(R.id.tvCity)).getText().toString());

		// or by a part of its name, in the search box
		home.findViewById(R.id.tvCity).performClick();
		Activity search = AppDriver.follow(home);
		search.findViewById(R.id.search_city_edit_layout).performClick();
		AppDriver.settle();
		((EditText) search.findViewById(R.id.cityfilter_search_input)).setText("广州");
		// The matches load after typing, so the test polls for them.
		waitFor(() -> AppDriver.texts(search).contains("广州市"));
		AppDriver.click(search, "广州市");
		AppDriver.back(search, home);
		assertEquals("广州", ((TextView) home.findViewById(R.id.tvCity)).getText().toString());
	}

	@Test
	public void keywordSearchWithSuggestionsAndHistory() throws Exception {
		Map<String, String> shenzhen = shenzhenRecruiterWithAndroidJob();
		publish(shenzhen, "Java开发工程师", "440305", 22.55, "5", "3");
		// This post is in district 440106 at 23.12 and belongs to the second recruiter; it is used
		// to check that the suggestions stay within the chosen city.
		publish(AppDriver.recruiter(server, "13800000002", "海风贸易"), "Android测试工程师", "440106", 23.12, "5",
				"3");
		Activity home = AppDriver.seekerHome();
		Activity input = searchInput(home);
		((EditText) input.findViewById(R.id.search_input)).setText("android");
		ListView suggestions = (ListView) input.findViewById(R.id.auto_complete_result_list);
		waitFor(() -> suggestions.getChildCount() > 0);
		// the city is Shenzhen: Guangzhou's job is not suggested
		List<String> texts = AppDriver.texts(input);
		assertTrue(texts.toString(), texts.containsAll(List.of("Android开发工程师", "1", "搜索")));
		assertTrue(texts.toString(), !texts.contains("Android测试工程师"));
		AppDriver.screenshot(input, "search_2_suggestions");

		suggestions.getChildAt(0).performClick();
		Activity results = AppDriver.follow(input);
		assertEquals(SearchJobActivity.class, results.getClass());
		waitFor(() -> AppDriver.texts(results).contains("星辰科技"));
		texts = AppDriver.texts(results);
		// The address is the one publish built from the job name.
		assertTrue(texts.toString(), texts.containsAll(List.of("Android开发工程师", "8000-10000", "Android开发工程师路1号")));
		assertTrue(texts.toString(), !texts.contains("Java开发工程师"));
		AppDriver.screenshot(results, "search_2_results");

		// the keyword is kept: the search tab shows it, the next search input lists it, and clearing
		// empties the list
		waitFor(() -> ((ViewGroup) home.findViewById(R.id.llHistoryWrapper)).getChildCount() == 1);
		assertTrue(AppDriver.texts(home).contains("Android开发工程师"));
		input = searchInput(home);
		ListView history = (ListView) input.findViewById(R.id.history_list);
		waitFor(() -> history.getChildCount() > 0);
		assertEquals("Android开发工程师", ((TextView) history.getChildAt(0).findViewById(R.id.history_text)).getText());
		input.findViewById(R.id.clear_history_btn).performClick();
		AppDriver.settle();
		// The adapter's count is checked because it shows that clearing emptied the list's data.
		assertEquals(0, history.getAdapter().getCount());
	}

	@Test
	public void resultsNarrowPageAndShowNearbyOnListAndMap() throws Exception {
		Map<String, String> shenzhen = AppDriver.recruiter(server, "13800000001", "星辰科技");
		// 12 in Shenzhen, northwards from 22.501 (even: salary code 6; every third: experience 3-5 years)
		for (int i = 1; i <= 12; i++) {
			// Job i lies at 22.5 + i × 0.001, so job 1 is at 22.501 and job 12 at 22.512. Even i
			// gets salary code 6, and i divisible by 3 gets experience 4, so only jobs 6 and 12
			// have both.
			publish(shenzhen, "开发工程师" + i, "440305", 22.5 + i * 0.001, i % 2 == 0 ? "6" : "5", i % 3 == 0 ? "4" : "3");
		}
		// This post matches both later filters but lies in another city, so it must never appear
		// in these results.
		publish(AppDriver.recruiter(server, "13800000002", "海风贸易"), "测试工程师", "440106", 23.12, "6", "4");
		Context app = RuntimeEnvironment.getApplication();
		// The device sits at 22.5091, between job 9 (22.509) and job 10 (22.510). Its distances
		// are 0.0001° to job 9, 0.0009° to job 10 and 0.0011° to job 8.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(22.5091);
		here.setLongitude(113.95);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// Location permissions are granted so that the app can read the last known location set
		// above.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);

		Activity input = searchInput(AppDriver.seekerHome());
		((EditText) input.findViewById(R.id.search_input)).setText("工程师");
		input.findViewById(R.id.cancel).performClick();
		Activity results = AppDriver.follow(input);
		ListView list = (ListView) results.findViewById(R.id.result_list);
		// The first page holds 10 of the 12 city posts; the test waits until more than 2 items
		// have loaded before counting.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals(10, jobs(list));
		// the three tabs share the width
		View tab = ((ViewGroup) results.findViewById(R.id.bottom_switch_group)).getChildAt(0);
		assertTrue(tab.getWidth() > 100);
		AppDriver.screenshot(results, "search_3_results");
		// the second page, from the list's foot
		list.setSelection(list.getAdapter().getCount() - 1);
		AppDriver.settle();
		list.getChildAt(list.getChildCount() - 1).performClick();
		waitFor(() -> jobs(list) == 12);

		// salary 8000-10000 keeps the even ones; then experience 3-5 years (more) keeps 6 and 12
		results.findViewById(R.id.filter_tab_number_three_layout).performClick();
		pick(popup(), "8000-10000");
		// The salary filter keeps the 6 even-numbered jobs.
		waitFor(() -> jobs(list) == 6);
		AppDriver.screenshot(results, "search_3_salary");
		results.findViewById(R.id.filter_tab_number_four_layout).performClick();
		PopupWindow more = popup();
		more.getContentView().findViewById(R.id.exp_item).performClick();
		pick(more, "3-5年");
		// The experience choice is applied only when the popup's filter button is pressed, which
		// leaves jobs 6 and 12.
		more.getContentView().findViewById(R.id.filter_btn).performClick();
		waitFor(() -> jobs(list) == 2);
		List<String> texts = AppDriver.texts(results);
		assertTrue(texts.toString(), texts.containsAll(List.of("开发工程师6", "开发工程师12", "8000-10000", "3-5年 本科")));
		AppDriver.screenshot(results, "search_3_salary_experience");

		// nearby: the map around the device's place shows the jobs there; a tap on a marker lists them
		((ViewGroup) results.findViewById(R.id.bottom_switch_group)).getChildAt(1).performClick();
		AppDriver.settle();
		MapView map = (MapView) results.findViewById(R.id.map_view);
		waitFor(() -> map.getMap().getMapStatus().target.latitude == 22.5091);
		View loading = results.findViewById(R.id.loading_layout);
		waitFor(() -> !loading.isShown());
		AppDriver.screenshot(results, "search_3_map");
		// jobs 8 and 9 lie 0.001° apart, beyond a marker's 60 px grid at this zoom: 8's marker lists 8 alone
		Point job8 = map.getMap().getProjection().toScreenLocation(new LatLng(22.508, 113.95));
		touch(map, job8.x, job8.y - 3);
		// The latest popup must differ from the filter popup and be showing; otherwise the old
		// filter popup would satisfy the wait.
		waitFor(() -> popup() != more
				&& popup().isShowing());
		List<String> found = new ArrayList<String>();
		collect(popup().getContentView(), found);
		assertTrue(found.toString(), found.containsAll(List.of("附近职位：1", "开发工程师8")));
		// Job 9 lies 0.001° north of job 8; it must be missing from this marker's list, as the
		// comment above explains.
		assertFalse(found.toString(), found.contains("开发工程师9"));
		AppDriver.screenshot(results, "search_3_map_job");

		// another place: the map moves to the place found by its name
		popup().dismiss();
		AppDriver.settle();
		PoiSearch.addPlace("广东省", "深圳市", "南山区", "粤海街道", "科技园南站", 22.503, 113.95);
		results.findViewById(R.id.location_msg_layout).performClick();
		Activity places = AppDriver.follow(results);
		((EditText) places.findViewById(R.id.search_input)).setText("科技园");
		waitFor(() -> AppDriver.texts(places).contains("科技园南站"));
		AppDriver.screenshot(places, "search_3_place");
		AppDriver.click(places, "科技园南站");
		AppDriver.back(places, results);
		// The map's target moves to the latitude of the place that was picked.
		waitFor(() -> map.getMap().getMapStatus().target.latitude == 22.503);

		// the nearby list, nearest first
		results.findViewById(R.id.left_change_btn).performClick();
		// Each tab keeps its own list with the result_list id, so a plain findViewById could
		// return a hidden one; shownList returns only the list that is shown.
		waitFor(() -> shownList(results.getWindow().getDecorView()) != null);
		ListView nearby = shownList(results.getWindow().getDecorView());
		waitFor(() -> jobs(nearby) == 10);
		// Positions 1 and 2 hold jobs 9 and 10, the two closest to the device's 22.5091 (0.0001°
		// and 0.0009° away).
		assertEquals("开发工程师9", ((SearchJobItem) nearby.getItemAtPosition(1)).getJobName());
		assertEquals("开发工程师10", ((SearchJobItem) nearby.getItemAtPosition(2)).getJobName());
		AppDriver.screenshot(results, "search_3_nearby_list");
	}

	@Test
	public void shortcutsOpenCategoryAndPartTimeSearches() throws Exception {
		Map<String, String> shenzhen = shenzhenRecruiterWithAndroidJob();
		AppDriver.publishJob(shenzhen, "job_name", "销售代表", "work_type", "2", "work_area_code", "440305",
				"job_class_code", "1101");
		// Work type 1 with salary_calc_type 10 makes this the part-time trainee post.
		AppDriver.publishJob(shenzhen, "job_name", "实习生", "work_type", "1", "work_area_code", "440305",
				"salary_calc_type", "10", "job_class_code", "1003");
		// its amount as the post editor sends a part-time one: salary_max alone
		AppDriver.publishJob(shenzhen, "job_name", "数学家教", "work_type", "1", "work_area_code", "440305",
				"job_class_code", "9101", "salary_max", "120");
		// a verified company's post of the same type
		Map<String, String> verified = AppDriver.recruiter(server, "13800000003", "云杉软件");
		publish(verified, "云杉Android工程师", "440306", 22.55, "5", "3");
		// The licence is submitted through the API and approved. The shown company name in the
		// verified tab is then the licence name, not the name the recruiter registered with.
		AppDriver.call(Urls.PERMIT_ENTERPRISE, verified, "photo_url", "licence.png", "name", "云杉软件有限公司");
		server.reviewLicence(verified.get("bef_cmp_id"), true, "");
		Activity home = AppDriver.seekerHome();

		// 全部职位: open 计算机/互联网 and pick Android开发工程师
		home.findViewById(R.id.all_job).performClick();
		Activity all = AppDriver.follow(home);
		ListView groups = (ListView) all.findViewById(R.id.list_view);
		waitFor(() -> groups.getChildCount() > 0);
		groups.getChildAt(0).findViewById(R.id.arrow_iv).performClick();
		// The arrow expands the first group, and its grid of job types must be shown before one of
		// them can be clicked.
		waitFor(() -> groups.getChildAt(0).findViewById(R.id.grid).isShown());
		AppDriver.screenshot(all, "search_4_all_jobs");
		AppDriver.click(all, "Android开发工程师");
		Activity results = AppDriver.follow(all);
		waitFor(() -> AppDriver.texts(results).contains("星辰科技"));
		List<String> texts = AppDriver.texts(results);
		assertTrue(texts.toString(), texts.contains("Android开发工程师") && !texts.contains("销售代表"));
		// 认证企业: the verified company's only
		((ViewGroup) results.findViewById(R.id.bottom_switch_group)).getChildAt(2).performClick();
		waitFor(() -> AppDriver.texts(results).contains("云杉软件有限公司"));
		texts = AppDriver.texts(results);
		assertTrue(texts.toString(), texts.contains("云杉Android工程师") && !texts.contains("Android开发工程师"));
		AppDriver.screenshot(results, "search_4_verified");

		// 附近职位: the results open on the nearby tab (its map)
		home.findViewById(R.id.near_job).performClick();
		Activity nearby = AppDriver.follow(home);
		AppDriver.settle();
		assertTrue(nearby.findViewById(R.id.map_view).isShown());

		// 兼职
		home.findViewById(R.id.part_time_job).performClick();
		Activity part = AppDriver.follow(home);
		waitFor(() -> ((ListView) part.findViewById(R.id.partjob_list_view)).getChildCount() > 0);
		AppDriver.screenshot(part, "search_4_part_time");
		// a category of 校园兼职 (家教) finds its job only
		AppDriver.click(part, "家教");
		Activity tutor = AppDriver.follow(part);
		waitFor(() -> AppDriver.texts(tutor).contains("星辰科技"));
		texts = AppDriver.texts(tutor);
		// "120" is the salary_max sent without a salary_min.
		assertTrue(texts.toString(), texts.contains("数学家教") && texts.contains("120") && !texts.contains("实习生"));
		// 实习 finds the part-time trainee job only
		part.findViewById(R.id.partjob_trainee_tv).performClick();
		Activity trainee = AppDriver.follow(part);
		waitFor(() -> AppDriver.texts(trainee).contains("星辰科技"));
		texts = AppDriver.texts(trainee);
		assertTrue(texts.toString(), texts.contains("实习生") && !texts.contains("Android开发工程师"));
	}

	@Test
	public void voiceOnTheSearchTabAndTheHomeFeedOfTheNextStart() throws Exception {
		Map<String, String> shenzhen = shenzhenRecruiterWithAndroidJob();
		AppDriver.publishJob(shenzhen, "job_name", "促销员", "work_type", "1", "work_area_code", "440305",
				"people_num", "5");
		// The tab package uses single-quoted JSON and lists two tabs; the app shows it only at the
		// next start, which the last step of this test checks.
		String tabs = "{'tabbar':{'items':[{'index':1,'uri':'mod://mr_main_findWork','text':'首页','type':1},"
				+ "{'index':2,'uri':'mod://mr_main_my','text':'我','type':1}]}}";
		server.setFrameworkPackage("30", tabs, 2);
		Activity home = AppDriver.seekerHome();

		// pressing to talk with no microphone: nothing heard
		View talk = home.findViewById(R.id.voice_input_layout);
		// No words are queued for the recognizer, so the tap hears nothing and a toast asks the
		// user to repeat.
		touch(talk, 10, 10);
		assertEquals("没有听清，请再说一遍", AppDriver.lastToast());
		// saying two words while pressing: they show, and letting go searches them
		SpeechRecognizer.speak("Android", "开发");
		press(talk, MotionEvent.ACTION_DOWN, 10, 10);
		waitFor(() -> AppDriver.textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("Android开发"));
		// Lifting the finger starts the search with the heard text, which then appears in the
		// results as the keyword.
		press(talk, MotionEvent.ACTION_UP, 10, 10);
		Activity results = AppDriver.follow(home);
		waitFor(() -> AppDriver.texts(results).contains("星辰科技"));
		assertTrue(AppDriver.texts(results).containsAll(List.of("Android开发", "Android开发工程师")));

		// the search screen's microphone: what is said is added to what was typed
		Activity input = searchInput(home);
		((EditText) input.findViewById(R.id.search_input)).setText("Android");
		// The spoken words are appended to the typed text: "Android" + "开发" + "工程师" gives the
		// expected "Android开发工程师".
		SpeechRecognizer.speak("开发", "工程师");
		input.findViewById(R.id.voice_input).performClick();
		AppDriver.settle();
		View voice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor(() -> AppDriver.textsOf(voice).contains("开发"));
		// the microphone that shows the volume, above the text and the button
		View cancel = AppDriver.find(voice, "取消");
		// The cancel button must be visible on screen, and the first child of its parent must be
		// the VoiceInputView.
		assertTrue(cancel.getGlobalVisibleRect(new Rect())
				&& ((ViewGroup) cancel.getParent()).getChildAt(0) instanceof VoiceInputView);
		AppDriver.screenshot(voice, "search_5_voice_input");
		// The dialog closes by itself when the words have been heard, and only then is the box's
		// text complete.
		waitFor(() -> !voice.isShown());
		assertEquals("Android开发工程师", ((EditText) input.findViewById(R.id.search_input)).getText().toString());
		ListView suggestions = (ListView) input.findViewById(R.id.auto_complete_result_list);
		waitFor(() -> suggestions.getChildCount() > 0);

		// the next start shows the tab package the server sent: the home feed of the city, with the
		// search footprints
		Activity splash = AppDriver.follow(AppDriver.launch(LaunchActivity.class));
		AppDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity feed = AppDriver.follow(splash);
		waitFor(() -> AppDriver.texts(feed).contains("热招职位"));
		List<String> texts = AppDriver.texts(feed);
		// "招5人" comes from people_num 5, and "Android开发" is the spoken keyword kept in the search
		// footprints.
		assertTrue(texts.toString(), texts.containsAll(List.of("深圳", "Android开发", "热招职位", "Android开发工程师",
				"星辰科技", "招5人", "全职职位", "兼职职位", "促销员")));
		AppDriver.screenshot(feed, "search_5_home_feed");
	}

	@Test
	public void subscriptionEditorPicksADistrictAndASearchedJobType() throws Exception {
		Activity home = AppDriver.seekerHome();
		// The seeker is registered before the second tab is opened.
		AppDriver.registerSeeker(home, server, "13700000010", "secret10");
		((MainActivity) home).getReader().getTabViews().get(1).performClick();
		// Idling runs the tab switch before the subscriptions entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.message_UIItem3).performClick();
		Activity subscriptions = AppDriver.follow(home);
		AppDriver.settle();
		AppDriver.click(subscriptions, "添加订阅");
		Activity add = AppDriver.follow(subscriptions);

		// the city picker in choosing mode goes on to the city's districts
		((InputItem) add.findViewById(R.id.district_hint)).getEditText().performClick();
		Activity cities = AppDriver.follow(add);
		AppDriver.click(cities, "深圳市");
		Activity districts = AppDriver.follow(cities);
		assertEquals(CityOfProvinceFilterActivity.class, districts.getClass());
		AppDriver.screenshot(districts, "search_6_districts");
		AppDriver.click(districts, "南山区");
		AppDriver.back(districts, cities);
		AppDriver.back(cities, add);
		// The picked city and district are joined with a dash.
		assertEquals("深圳市-南山区", ((InputItem) add.findViewById(R.id.district_hint)).getInputText());

		// the job type picker's search box filters the job types as typed
		((InputItem) add.findViewById(R.id.flJob)).getEditText().performClick();
		Activity types = AppDriver.follow(add);
		types.findViewById(R.id.search_btn).performClick();
		// The start of the filter screen is awaited through peekNextStartedActivity before it is
		// followed.
		waitFor(() -> shadowOf(types).peekNextStartedActivity() != null);
		Activity filter = AppDriver.follow(types);
		assertEquals(SearchJobFilterActivity.class, filter.getClass());
		((EditText) filter.findViewById(R.id.search_input)).setText("Android");
		waitFor(() -> AppDriver.texts(filter).contains("Android开发工程师"));
		assertTrue(!AppDriver.texts(filter).contains("Java开发工程师"));
		AppDriver.screenshot(filter, "search_6_job_type_search");
		AppDriver.click(filter, "Android开发工程师");
		AppDriver.back(filter, types);
		AppDriver.back(types, add);
		assertEquals("Android开发工程师", ((InputItem) add.findViewById(R.id.flJob)).getInputText());
	}

	/** The result list that is shown (the hidden tabs keep theirs). */
	private static ListView shownList(View view) {
		// isShown is false when the view or any of its ancestors is hidden, so only the visible
		// list matches. The search goes depth first, and the first match found is returned.
		if (view.getId() == R.id.result_list && view.isShown()) {
			return (ListView) view;
		}
		// A view that is not a ViewGroup skips the loop and ends with null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = shownList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The pop-up window shown last. */
	public static PopupWindow popup() {
		// The application shadow records popups from any activity, so this returns the newest
		// popup of all; callers compare it with earlier ones where that matters.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The jobs the result list holds. */
	private static int jobs(ListView list) {
		// A ListView's adapter count includes header and footer views. For example, 12 items, one
		// header and one footer give 12 − 1 − 1 = 10 jobs. A list without an adapter counts as 0.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the row that shows the text in the filter's open picker. */
	public static void pick(PopupWindow window, String text) throws Exception {
		// The picker fills its rows later, so the test polls until the row exists before clicking
		// it.
		waitFor(() -> row(window.getContentView(), text) != null);
		row(window.getContentView(), text).performClick();
		AppDriver.settle();
	}

	private static View row(View view, String text) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// The list is measured at exactly 540 px wide and at most 900 px tall and then laid
			// out, so it creates its row views. Only rows within that height get views, so a row
			// further down is not found.
			list.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST));
			list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
			for (int i = 0; i < list.getChildCount(); i++) {
				// Only rows that have a filter_text label with exactly the given text match; rows
				// without the label are skipped.
				TextView label = (TextView) list.getChildAt(i).findViewById(R.id.filter_text);
				if (label != null && text.equals(label.getText().toString())) {
					return list.getChildAt(i);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = row(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of a window's views. */
	private static void collect(View view, List<String> texts) {
		// Depth first: every TextView with text, including subclasses such as buttons, adds its
		// text. Views that are not TextViews are searched only when they are ViewGroups.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
