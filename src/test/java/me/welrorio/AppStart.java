package me.welrorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.common.LaunchActivity;
import me.welrorio.kz.R;
import recruitserver.RecruitServer;

/**
 * The start command (mvn test -Dtest=AppStart): starts the app from its launcher as Android does,
 * follows the screens it opens, prints each one's activity and texts and saves a screenshot of it
 * under target/screens/. Each run begins as a new install, then picks one side in the chooser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void seekerSide() throws Exception {
		Activity chooser = chooser();
		chooser.findViewById(R.id.enty_job_wanted).performClick();
		show(AppDriver.follow(chooser), "4_seeker_home");
	}

	@Test
	public void recruiterSide() throws Exception {
		Activity chooser = chooser();
		chooser.findViewById(R.id.enty_recruit).performClick();
		show(AppDriver.follow(chooser), "4_recruiter_login");
	}

	/** Launcher, splash, side chooser. */
	private Activity chooser() throws Exception {
		Activity launch = AppDriver.launch(LaunchActivity.class);
		show(launch, "1_launch");
		Activity splash = AppDriver.follow(launch);
		show(splash, "2_splash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity chooser = AppDriver.follow(splash);
		show(chooser, "3_chooser");
		return chooser;
	}

	private static void show(Activity activity, String name) throws Exception {
		AppDriver.settle();
		System.out.println("== " + activity.getClass().getName() + " " + AppDriver.texts(activity)
				+ " -> " + AppDriver.screenshot(activity, name));
	}
}
