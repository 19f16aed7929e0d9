// Stand-in for the app's server: the seeker's account (register, log in, password, bound phone
// and mail) over store.members and store.sentCodes.
package recruitserver;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A member keeps what USER_REGISTER sent (accountName "86-phone", accountType, password as the app
 * encrypted it) plus user_code, token and the bound accounts bind_mobile, bind_email,
 * binding_email (an address waiting for its mail to be confirmed).
 */
final class AccountEndpoints {

	/** bef_status of a refused request that is not about the session */
	static final int REFUSED = 400;
	/** bef_status of a request whose session is unknown or expired (MyCheckResponse.TOKEN_TIMEOUT) */
	static final int TOKEN_TIMEOUT = 421;

	private AccountEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// Urls.USER_VERIFYPHONE (RegisterActivity): a code to a phone that no member uses
		s.on("person", "/user/verifyPhone", req -> {
			String phone = req.param("accountName", "");
			if (byMobile(st, phone) != null) {
				return Answer.fail(REFUSED, "该手机号已注册");
			}
			sendCode(st, phone);
			return Answer.ok();
		});

		// Urls.USER_REGISTER (RegisterActivity): the code sent to the phone makes a new member
		s.on("person", "/user/register", req -> {
			String phone = req.param("accountName", "");
			if (byMobile(st, phone) != null) {
				return Answer.fail(REFUSED, "该手机号已注册");
			}
			if (!takeCode(st, phone, req.param("code"))) {
				return Answer.fail(REFUSED, "验证码错误");
			}
			Rec m = new Rec(req.params);
			m.remove("code");
			m.put("user_code", st.newCode());
			m.put("bind_mobile", phone);
			m.put("bind_email", "");
			m.put("binding_email", "");
			st.members.put(m.str("user_code"), m);
			return Answer.ok(loginResult(m));
		});

		// Urls.USER_LOGIN (LoginControl): phone ("20") or bound mail ("30") and password
		s.on("person", "/user/login", req -> {
			String type = req.param("accountType", "");
			String name = req.param("accountName", "");
			Rec m = null;
			if ("20".equals(type)) {
				m = byMobile(st, name);
			} else if ("30".equals(type)) {
				m = byField(st, "bind_email", name);
			}
			if (m == null && "20".equals(type)) {
				m = memberOf(st, RecruiterEndpoints.byLoginName(st, name));
			}
			if (m == null) {
				return Answer.fail(REFUSED, "账号不存在");
			}
			if (!m.str("password").equals(req.param("password"))) {
				return Answer.fail(REFUSED, "密码错误");
			}
			return Answer.ok(loginResult(m));
		});
	}

	/**
	 * A recruiter's account is the same person's on the seeker's side (EnterpriseSettingActivity
	 * switches with it): its first seeker login makes the member, or null for no recruiter.
	 */
	private static Rec memberOf(Store st, Rec recruiter) {
		if (recruiter == null) {
			return null;
		}
		Rec m = new Rec(Json.obj("accountName", recruiter.str("name"), "accountType", "20", "password",
				recruiter.str("pwd"), "user_code", st.newCode(), "bind_mobile", recruiter.str("name"), "bind_email", "",
				"binding_email", ""));
		st.members.put(m.str("user_code"), m);
		return m;
	}

	/** A new session for the member and what the app's LoginResultParser reads. */
	static Map<String, Object> loginResult(Rec m) {
		m.put("token", Integer.toHexString(ThreadLocalRandom.current().nextInt()) + m.str("user_code"));
		return Json.obj("user_code", m.str("user_code"), "user_token", m.str("token"), "base", base(m));
	}

	static Map<String, Object> base(Rec m) {
		return Json.obj("phone", m.str("bind_mobile"), "bind_mobile", m.str("bind_mobile"), "email",
				m.str("bind_email"), "bind_email", m.str("bind_email"));
	}

	/** Keeps a new six-digit code for the phone or address, as the text message or mail carries it. */
	static String sendCode(Store st, String to) {
		String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		st.sentCodes.put(to, code);
		return code;
	}

	/** Whether the code is the one last sent there; a right code is used up. */
	static boolean takeCode(Store st, String to, String code) {
		if (code == null || !code.equals(st.sentCodes.get(to))) {
			return false;
		}
		st.sentCodes.remove(to);
		return true;
	}

	/** The member whose bound phone is the number, with or without the "86-" in front. */
	static Rec byMobile(Store st, String phone) {
		String p = phone == null ? "" : phone.startsWith("86-") ? phone : "86-" + phone;
		return byField(st, "bind_mobile", p);
	}

	static Rec byField(Store st, String field, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (Rec m : st.members.values()) {
			if (value.equals(m.str(field))) {
				return m;
			}
		}
		return null;
	}
}
