/*
 * Exercises the seeker's account flows from the seeker home under Robolectric, on a fixed
 * 360x640dp hdpi screen, against a RecruitServer started and stopped for each test. Tests read
 * verification codes straight from server.store.sentCodes while holding the server's lock, type
 * them into the screens, and check toasts, shown views and the stored member. leaveWhileAnswered
 * clicks, backs out and destroys a screen inside that same lock. codeTyped walks the phone change
 * up to the typed code so it can be reused.
 */
package me.welrorio.kz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.MainActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.HtmlFeatureActivity;
import me.welrorio.kz.MyCollectActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.ReloginActivity;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.util.CommonUtils;
import recruitserver.RecruitServer;

/** The seeker's account from the seeker home: register, session, password, bound phone and mail. */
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

	/**
	 * Draws the screen as it stands once its page change has played: a drawing made here does not
	 * move the views' animations on, so they are ended first.
	 */
	private static void look(Activity activity, String name) throws Exception {
		endAnimations(activity.getWindow().getDecorView());
		AppDriver.screenshot(activity, name);
	}

	private static void endAnimations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Views still animating out are dropped as well, so the drawing shows only the page
			// that was arrived at.
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++) {
				endAnimations(group.getChildAt(i));
			}
		}
	}

	/** The phone info's 更换手机号, past its password step, with the code the server sent to the phone typed. */
	private Activity codeTyped(Activity phoneInfo, String phone) throws Exception {
		AppDriver.click(phoneInfo, "更换手机号");
		Activity change = AppDriver.follow(phoneInfo);
		// The password step needs the registered password, secret1.
		AppDriver.type(change, R.id.password_text, "secret1");
		change.findViewById(R.id.next_btn).performClick();
		AppDriver.settle();
		AppDriver.type(change, R.id.phone_bind_text, phone);
		change.findViewById(R.id.send_verify_code).performClick();
		AppDriver.settle();
		synchronized (server) {
			// The key is "86-" plus the phone, the same form the store keeps in bind_mobile.
			AppDriver.type(change, R.id.verify_code, server.store.sentCodes.get("86-" + phone));
		}
		return change;
	}

	/** Taps the button and leaves the screen (back, then destroyed) before the server answers. */
	private void leaveWhileAnswered(Activity activity, int button) {
		// Clicking, pressing back and destroying all happen under the server's lock, so the screen
		// is gone before the request can be answered; settling afterwards lets that answer arrive
		// at the destroyed screen.
		synchronized (server) {
			activity.findViewById(button).performClick();
			activity.onBackPressed();
			new Instrumentation().callActivityOnDestroy(activity);
		}
		AppDriver.settle();
	}

	@Test
	public void registerThroughBothStepsLogsTheSeekerIn() throws Exception {
		Activity home = AppDriver.seekerHome();
		// the register screen turns (recreated) before its first step
		AppDriver.tapMeTab(home, R.id.register_ui_item);
		// The screen is followed through its recreation, and registration runs on the new
		// instance.
		Activity succeed = AppDriver.registerSeekerOn(AppDriver.followRecreated(home), server, "13912345678", "secret1");
		AppDriver.screenshot(succeed, "account_register_succeed");

		List<String> texts = AppDriver.texts(succeed);
		// The success screen repeats the phone and the password.
		assertTrue(texts.toString(), texts.containsAll(List.of("注册成功", "13912345678", "secret1")));
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		String userCode = settings.LOGIN_USER_CODE.getValue();
		synchronized (server) {
			// The stored bound mobile carries the 86- prefix.
			assertEquals("86-13912345678", server.store.members.get(userCode).str("bind_mobile"));
		}
		succeed.findViewById(R.id.see_home).performClick();
		assertFalse(home.findViewById(R.id.login_layout).isShown());
		// Back home, the 我 tab shows the user info instead of the login layout.
		assertTrue(home.findViewById(R.id.user_info_layout).isShown());
	}

	@Test
	public void expiredSessionGoesToLoginAndAPhoneCodeResetsThePassword() throws Exception {
		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13912345678", "secret1").findViewById(R.id.see_home).performClick();
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		synchronized (server) {
			// Replacing the stored token makes the app's saved token invalid, so the next
			// authenticated request fails.
			server.store.members.get(settings.LOGIN_USER_CODE.getValue()).put("token", "expired");
		}
		AppDriver.click(home, "设置");
		Activity setting = AppDriver.follow(home);
		setting.findViewById(R.id.account_safe_tv).performClick();
		AppDriver.follow(setting);
		AppDriver.settle();
		// The relogin screen is started through the application rather than from setting, so it is
		// taken from the application's started activities.
		Activity relogin = AppDriver.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(ReloginActivity.class, relogin.getClass());
		AppDriver.screenshot(relogin, "account_relogin");
		assertTrue(AppDriver.texts(relogin).contains("您的登录已失效，请重新登录"));
		relogin.findViewById(R.id.btn_confirm).performClick();
		// Confirming clears the saved user code to an empty string.
		assertEquals("", settings.LOGIN_USER_CODE.getValue());

		Activity login = AppDriver.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		login.findViewById(R.id.forget_passWord).performClick();
		Activity forget = AppDriver.follow(login);
		AppDriver.screenshot(forget, "account_forget_password");
		AppDriver.type(forget, R.id.account_text, "13900000000");
		forget.findViewById(R.id.btnNext).performClick();
		AppDriver.settle();
		// An unregistered phone is refused, and no reset screen opens.
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		AppDriver.type(forget, R.id.account_text, "13912345678");
		forget.findViewById(R.id.btnNext).performClick();
		AppDriver.settle();
		Activity reset = AppDriver.follow(forget);
		// the text message did not come: after the count-down, a new code to the same phone
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		// Toasts are cleared so that the check below sees only what the resend shows.
		ShadowToast.reset();
		reset.findViewById(R.id.send_verify_code).performClick();
		AppDriver.settle();
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get("86-13912345678");
		}
		// The resend for the registered phone shows no 未注册 toast.
		assertFalse(ShadowToast.showedToast("该手机号未注册"));
		AppDriver.type(reset, R.id.verify_code, code);
		AppDriver.type(reset, R.id.new_password, "secret2");
		AppDriver.screenshot(reset, "account_forget_phone");
		reset.findViewById(R.id.save_btn).performClick();
		AppDriver.settle();

		login = AppDriver.follow(reset);
		// The login screen comes back with the phone already filled in.
		assertTrue(AppDriver.texts(login).contains("13912345678"));
		AppDriver.type(login, R.id.password_text, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		// The old password no longer works after the reset.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// meanwhile the server's staff put up a promotion: the login offers it, the 我 tab keeps its entry
		String page = server.putFile("promotion.html", "<html><body>新人礼包</body></html>".getBytes(StandardCharsets.UTF_8));
		// The promotion is set between the two login attempts, so only the successful login offers
		// it; the 5 shows up in the offer text below.
		server.setPromotion(page, "新人礼包", "", "5");
		AppDriver.type(login, R.id.password_text, "secret2");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.LOGIN_USER_CODE.getValue().isEmpty());
		View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppDriver.textsOf(offer).contains("登录即送5元话费"));
		AppDriver.click(offer, "确定");
		// Confirming the offer opens the promotion page from the login screen.
		assertEquals(page, AppDriver.follow(login).getIntent().getStringExtra("weburl"));
		assertTrue(home.findViewById(R.id.promotion_layout).isShown());
		assertEquals("新人礼包", ((TextView) home.findViewById(R.id.promotion_title)).getText().toString());
		look(home, "account_promotion");
		home.findViewById(R.id.promotion_layout).performClick();
		Activity web = AppDriver.follow(home);
		assertEquals(HtmlFeatureActivity.class, web.getClass());
		assertEquals(page, web.getIntent().getStringExtra("weburl"));
	}

	@Test
	public void accountSafetyChangesThePhoneBindsTheMailChangesThePasswordAndLogsOut() throws Exception {
		// the passwords go in a POST body, not in the address
		List<String> phoneChanges = AppDriver.methods(server, "person", "/member/changeMobile");
		List<String> passwordChanges = AppDriver.methods(server, "person", "/member/modifyPwd");
		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13912345678", "secret1").findViewById(R.id.see_home).performClick();
		AppDriver.click(home, "设置");
		Activity setting = AppDriver.follow(home);
		setting.findViewById(R.id.account_safe_tv).performClick();
		Activity safe = AppDriver.follow(setting);
		AppDriver.settle();
		// The phone is shown masked, keeping its first 3 and last 4 digits; no mail is bound yet.
		assertTrue(AppDriver.texts(safe).toString(), AppDriver.texts(safe).containsAll(List.of("139****5678", "去绑定")));
		AppDriver.screenshot(safe, "account_safe");

		// the phone: the password first, then the new number's code
		safe.findViewById(R.id.phone_bind).performClick();
		Activity phoneInfo = AppDriver.follow(safe);
		assertTrue(AppDriver.texts(phoneInfo).contains("13912345678"));
		AppDriver.click(phoneInfo, "更换手机号");
		// the change screen turns (recreated) before its first step
		Activity change = AppDriver.followRecreated(phoneInfo);
		AppDriver.type(change, R.id.password_text, "secret9");
		change.findViewById(R.id.next_btn).performClick();
		// The toast is checked right after the click, without settling.
		assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		AppDriver.type(change, R.id.password_text, "secret1");
		change.findViewById(R.id.next_btn).performClick();
		AppDriver.settle();
		// left before the code is sent; then, on a new screen, left before the change is answered
		AppDriver.type(change, R.id.phone_bind_text, "13800001111");
		leaveWhileAnswered(change, R.id.send_verify_code);
		// The first screen is left while its code is sent, and the second while its change to
		// 13700002222 is pending.
		leaveWhileAnswered(codeTyped(phoneInfo, "13700002222"), R.id.bind_phone_btn);
		change = codeTyped(phoneInfo, "13800001111");
		look(change, "account_change_phone");
		change.findViewById(R.id.bind_phone_btn).performClick();
		AppDriver.settle();
		assertTrue(change.isFinishing());
		// Two changes reached the server: the one left pending on the second screen, and the final
		// one.
		assertEquals(List.of("POST", "POST"), phoneChanges);
		// phoneInfo is resumed so that it shows the number now bound.
		AppDriver.resume(phoneInfo);
		assertTrue(AppDriver.texts(phoneInfo).contains("13800001111"));
		AppDriver.screenshot(phoneInfo, "account_phone_info");

		// the mail: bound once the link in the mail is opened
		safe.findViewById(R.id.bind_email).performClick();
		Activity mail = AppDriver.follow(safe);
		AppDriver.type(mail, R.id.activity_bindemail_change_et1, "me@example.com");
		mail.findViewById(R.id.activity_bindemail_next).performClick();
		AppDriver.settle();
		look(mail, "account_bind_email_sent");
		assertTrue(AppDriver.texts(mail).contains("验证邮件已发送至me@example.com，请登录邮箱点击链接完成绑定"));
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get("me@example.com");
		}
		// The mail's link is opened as a direct server call with the sent code and no headers.
		AppDriver.call(server.baseUrl() + "/member/confirmEmail", null, "email", "me@example.com", "code", code);
		safe.finish();
		setting.findViewById(R.id.account_safe_tv).performClick();
		// The safety screen is opened afresh so that it loads the new binding.
		safe = AppDriver.follow(setting);
		AppDriver.settle();
		assertTrue(AppDriver.texts(safe).toString(), AppDriver.texts(safe).containsAll(List.of("138****1111", "me@example.com")));
		safe.findViewById(R.id.bind_email).performClick();
		Activity mailInfo = AppDriver.follow(safe);
		AppDriver.screenshot(mailInfo, "account_email_info");
		mailInfo.findViewById(R.id.activity_bindemail_change).performClick();
		mail = AppDriver.follow(mailInfo);
		AppDriver.type(mail, R.id.activity_bindemail_change_et1, "new@example.com");
		mail.findViewById(R.id.activity_bindemail_next).performClick();
		AppDriver.settle();
		synchronized (server) {
			// Changing to another address stores it right after the next step; the test's only
			// member is read.
			assertEquals("new@example.com", server.store.members.values().iterator().next().str("binding_email"));
		}

		safe.findViewById(R.id.modify_password).performClick();
		Activity password = AppDriver.follow(safe);
		AppDriver.type(password, R.id.old_password_text, "secret1");
		AppDriver.type(password, R.id.new_password_text, "secret2");
		AppDriver.type(password, R.id.confirm_password_text, "secret2");
		AppDriver.screenshot(password, "account_modify_password");
		password.findViewById(R.id.modify_password_btn).performClick();
		AppDriver.settle();
		assertTrue(password.isFinishing());
		// A single password change was made, sent by POST.
		assertEquals(List.of("POST"), passwordChanges);

		AppDriver.click(safe, "退出登录");
		AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(safe.isFinishing());
		// Logging out finishes the safety screen, and the 我 tab shows the login layout again.
		assertTrue(home.findViewById(R.id.login_layout).isShown());
		Activity login = AppDriver.meTab(home, R.id.login_ui_item);
		login.findViewById(R.id.forget_passWord).performClick();
		Activity forget = AppDriver.follow(login);
		AppDriver.type(forget, R.id.account_text, "me@example.com");
		forget.findViewById(R.id.btnNext).performClick();
		AppDriver.settle();
		Activity resetMail = AppDriver.follow(forget);
		assertTrue(AppDriver.texts(resetMail).contains("重置密码邮件已发送至me@example.com，请登录邮箱按提示操作"));
		AppDriver.screenshot(resetMail, "account_forget_email");
		synchronized (server) {
			assertTrue(server.store.sentCodes.containsKey("me@example.com"));
		}
		AppDriver.type(login, R.id.account_text, "me@example.com");
		AppDriver.type(login, R.id.password_text, "secret2");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// After the login, the saved bound mobile is the changed number, with its 86- prefix.
		assertEquals("86-13800001111", RecruitApplication.getSettings(home).USER_BIND_MOBILE.getValue());
	}

	@Test
	public void aGatedKeyAsksAPhoneRegisteredElsewhereToLogInAndThenOpens() throws Exception {
		// The phone is registered straight through the server, with a verify call and then
		// register with the sent code, so this device holds no account for it.
		AppDriver.call(Urls.USER_VERIFYPHONE, null, "accountType", "20", "accountName", "86-13912345678");
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get("86-13912345678");
		}
		AppDriver.call(Urls.USER_REGISTER, null, "accountType", "20", "accountName", "86-13912345678", "password",
				CommonUtils.getEncryptPassword("secret1"), "code", code);

		// 动态 tab, 我的收藏: with no account on this device, the key opens register
		Activity home = AppDriver.seekerHome();
		((MainActivity) home).getReader().getTabViews().get(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.message_UIItem5).performClick();
		Activity register = AppDriver.follow(home);
		AppDriver.screenshot(register, "account_register");
		register.findViewById(R.id.clause_text).performClick();
		assertEquals(Urls.CLAUSE_URL, AppDriver.follow(register).getIntent().getStringExtra("weburl"));
		AppDriver.type(register, R.id.phone_number, "13912345678");
		register.findViewById(R.id.next_btn).performClick();
		AppDriver.settle();
		// The register screen refuses a phone that the server already knows.
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

		register.findViewById(R.id.to_login).performClick();
		Activity login = AppDriver.follow(register);
		// The login opened from register carries the phone typed there.
		assertTrue(AppDriver.texts(login).contains("13912345678"));
		// QQ's sign-in is cancelled by the user and WeChat's client is not installed: the screen stays
		login.findViewById(R.id.quick_login_qq).performClick();
		AppDriver.follow(login);
		// Each follow takes the screen the tap started; neither of the quick logins finishes the
		// login screen.
		AppDriver.settle();
		login.findViewById(R.id.quick_login_wechat).performClick();
		AppDriver.follow(login);
		AppDriver.settle();
		assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		AppDriver.type(login, R.id.password_text, "secret9");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		AppDriver.type(login, R.id.password_text, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		assertTrue(login.isFinishing());
		// A successful login finishes both the login screen and the register screen beneath it.
		assertTrue(register.isFinishing());
		home.findViewById(R.id.message_UIItem5).performClick();
		// With an account now saved, the same entry opens MyCollectActivity.
		assertEquals(MyCollectActivity.class, AppDriver.follow(home).getClass());
	}
}
