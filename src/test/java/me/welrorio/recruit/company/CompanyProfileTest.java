/*
 * Fills in a new recruiter's company profile through the real editor and checks what comes back
 * from the server, with a RecruitServer for each test that also holds four seeded tags.
 * newRecruiterHome, also used by CompanyContactTest, registers a recruiter, picks the first
 * industry on the first-entry screen, and opens the 企业 tab. The main test fills every part of the
 * profile and saves it, reads it back on the details and seeker screens, then edits again and
 * deletes the media, and finally saves a profile begun before the details loaded. addContact adds
 * one contact through the editor's contact list.
 */
package me.welrorio.recruit.company;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.search.poi.PoiSearch;
import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.base.BaseTitleActvity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.MediaLibraryTest;
import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.enterprise.ContactInformationActvivity;
import me.welrorio.recruit.enterprise.EditEnterpriseInfoActivity;
import me.welrorio.recruit.enterprise.EnterpriseInfoDetailsActivity;
import recruitserver.RecruitServer;

/** The company profile from the recruiter home's 企业 tab, filled in by a new recruiter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyProfileTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
		// The welfare step picks the first three list items, and the reopened profile must show
		// 五险一金, 年终奖 and 带薪年假.
		server.addTags("1", "五险一金", "年终奖", "带薪年假", "弹性工作");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The home of a new recruiter whose first-entry industry choice picked the first industry. */
	static Activity newRecruiterHome(RecruitServer server, String phone) throws Exception {
		Activity home = AppDriver.registerRecruiter(server, phone, "secret1");
		Activity industry = AppDriver.follow(home);
		((ListView) industry.findViewById(R.id.q_choose_auto_complete_result_list)).performItemClick(null, 0, 0);
		// Picking item 0 finishes the first-entry industry screen, and settling lets that finish
		// before the tab is clicked.
		AppDriver.settle();
		((MainActivity) home).getReader().getTabViews().get(3).performClick();
		AppDriver.settle();
		// The returned home shows the 企业 tab, whose info row leads to the profile.
		return home;
	}

	@Test
	public void profileIsFilledAndShownAfterReopening() throws Exception {
		// A place is registered with PoiSearch, and the device is put 0.0007 degrees north and
		// 0.0006 degrees east of it, so the map lists 云帆大厦 near the recruiter.
		PoiSearch.addPlace("广东省", "深圳市", "南山区", "粤海街道", "云帆大厦", 22.5405, 113.9345);
		AppDriver.deviceAt(22.5412, 113.9351);
		Activity home = newRecruiterHome(server, "13800000021");
		AppDriver.screenshot(home, "company_hub");
		home.findViewById(R.id.q_enterprise_info_layout).performClick();
		Activity details = AppDriver.follow(home);
		Activity editor = AppDriver.follow(details);
		assertEquals(EditEnterpriseInfoActivity.class, editor.getClass());
		// The first industry item, picked by newRecruiterHome, shows in the editor as 互联网/电子商务.
		assertTrue(AppDriver.texts(editor).contains("互联网/电子商务"));

		// the editor checks the name first
		editor.findViewById(R.id.q_edit_enterprise_confirm_tv).performClick();
		// The refusal is checked right after the click, with no settle in between.
		assertEquals("请输入公司名称", AppDriver.lastToast());
		((EditText) editor.findViewById(R.id.q_edit_enterprise_fullname_text)).setText("北京云帆科技有限公司");
		((EditText) editor.findViewById(R.id.q_edit_enterprise_shortname_text)).setText("云帆");

		// industry by search
		editor.findViewById(R.id.q_edit_enterprise_industry_summary_text).performClick();
		Activity industry = AppDriver.follow(editor);
		industry.findViewById(R.id.q_choose_search_layout).performClick();
		AppDriver.settle();
		((EditText) industry.findViewById(R.id.search_input)).setText("软件");
		ListView found = (ListView) industry.findViewById(R.id.q_search_industry_result_list);
		AppDriver.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		// Picking the first search result, 计算机软件, replaces the first-entry industry; the reopened
		// details must show it.
		found.performItemClick(null, 0, 0);
		AppDriver.back(industry, editor);

		// scale and type from the dictionaries' wheels
		editor.findViewById(R.id.q_edit_enterprise_scale_text).performClick();
		// The reopened details must show 100-499人 and 民营企业, coming from these wheel picks.
		AppDriver.wheel(2);
		// reopened after the pick, with no saved scale yet
		editor.findViewById(R.id.q_edit_enterprise_scale_text).performClick();
		AppDriver.wheel(2);
		editor.findViewById(R.id.q_edit_enterprise_type_text).performClick();
		AppDriver.wheel(1);

		// the address: a place the map lists around the recruiter
		editor.findViewById(R.id.q_edit_enterprise_address_text).performClick();
		Activity map = AppDriver.follow(editor);
		AppDriver.screenshot(map, "company_map");
		// Picking the place fills the address as 广东省深圳市南山区粤海街道云帆大厦 and sets the place's latitude
		// of 22.5405, which is checked on the server later.
		AppDriver.pickPlace(map, "云帆大厦");
		AppDriver.back(map, editor);

		// two contacts, then one edited
		addContact(editor, "张三", "13900000001");
		addContact(editor, "李四", "13900000002");
		editor.findViewById(R.id.q_edit_enterprise_contact_text).performClick();
		Activity contacts = AppDriver.follow(editor);
		AppDriver.settle();
		AppDriver.screenshot(contacts, "company_contacts");
		((ContactInformationActvivity) contacts).onMenuItemClick(0, null, 0);
		Activity edit = AppDriver.follow(contacts);
		((EditText) edit.findViewById(R.id.q_contact_add_mobile_tv)).setText("13900000009");
		AppDriver.click(edit, "完成");
		AppDriver.settle();
		AppDriver.back(contacts, editor);

		// three welfare tags and a custom one
		editor.findViewById(R.id.q_edit_enterprise_welfare_text).performClick();
		Activity chosen = AppDriver.follow(editor);
		chosen.findViewById(R.id.q_company_addtag_layout).performClick();
		Activity tags = AppDriver.follow(chosen);
		AppDriver.settle();
		ListView tagList = (ListView) tags.findViewById(R.id.q_choose_auto_complete_result_list);
		// Items 0 to 2 are clicked in turn to choose three tags, with each item's position also
		// passed as its id.
		for (int i = 0; i < 3; i++) {
			tagList.performItemClick(null, i, i);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AppDriver.screenshot(tags, "company_welfare_add");
		tags.findViewById(R.id.q_choose_search_layout).performClick();
		AppDriver.settle();
		((EditText) tags.findViewById(R.id.search_input)).setText("下午茶");
		ListView suggestions = (ListView) tags.findViewById(R.id.list_view);
		AppDriver.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// 下午茶 is not among the seeded tags; add_btn adds it as a custom tag once the suggestion
		// list has loaded.
		tags.findViewById(R.id.add_btn).performClick();
		AppDriver.settle();
		AppDriver.back(tags, chosen);
		AppDriver.screenshot(chosen, "company_welfare");
		// 完成 hands the chosen tags back to the editor.
		AppDriver.click(chosen, "完成");
		AppDriver.settle();
		AppDriver.back(chosen, editor);

		// the logo: a photo, cropped
		editor.findViewById(R.id.q_edit_enterprise_logo_iv).performClick();
		AppDriver.settle();
		AppDriver.click(editor, "拍照");
		AppDriver.settle();
		// A 480×240 photo is taken, and the cropper opened from it is confirmed with 确定.
		AppDriver.takePhoto(editor, 480, 240);
		Activity clip = AppDriver.follow(editor);
		AppDriver.click(clip, "确定");
		AppDriver.settle();
		AppDriver.back(clip, editor);
		// then one from the gallery, taken turned: the cropper gets an upright copy, and the photo stays as taken
		File turned = MediaLibraryTest.photo("turned.jpg", Color.GREEN);
		ExifInterface exif = new ExifInterface(turned.getPath());
		// The EXIF tag marks the photo as turned 90 degrees, and its bytes are kept afterwards to
		// check whether the file is rewritten.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		byte[] taken = Files.readAllBytes(turned.toPath());
		AppDriver.gallery(turned);
		editor.findViewById(R.id.q_edit_enterprise_logo_iv).performClick();
		AppDriver.settle();
		AppDriver.click(editor, "从相册选择");
		AppDriver.settle();
		// The gallery pick is answered by hand: the request started for a result is taken and
		// given RESULT_OK with the same data URI it carried.
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pick.getData()));
		clip = AppDriver.follow(editor);
		AppDriver.click(clip, "确定");
		AppDriver.settle();
		AppDriver.back(clip, editor);
		// The file must still match the bytes read before the pick, byte for byte.
		assertArrayEquals(taken, Files.readAllBytes(turned.toPath()));

		// a photo in the company's media
		GridView media = (GridView) editor.findViewById(R.id.gvMedia);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Clicking the grid's first child offers a photo source. The wait after the 320×240 photo
		// ends when the adapter holds two items.
		media.getChildAt(0).performClick();
		AppDriver.settle();
		AppDriver.click(editor, "拍照");
		AppDriver.settle();
		AppDriver.takePhoto(editor, 320, 240);
		AppDriver.waitFor(() -> media.getAdapter().getCount() == 2);
		// a pasted description over 450 characters is cut to 450
		EditText description = (EditText) editor.findViewById(R.id.et_description);
		description.setText("云".repeat(460));
		assertEquals(450, description.length());
		description.setText("云帆科技专注企业软件开发，服务全国两千多家客户。");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AppDriver.screenshot(editor, "company_editor");

		editor.findViewById(R.id.q_edit_enterprise_confirm_tv).performClick();
		AppDriver.settle();
		// Saving shows a dialog; choosing 取消 there still lets the editor finish, as the next
		// assertion requires.
		AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
		AppDriver.settle();
		assertTrue(editor.isFinishing());

		// reopened, the profile comes from the server
		details.finish();
		home.findViewById(R.id.q_enterprise_info_layout).performClick();
		Activity reopened = AppDriver.follow(home);
		assertEquals(EnterpriseInfoDetailsActivity.class, reopened.getClass());
		AppDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> texts = AppDriver.texts(reopened);
		for (String shown : new String[] { "北京云帆科技有限公司", "计算机软件", "100-499人", "民营企业", "张三",
				"13900000009", "广东省深圳市南山区粤海街道云帆大厦", "五险一金", "年终奖", "带薪年假", "下午茶",
				"云帆科技专注企业软件开发，服务全国两千多家客户。" }) {
			// Each text is checked on its own, so a failure names the missing text and lists
			// everything that was shown.
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.ll_enterprise_media).getVisibility());
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.q_enterprise_logo_iv).getVisibility());
		AppDriver.screenshot(reopened, "company_details");

		// the seeker's company detail, opened as a found company is, shows the same company
		Bundle args = new Bundle();
		String code = RecruitApplication.getSettings(home).Q_COMPANY_CODE.getValue();
		args.putString("company_code", code);
		((BaseTitleActvity) reopened).startActivityByKey(IntentAction.ACTION_COM_JOB, args);
		Activity seekerView = AppDriver.follow(reopened);
		AppDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		texts = AppDriver.texts(seekerView);
		AppDriver.screenshot(seekerView, "company_seeker_detail");
		for (String shown : new String[] { "北京云帆科技有限公司", "广东省深圳市南山区粤海街道云帆大厦", "100-499人", "民营企业" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}

		// editing again starts from the saved profile; its saved photo is deleted on the server
		AppDriver.click(reopened, "编辑");
		Activity again = AppDriver.follow(reopened);
		assertEquals("北京云帆科技有限公司",
				((EditText) again.findViewById(R.id.q_edit_enterprise_fullname_text)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((GridView) again.findViewById(R.id.gvMedia)).getChildAt(0).findViewById(R.id.img_delete).performClick();
		AppDriver.settle();
		synchronized (server) {
			// The saved latitude is the place's 22.5405, not the device's 22.5412.
			assertEquals("22.5405", server.store.companies.get(code).str("gis_latitude"));
			assertTrue(((List<?>) server.store.companies.get(code).get("media")).isEmpty());
		}

		// 编辑 tapped while the details still load hands the editor no profile; filled anew, it saves
		again.finish();
		reopened.finish();
		Activity blank;
		// The details are opened and 编辑 is clicked while this test holds the server's monitor;
		// settling follows only after the monitor is released.
		synchronized (server) {
			home.findViewById(R.id.q_enterprise_info_layout).performClick();
			Activity loading = AppDriver.follow(home);
			AppDriver.click(loading, "编辑");
			blank = AppDriver.follow(loading);
		}
		AppDriver.settle();
		((EditText) blank.findViewById(R.id.q_edit_enterprise_fullname_text)).setText("北京云帆科技有限公司");
		blank.findViewById(R.id.q_edit_enterprise_scale_text).performClick();
		// This time the scale wheel is set to index 3.
		AppDriver.wheel(3);
		blank.findViewById(R.id.q_edit_enterprise_type_text).performClick();
		AppDriver.wheel(1);
		blank.findViewById(R.id.q_edit_enterprise_address_text).performClick();
		map = AppDriver.follow(blank);
		AppDriver.pickPlace(map, "云帆大厦");
		AppDriver.back(map, blank);
		addContact(blank, "张三", "13900000001");
		((EditText) blank.findViewById(R.id.et_description)).setText("云帆科技专注企业软件开发，服务全国三千多家客户。");
		blank.findViewById(R.id.q_edit_enterprise_confirm_tv).performClick();
		AppDriver.settle();
		// If the editor did not finish, the last toast is the failure message.
		assertTrue(AppDriver.lastToast(), blank.isFinishing());
		synchronized (server) {
			// The description reads 三千 where the first save had 两千, which shows that this second
			// save reached the server.
			assertEquals("云帆科技专注企业软件开发，服务全国三千多家客户。", server.store.companies.get(code).str("company_desc"));
		}
	}

	@Test
	public void aFirstProfileAsksForTheIndustryTheFirstEntryLeft() throws Exception {
		Activity home = AppDriver.registerRecruiter(server, "13800000022", "secret1");
		shadowOf(home).getNextStartedActivity();
		((MainActivity) home).getReader().getTabViews().get(3).performClick();
		AppDriver.settle();
		home.findViewById(R.id.q_enterprise_info_layout).performClick();
		Activity editor = AppDriver.follow(AppDriver.follow(home));
		((EditText) editor.findViewById(R.id.q_edit_enterprise_fullname_text)).setText("北京云帆科技有限公司");
		editor.findViewById(R.id.q_edit_enterprise_confirm_tv).performClick();
		assertEquals("请选择所属行业", AppDriver.lastToast());
	}

	/** Adds a contact through the editor's contact list; the list hands it back to the editor. */
	private static void addContact(Activity editor, String user, String mobile) throws Exception {
		// Each call opens the contact list afresh from the editor and goes back to the editor
		// afterwards, so it can be called again and again; contact_way_bottome_layout opens the
		// empty add form.
		editor.findViewById(R.id.q_edit_enterprise_contact_text).performClick();
		Activity contacts = AppDriver.follow(editor);
		AppDriver.settle();
		contacts.findViewById(R.id.contact_way_bottome_layout).performClick();
		Activity add = AppDriver.follow(contacts);
		((EditText) add.findViewById(R.id.q_contact_add_user_tv)).setText(user);
		((EditText) add.findViewById(R.id.q_contact_add_mobile_tv)).setText(mobile);
		AppDriver.screenshot(add, "company_contact_add");
		AppDriver.click(add, "完成");
		AppDriver.settle();
		AppDriver.back(contacts, editor);
	}
}
