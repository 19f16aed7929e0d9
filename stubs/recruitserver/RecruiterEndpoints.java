// Stand-in for the app's server: recruiter accounts (register, login, password, bindings, notices).
package recruitserver;

import java.util.Map;
import java.util.Random;

/**
 * A recruiter keeps the app's registration parameters (name "86-<phone>", pwd as the app's MD5 hex,
 * from_type) plus user_code, token, company_code and the chat account; registration also makes the
 * company record (company_code, user_code). Codes sent by text message are kept in
 * store.sentCodes under the number as the app sends it ("86-13800000000").
 */
final class RecruiterEndpoints {

	/** bef_status of a refused input (wrong password, wrong code, taken phone) */
	static final int REFUSED = 400;
	private static final Random RANDOM = new Random();

	private RecruiterEndpoints() {
	}

	static void register(RecruitServer s) {
		Store store = s.store;

		// QUrls.Q_RECRUITER_VERIFYPHONE (QRegisterActivity): a free number gets a code by text message
		s.on("appcompany", "/recruiter/verifyPhone", req -> {
			String name = req.param("name", "");
			if (byLoginName(store, name) != null) {
				return Answer.fail(REFUSED, "该手机号已注册");
			}
			return sendCode(store, name);
		});

		// QUrls.Q_RECRUITER_RECRUITREG (QRegisterActivity): the code sent to the number, then the
		// account and its company; answers as a login
		s.on("appcompany", "/recruiter/recruitReg", req -> {
			String name = req.param("name", "");
			if (byLoginName(store, name) != null) {
				return Answer.fail(REFUSED, "该手机号已注册");
			}
			if (!AccountEndpoints.takeCode(store, name, req.param("code"))) {
				return Answer.fail(REFUSED, "验证码错误");
			}
			Rec r = new Rec(req.params);
			r.remove("code");
			String userCode = store.newCode();
			r.put("user_code", userCode);
			r.put("company_code", store.newCode());
			r.put("easemob_login_name", "q" + userCode);
			r.put("cfgeaesmob", Long.toHexString(RANDOM.nextLong()));
			store.recruiters.put(userCode, r);
			Rec company = new Rec();
			company.put("company_code", r.str("company_code"));
			company.put("user_code", userCode);
			store.companies.put(r.str("company_code"), company);
			return Answer.ok(login(store, r));
		});

		// QUrls.Q_RECRUITER_RECRUITLOGIN (QLoginControl): phone "86-..." or bound email, and pwd
		s.on("appcompany", "/recruiter/recruitLogin", req -> {
			Rec r = byLoginName(store, req.param("login_name", ""));
			if (r == null || !r.str("pwd").equals(req.param("pwd"))) {
				return Answer.fail(REFUSED, "账号或密码错误");
			}
			return Answer.ok(login(store, r));
		});

		// QUrls.Q_MODIFY_PWD (QModifyPasswordActivity): old_pwd, pwd and reset_pwd, all MD5 hex
		s.on("appcompany", "/setting/modifyPwd", req -> {
			Rec r = store.recruiter(req);
			if (r == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			if (!r.str("pwd").equals(req.param("old_pwd"))) {
				return Answer.fail(REFUSED, "原密码错误");
			}
			if (!req.param("pwd", "").equals(req.param("reset_pwd"))) {
				return Answer.fail(REFUSED, "两次输入的新密码不一致");
			}
			r.put("pwd", req.param("pwd"));
			return Answer.ok();
		});

		// QUrls.Q_SETTING_GETBINDINFO (AccountSafeActivity): the verified email and one waiting for
		// its confirmation (is_verify_email 0)
		s.on("appcompany", "/Setting/getBindInfo", req -> {
			Rec r = store.recruiter(req);
			if (r == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			return Answer.ok(Json.obj("link_email", r.str("email"), "binding_email", r.str("binding_email"),
					"is_verify_email", r.str("binding_email").isEmpty() ? "1" : "0"));
		});

		// QUrls.Q_SETTING_SENDMOBLIECODE (BindPhoneChangeActivity, step 1): the password, then a code
		// to the new number ("86-...")
		s.on("appcompany", "/setting/sendMoblieCode", req -> {
			Rec r = store.recruiter(req);
			if (r == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			if (!r.str("pwd").equals(req.param("password"))) {
				return Answer.fail(REFUSED, "密码错误");
			}
			if (byLoginName(store, req.param("mobile", "")) != null) {
				return Answer.fail(REFUSED, "该手机号已被绑定");
			}
			return sendCode(store, req.param("mobile", ""));
		});

		// QUrls.Q_SETTING_VERIFYMOBLIE (step 3): the new number's code makes it the login name, with
		// the new password
		s.on("appcompany", "/setting/verifyMoblie", req -> {
			Rec r = store.recruiter(req);
			if (r == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			if (!AccountEndpoints.takeCode(store, req.param("mobile", ""), req.param("verify"))) {
				return Answer.fail(REFUSED, "验证码错误");
			}
			r.put("name", req.param("mobile"));
			r.put("pwd", req.param("password"));
			return Answer.ok();
		});

		// QUrls.Q_SETTING_SENDAUTHEMAIL (BindEmailChangeActivity): a mail whose link confirms the
		// address; until then it waits as binding_email
		s.on("appcompany", "/Setting/sendAuthEmail", req -> {
			Rec r = store.recruiter(req);
			if (r == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			String email = req.param("email", "");
			if (byLoginName(store, email) != null) {
				return Answer.fail(REFUSED, "该邮箱已被绑定");
			}
			r.put("binding_email", email);
			return sendCode(store, email);
		});

		// the link in that mail, opened from the mailbox: the code binds the waiting address
		s.onAnyPart("/setting/confirmAuthEmail", req -> {
			String email = req.param("email", "");
			for (Rec r : store.recruiters.values()) {
				if (!email.isEmpty() && r.str("binding_email").equals(email) && AccountEndpoints.takeCode(store, email, req.param("code"))) {
					r.put("email", email);
					r.put("binding_email", "");
					return Answer.ok();
				}
			}
			return Answer.fail(REFUSED, "链接已失效");
		});

		// QUrls.Q_SETTING_NOTIFY (EnterpriseSettingNoticeActivity, QCommonSettingsActivity): the
		// company keeps each notice switch it is sent (receive_resume, online_interview, comment_news,
		// system_info)
		s.on("appcompany", "/company/setCmpNotification", req -> {
			Rec company = store.recruiter(req) == null ? null : store.company(req);
			if (company == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			req.params.remove("company_code");
			company.putAll(req.params);
			return Answer.ok();
		});

		// the red points QBadgeViewManager polls: the company's reviews waiting for a reply, and its
		// invitations that the seeker agreed to (per_proc_result 30) and the company has not read
		// (cmp_read, set where the company reads the interview)
		s.on("appcompany", "/common/redPoint", req -> {
			Rec company = store.recruiter(req) == null ? null : store.company(req);
			if (company == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			int comments = 0;
			for (Rec review : store.reviews) {
				if (review.str("link_obj_code").equals(company.str("company_code")) && review.str("reply_content").isEmpty()) {
					comments++;
				}
			}
			int interviews = 0;
			for (Rec invite : store.invitations) {
				if (invite.str("company_code").equals(company.str("company_code")) && "30".equals(invite.str("per_proc_result"))
						&& invite.str("cmp_read").isEmpty()) {
					interviews++;
				}
			}
			return Answer.ok(Json.obj("interview", interviews, "comment", comments, "intervalTime", 30));
		});
	}

	/** "86-13800000000" gives "13800000000" */
	static String phone(String name) {
		return name.startsWith("86-") ? name.substring(3) : name;
	}

	/** The recruiter whose phone or bound email is the login name, or null. */
	static Rec byLoginName(Store store, String loginName) {
		for (Rec r : store.recruiters.values()) {
			if (phone(r.str("name")).equals(phone(loginName)) || (!loginName.isEmpty() && r.str("email").equals(loginName))) {
				return r;
			}
		}
		return null;
	}

	/** Sends a new code to the phone or mail address (as AccountEndpoints keeps it). */
	static Answer sendCode(Store store, String to) {
		AccountEndpoints.sendCode(store, to);
		return Answer.ok();
	}

	/** A new token for the recruiter and the login answer (QLoginInfo). */
	private static Map<String, Object> login(Store store, Rec r) {
		r.put("token", Long.toHexString(RANDOM.nextLong()));
		Rec company = store.companies.get(r.str("company_code"));
		return Json.obj("login_name", r.str("name"), "user_code", r.str("user_code"), "user_token", r.str("token"),
				"company_code", r.str("company_code"), "from_type", r.str("from_type"),
				"easemob_login_name", r.str("easemob_login_name"), "cfgeaesmob", r.str("cfgeaesmob"),
				"job_num", Integer.toString(JobEndpoints.jobNum(store, r.str("company_code"))), "companyInfo", companyInfo(company, r),
				"cmpVerify", CompanyEndpoints.permit(company));
	}

	/** The company as a login carries it, with the recruiter's verified phone and email. */
	private static Map<String, Object> companyInfo(Rec company, Rec r) {
		Map<String, Object> info = CompanyEndpoints.info(company);
		info.put("verify_mobile", r.str("name"));
		info.put("verify_email", r.str("email"));
		return info;
	}
}
