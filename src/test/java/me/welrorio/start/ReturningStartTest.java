/*
 * Robolectric tests that launch the app from its launcher against a RecruitServer, which is
 * started before each test and stopped after it. start() follows the launcher to the splash and
 * lets pending work finish. It then advances the main looper 1.5 s so the splash's timed routing
 * runs, and returns the screen the splash opened. The first test uses start() to pick the
 * job-seeker side, then launches again to check that the splash shows the server's picture and
 * goes straight to HomeActivity. The second test checks that a recruiter account starts at the
 * recruiter home.
 */
package me.welrorio.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.AppChooseActivity;
import me.welrorio.common.LaunchActivity;
import me.welrorio.kz.HomeActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.SplashScreenActivity;
import me.welrorio.recruit.RecruitHomeActivity;
import recruitserver.RecruitServer;

/** A second start: the remembered side and the startup picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturningStartTest {

	/**
	 * A new server is made for each test by startServer and stopped by stopServer, so server data
	 * never carries over between tests.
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

	/** From the launcher to the screen the splash routes to. */
	private Activity start() throws Exception {
		// The launcher is expected to hand off to the splash; follow returns the activity that the
		// given one started.
		Activity splash = AppDriver.follow(AppDriver.launch(LaunchActivity.class));
		assertEquals(SplashScreenActivity.class, splash.getClass());
		AppDriver.settle();
		// Advancing the main looper 1.5 s runs the messages due within that time; the splash's
		// routing must be among them, or the follow below finds no next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return AppDriver.follow(splash);
	}

	@Test
	public void secondStartSkipsTheChooserAndShowsTheServersStartupPicture() throws Exception {
		// The 40×60 size gives the picture a height of 60, which the second launch checks to tell
		// this picture apart from any default drawable.
		BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// The upload's result is handed to setStartupImage, so the server names this file as its
		// startup picture.
		server.setStartupImage(server.putFile("startup.png", png.toByteArray()));
		// the splash keeps the picture at this fixed place; none is there before the first start
		new File("/sdcard/welrorio/screen.png").delete();

		// With no side remembered yet, the first start must land on the chooser.
		Activity chooser = start();
		assertEquals(AppChooseActivity.class, chooser.getClass());
		// Choosing the job-wanted entry is the choice that the second launch must remember.
		chooser.findViewById(R.id.enty_job_wanted).performClick();
		assertEquals(HomeActivity.class, AppDriver.follow(chooser).getClass());

		// The picture saved during the first start is already on disk, so the splash view is
		// checked before the looper is advanced.
		Activity splash = AppDriver.follow(AppDriver.launch(LaunchActivity.class));
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable();
		assertNotNull("the startup picture shows", picture);
		assertEquals(60, picture.getBitmap().getHeight());
		AppDriver.screenshot(splash, "start_splash_picture");
		AppDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(HomeActivity.class, AppDriver.follow(splash).getClass());
		// The splash finishes itself once it has routed.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aLoggedInRecruiterStartsAtTheRecruiterHome() throws Exception {
		// An account registered as a recruiter means start() sees a logged-in recruiter instead of
		// the chooser.
		AppDriver.registerRecruiter(server, "13900004444", "abc123");
		assertEquals(RecruitHomeActivity.class, start().getClass());
	}
}
