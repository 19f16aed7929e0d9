// Stand-in for the app's server: the seeker's resumes and the phone codes that verify them.
package recruitserver;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A resume keeps the parameters NewAndEditResumeActivity sends (person_name, link_mobile,
 * hope_job_class, hope_work_area, work_list as JSON text, tech_tag_*_list, resume_media_relation_*
 * ...) plus resume_code, user_code, resume_status (10 open, 0 closed), num_view (times a recruiter
 * viewed it) and the times in seconds.
 * Answers give it as MyResumeParser reads it: work_list, tag_list and resume_media_relation as
 * lists, person_logo_url.
 */
final class ResumeEndpoints {

	private ResumeEndpoints() {
	}

	static void register(RecruitServer s) {
		// Urls.RESUME_LISTRESUME (MyResumeActivity, ResumeUtil): the member's resumes, newest refresh first
		s.on("person", "/resume/listResume", req -> {
			Rec member = s.store.member(req);
			if (member == null) {
				return expired();
			}
			List<Object> list = new ArrayList<Object>();
			for (Rec r : s.store.resumes.values()) {
				if (r.str("user_code").equals(req.header("bef_uid"))) {
					list.add(answer(s, r));
				}
			}
			list.sort((a, b) -> Long.compare(seconds(b), seconds(a)));
			return Answer.ok(list);
		});

		// Urls.RESUME_INFO (CheckResumeActivity, InviteInfoDetailActivity): one resume by its code
		s.on("person", "/resume/info", req -> {
			Rec r = s.store.resumes.get(req.param("resume_code", ""));
			return r == null ? Answer.fail(404, "简历不存在") : Answer.ok(answer(s, r));
		});

		// Urls.CREATERESUM_URL (NewAndEditResumeActivity)
		s.on("person", "/resume/createResume", req -> {
			Rec member = s.store.member(req);
			if (member == null) {
				return expired();
			}
			Rec r = new Rec(req.params);
			String code = s.store.newCode();
			String now = now();
			r.put("resume_code", code);
			r.put("user_code", req.header("bef_uid"));
			r.put("resume_status", "10");
			r.put("num_view", "0");
			r.put("create_time", now);
			r.put("modify_time", now);
			r.put("refresh_time", now);
			s.store.resumes.put(code, r);
			return Answer.ok(Json.obj("resume_code", code));
		});

		// Urls.RESUME_UPDATERESUMELITE: the fields given (a whole edit, or resume_status / switch_instead)
		s.on("person", "/resume/updateResumeLite", req -> {
			Rec r = own(s, req);
			if (r == null) {
				return Answer.fail(404, "简历不存在");
			}
			Map<String, String> given = req.params;
			r.putAll(given);
			r.put("modify_time", now());
			return Answer.ok(Json.obj("resume_code", r.str("resume_code")));
		});

		// Urls.RESUME_REFRESHRESUME (GET with resume_code)
		s.on("person", "/resume/refreshResume", req -> {
			Rec r = own(s, req);
			if (r == null) {
				return Answer.fail(404, "简历不存在");
			}
			r.put("refresh_time", now());
			return Answer.ok(Json.obj("refresh_time", r.str("refresh_time")));
		});

		// Urls.DELRESUM_URL
		s.on("person", "/resume/delResume", req -> {
			Rec r = own(s, req);
			if (r == null) {
				return Answer.fail(404, "简历不存在");
			}
			s.store.resumes.remove(r.str("resume_code"));
			return Answer.ok();
		});

		// Urls.CREATE_RESUME_CHECKCODE_SEND: a code sent to the phone, kept in sentCodes
		s.on("person", "/resume/checkCodeSend", req -> {
			String mobile = req.param("mobile", "");
			if (!mobile.matches("1\\d{10}")) {
				return Answer.fail(400, "手机号码格式不正确");
			}
			s.store.sentCodes.put(mobile, s.store.newCode());
			return Answer.ok();
		});

		// Urls.CREATE_RESUME_CHECKCODE_VERIFY: mobile + captcha against the code sent
		s.on("person", "/resume/checkCodeVerify", req -> {
			String sent = s.store.sentCodes.get(req.param("mobile", ""));
			if (sent == null || !sent.equals(req.param("captcha"))) {
				return Answer.fail(400, "验证码错误");
			}
			return Answer.ok();
		});
	}

	/** The signed-in member's resume named by resume_code, or null. */
	private static Rec own(RecruitServer s, Req req) {
		Rec member = s.store.member(req);
		Rec r = s.store.resumes.get(req.param("resume_code", ""));
		return member == null || r == null || !r.str("user_code").equals(req.header("bef_uid")) ? null : r;
	}

	/** The resume with its lists as lists, as the app's parsers read it. */
	static Map<String, Object> answer(RecruitServer s, Rec r) {
		Map<String, Object> a = new Rec(r);
		a.put("person_logo_url", r.str("person_logo"));
		String works = r.str("work_list");
		a.put("work_list", works.startsWith("[") ? JsonParser.parseString(works) : new ArrayList<Object>());
		List<Object> tags = new ArrayList<Object>();
		String[] codes = r.str("tech_tag_code_list").split(",");
		String[] values = r.str("tech_tag_value_list").split(",");
		for (int i = 0; i < codes.length && i < values.length; i++) {
			if (!values[i].isEmpty()) {
				tags.add(Json.obj("tag_code", codes[i], "tag_value", values[i], "resume_code", r.str("resume_code")));
			}
		}
		a.put("tag_list", tags);
		List<Object> media = new ArrayList<Object>();
		for (String type : new String[] { "image", "audio", "video" }) {
			for (String code : r.str("resume_media_relation_" + type).split(",")) {
				Rec m = s.store.media.get(code);
				if (m != null) {
					media.add(MediaEndpoints.answer(s, m));
				}
			}
		}
		a.put("resume_media_relation", media);
		return a;
	}

	private static Answer expired() {
		return Answer.fail(421, "登录已过期，请重新登录");
	}

	static String now() {
		return Long.toString(System.currentTimeMillis() / 1000);
	}

	private static long seconds(Object resume) {
		try {
			return Long.parseLong(String.valueOf(((Map<?, ?>) resume).get("refresh_time")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
