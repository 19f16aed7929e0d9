/*
 * Drives the recruiter side of the app under Robolectric against a RecruitServer that is started
 * before each test and stopped after it, checking both what the screens show and what the server's
 * store holds. Each test walks real screens through AppDriver: registration with a refused code
 * and then an accepted one, a password change followed by logout and a new login, a phone change
 * and mail binding seen in account security, and a password reset from the login screen. The
 * static settings helper is also used by RecruiterSettingsTest to reach the settings screen from a
 * registered recruiter's home.
 */
package me.welrorio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentalor.appformwork.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.welrorio.AppDriver;
import me.welrorio.common.AppChooseActivity;
import me.welrorio.common.RecruitApplication;
import me.welrorio.common.account.AccountSafeActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.recruit.account.QLoginActivity;
import me.welrorio.recruit.account.QModifyPasswordActivity;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.EnterpriseSettingActivity;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** Recruiter accounts from the start: register, log in, password, account security, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecruiterAccountTest {

	/**
	 * Set by startServer before each test; the tests read its store directly to check what the app
	 * sent.
	 */
	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		// JUnit runs this after each test whether it passed or failed.
		server.stop();
	}

	/** The settings screen, from the home's 企业 tab. */
	static Activity settings(Activity home) throws Exception {
		// The cast holds only for a home that is a MainActivity; index 3 is the fourth tab, and
		// RecruiterHomeTest checks that there are four.
		MainActivity main = (MainActivity) home;
		main.getReader().getTabViews().get(3).performClick();
		// Settling lets the tab's content load before 设置 is looked up by its text.
		AppDriver.settle();
		AppDriver.click(home, "设置");
		// Returns the screen that the 设置 click started; changedPasswordLogsInAfterLogout asserts
		// that it is an EnterpriseSettingActivity.
		return AppDriver.follow(home);
	}

	/**
	 * Registers 13800000001 with secret1, changes the password to secret2 through account
	 * security, logs out, and then checks that only secret2 logs in. passwordChanges records the
	 * HTTP methods of calls to /setting/modifyPwd, so it is set up before the change, and the test
	 * expects exactly one POST.
	 */
	@Test
	public void changedPasswordLogsInAfterLogout() throws Exception {
		// the passwords go in a POST body, not in the address
		List<String> passwordChanges = AppDriver.methods(server, "appcompany", "/setting/modifyPwd");
		Activity home = AppDriver.registerRecruiter(server, "13800000001", "secret1");
		Activity settings = settings(home);
		assertEquals(EnterpriseSettingActivity.class, settings.getClass());
		settings.findViewById(R.id.account_safe_tv).performClick();
		Activity safe = AppDriver.follow(settings);
		AppDriver.settle();
		assertEquals(AccountSafeActivity.class, safe.getClass());
		// The phone number is shown with its middle four digits masked: 13800000001 becomes 138
		// **** 0001. The list of texts serves as the failure message.
		assertTrue(AppDriver.texts(safe).toString(), AppDriver.texts(safe).contains("138 **** 0001"));
		AppDriver.screenshot(safe, "recruiter_account_safe");

		safe.findViewById(R.id.account_modify_password).performClick();
		Activity modify = AppDriver.follow(safe);
		assertEquals(QModifyPasswordActivity.class, modify.getClass());
		((SummaryEditText) modify.findViewById(R.id.old_password_text)).setInputText("secret1");
		((SummaryEditText) modify.findViewById(R.id.new_password_text)).setInputText("secret2");
		((SummaryEditText) modify.findViewById(R.id.confirm_password_text)).setInputText("secret2");
		AppDriver.screenshot(modify, "recruiter_modify_password");
		modify.findViewById(R.id.modify_password_btn).performClick();
		AppDriver.settle();
		// The change counts only if three things hold together: the toast reads 修改成功, the form
		// finishes itself, and the server saw a single POST.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(modify.isFinishing());
		assertEquals(List.of("POST"), passwordChanges);

		// log out: back to the side chooser, with the recruiter login on top
		AppDriver.click(safe, "退出登录");
		// Logout asks for confirmation in a dialog, so 确定 is clicked in that dialog's window and
		// not in the account security screen.
		AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// Confirming the logout finishes the recruiter home as well.
		assertTrue(home.isFinishing());
		// Two screens are started from account security: the login is taken as a raw intent, and
		// the chooser is followed. The login is then opened from that intent.
		Intent loginIntent = shadowOf(safe).getNextStartedActivity();
		Activity chooser = AppDriver.follow(safe);
		assertEquals(AppChooseActivity.class, chooser.getClass());
		Activity login = AppDriver.open(loginIntent);
		assertEquals(QLoginActivity.class, login.getClass());
		AppDriver.screenshot(login, "recruiter_login");
		((SummaryEditText) login.findViewById(R.id.account_text)).setInputText("13800000001");
		((SummaryEditText) login.findViewById(R.id.password_text)).setInputText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		// The old password is refused with 账号或密码错误, and the login screen stays open for a second
		// try.
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		((SummaryEditText) login.findViewById(R.id.password_text)).setInputText("secret2");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		// With secret2 the login finishes, and the chooser moves on to the recruiter home.
		assertTrue(login.isFinishing());
		assertEquals(RecruitHomeActivity.class, AppDriver.follow(chooser).getClass());
		// The login stores the company code of the recruiter registered above, the first one in
		// the store, in the app settings.
		assertEquals(server.store.recruiters.values().iterator().next().str("company_code"),
				RecruitApplication.getSettings(login).Q_COMPANY_CODE.getValue());
	}

	/**
	 * Walks registration from the chooser. A seven-digit number is refused in the app. A wrong
	 * code is then refused by the server, with no recruiter stored and the form left open. Finally
	 * the code the server recorded registers the account.
	 */
	@Test
	public void wrongCodeIsRefusedAndRegisterStaysOnItsSecondStep() throws Exception {
		Activity chooser = AppDriver.chooser();
		chooser.findViewById(R.id.enty_recruit).performClick();
		Activity login = AppDriver.follow(chooser);
		login.findViewById(R.id.register).performClick();
		// the register screen turns (recreated) before its first step
		Activity register = AppDriver.followRecreated(login);
		// Seven digits are too short, so next only toasts 请输入正确的手机号 and the form stays on its
		// first step.
		AppDriver.type(register, R.id.phone_number, "1380000");
		register.findViewById(R.id.next_btn).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		AppDriver.type(register, R.id.phone_number, "13800000009");
		register.findViewById(R.id.next_btn).performClick();
		AppDriver.settle();
		assertEquals("验证码已发送至13800000009", ShadowToast.getTextOfLatestToast());
		// sentCodes is keyed by the country code and the number joined with a hyphen, here
		// 86-13800000009. The code is read from the server, not from the screen.
		String code = server.store.sentCodes.get("86-13800000009");
		AppDriver.type(register, R.id.new_password, "secret1");
		// The wrong code is chosen so it never equals the real one: 111111, or 222222 when the
		// real code happens to be 111111.
		AppDriver.type(register, R.id.verify_code, code.equals("111111") ? "222222" : "111111");
		register.findViewById(R.id.regist_btn).performClick();
		AppDriver.settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A refused code must leave the store without any recruiter.
		assertTrue(server.store.recruiters.isEmpty());
		assertFalse(register.isFinishing());

		// The same form, still open, takes the right code without being reopened.
		AppDriver.type(register, R.id.verify_code, code);
		register.findViewById(R.id.regist_btn).performClick();
		AppDriver.settle();
		assertTrue(register.isFinishing());
		assertEquals(RecruitHomeActivity.class, AppDriver.follow(chooser).getClass());
	}

	@Test
	public void phoneChangeAndMailBindingShowInAccountSafety() throws Exception {
		Activity home = AppDriver.registerRecruiter(server, "13800000006", "secret1");
		Activity settings = settings(home);
		settings.findViewById(R.id.account_safe_tv).performClick();
		Activity safe = AppDriver.follow(settings);
		AppDriver.settle();

		safe.findViewById(R.id.acountsafe_phone).performClick();
		Activity phoneInfo = AppDriver.follow(safe);
		// The bind-phone screen shows the current number masked.
		assertTrue(AppDriver.texts(phoneInfo).contains("138 **** 0006"));
		AppDriver.screenshot(phoneInfo, "recruiter_bind_phone");
		phoneInfo.findViewById(R.id.activity_bindphone_change).performClick();
		Activity change = AppDriver.follow(phoneInfo);
		AppDriver.type(change, R.id.old_password_text, "secret1");
		AppDriver.type(change, R.id.new_phone_text, "13700000006");
		// next sends a code to the new phone; after settling, the code is read from sentCodes
		// under 86-13700000006.
		change.findViewById(R.id.next_btn).performClick();
		AppDriver.settle();
		AppDriver.type(change, R.id.new_password, "secret3");
		AppDriver.type(change, R.id.verify_code, server.store.sentCodes.get("86-13700000006"));
		change.findViewById(R.id.finish_btn).performClick();
		AppDriver.settle();
		assertTrue(change.isFinishing());

		safe.findViewById(R.id.acountsafe_email).performClick();
		Activity mail = AppDriver.follow(safe);
		AppDriver.type(mail, R.id.activity_bindemail_change_et1, "hr@example.com");
		AppDriver.screenshot(mail, "recruiter_bind_mail");
		mail.findViewById(R.id.activity_bindemail_next).performClick();
		AppDriver.settle();
		// After next, the mail screen shows 更换邮箱. The texts are the failure message.
		assertTrue(AppDriver.texts(mail).toString(), AppDriver.texts(mail).contains("更换邮箱"));
		// The binding is confirmed by calling confirmAuthEmail on the server directly, with the
		// code stored under the bare address. No screen is involved.
		AppDriver.call(server.baseUrl() + "/setting/confirmAuthEmail", null, "email", "hr@example.com", "code",
				server.store.sentCodes.get("hr@example.com"));
		// Both screens are finished, so account security is opened again from settings and loads
		// the new phone and mail.
		mail.finish();
		safe.finish();
		settings.findViewById(R.id.account_safe_tv).performClick();
		Activity again = AppDriver.follow(settings);
		AppDriver.settle();
		assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).containsAll(List.of("137 **** 0006", "hr@example.com")));
		AppDriver.screenshot(again, "recruiter_account_safe_bound");

		// the mail address and the new phone with its new password log in
		Rec recruiter = server.store.recruiters.values().iterator().next();
		// The recruiter's name becomes the new phone, keeping its 86- prefix.
		assertEquals("86-13700000006", recruiter.str("name"));
		// The login call sends the password through CommonUtils.getEncryptPassword, and the first
		// field of the answer must be 99.
		String[] login = AppDriver.call(QUrls.Q_RECRUITER_RECRUITLOGIN, null, "login_name", "hr@example.com", "pwd",
				CommonUtils.getEncryptPassword("secret3"));
		assertEquals("99", login[0]);
	}

	/**
	 * Seeds recruiter 13800000007 on the server, then resets its password from the login screen.
	 * The number is typed on the login screen before forget_passWord is clicked, and the forget
	 * screen's next is pressed without typing anything, so the code lands under 86-13800000007.
	 */
	@Test
	public void forgottenPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
		AppDriver.recruiter(server, "13800000007", "七号科技");
		Activity chooser = AppDriver.chooser();
		chooser.findViewById(R.id.enty_recruit).performClick();
		Activity login = AppDriver.follow(chooser);
		AppDriver.type(login, R.id.account_text, "13800000007");
		login.findViewById(R.id.forget_passWord).performClick();
		Activity forget = AppDriver.follow(login);
		forget.findViewById(R.id.btnNext).performClick();
		AppDriver.settle();
		Activity reset = AppDriver.follow(forget);
		AppDriver.type(reset, R.id.verify_code, server.store.sentCodes.get("86-13800000007"));
		AppDriver.type(reset, R.id.new_password, "secret5");
		reset.findViewById(R.id.save_btn).performClick();
		AppDriver.settle();
		assertTrue(reset.isFinishing());

		// The login screen stayed open under the reset screens, so its number is still filled in
		// and only the new password is typed.
		AppDriver.type(login, R.id.password_text, "secret5");
		login.findViewById(R.id.login_btn).performClick();
		AppDriver.settle();
		assertTrue(login.isFinishing());
		assertEquals(RecruitHomeActivity.class, AppDriver.follow(chooser).getClass());
	}
}
