package me.welrorio.kz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import recruitserver.RecruitServer;

/** The seeker's account from the seeker home: register, log in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SeekerAccountTest {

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
	public void registerThroughBothStepsLogsTheSeekerIn() throws Exception {
		Activity home = AppDriver.seekerHome();
		Activity succeed = AppDriver.registerSeeker(home, server, "13912345678", "secret1");
		AppDriver.screenshot(succeed, "account_register_succeed");

		List<String> texts = AppDriver.texts(succeed);
		assertTrue(texts.toString(), texts.containsAll(List.of("注册成功", "13912345678", "secret1")));
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		String userCode = settings.LOGIN_USER_CODE.getValue();
		synchronized (server) {
			assertEquals("86-13912345678", server.store.members.get(userCode).str("bind_mobile"));
		}
		succeed.findViewById(R.id.see_home).performClick();
		assertFalse(home.findViewById(R.id.login_layout).isShown());
		assertTrue(home.findViewById(R.id.user_info_layout).isShown());
	}
}
