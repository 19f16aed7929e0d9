// Stand-in for the app's server: recruiter accounts (register, login, password, bindings, notices).
package recruitserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A recruiter keeps the app's registration parameters (name "86-<phone>", pwd as the app's MD5 hex,
 * from_type) plus user_code, token, company_code and the chat account; registration also makes the
 * company record (company_code, user_code). Codes sent by text message are kept in
 * store.sentCodes under the bare phone number.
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
			return sendCode(store, phone(name));
		});

		// QUrls.Q_RECRUITER_RECRUITREG (QRegisterActivity): the code sent to the number, then the
		// account and its company; answers as a login
		s.on("appcompany", "/recruiter/recruitReg", req -> {
			String name = req.param("name", "");
			if (byLoginName(store, name) != null) {
				return Answer.fail(REFUSED, "该手机号已注册");
			}
			if (!checkCode(store, phone(name), req.param("code"))) {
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

	/** Sends a new six-digit code to the phone or mail address. */
	static Answer sendCode(Store store, String to) {
		store.sentCodes.put(to, String.format("%06d", RANDOM.nextInt(1000000)));
		return Answer.ok();
	}

	/** Whether the code is the last one sent to the address; a right code is used up. */
	static boolean checkCode(Store store, String to, String code) {
		if (code == null || !code.trim().equals(store.sentCodes.get(to))) {
			return false;
		}
		store.sentCodes.remove(to);
		return true;
	}

	/** A new token for the recruiter and the login answer (QLoginInfo). */
	private static Map<String, Object> login(Store store, Rec r) {
		r.put("token", Long.toHexString(RANDOM.nextLong()));
		Rec company = store.companies.get(r.str("company_code"));
		return Json.obj("login_name", r.str("name"), "user_code", r.str("user_code"), "user_token", r.str("token"),
				"company_code", r.str("company_code"), "from_type", r.str("from_type"),
				"easemob_login_name", r.str("easemob_login_name"), "cfgeaesmob", r.str("cfgeaesmob"),
				"job_num", Integer.toString(JobEndpoints.jobNum(store, r.str("company_code"))), "companyInfo", companyInfo(company, r));
	}

	/** The company fields a login carries: name, industry and the recruiter's verified phone and email. */
	private static Map<String, Object> companyInfo(Rec company, Rec r) {
		List<?> industry = new ArrayList<Object>();
		if (company != null && !company.str("owner_industry_code").isEmpty()) {
			industry = new Gson().fromJson(company.str("owner_industry_code"), List.class);
		}
		return Json.obj("company_code", r.str("company_code"),
				"company_name", company == null ? "" : company.str("company_name"), "owner_industry_code", industry,
				"verify_mobile", phone(r.str("name")), "verify_email", r.str("email"));
	}
}
