/*
 * Walks a registered seeker through the whole life of resumes, opened from the 我 tab, against a
 * RecruitServer started for each test, with assertions read straight from server.store. A first
 * resume is built field by field, from a head photo, birthday, hoped posts and areas, two work
 * experiences, a tag and a library photo to a phone number confirmed by SMS code. It is then
 * edited, refreshed, closed, and deleted along with a second resume made through the endpoint.
 * Small helpers do the input: tap clicks by shown text and lets time pass, type fills an EditText,
 * and wheel sets the year and month pickers of the latest dialog and confirms. addWork repeats the
 * work-experience screen flow for one company and post.
 */
package me.welrorio.kz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** A logged-in seeker's resumes, from the 我 tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResumeTest {

	/**
	 * Each test gets its own server, so stored resumes, codes and media start out from what this
	 * test adds.
	 */
	private RecruitServer server;

	/**
	 * Runs before every test, so the server is up before the app's first request.
	 */
	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		// Stops the server after each test, passed or failed.
		server.stop();
	}

	@Test
	public void createEditRefreshCloseAndDeleteResumes() throws Exception {
		// The seeker must be registered and logged in before the 我 tab can open resumes.
		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13800001111", "secret123");
		Activity list = AppDriver.meTab(home, R.id.me_myResume);
		AppDriver.settle();
		// no resume yet: the new-resume screen opens by itself
		Activity edit = AppDriver.follow(list);
		AppDriver.settle();
		// Confirms the empty list sent the seeker straight on to the new-resume screen.
		assertEquals(NewAndEditResumeActivity.class, edit.getClass());

		// head photo: camera, clip, upload
		edit.findViewById(R.id.ivUploadHead).performClick();
		AppDriver.settle();
		tap(edit, "拍照");
		// Robolectric starts no real camera, so the intent the app sent for a result is taken to
		// finish the capture by hand.
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a photo at the address the app asked the camera to fill, so a file is there when
		// the result arrives.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
		// Hands RESULT_OK back to the resume screen as if the camera had returned, which opens the
		// clip screen.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		Activity clip = AppDriver.follow(edit);
		tap(clip, "确定");
		AppDriver.back(clip, edit);
		AppDriver.settle();

		type(edit, R.id.etName, "张小明");
		type(edit, R.id.etWorkYears, "3");
		edit.findViewById(R.id.birthday).performClick();
		// The birthday dialog is open now; wheel selects "1995年" and "6月" by label and confirms.
		wheel(1995, 6);
		// hoped posts
		edit.findViewById(R.id.hopeJob).performClick();
		Activity posts = AppDriver.follow(edit);
		// The post categories come from the server, so this waits until they are listed before
		// tapping.
		AppDriver.waitFor(() -> AppDriver.texts(posts).contains("计算机/互联网"));
		tap(posts, "计算机/互联网");
		tap(posts, "Java开发工程师");
		tap(posts, "Android开发工程师");
		tap(posts, "完成");
		AppDriver.back(posts, edit);
		// hoped areas
		edit.findViewById(R.id.hopeArea).performClick();
		Activity areas = AppDriver.follow(edit);
		AppDriver.settle();
		AppDriver.screenshot(areas, "resume_hope_area");
		List<String> areaTexts = AppDriver.texts(areas);
		// Area names are not fixed here, so the first area is taken as the text right after the
		// "已选 0/3" counter, in the order texts() lists views.
		tap(areas, areaTexts.get(areaTexts.indexOf("已选 0/3") + 1));
		tap(areas, "确定");
		AppDriver.back(areas, edit);
		// two work experiences
		edit.findViewById(R.id.rlEditMore).performClick();
		// Two experiences, so the check screen later must show both company names.
		addWork(edit, "星辰科技", "Java开发工程师");
		addWork(edit, "远山软件", "Android开发工程师");
		// tags
		edit.findViewById(R.id.rlMySpecial).performClick();
		Activity tags = AppDriver.follow(edit);
		type(tags, R.id.add_tag_edittext, "认真负责");
		// Adds the typed tag to the list before 完成 closes the screen.
		tags.findViewById(R.id.add_tag_go_tv).performClick();
		AppDriver.settle();
		tap(tags, "完成");
		AppDriver.back(tags, edit);

		// a photo for the resume, added to the media library on the way
		((GridView) edit.findViewById(R.id.gvMedia)).performItemClick(null, 0, 0);
		Activity media = AppDriver.follow(edit);
		AppDriver.settle();
		File shot = new File(edit.getCacheDir(), "me.jpg");
		photo(shot, Color.YELLOW);
		AppDriver.gallery(shot);
		tap(media, "添加");
		tap(media, "从相册选择");
		Activity gallery = AppDriver.follow(media);
		((GridView) gallery.findViewById(R.id.id_gridView)).performItemClick(null, 0, 0);
		gallery.findViewById(R.id.id_total_confirm).performClick();
		AppDriver.back(gallery, media);
		GridView library = media.findViewById(R.id.media_store_grid);
		// The upload is asynchronous; MediaLibraryTest.until polls for up to 30 s until the
		// library shows one picture.
		MediaLibraryTest.until(() -> library.getChildCount() == 1);
		// Selects the uploaded picture for the resume before 完成 returns.
		library.getChildAt(0).performClick();
		tap(media, "完成");
		AppDriver.back(media, edit);

		// a new phone number needs its code: a wrong one is refused
		type(edit, R.id.etPhoneNumber, "13912345678");
		edit.findViewById(R.id.btnResendCheckCode).performClick();
		AppDriver.settle();
		// Reads the code the server stored for this number, since nothing delivers a real SMS.
		String code = server.store.sentCodes.get("13912345678");
		// A wrong code, so the first publish must be refused with no resume stored.
		type(edit, R.id.etCheckCode, "000");
		AppDriver.screenshot(edit, "resume_new");
		edit.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		assertEquals("验证码错误", AppDriver.lastToast());
		assertTrue(server.store.resumes.isEmpty());
		type(edit, R.id.etCheckCode, code);
		edit.findViewById(R.id.publish_btn).performClick();
		AppDriver.settle();
		// With the right code the resume is saved and the screen finishes.
		assertTrue(edit.isFinishing());
		assertEquals(1, server.store.resumes.size());
		Rec resume = server.store.resumes.values().iterator().next();
		assertEquals("13912345678", resume.str("link_mobile"));
		// The two posts chosen are sent as a comma-joined list of their codes.
		assertEquals("1002,1003", resume.str("hope_job_class"));
		assertEquals("认真负责", resume.str("tech_tag_value_list"));
		// The resume links exactly the one media item in the store, the picture picked above.
		assertEquals(List.copyOf(server.store.media.keySet()), List.of(resume.str("resume_media_relation_image")));

		// the list shows it; open it and edit the first experience
		AppDriver.settle();
		AppDriver.screenshot(list, "resume_list");
		// Opens the resume by tapping its name in the list.
		tap(list, "张小明");
		Activity check = AppDriver.follow(list);
		AppDriver.settle();
		List<String> texts = AppDriver.texts(check);
		assertTrue(texts.toString(), texts.containsAll(List.of("星辰科技", "远山软件", "认真负责", "13912345678")));
		AppDriver.screenshot(check, "resume_check");
		tap(check, "编辑");
		edit = AppDriver.follow(check);
		AppDriver.settle();
		// Opens the first experience by its company name.
		tap(edit, "星辰科技");
		Activity work = AppDriver.follow(edit);
		work.findViewById(R.id.work_job_layout).performClick();
		Activity workPosts = AppDriver.follow(work);
		AppDriver.waitFor(() -> AppDriver.texts(workPosts).contains("计算机/互联网"));
		tap(workPosts, "计算机/互联网");
		tap(workPosts, "软件工程师");
		AppDriver.back(workPosts, work);
		tap(work, "对该公司屏蔽我的简历");
		tap(work, "保存");
		AppDriver.back(work, edit);
		tap(edit, "保存");
		// The changed post appears in the stored work list as job_name followed by start_date.
		assertTrue(resume.str("work_list"), resume.str("work_list").contains("\"job_name\":\"软件工程师\",\"start_date\""));
		assertFalse(resume.str("work_list"), resume.str("work_list").contains("\"block_company\":\"星辰科技\""));
		assertTrue(edit.isFinishing());
		// Closing the check screen and opening the resume again makes it load the saved post.
		check.finish();
		AppDriver.settle();
		tap(list, "张小明");
		check = AppDriver.follow(list);
		AppDriver.settle();
		texts = AppDriver.texts(check);
		assertTrue(texts.toString(), texts.contains("软件工程师") && !texts.contains("Java开发工程师"));

		// refresh, close and reopen
		resume.put("refresh_time", "1");
		tap(check, "刷新");
		assertEquals("简历刷新成功", AppDriver.lastToast());
		assertTrue(Long.parseLong(resume.str("refresh_time")) > 1);
		tap(check, "公开简历");
		// Opening the resume stores status "0" and turns the button into 关闭简历; closing then stores
		// "10".
		assertEquals("0", resume.str("resume_status"));
		assertTrue(AppDriver.texts(check).contains("关闭简历"));
		tap(check, "关闭简历");
		assertEquals("10", resume.str("resume_status"));

		// a second resume, made on another device, is deleted here
		MicroRecruitSettings settings = RecruitApplication.getSettings(check);
		AppDriver.call(Urls.CREATERESUM_URL, Map.of("bef_uid", settings.LOGIN_USER_CODE.getValue(), "bef_token",
				settings.LOGIN_USER_TOKEN.getValue()), "person_name", "李小红", "person_gender", "2");
		// Both screens are closed and the list reopened from the home, so the list is loaded again
		// and shows the new resume.
		check.finish();
		list.finish();
		home.findViewById(R.id.me_myResume).performClick();
		list = AppDriver.follow(home);
		AppDriver.settle();
		tap(list, "李小红");
		check = AppDriver.follow(list);
		AppDriver.settle();
		tap(check, "删除");
		assertEquals("删除成功", AppDriver.lastToast());
		// Only the first resume is left on the server.
		assertEquals(List.of(resume), List.copyOf(server.store.resumes.values()));
		assertFalse(AppDriver.texts(list).contains("李小红"));
		// the last one too: the list empties
		tap(list, "张小明");
		check = AppDriver.follow(list);
		AppDriver.settle();
		tap(check, "删除");
		assertTrue(server.store.resumes.isEmpty());
		assertFalse(AppDriver.texts(list).contains("张小明"));
	}

	/**
	 * Adds one work experience: the company through its name-search screen, the post under
	 * 计算机/互联网, start 2016-3 and end 2019-7 through the date wheels, then saves back to the resume.
	 */
	private static void addWork(Activity edit, String company, String post) throws Exception {
		edit.findViewById(R.id.rlWorkExpr).performClick();
		Activity work = AppDriver.follow(edit);
		work.findViewById(R.id.work_company_name_tv).performClick();
		Activity name = AppDriver.follow(work);
		type(name, R.id.search_input, company);
		tap(name, "确定");
		AppDriver.settle();
		AppDriver.back(name, work);
		work.findViewById(R.id.work_job_layout).performClick();
		Activity posts = AppDriver.follow(work);
		AppDriver.waitFor(() -> AppDriver.texts(posts).contains("计算机/互联网"));
		tap(posts, "计算机/互联网");
		tap(posts, post);
		AppDriver.back(posts, work);
		work.findViewById(R.id.work_starttime_layout).performClick();
		wheel(2016, 3);
		work.findViewById(R.id.work_endtime_layout).performClick();
		wheel(2019, 7);
		work.findViewById(R.id.work_save_tv).performClick();
		AppDriver.back(work, edit);
	}

	/** A tap on the text, then the time the app's animations and requests take. */
	private static void tap(Activity activity, String text) {
		// Clicks inside the activity's decor view, so the same search also works for dialog
		// windows through the View overload.
		tap(activity.getWindow().getDecorView(), text);
	}

	private static void tap(View root, String text) {
		AppDriver.click(root, text);
		// 500 ms on the main looper lets animations and delayed posts run, then settle waits for
		// the requests they started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AppDriver.settle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Turns the year and month wheels of the open dialog, then confirms. */
	private static void wheel(int year, int month) {
		// Takes the most recent dialog, so this must be called right after the click that opens
		// the wheel.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// In depth-first order the first NumberPicker is the year and the second the month.
		List<NumberPicker> pickers = views(dialog.getWindow().getDecorView(), NumberPicker.class);
		pick(pickers.get(0), year + "年");
		pick(pickers.get(1), month + "月");
		tap(dialog.getWindow().getDecorView(), "确定");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first and root first, so results follow the layout order, with the root included if it
	 * matches.
	 */
	private static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	private static void pick(NumberPicker picker, String value) {
		// Matches by the wheel's shown label and sets the value to the label's index.
		String[] values = picker.getDisplayedValues();
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				picker.setValue(i);
				return;
			}
		}
		// Fails the test when the label is not offered, for example a year outside the wheel's
		// range.
		throw new AssertionError(value + " not on the wheel");
	}

	private static void photo(File file, int color) throws Exception {
		// Creates the camera output folder, which may not exist yet.
		file.getParentFile().mkdirs();
		// A plain 240×240 square filled with one color and written as a JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
