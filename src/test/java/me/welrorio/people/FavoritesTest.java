package me.welrorio.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentalor.appformwork.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.welrorio.AppDriver;
import me.welrorio.kz.R;
import me.welrorio.recruit.favorite.CollectionFoldersActivity;
import me.welrorio.recruit.favorite.FavoriteSearchActivity;
import me.welrorio.recruit.favorite.ManagerFavoriteGroupActivity;
import recruitserver.RecruitServer;

/** The recruiter's resume folders: save from a resume, rename, move, search, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		AppDriver.settle();
	}

	/** The people tab, after a look at the verification the server passed (the tab checks it on return). */
	static void peopleTab(Activity home) throws Exception {
		((MainActivity) home).getReader().getTabViews().get(1).performClick();
		AppDriver.settle();
		AppDriver.click(home, "立即认证");
		Activity permit = AppDriver.follow(home);
		AppDriver.settle();
		permit.finish();
		new Instrumentation().callActivityOnPause(home);
		new Instrumentation().callActivityOnResume(home);
		idle(200);
	}

	/** Opens the recommended resume at the row and saves it through the folder picker; returns the detail. */
	private static Activity save(Activity home, int row, String folder) throws Exception {
		ListView recommended = (ListView) home.findViewById(R.id.q_find_people_listview);
		recommended.performItemClick(null, row, 0);
		AppDriver.settle();
		Activity detail = AppDriver.follow(home);
		AppDriver.settle();
		detail.findViewById(R.id.collect_btn).performClick();
		AppDriver.settle();
		AppDriver.click(popup().getContentView(), folder);
		AppDriver.settle();
		return detail;
	}

	/** Ticks the saved resume of the person in the folder list (in its manage mode). */
	private static void tick(Activity folders, String name) {
		idle(100);
		View view = AppDriver.find(folders.getWindow().getDecorView(), name);
		while (view.findViewById(R.id.item_check_box) == null) {
			view = (View) view.getParent();
		}
		view.findViewById(R.id.item_check_box).performClick();
	}

	@Test
	public void resumesAreSavedRenamedMovedSearchedAndDeleted() throws Exception {
		PeopleSearchTest.resume(server, "13700000201", "张伟", "440305", "3", "[]");
		PeopleSearchTest.resume(server, "13700000202", "王芳", "440304", "5", "[]");
		Activity home = PeopleSearchTest.verifiedRecruiterHome(server, "13900000201", "星辰软件有限公司");
		peopleTab(home);
		assertEquals(List.of("王芳", "张伟"), PeopleSearchTest.names((ListView) home.findViewById(R.id.q_find_people_listview)));

		// the first into a new folder: an empty name is refused, then the folder is made and the resume saved
		Activity detail = save(home, 1, "新建收藏夹");
		Dialog name = ShadowDialog.getLatestDialog();
		name.findViewById(R.id.q_add_group_favorite_create).performClick();
		assertEquals("请输入收藏夹名称", AppDriver.lastToast());
		((EditText) name.findViewById(R.id.q_add_group_favorite_edit)).setText("Java候选人");
		name.findViewById(R.id.q_add_group_favorite_create).performClick();
		AppDriver.settle();
		assertEquals("收藏成功", AppDriver.lastToast());
		idle(2100);
		AppDriver.screenshot(detail, "favorite_created");
		detail.finish();
		// the second into the same folder, from the picker that now lists it
		detail = save(home, 2, "Java候选人");
		assertEquals("收藏成功", AppDriver.lastToast());
		// the star again cancels it, and saving it again puts it back
		detail.findViewById(R.id.collect_btn).performClick();
		AppDriver.settle();
		assertEquals("已取消收藏", AppDriver.lastToast());
		synchronized (server) {
			assertEquals(1, server.store.favoriteResumes.size());
		}
		detail.findViewById(R.id.collect_btn).performClick();
		AppDriver.settle();
		AppDriver.click(popup().getContentView(), "Java候选人");
		AppDriver.settle();
		assertEquals("收藏成功", AppDriver.lastToast());
		detail.finish();

		((MainActivity) home).getReader().getTabViews().get(3).performClick();
		AppDriver.settle();
		AppDriver.click(home, "简历收藏夹");
		Activity folders = AppDriver.follow(home);
		AppDriver.settle();
		assertTrue(AppDriver.texts(folders).containsAll(List.of("王芳", "张伟")));
		AppDriver.screenshot(folders, "favorite_folders");

		// rename the folder through the title's list and 管理收藏夹
		AppDriver.click(folders, "简历收藏夹");
		idle(600);
		AppDriver.screenshot(folders, "favorite_folder_list");
		AppDriver.click(popup().getContentView(), "管理收藏夹");
		Activity manager = AppDriver.follow(folders);
		assertEquals(ManagerFavoriteGroupActivity.class, manager.getClass());
		AppDriver.click(manager, "Java候选人");
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.q_add_group_favorite_edit)).setText("后端候选人");
		AppDriver.click(rename.getWindow().getDecorView(), "确定");
		AppDriver.settle();
		assertTrue(AppDriver.texts(manager).contains("后端候选人"));
		// neither the default folder nor a folder holding resumes is deleted
		AppDriver.click(AppDriver.swipeLeft(manager, "默认收藏夹"), "删除");
		assertEquals("默认收藏夹不能删除", AppDriver.lastToast());
		AppDriver.swipeLeft(manager, "后端候选人"); // a touch elsewhere first closes the open menu
		AppDriver.click(AppDriver.swipeLeft(manager, "后端候选人"), "删除");
		assertEquals("删除失败", AppDriver.lastToast());
		AppDriver.screenshot(manager, "favorite_manager");
		manager.finish();

		// move 王芳 from 后端候选人 into the default folder: she leaves its list at once
		AppDriver.click(folders, "简历收藏夹");
		idle(600);
		AppDriver.click(popup().getContentView(), "后端候选人");
		AppDriver.settle();
		AppDriver.click(folders, "管理");
		tick(folders, "王芳");
		while (shadowOf(folders).getNextStartedActivity() != null) {
			// screens the company's first start asked for (its industry) are left aside
		}
		AppDriver.click(folders, "移动");
		Activity moveTo = AppDriver.follow(folders);
		AppDriver.screenshot(moveTo, "favorite_move_to");
		AppDriver.click(moveTo, "默认收藏夹");
		AppDriver.settle();
		assertEquals("移动成功", AppDriver.lastToast());
		idle(2100);
		AppDriver.back(moveTo, folders);
		assertTrue(AppDriver.texts(folders).containsAll(List.of("张伟", "管理")));
		assertTrue(!AppDriver.texts(folders).contains("王芳"));

		// search the saved ones
		AppDriver.click(folders, "搜索收藏的简历");
		Activity search = AppDriver.follow(folders);
		assertEquals(FavoriteSearchActivity.class, search.getClass());
		((EditText) search.findViewById(R.id.search_input)).setText("张");
		AppDriver.waitFor(() -> AppDriver.textsOf(search.findViewById(R.id.q_collected_search_listView)).contains("张伟"));
		AppDriver.screenshot(search, "favorite_search");
		search.finish();

		// delete 张伟
		AppDriver.click(folders, "管理");
		tick(folders, "张伟");
		AppDriver.click(folders, "删除");
		AppDriver.settle();
		assertEquals("删除成功", AppDriver.lastToast());
		idle(2100);
		assertTrue(AppDriver.texts(folders).contains("该收藏夹还没有简历"));
		assertTrue(!AppDriver.texts(folders).contains("张伟"));
		synchronized (server) {
			assertEquals(1, server.store.favoriteResumes.size());
		}

		// the last one, deleted from all folders: the list empties and the title comes back
		folders.finish();
		AppDriver.click(home, "简历收藏夹");
		folders = AppDriver.follow(home);
		AppDriver.settle();
		AppDriver.click(folders, "管理");
		tick(folders, "王芳");
		AppDriver.click(folders, "删除");
		AppDriver.settle();
		idle(2100);
		assertTrue(!AppDriver.texts(folders).contains("王芳"));
		assertTrue(AppDriver.texts(folders).contains("简历收藏夹"));
	}
}
