// Stand-in for the app's server: the resumes a recruiter's posts received (store.applications, made
// by the seekers' apply endpoints), their read state, and the recruiter's views of a resume and its
// contact (store.resumeViews, which the seeker's who-viewed-my-resume reads).
// The recruiter's own marks on an application: is_read "1" once read, cmp_deleted "1" once deleted,
// cmp_proc_result "70" once invited.
package recruitserver;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PostResumeEndpoints {

	static final int CONTACTS_A_DAY = 20;

	private PostResumeEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// QUrls.Q_RECRUITMNG_GETAPPLYLIST (PostResumeListPageFragment): a post's applications in one
		// state (status -1 all, 0 unread, 10 read, 70 invited), newest first, with the counts of each
		s.on("appcompany", "/RecruitMng/getApplyList", req -> {
			if (JobEndpoints.signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			String status = req.param("status", "-1");
			int all = 0;
			int unread = 0;
			int invited = 0;
			List<Object> list = new ArrayList<Object>();
			for (Rec a : received(st, req)) {
				if (!req.param("job_code", "").isEmpty() && !req.param("job_code").equals(a.str("job_code"))) {
					continue;
				}
				String proc = procResult(a);
				all++;
				unread += "0".equals(proc) ? 1 : 0;
				invited += "70".equals(proc) ? 1 : 0;
				if ("-1".equals(status) || status.equals(proc)) {
					list.add(0, item(st, a, proc));
				}
			}
			int size = Math.max(1, parse(req.param("page_size"), 10));
			int page = Math.max(1, parse(req.param("page_no"), 1));
			List<Object> shown = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
			return Answer.ok(Json.obj("count", Integer.toString(all), "unread_count", Integer.toString(unread),
					"read_count", Integer.toString(all - unread - invited), "interview_count", Integer.toString(invited),
					"page_no", Integer.toString(page), "page_size", Integer.toString(size), "list", shown));
		});

		// QUrls.Q_APPLY_RESUME_SIGNREAD and Q_APPLY_RESUME_DEL (PostResumeListControl,
		// ResumeDetailBottomBar): apply_code, one or several joined by commas
		s.on("appcompany", "/RecruitMng/setApplyIsRead", req -> mark(st, req, "is_read"));
		s.on("appcompany", "/RecruitMng/delApply", req -> mark(st, req, "cmp_deleted"));

		// QUrls.Q_RESUME_DETAIL: the resume without its contact (until the company has asked for
		// it), with the application's state when apply_code is given; the view is kept, and it reads
		// the application
		s.on("appcompany", "/Resume/detail", req -> {
			if (JobEndpoints.signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec resume = st.resumes.get(req.param("resume_code", ""));
			if (resume == null) {
				return Answer.fail(400, "简历不存在");
			}
			Rec info = new Rec(resume);
			info.put("person_logo_url", resume.str("person_logo"));
			for (String list : new String[] { "work_list", "tag_list", "resume_media_relation" }) {
				info.put(list, asList(info.get(list)));
			}
			if (!viewed(st, req, resume, "contact")) {
				info.remove("link_mobile");
				info.remove("link_email");
				info.remove("link_phone");
			}
			for (Rec a : received(st, req)) {
				if (a.str("apply_code").equals(req.param("apply_code"))) {
					a.put("is_read", "1");
					info.put("cmp_proc_result", procResult(a));
				}
			}
			info.put("favorite_code", FavoriteEndpoints.favoriteCode(st, req.header("bef_cmp_id"), resume.str("resume_code")));
			st.resumeViews.add(view(req, resume, "view"));
			return Answer.ok(info);
		});

		// QUrls.Q_RESUME_GET_CONTACT (ResumeDetailBottomBar): the resume's contact, CONTACTS_A_DAY new
		// resumes a day for a company
		s.on("appcompany", "/resume/getResumeContact", req -> {
			if (JobEndpoints.signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec resume = st.resumes.get(req.param("resume_code", ""));
			if (resume == null) {
				return Answer.fail(400, "简历不存在");
			}
			int left = CONTACTS_A_DAY - contactsToday(st, req.header("bef_cmp_id"));
			if (!viewed(st, req, resume, "contact")) {
				if (left <= 0) {
					return Answer.fail(400, "今日查看次数已用完");
				}
				st.resumeViews.add(view(req, resume, "contact"));
				left--;
			}
			return Answer.ok(Json.obj("link_mobile", resume.str("link_mobile"), "link_email", resume.str("link_email"),
					"left_resume_view_number", Integer.toString(left)));
		});
	}

	/** The applications to the signed-in company's posts that it has not deleted, oldest first. */
	private static List<Rec> received(Store st, Req req) {
		List<Rec> list = new ArrayList<Rec>();
		for (Rec a : st.applications) {
			if (a.str("company_code").equals(req.header("bef_cmp_id")) && !"1".equals(a.str("cmp_deleted"))) {
				list.add(a);
			}
		}
		return list;
	}

	/** "70" invited, "10" read, "0" unread. */
	private static String procResult(Rec a) {
		if ("70".equals(a.str("cmp_proc_result"))) {
			return "70";
		}
		return "1".equals(a.str("is_read")) ? "10" : "0";
	}

	private static Answer mark(Store st, Req req, String field) {
		if (JobEndpoints.signedInCompany(st, req) == null) {
			return Answer.fail(421, "请重新登录");
		}
		List<Rec> marked = new ArrayList<Rec>();
		for (String code : req.param("apply_code", "").split(",")) {
			Rec found = null;
			for (Rec a : received(st, req)) {
				if (a.str("apply_code").equals(code.trim())) {
					found = a;
				}
			}
			if (found == null) {
				return Answer.fail(400, "申请不存在");
			}
			marked.add(found);
		}
		for (Rec a : marked) {
			a.put(field, "1");
		}
		return Answer.ok();
	}

	/** An application as the received-resume list shows it, with its resume and post. */
	static Map<String, Object> item(Store st, Rec a, String proc) {
		Rec resume = st.resumes.get(a.str("resume_code"));
		Rec r = resume == null ? new Rec() : resume;
		Rec job = st.jobs.get(a.str("job_code"));
		String hopeJob = r.str("hope_job_class").split(",")[0];
		return Json.obj("apply_code", a.str("apply_code"), "apply_time", a.str("create_time"),
				"cmp_proc_result", proc, "job_code", a.str("job_code"), "job_name", job == null ? "" : job.str("job_name"),
				"resume_code", a.str("resume_code"), "user_code", a.str("user_code"), "company_code", a.str("company_code"),
				"person_name", r.str("person_name"), "person_logo", r.str("person_logo"),
				"person_gender", gender(r),
				"person_age", age(r.str("birth_date")), "edu", Dict.name("edu_type", r.str("edu_code")),
				"experience_code", r.str("experience_code"), "experience", Dict.name("exp_type", r.str("experience_code")),
				"working_age", r.str("working_age"), "hope_job", JobEndpoints.jobTypeName(st, hopeJob),
				"hope_salary", Dict.name("salary", r.str("hope_salary")));
	}

	/** The person's gender as the screens show it: 男 (code 1), 女, "" when the resume gives none. */
	static String gender(Rec r) {
		String gender = r.str("person_gender");
		return gender.isEmpty() ? "" : "1".equals(gender) ? "男" : "女";
	}

	/** Whole years since a birth date yyyyMM (as the resume editor sends it), "" when there is none. */
	static String age(String birth) {
		if (!birth.matches("\\d{6}.*")) {
			return "";
		}
		LocalDate today = LocalDate.now();
		int age = today.getYear() - Integer.parseInt(birth.substring(0, 4));
		return Integer.toString(today.getMonthValue() < Integer.parseInt(birth.substring(4, 6)) ? age - 1 : age);
	}

	private static boolean viewed(Store st, Req req, Rec resume, String type) {
		for (Rec v : st.resumeViews) {
			if (v.str("company_code").equals(req.header("bef_cmp_id")) && v.str("type").equals(type)
					&& v.str("resume_code").equals(resume.str("resume_code"))) {
				return true;
			}
		}
		return false;
	}

	private static int contactsToday(Store st, String companyCode) {
		long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		int n = 0;
		for (Rec v : st.resumeViews) {
			if (v.str("company_code").equals(companyCode) && "contact".equals(v.str("type"))
					&& Long.parseLong(v.str("create_time")) >= dayStart) {
				n++;
			}
		}
		return n;
	}

	private static Rec view(Req req, Rec resume, String type) {
		Rec v = new Rec();
		v.put("resume_code", resume.str("resume_code"));
		v.put("user_code", resume.str("user_code"));
		v.put("company_code", req.header("bef_cmp_id"));
		v.put("recruiter_code", req.header("bef_uid"));
		v.put("type", type);
		v.put("create_time", JobEndpoints.now());
		return v;
	}

	/** A list kept as the app sent it (JSON text or a list), as a list; null when it is none. */
	private static Object asList(Object value) {
		if (value instanceof String) {
			try {
				return new Gson().fromJson((String) value, List.class);
			} catch (RuntimeException e) {
				return null;
			}
		}
		return value instanceof List ? value : null;
	}

	private static int parse(String text, int def) {
		try {
			return Integer.parseInt(text);
		} catch (RuntimeException e) {
			return def;
		}
	}
}
