package me.welrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rentalor.appformwork.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.welrorio.common.AppChooseActivity;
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
		String newTabs = "{'tabbar':{'items':[]}}";
		server.setFrameworkPackage("30", newTabs, 2);
		Activity chooser = chooser();
		chooser.findViewById(R.id.enty_job_wanted).performClick();
		Activity home = AppDriver.follow(chooser);
		AppDriver.settle();

		assertEquals(HomeActivity.class, home.getClass());
		assertEquals(3, ((MainActivity) home).getReader().getTabViews().size());
		assertEquals(0, ((MainActivity) home).getReader().getCurrSelectedIndex());
		List<String> texts = AppDriver.texts(home);
		assertTrue(texts.toString(), texts.containsAll(List.of("找工作", "动态", "我")));
		assertTrue(home.findViewById(R.id.tvSearch).isShown());
		// the newer tab package is kept for the next start
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		assertEquals(2, (int) settings.FRAMEWORK_VERSION.getValue());
		assertEquals(newTabs, settings.FRAMEWORK_PACKAGE_DATA.getValue());
	}

	@Test
	public void recruiterSideOpensRecruiterLogin() throws Exception {
		Activity chooser = chooser();
		chooser.findViewById(R.id.enty_recruit).performClick();
		assertEquals(QLoginActivity.class, AppDriver.follow(chooser).getClass());
	}
}
