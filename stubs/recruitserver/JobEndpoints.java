// Stand-in for the app's server: the recruiter's posts (the seekers' jobs), kept in store.jobs.
// A post keeps every parameter the editor sends under its own name (job_name, work_type, salary_code,
// lmt_edu, work_area_code, work_detail_addr, link_user, ...) plus job_code, company_code,
// recruiter_code, recruit_status ("1" ongoing, "2" paused, "4" deleted: kept, listed nowhere),
// publish_time and refresh_time (seconds since 1970).
package recruitserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class JobEndpoints {

	static final String ONGOING = "1";
	static final String PAUSED = "2";
	static final String DELETED = "4";

	private JobEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// QUrls.Q_JOB_SETJOBINFO (JobPostDetailBottomPerview): publishes a new post
		s.on("appcompany", "/job/setJobInfo", req -> {
			Rec company = signedInCompany(st, req);
			if (company == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec job = new Rec(req.params);
			String now = now();
			job.put("job_code", st.newCode());
			job.put("company_code", company.str("company_code").isEmpty() ? req.header("bef_cmp_id")
					: company.str("company_code"));
			job.put("recruiter_code", req.header("bef_uid"));
			job.put("recruit_status", ONGOING);
			job.put("publish_time", now);
			job.put("refresh_time", now);
			st.jobs.put(job.str("job_code"), job);
			return Answer.ok(Json.obj("job_code", job.str("job_code"), "job_num", jobNum(st, job.str("company_code")),
					"tag", company.str("welfare_tag")));
		});

		// QUrls.Q_JOB_EDITJOBINFO: the sent fields replace the post's own
		s.on("appcompany", "/job/editJobInfo", req -> {
			Rec company = signedInCompany(st, req);
			if (company == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec job = ownJob(st, req, req.param("job_code"));
			if (job == null) {
				return Answer.fail(400, "职位不存在");
			}
			job.putAll(req.params);
			return Answer.ok(Json.obj("job_code", job.str("job_code"), "tag", company.str("welfare_tag")));
		});

		// QUrls.Q_JOB_JOBLIST (PositionListPageFragment, FindSearchUtil): the company's posts in one
		// state (recruit_status, default ongoing), last refreshed first, with their application counts
		s.on("appcompany", "/Job/jobList", req -> {
			if (signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			String status = req.param("recruit_status", ONGOING);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Rec job : st.jobs.values()) {
				if (job.str("company_code").equals(req.header("bef_cmp_id")) && status.equals(job.str("recruit_status"))) {
					list.add(listItem(st, job));
				}
			}
			list.sort((a, b) -> Long.compare(Long.parseLong(b.get("refresh_time").toString()),
					Long.parseLong(a.get("refresh_time").toString())));
			return Answer.ok(Json.obj("list", list));
		});

		// QUrls.Q_JOB_GETJOBINFO: one post of the company
		s.on("appcompany", "/job/getJobInfo", req -> {
			if (signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec job = ownJob(st, req, req.param("job_code"));
			if (job == null) {
				return Answer.fail(400, "职位不存在");
			}
			Map<String, Object> info = info(st, job);
			// the post as the editor holds it: a full-time pay without salary_code lies in salary_min and
			// salary_max alone, with an empty salary (the seeker's detail answers the range as salary)
			if (!"1".equals(job.str("work_type")) && job.str("salary_code").isEmpty()) {
				info.put("salary", "");
			}
			return Answer.ok(Json.obj("info", info));
		});

		// QUrls.Q_JOB_ADDCUSTOMJOBTYPE (ChoosePostActivity): a job type named by the recruiter
		s.on("appcompany", "/job/addCustomJobType", req -> {
			Rec company = signedInCompany(st, req);
			if (company == null) {
				return Answer.fail(421, "请重新登录");
			}
			String name = req.param("name", "").trim();
			if (name.isEmpty()) {
				return Answer.fail(400, "请输入职位名称");
			}
			Rec type = new Rec();
			type.put("item_id", st.newCode());
			type.put("item_name", name);
			type.put("work_type", req.param("work_type", ""));
			type.put("company_code", req.header("bef_cmp_id"));
			st.customJobTypes.add(type);
			List<Object> list = new ArrayList<Object>();
			list.add(type);
			return Answer.ok(list);
		});

		// QUrls.Q_JOB_GETJOBTEMPLATE (ChoosePostActivity): a new post of the job type (job_class),
		// from the template the server holds for it
		s.on("appcompany", "/job/getJobTemplate", req -> {
			if (signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			String jobClass = req.param("job_class", "");
			String name = jobTypeName(st, jobClass);
			if (name.isEmpty()) {
				return Answer.fail(400, "职位类别不存在");
			}
			Rec template = new Rec();
			if (s.jobTemplate(jobClass) != null) {
				template.putAll(s.jobTemplate(jobClass));
			}
			template.put("job_class_code", jobClass);
			template.put("job_small_category", name);
			template.put("job_category", name);
			template.put("work_type", req.param("work_type", ""));
			return Answer.ok(template);
		});

		// QUrls.Q_JOB_MANAGEJOB (PositionOperatesControl): type 1 pause, 2 resume, 3 refresh, 4 delete,
		// for one code or several joined by commas
		s.on("appcompany", "/job/manageJob", req -> {
			Rec company = signedInCompany(st, req);
			if (company == null) {
				return Answer.fail(421, "请重新登录");
			}
			String type = req.param("type", "");
			List<Rec> jobs = new ArrayList<Rec>();
			for (String code : req.param("job_code", "").split(",")) {
				Rec job = ownJob(st, req, code.trim());
				if (job == null) {
					return Answer.fail(400, "职位不存在");
				}
				jobs.add(job);
			}
			for (Rec job : jobs) {
				switch (type) {
				case "1":
					job.put("recruit_status", PAUSED);
					break;
				case "2":
					job.put("recruit_status", ONGOING);
					break;
				case "3":
					job.put("refresh_time", now());
					break;
				case "4":
					job.put("recruit_status", DELETED);
					break;
				default:
					return Answer.fail(400, "操作类型错误");
				}
			}
			return Answer.ok(Json.obj("job_num", jobNum(st, req.header("bef_cmp_id"))));
		});
	}

	/** The signed-in recruiter's company, or null. */
	static Rec signedInCompany(Store st, Req req) {
		return st.recruiter(req) == null ? null : st.company(req);
	}

	/** The company's post with the code, not deleted, or null. */
	static Rec ownJob(Store st, Req req, String code) {
		Rec job = code == null ? null : st.jobs.get(code);
		return job != null && !DELETED.equals(job.str("recruit_status"))
				&& job.str("company_code").equals(req.header("bef_cmp_id")) ? job : null;
	}

	/** The company's posts that are not deleted. */
	static int jobNum(Store st, String companyCode) {
		int n = 0;
		for (Rec job : st.jobs.values()) {
			if (job.str("company_code").equals(companyCode) && !DELETED.equals(job.str("recruit_status"))) {
				n++;
			}
		}
		return n;
	}

	/** A post as the lists show it, with its application counts. */
	static Map<String, Object> listItem(Store st, Rec job) {
		Rec item = new Rec(job);
		int total = 0;
		int unread = 0;
		for (Rec a : st.applications) {
			if (a.str("job_code").equals(job.str("job_code")) && !"1".equals(a.str("cmp_deleted"))) {
				total++;
				if (!"1".equals(a.str("is_read"))) {
					unread++;
				}
			}
		}
		item.put("total_number", Integer.toString(total));
		item.put("apply_num", Integer.toString(total));
		item.put("resume_unread_num", Integer.toString(unread));
		return item;
	}

	/** A post as its detail reads it: the picked items' names, their codes under the *_id names. */
	static Map<String, Object> info(Store st, Rec job) {
		Map<String, Object> info = listItem(st, job);
		info.put("lmt_edu_id", job.str("lmt_edu"));
		info.put("lmt_edu", Dict.name("edu_type", job.str("lmt_edu")));
		info.put("lmt_experience_id", job.str("lmt_experience"));
		info.put("lmt_experience", Dict.name("exp_type", job.str("lmt_experience")));
		info.put("job_category", jobTypeName(st, job.str("job_class_code")));
		info.put("job_status", ONGOING.equals(job.str("recruit_status")) ? "50" : "20");
		// the place and the salary as the detail shows them (the editor sends work_detail_addr, a
		// part-time post's amount as salary_max and a full-time one's pay as salary_min and salary_max)
		info.put("detail_addr", job.str("work_detail_addr"));
		info.put("salary", job.str("salary_code").isEmpty() ? ApplyEndpoints.salary(job) : Dict.name("salary", job.str("salary_code")));
		Rec company = st.companies.get(job.str("company_code"));
		if (company != null) {
			info.put("company_name", company.str("company_name"));
		}
		return info;
	}

	/** The name of a job type from the dictionary or one a recruiter added, "" when unknown. */
	static String jobTypeName(Store st, String code) {
		for (Rec type : st.customJobTypes) {
			if (type.str("item_id").equals(code)) {
				return type.str("item_name");
			}
		}
		return Dict.name("job_type", code);
	}

	static String now() {
		return Long.toString(System.currentTimeMillis() / 1000);
	}
}
