package me.welrorio.kz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.ReloginActivity;
import me.welrorio.kz.base.MicroRecruitSettings;
import recruitserver.RecruitServer;

/** The seeker's account from the seeker home: register, session, password. */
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

	@Test
	public void expiredSessionGoesToLoginAndAPhoneCodeResetsThePassword() throws Exception {
		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13912345678", "secret1").findViewById(R.id.see_home).performClick();
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		synchronized (server) {
			server.store.members.get(settings.LOGIN_USER_CODE.getValue()).put("token", "expired");
		}
		AppDriver.click(home, "设置");
		Activity setting = AppDriver.follow(home);
		setting.findViewById(R.id.account_safe_tv).performClick();
		AppDriver.follow(setting);
		AppDriver.settle();
		Activity relogin = AppDriver.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(ReloginActivity.class, relogin.getClass());
		AppDriver.screenshot(relogin, "account_relogin");
		assertTrue(AppDriver.texts(relogin).contains("您的登录已失效，请重新登录"));
		relogin.findViewById(R.id.btn_confirm).performClick();
		assertEquals("", settings.LOGIN_USER_CODE.getValue());

		Activity login = AppDriver.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		login.findViewById(R.id.forget_passWord).performClick();
		Activity forget = AppDriver.follow(login);
		AppDriver.screenshot(forget, "account_forget_password");
		AppDriver.type(forget, R.id.account_text, "13900000000");
		forget.findViewById(R.id.btnNext).performClick();
		AppDriver.settle();
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		AppDriver.type(forget, R.id.account_text, "13912345678");
		forget.findViewById(R.id.btnNext).performClick();
		AppDriver.settle();
		Activity reset = AppDriver.follow(forget);
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get("86-13912345678");
		}
		AppDriver.type(reset, R.id.verify_code, code);
		AppDriver.type(reset, R.id.new_password, "secret2");
		AppDriver.screenshot(reset, "account_forget_phone");
		reset.findViewById(R.id.save_btn).performClick();
		AppDriver.settle();

		login = AppDriver.follow(reset);
		assertTrue(AppDriver.texts(login).contains("13912345678"));
		AppDriver.type(login, R.id.password_text, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		AppDriver.type(login, R.id.password_text, "secret2");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.LOGIN_USER_CODE.getValue().isEmpty());
	}
}
