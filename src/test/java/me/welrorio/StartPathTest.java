/*
 * Walks the app from its launcher through the splash and the side chooser, with a RecruitServer
 * started before each test and stopped after it. The seeker test loads the server with a new tab
 * package. It then checks the home's tabs, that MicroRecruitSettings keeps the package and its
 * version, and that a second launch opens on another tab. The recruiter test checks only which
 * screen the chooser opens.
 */
package me.welrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rentalor.appformwork.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.welrorio.common.AppChooseActivity;
import me.welrorio.common.LaunchActivity;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.HomeActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.account.QLoginActivity;
import recruitserver.RecruitServer;

/** The app's start from its launcher, on a new install, to each side. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		// AppDriver.startServer also moves BitmapLoader's work onto the main thread, so this must
		// run before any screen is launched.
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Activity chooser() throws Exception {
		Activity chooser = AppDriver.chooser();
		assertEquals(AppChooseActivity.class, chooser.getClass());
		return chooser;
	}

	@Test
	public void seekerSideShowsHomeWithItsTabsAndTheSearchTab() throws Exception {
		String newTabs = "{'tabbar':{'focus':2,'items':[{'index':1,'uri':'mod://mr_page_search','text':'搜索','type':2},"
				+ "{'index':2,'uri':'mod://mr_main_findWork','text':'首页','type':1},"
				+ "{'index':3,'uri':'mod://mr_main_my','text':'我','type':1}]}}";
		// The server offers newTabs as framework package version 2, and the checks below expect
		// exactly this string and version to be stored.
		server.setFrameworkPackage("30", newTabs, 2);
		Activity chooser = chooser();
		chooser.findViewById(R.id.enty_job_wanted).performClick();
		Activity home = AppDriver.follow(chooser);
		AppDriver.settle();

		assertEquals(HomeActivity.class, home.getClass());
		assertEquals(3, ((MainActivity) home).getReader().getTabViews().size());
		assertEquals(0, ((MainActivity) home).getReader().getCurrSelectedIndex());
		List<String> texts = AppDriver.texts(home);
		// This first start still shows the install's earlier tabs (找工作, 动态, 我), not the 首页 of
		// newTabs: the package fetched now is applied only from the next start.
		assertTrue(texts.toString(), texts.containsAll(List.of("找工作", "动态", "我")));
		assertTrue(home.findViewById(R.id.tvSearch).isShown());
		// the newer tab package is kept for the next start
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		assertEquals(2, (int) settings.FRAMEWORK_VERSION.getValue());
		assertEquals(newTabs, settings.FRAMEWORK_PACKAGE_DATA.getValue());
		// the next start shows it on its focus item 我, the second tab (搜索 is a button, not a tab)
		Activity splash = AppDriver.follow(AppDriver.launch(LaunchActivity.class));
		AppDriver.settle();
		// Runs the main thread's work due within 1.5 s, which the splash needs before it starts
		// the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity next = AppDriver.follow(splash);
		assertEquals(1, ((MainActivity) next).getReader().getCurrSelectedIndex());
	}

	@Test
	public void recruiterSideOpensRecruiterLogin() throws Exception {
		Activity chooser = chooser();
		chooser.findViewById(R.id.enty_recruit).performClick();
		assertEquals(QLoginActivity.class, AppDriver.follow(chooser).getClass());
	}
}
