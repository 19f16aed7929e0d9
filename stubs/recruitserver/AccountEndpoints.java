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
			return Answer.ok(loginResult(st, m));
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
			return Answer.ok(loginResult(st, m));
		});

		// Urls.MEMBER_REQUEST_CAPTCHA (forgotten password, flag 3): a code to a member's or a
		// recruiter's phone
		s.on("person", "/member/requestCaptcha", req -> {
			String phone = req.param("mobile", "");
			if (byMobile(st, phone) == null && RecruiterEndpoints.byLoginName(st, phone) == null) {
				return Answer.fail(REFUSED, "该手机号未注册");
			}
			sendCode(st, phone);
			return Answer.ok();
		});

		// Urls.MEMBER_MOBILE_RESETPASSWORD: the phone's code sets a new password
		s.on("person", "/member/mobileResetPassword", req -> {
			String phone = req.param("mobile", "");
			Rec m = byMobile(st, phone);
			Rec recruiter = RecruiterEndpoints.byLoginName(st, phone);
			if ((m == null && recruiter == null) || !takeCode(st, phone, req.param("captcha"))) {
				return Answer.fail(REFUSED, "验证码错误");
			}
			// one account on both sides: the recruiter's password is reset with it
			if (m != null) {
				m.put("password", req.param("password", ""));
			}
			if (recruiter != null) {
				recruiter.put("pwd", req.param("password", ""));
			}
			return Answer.ok();
		});

		// Urls.MEMBER_SENDRESETPASSWORDEMAIL: a reset code in a mail to a member's bound address
		s.on("person", "/member/sendResetPasswordEmail", req -> {
			String email = req.param("email", "");
			if (byField(st, "bind_email", email) == null) {
				return Answer.fail(REFUSED, "该邮箱未绑定账号");
			}
			sendCode(st, email);
			return Answer.ok();
		});

		// Urls.MEMBER_GETBINDEMAIL (GAccountSafeActivity)
		s.on("person", "/member/getBindEmail", signedIn(st, (req, m) -> Answer.ok(
				Json.obj("bind_email", m.str("bind_email"), "binding_email", m.str("binding_email")))));

		// Urls.MEMBER_SENDVERIFYBYCHANGEMOBILE (bind or change the phone): a code to a free number
		s.on("person", "/member/sendVerifyByChangeMobile", signedIn(st, (req, m) -> {
			String phone = req.param("mobile", "");
			if (byMobile(st, phone) != null) {
				return Answer.fail(REFUSED, "该手机号已被绑定");
			}
			sendCode(st, phone);
			return Answer.ok();
		}));

		// Urls.MEMBER_BINDMOBILE ("pwd") and Urls.MEMBER_CHANGEMOBILE ("password"): the password
		// and the new number's code bind the number
		Handler bindMobile = signedIn(st, (req, m) -> {
			String phone = req.param("mobile", "");
			if (!m.str("password").equals(req.param("pwd", req.param("password", "")))) {
				return Answer.fail(REFUSED, "密码错误");
			}
			if (byMobile(st, phone) != null) {
				return Answer.fail(REFUSED, "该手机号已被绑定");
			}
			if (!takeCode(st, phone, req.param("captcha"))) {
				return Answer.fail(REFUSED, "验证码错误");
			}
			m.put("bind_mobile", phone);
			return Answer.ok();
		});
		s.on("person", "/member/bindMobile", bindMobile);
		s.on("person", "/member/changeMobile", bindMobile);

		// Urls.MEMBER_MODIFYPWD: old password, new one and its confirmation
		s.on("person", "/member/modifyPwd", signedIn(st, (req, m) -> {
			if (!m.str("password").equals(req.param("old_pwd"))) {
				return Answer.fail(REFUSED, "原密码错误");
			}
			String pwd = req.param("new_pwd", "");
			if (!pwd.equals(req.param("pwd"))) {
				return Answer.fail(REFUSED, "两次输入的密码不一致");
			}
			m.put("password", pwd);
			return Answer.ok();
		}));

		// Urls.MEMBER_SENDEMAILVERIFY (BindEmailChangeActivity): a mail whose link confirms the
		// address; until then it waits as binding_email
		s.on("person", "/member/sendEmailVerify", signedIn(st, (req, m) -> {
			String email = req.param("email", "");
			if (byField(st, "bind_email", email) != null) {
				return Answer.fail(REFUSED, "该邮箱已被绑定");
			}
			m.put("binding_email", email);
			sendCode(st, email);
			return Answer.ok();
		}));

		// the link in that mail, opened from the mailbox: the code binds the waiting address
		s.onAnyPart("/member/confirmEmail", req -> {
			String email = req.param("email", "");
			Rec m = byField(st, "binding_email", email);
			if (m == null || !takeCode(st, email, req.param("code"))) {
				return Answer.fail(REFUSED, "链接已失效");
			}
			m.put("bind_email", email);
			m.put("binding_email", "");
			return Answer.ok();
		});

		// Urls.MEMBER_UNBINDEMAIL (BindEmailInfoActivity), for a recruiter's session too
		Handler unbindMember = signedIn(st, (req, m) -> {
			if (!m.str("bind_email").equals(req.param("email"))) {
				return Answer.fail(REFUSED, "该邮箱未绑定");
			}
			m.put("bind_email", "");
			m.put("binding_email", "");
			return Answer.ok();
		});
		s.on("person", "/member/unbindEmail", req -> {
			Rec r = st.recruiter(req);
			if (r == null) {
				return unbindMember.handle(req);
			}
			if (!r.str("email").equals(req.param("email"))) {
				return Answer.fail(REFUSED, "该邮箱未绑定");
			}
			r.put("email", "");
			r.put("binding_email", "");
			return Answer.ok();
		});
	}

	/** The member of the request's session; a request without one is refused as expired. */
	interface MemberHandler {
		Answer handle(Req req, Rec m) throws Exception;
	}

	private static Handler signedIn(Store st, MemberHandler h) {
		return req -> {
			Rec m = st.member(req);
			return m == null ? Answer.fail(TOKEN_TIMEOUT, "登录已失效，请重新登录") : h.handle(req, m);
		};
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

	/** A new session for the member and what the app's LoginResultParser reads, with the promotion. */
	static Map<String, Object> loginResult(Store st, Rec m) {
		m.put("token", Integer.toHexString(ThreadLocalRandom.current().nextInt()) + m.str("user_code"));
		m.putIfAbsent("cfgeaesmob", Long.toHexString(ThreadLocalRandom.current().nextLong()));
		Map<String, Object> login = Json.obj("user_code", m.str("user_code"), "user_token", m.str("token"), "cfgeaesmob",
				m.str("cfgeaesmob"), "base", base(m), "notice", Json.obj("interview_invite", on(m, "interview_invite"),
						"my_subscribe", on(m, "my_subscribe")), "privacy",
				Json.obj("online_consultation", on(m, "online_consultation")));
		login.putAll(st.promotion);
		return login;
	}

	static Map<String, Object> base(Rec m) {
		return Json.obj("phone", m.str("bind_mobile"), "bind_mobile", m.str("bind_mobile"), "email",
				m.str("bind_email"), "bind_email", m.str("bind_email"), "nickname", m.str("nickname"), "avatar",
				m.str("avatar"), "sex", m.str("sex"));
	}

	/** A switch the member set through URL_USERINFO_UPDATE ("10" on, "20" off); on until set. */
	private static String on(Rec m, String key) {
		return m.str(key).isEmpty() ? "10" : m.str(key);
	}

	/** Keeps a new six-digit code for the phone ("86-" number) or address, as the text message or mail carries it. */
	static String sendCode(Store st, String to) {
		to = key(to);
		String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		st.sentCodes.put(to, code);
		return code;
	}

	/** Whether the code is the one last sent there; a right code is used up. */
	static boolean takeCode(Store st, String to, String code) {
		to = key(to);
		if (code == null || !code.equals(st.sentCodes.get(to))) {
			return false;
		}
		st.sentCodes.remove(to);
		return true;
	}

	/** The member whose bound phone is the number, with or without the "86-" in front. */
	static Rec byMobile(Store st, String phone) {
		return byField(st, "bind_mobile", key(phone));
	}

	/** A phone number with "86-" in front; a mail address as it is. */
	private static String key(String to) {
		return to == null || to.contains("@") || to.startsWith("86-") ? to : "86-" + to;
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
