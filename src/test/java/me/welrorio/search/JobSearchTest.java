package me.welrorio.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.type.CfgCommonType;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.LaunchActivity;
import me.welrorio.kz.CityFilterActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.view.AlphaView;
import recruitserver.RecruitServer;

/** The seeker's job search, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class JobSearchTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Launcher, splash, side chooser, the seeker's side: the home with its search tab. */
	private Activity seekerHome() throws Exception {
		Activity splash = AppDriver.follow(AppDriver.launch(LaunchActivity.class));
		AppDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity chooser = AppDriver.follow(splash);
		chooser.findViewById(R.id.enty_job_wanted).performClick();
		Activity home = AppDriver.follow(chooser);
		AppDriver.settle();
		return home;
	}

	private static void touch(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickCityByLetter() throws Exception {
		Activity home = seekerHome();
		home.findViewById(R.id.tvCity).performClick();
		Activity cities = AppDriver.follow(home);
		assertEquals(CityFilterActivity.class, cities.getClass());
		AppDriver.settle();

		// the letter S on the index (当前, 热门, A..Z: the 21st of 28)
		AlphaView index = (AlphaView) cities.findViewById(R.id.alphaView);
		touch(index, index.getWidth() / 2f, index.getHeight() * (20 + 0.5f) / 28);
		ListView list = (ListView) cities.findViewById(R.id.lvSearch);
		int first = list.getFirstVisiblePosition();
		CfgCommonType top = (CfgCommonType) list.getItemAtPosition(first);
		assertEquals("S", top.getAlpha());
		assertNotEquals("S", ((CfgCommonType) list.getItemAtPosition(first - 1)).getAlpha());
		AppDriver.screenshot(cities, "search_1_city_letter_s");

		list.performItemClick(list.getChildAt(0), first, first);
		assertTrue(cities.isFinishing());
		shadowOf(home).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(),
				shadowOf(cities).getResultIntent());
		assertEquals(top.getName().replace("市", ""), ((TextView) home.findViewById(R.id.tvCity)).getText().toString());
	}
}
