package me.welrorio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import recruitserver.RecruitServer;

/** Recruiter accounts from the start: register, log in, password, account security, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecruiterAccountTest {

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
	public void registerOpensRecruiterHomeLoggedIn() throws Exception {
		Activity home = AppDriver.registerRecruiter(server, "13800000001", "secret1");
		assertEquals(RecruitHomeActivity.class, home.getClass());
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		assertFalse(settings.Q_COMPANY_CODE.getValue().isEmpty());
		assertEquals(MicroRecruitSettings.APP_TYPE.RECRUIT, settings.CURR_ENTY_APP_TYPE.getValue());
	}
}
