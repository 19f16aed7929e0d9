// Stand-in for the app's server: what a seeker does with a job or a company: its detail, saving
// and following, calls, reports, and applying (store.applications).
// An application keeps job_code, resume_code, user_code (the seeker), company_code, apply_code,
// is_read ("0" until the recruiter reads it) and create_time (seconds since 1970).
package recruitserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ApplyEndpoints {

	private ApplyEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// Urls.JOB_DETAIL_URL (JobDetailFragment, CompanyAndJobActivity): a published job with what
		// the seeker did with it; an unknown or deleted job answers no info ("not viewable")
		s.on("person", "/job/detail", req -> {
			Rec job = st.jobs.get(req.param("job_code", ""));
			if (job == null || "4".equals(job.str("recruit_status"))) {
				return Answer.ok();
			}
			Map<String, Object> info = JobEndpoints.info(st, job);
			Rec company = st.companies.get(job.str("company_code"));
			if (company != null) {
				info.put("company_addr", company.str("company_addr"));
				// the company's reviews by their stars: 4-5 good, 3 middle, 1-2 bad
				int[] counts = new int[3];
				for (Rec r : reviewsOf(st, company.str("company_code"))) {
					int score = Integer.parseInt(r.str("total_score"));
					counts[score >= 4 ? 0 : score == 3 ? 1 : 2]++;
				}
				info.put("comment_nice", Integer.toString(counts[0]));
				info.put("comment_ok", Integer.toString(counts[1]));
				info.put("comment_bad", Integer.toString(counts[2]));
			}
			String user = userCode(st, req);
			info.put("is_fav", find(st.favoriteJobs, user, "job_code", job.str("job_code")) != null ? "1" : "0");
			info.put("is_apply", applied(st, user, job.str("job_code")) ? "1" : "0");
			info.put("job_status", "1".equals(job.str("recruit_status")) ? "" : "20");
			ChatEndpoints.putChatAccount(st, info, job.str("company_code"));
			return Answer.ok(Json.obj("info", info));
		});

		// Urls.FAVORITE_ADDJOB / FAVORITE_DELJOB (JobDetailFragment, StorePositionFragment)
		s.on("person", "/favorite/addJob", req -> {
			String user = userCode(st, req);
			if (user == null) {
				return Answer.fail(421, "请重新登录");
			}
			if (!st.jobs.containsKey(req.param("jobCode", ""))) {
				return Answer.fail(400, "职位不存在");
			}
			if (find(st.favoriteJobs, user, "job_code", req.param("jobCode")) == null) {
				st.favoriteJobs.add(record(user, "job_code", req.param("jobCode")));
			}
			return Answer.ok();
		});
		s.on("person", "/favorite/delJob", req -> {
			String user = userCode(st, req);
			if (user == null) {
				return Answer.fail(421, "请重新登录");
			}
			st.favoriteJobs.remove(find(st.favoriteJobs, user, "job_code", req.param("jobCode", "")));
			return Answer.ok();
		});

		// Urls.URL_COLLET_COMPANY / URL_UNCOLLET_COMPANY (CompanyDetailFragment): follow a company
		s.on("person", "/favorite/addCompany", req -> {
			String user = userCode(st, req);
			if (user == null) {
				return Answer.fail(421, "请重新登录");
			}
			if (!st.companies.containsKey(req.param("companyCode", ""))) {
				return Answer.fail(400, "公司不存在");
			}
			if (find(st.follows, user, "company_code", req.param("companyCode")) == null) {
				st.follows.add(record(user, "company_code", req.param("companyCode")));
			}
			return Answer.ok();
		});
		s.on("person", "/favorite/delCompany", req -> {
			String user = userCode(st, req);
			if (user == null) {
				return Answer.fail(421, "请重新登录");
			}
			st.follows.remove(find(st.follows, user, "company_code", req.param("companyCode", "")));
			return Answer.ok();
		});

		// Urls.URL_COMPANY_INFO (CompanyDetailFragment): the company as seekers see it
		s.on("company", "/company/info", req -> {
			Rec company = st.companies.get(req.param("company_code", ""));
			if (company == null) {
				return Answer.fail(400, "公司不存在");
			}
			Map<String, Object> info = CompanyEndpoints.info(company);
			info.put("staff_scale_code", Dict.name("company_scale", company.str("staff_scale_code")));
			info.put("num_comment", Integer.toString(reviewsOf(st, company.str("company_code")).size()));
			info.put("is_fav", find(st.follows, userCode(st, req), "company_code", company.str("company_code")) != null
					? "1" : "0");
			// the seeker's CompanyInfo reads the media's numbers as numbers
			List<Object> media = new ArrayList<Object>();
			for (Object m : (List<?>) info.get("company_media_relation")) {
				Rec item = new Rec((Rec) m);
				for (String n : new String[] { "create_time", "display_order", "duration", "size", "status" }) {
					item.put(n, item.str(n).isEmpty() ? "0" : item.str(n));
				}
				media.add(item);
			}
			info.put("company_media_relation", media);
			ChatEndpoints.putChatAccount(st, info, company.str("company_code"));
			return Answer.ok(info);
		});

		// Urls.URL_COMPANY_JOBS (CompanyDetailFragment: pageNo/paseSize, CompanyJobListActivity:
		// page_no/page_size): the company's ongoing jobs, newest first
		s.on("company", "/company/jobs", req -> {
			List<Object> jobs = new ArrayList<Object>();
			for (Rec job : st.jobs.values()) {
				if (job.str("company_code").equals(req.param("company_code", "")) && "1".equals(job.str("recruit_status"))) {
					jobs.add(0, Json.obj("job_code", job.str("job_code"), "job_name", job.str("job_name"),
							"salary", salary(job), "work_type", job.str("work_type")));
				}
			}
			return Answer.ok(page(jobs, req.param("page_no", req.param("pageNo", "1")),
					req.param("page_size", req.param("paseSize", "10"))));
		});

		// Urls.JOB_GETJOBSHAREURL / COMPANY_GETSHAREURL (SnsUtils): the page a share links to
		s.on("person", "/job/getJobShareUrl", req -> Answer.ok(Json.obj("shareUrl",
				s.baseUrl() + "/share/job/" + req.param("job_code", ""))));
		s.on("company", "/company/getShareUrl", req -> Answer.ok(Json.obj("shareUrl",
				s.baseUrl() + "/share/company/" + req.param("company_code", ""))));

		// Urls.JOBDETAILE_MACKCALLAPPLYLOG (CompanyAndJobActivity, InviteInfoDetailActivity): a call
		// to the job's contact
		s.on("person", "/job/makeCallApplyLog", req -> {
			Rec call = record(userCode(st, req), "job_code", req.param("job_code", ""));
			st.callRecords.add(call);
			return Answer.ok();
		});

		// Urls.OTHER_REPORT and, from the recruiter side, QUrls.Q_REPORT (ReportUniversalActivity):
		// topicType 1 job, 2 company, 7 a review's author ...
		Handler reporting = req -> {
			if (req.param("topicId", "").isEmpty() || req.param("reportTag", "").isEmpty()) {
				return Answer.fail(400, "请选择举报原因");
			}
			Rec report = new Rec(req.params);
			report.put("user_code", userCode(st, req));
			report.put("create_time", JobEndpoints.now());
			st.reports.add(report);
			return Answer.ok();
		};
		s.on("person", "/other/report", reporting);
		s.on("appcompany", "/other/report", reporting);

		// Urls.RECRUITMNG_BATCHAPPLYJOB (CompanyAndJobActivity, ResumeUtil): applies one resume to
		// the jobs (codes joined by commas); one job applied to before is refused
		s.on("person", "/recruitMng/batchApplyJob", req -> {
			String user = userCode(st, req);
			if (user == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec resume = st.resumes.get(req.param("resume_code", ""));
			if (resume == null || !user.equals(resume.str("user_code"))) {
				return Answer.fail(400, "简历不存在");
			}
			String[] codes = req.param("job_code", "").split(",");
			List<String> applied = new ArrayList<String>();
			List<String> already = new ArrayList<String>();
			for (String code : codes) {
				Rec job = st.jobs.get(code.trim());
				if (job == null || !"1".equals(job.str("recruit_status"))) {
					continue;
				}
				if (applied(st, user, job.str("job_code"))) {
					already.add(job.str("job_code"));
				} else {
					applied.add(apply(st, user, resume, job).str("apply_code"));
				}
			}
			if (codes.length == 1 && !already.isEmpty()) {
				return Answer.fail(400, "您已申请过该职位");
			}
			return Answer.ok(Json.obj("apply_code", applied, "already_apply_code", already));
		});

		// Urls.RECRUITMNG_CREATERESUMEANDAPPLYJOB (DeliveryResumeActivity, PerfectResumeActivity): a
		// light resume from the short form, and the application with it
		s.on("person", "/recruitMng/createResumeAndApplyJob", req -> {
			String user = userCode(st, req);
			if (user == null) {
				return Answer.fail(421, "请重新登录");
			}
			return createResumeAndApply(st, user, req);
		});

		// Urls.CREATERESUMEANDAPPLYJOBWITHREGISTER (RegisterActivity opened by the quick-apply form):
		// registers the phone with the code sent to it, then applies as the new member
		s.on("person", "/recruitMng/createResumeAndApplyJobWithRegister", req -> {
			String phone = req.param("account_name", "");
			if (AccountEndpoints.byMobile(st, phone) != null) {
				return Answer.fail(AccountEndpoints.REFUSED, "该手机号已注册");
			}
			if (!AccountEndpoints.takeCode(st, phone, req.param("code"))) {
				return Answer.fail(AccountEndpoints.REFUSED, "验证码错误");
			}
			Rec m = new Rec();
			m.put("accountName", phone);
			m.put("password", req.param("password", ""));
			m.put("user_code", st.newCode());
			m.put("bind_mobile", phone);
			m.put("bind_email", "");
			m.put("binding_email", "");
			st.members.put(m.str("user_code"), m);
			return loginAndApply(st, m, req);
		});

		// Urls.CREATERESUMEANDAPPLYJOBWITHLOGIN (LoginActivity opened by the quick-apply form): logs in,
		// then applies as that member
		s.on("person", "/recruitMng/createResumeAndApplyJobWithLogin", req -> {
			Rec m = AccountEndpoints.byMobile(st, req.param("account_name", ""));
			if (m == null || !m.str("password").equals(req.param("password"))) {
				return Answer.fail(AccountEndpoints.REFUSED, "账号或密码错误");
			}
			return loginAndApply(st, m, req);
		});
	}

	/** The quick apply for a member who just logged in or registered, answered with the login. */
	private static Answer loginAndApply(Store st, Rec member, Req req) {
		Map<String, Object> login = AccountEndpoints.loginResult(st, member);
		Answer applied = createResumeAndApply(st, member.str("user_code"), req);
		if (applied.befStatus != Answer.SUCCESS) {
			return applied;
		}
		Rec resume = st.resumes.get(st.applications.get(st.applications.size() - 1).str("resume_code"));
		login.put("resume_code", resume.str("resume_code"));
		login.put("subscribe", subscribe(resume));
		return Answer.ok(login);
	}

	/**
	 * The quick apply: checks the form and the job, keeps the light resume and applies with it.
	 * Answers the resume code and the hopes the resume can be completed with (subscribe).
	 */
	static Answer createResumeAndApply(Store st, String user, Req req) {
		if (req.param("person_name", "").isEmpty() || req.param("link_mobile", "").isEmpty()) {
			return Answer.fail(400, "请填写姓名和手机号");
		}
		Rec job = st.jobs.get(req.param("job_code", ""));
		if (job == null || !"1".equals(job.str("recruit_status"))) {
			return Answer.fail(400, "职位不存在");
		}
		if (applied(st, user, job.str("job_code"))) {
			return Answer.fail(400, "您已申请过该职位");
		}
		Rec resume = new Rec();
		for (String name : new String[] { "person_name", "link_mobile", "edu_code", "experience_code",
				"person_gender" }) {
			resume.put(name, req.param(name, ""));
		}
		resume.put("resume_code", st.newCode());
		resume.put("user_code", user);
		resume.put("resume_name", req.param("person_name") + "的简历");
		resume.put("is_lite", "1");
		resume.put("hope_job_class", job.str("job_class_code"));
		resume.put("hope_work_area", job.str("work_area_code"));
		resume.put("resume_status", "10");
		for (String time : new String[] { "create_time", "modify_time", "refresh_time" }) {
			resume.put(time, JobEndpoints.now());
		}
		st.resumes.put(resume.str("resume_code"), resume);
		apply(st, user, resume, job);
		return Answer.ok(Json.obj("resume_code", resume.str("resume_code"), "subscribe", subscribe(resume)));
	}

	/** The hopes a light resume was given, which the applied screen offers to complete. */
	private static Map<String, Object> subscribe(Rec resume) {
		return Json.obj("hope_job_class", resume.str("hope_job_class"), "hope_work_area", resume.str("hope_work_area"));
	}

	/** The signed-in seeker's code, or null. */
	static String userCode(Store st, Req req) {
		return st.member(req) == null ? null : req.header("bef_uid");
	}

	static boolean applied(Store st, String user, String jobCode) {
		for (Rec a : st.applications) {
			if (a.str("user_code").equals(user) && a.str("job_code").equals(jobCode)) {
				return true;
			}
		}
		return false;
	}

	private static Rec apply(Store st, String user, Rec resume, Rec job) {
		Rec a = record(user, "job_code", job.str("job_code"));
		a.put("resume_code", resume.str("resume_code"));
		a.put("company_code", job.str("company_code"));
		a.put("apply_code", st.newCode());
		a.put("is_read", "0");
		st.applications.add(a);
		return a;
	}

	/** The company's reviews, newest first. */
	static List<Rec> reviewsOf(Store st, String companyCode) {
		List<Rec> list = new ArrayList<Rec>();
		for (Rec r : st.reviews) {
			if (r.str("link_obj_code").equals(companyCode)) {
				list.add(0, r);
			}
		}
		return list;
	}

	/** The job's salary as lists and the detail show it: its fixed text, a part-time post's amount, else its range. */
	static String salary(Rec job) {
		if (!job.str("salary").isEmpty()) {
			return job.str("salary");
		}
		if ("1".equals(job.str("work_type")) && !job.str("salary_max").isEmpty()) {
			return job.str("salary_max");
		}
		return job.str("salary_min").isEmpty() ? "面议" : job.str("salary_min") + "-" + job.str("salary_max");
	}

	/** One page (numbered from 1) of the list. */
	static <T> List<T> page(List<T> all, String pageNo, String pageSize) {
		int no = Math.max(1, Integer.parseInt(pageNo));
		int size = Math.max(1, Integer.parseInt(pageSize));
		int from = Math.min(all.size(), (no - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static Rec record(String user, String key, String code) {
		Rec r = new Rec();
		r.put("user_code", user);
		r.put(key, code);
		r.put("create_time", JobEndpoints.now());
		return r;
	}

	private static Rec find(List<Rec> list, String user, String key, String code) {
		for (Rec r : list) {
			if (r.str("user_code").equals(user) && r.str(key).equals(code)) {
				return r;
			}
		}
		return null;
	}
}
