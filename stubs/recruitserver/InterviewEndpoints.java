// Stand-in for the app's server: interview invitations, sent by a recruiter and answered by the seeker.
package recruitserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An invitation keeps the recruiter's parameters under their own names plus interview_code,
 * recruiter_code, company_code, create_time (epoch seconds) and per_proc_result ("0" pending,
 * "20" refused, "30" agreed); per_read and per_deleted are the seeker's marks.
 */
final class InterviewEndpoints {

	private InterviewEndpoints() {
	}

	static void register(RecruitServer s) {
		// QUrls.Q_INVITE_INTERVIEW (InterviewInviteActivity): a signed-in recruiter invites the person
		s.on("appcompany", "/RecruitMng/inviteInterview", req -> {
			Rec company = JobEndpoints.signedInCompany(s.store, req);
			if (company == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec invite = new Rec(req.params);
			invite.put("interview_code", s.store.newCode());
			invite.put("recruiter_code", req.header("bef_uid"));
			invite.put("company_code", company.str("company_code"));
			invite.put("create_time", JobEndpoints.now());
			invite.put("per_proc_result", "0");
			s.store.invitations.add(invite);
			return Answer.ok();
		});

		// QUrls.Q_INTERVIEW_RECORD_LIST_GET (InviteMettingRecordListPageFragment): the company's
		// invitations, newest first, by the seeker's answer ("-1" all)
		s.on("appcompany", "/RecruitMng/getInterviewList", req -> {
			if (JobEndpoints.signedInCompany(s.store, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			String status = req.param("status", "-1");
			List<Object> rows = new ArrayList<Object>();
			for (Rec invite : sent(s, req)) {
				if ("-1".equals(status) || status.equals(invite.str("per_proc_result"))) {
					rows.add(0, record(s, invite));
				}
			}
			return Answer.ok(Json.obj("count", Integer.toString(rows.size()), "page_no", req.param("page_no", "1"),
					"page_size", req.param("page_size", "20"),
					"list", ApplyEndpoints.page(rows, req.param("page_no", "1"), req.param("page_size", "20"))));
		});

		// QUrls.Q_INTERVIEW_RECORD_SEARCH (InterviewInviteSearchActivity): the person's name or the job holds the query
		s.on("appcompany", "/RecruitMng/interviewSearch", req -> {
			if (JobEndpoints.signedInCompany(s.store, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			String query = req.param("query", "").trim();
			List<Object> rows = new ArrayList<Object>();
			for (Rec invite : sent(s, req)) {
				Map<String, Object> row = record(s, invite);
				if (!query.isEmpty() && (row.get("person_name") + " " + row.get("job_name")).contains(query)) {
					rows.add(0, row);
				}
			}
			return Answer.ok(rows);
		});

		// QUrls.Q_INTERVIEW_DETAILS_GET (InviteDetailsActivity)
		s.on("appcompany", "/RecruitMng/getInterviewInfo", req -> {
			if (JobEndpoints.signedInCompany(s.store, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			for (Rec invite : sent(s, req)) {
				if (invite.str("interview_code").equals(req.param("interview_code"))) {
					Rec resume = s.store.resumes.get(invite.str("resume_code"));
					resume = resume == null ? new Rec() : resume;
					return Answer.ok(Json.obj(
							"interview", interview(invite), "job", job(s, invite),
							"resume", Json.obj("resume_code", invite.str("resume_code"), "resume_name", resume.str("resume_name"),
									"person_name", resume.str("person_name"), "person_logo", resume.str("person_logo"),
									"person_gender", PostResumeEndpoints.gender(resume),
									"person_age", PostResumeEndpoints.age(resume.str("birth_date")), "edu_code",
									Dict.name("edu_type", resume.str("edu_code")), "experience_code",
									Dict.name("exp_type", resume.str("experience_code")), "create_time", resume.str("create_time"),
									"refresh_time", resume.str("refresh_time"))));
				}
			}
			return Answer.fail(400, "面试邀请不存在");
		});

		// Urls.RECRUITMNG_LISTINTERVIEW (InviteInfoFragment): my invitations, newest first, by status
		s.on("person", "/recruitMng/listInterview", req -> {
			if (s.store.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			String status = req.param("status", "-1");
			List<Object> entries = new ArrayList<Object>();
			for (Rec invite : mine(s, req)) {
				if ("-1".equals(status) || status.equals(invite.str("per_proc_result"))) {
					entries.add(0, entry(s, invite));
					invite.put("per_read", "1");
				}
			}
			return Answer.ok(Json.obj("entries", ApplyEndpoints.page(entries, req.param("page_no", "1"), req.param("page_size", "20"))));
		});

		// Urls.RECRUITMNG_INTERVIEWDETAIL (InviteInfoDetailActivity)
		s.on("person", "/recruitMng/interviewDetail", req -> {
			if (s.store.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec invite = find(s, req, req.param("interview_code"));
			if (invite == null) {
				return Answer.fail(400, "面试邀请不存在");
			}
			Rec resume = s.store.resumes.get(invite.str("resume_code"));
			resume = resume == null ? new Rec() : resume;
			return Answer.ok(Json.obj(
					"interview", interview(invite), "job", job(s, invite),
					"resume", Json.obj("resume_code", invite.str("resume_code"), "resume_name", resume.str("resume_name"),
							"hope_job", resume.str("hope_job"), "person_name", resume.str("person_name"),
							"person_gender", PostResumeEndpoints.gender(resume), "person_logo", resume.str("person_logo"),
							"edu_code", Dict.name("edu_type", resume.str("edu_code")), "experience_code",
							Dict.name("exp_type", resume.str("experience_code")), "create_time", resume.str("create_time"), "refresh_time", resume.str("refresh_time")),
					"company", Json.obj("company_code", invite.str("company_code"),
							"company_name", invite.str("company_name"), "recruiter_code", invite.str("recruiter_code"))));
		});

		// Urls.RECRUITMNG_PROCESSINtERVIEW: the seeker agrees ("30") or refuses ("20") a pending invitation
		s.on("person", "/recruitMng/processInterview", req -> {
			if (s.store.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec invite = find(s, req, req.param("interview_code"));
			String process = req.param("process", "");
			if (invite == null) {
				return Answer.fail(400, "面试邀请不存在");
			}
			if (!"0".equals(invite.str("per_proc_result")) && !"10".equals(invite.str("per_proc_result"))) {
				return Answer.fail(400, "该邀请已处理");
			}
			if (!"20".equals(process) && !"30".equals(process)) {
				return Answer.fail(400, "参数错误");
			}
			invite.put("per_proc_result", process);
			invite.put("per_proc_time", JobEndpoints.now());
			return Answer.ok();
		});

		// Urls.RECRUITMNG_DELINTERVIEW: gone from the seeker's list; the recruiter's record stays
		s.on("person", "/recruitMng/delInterview", req -> {
			if (s.store.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			Rec invite = find(s, req, req.param("interview_code"));
			if (invite == null) {
				return Answer.fail(400, "面试邀请不存在");
			}
			invite.put("per_deleted", "1");
			return Answer.ok();
		});
	}

	/** The member's invitations that they have not deleted, oldest first. */
	static List<Rec> mine(RecruitServer s, Req req) {
		List<Rec> list = new ArrayList<Rec>();
		for (Rec invite : s.store.invitations) {
			if (invite.str("person_code").equals(req.header("bef_uid")) && invite.get("per_deleted") == null) {
				list.add(invite);
			}
		}
		return list;
	}

	/** The invitation's interview part of a detail answer (both sides). */
	private static Map<String, Object> interview(Rec invite) {
		return Json.obj("interview_time", seconds(invite.str("interview_time")), "interview_addr",
				invite.str("interview_addr"), "link_man", invite.str("link_man"), "link_tel", invite.str("link_tel"),
				"link_mobile", invite.str("link_mobile"), "link_email", invite.str("link_email"), "cmp_proc_memo",
				invite.str("memo"), "per_proc_result", invite.str("per_proc_result"));
	}

	/** The invitation's job part of a detail answer (both sides). */
	private static Map<String, Object> job(RecruitServer s, Rec invite) {
		Rec job = s.store.jobs.get(invite.str("job_code"));
		return Json.obj("job_code", invite.str("job_code"), "job_name", invite.str("job_name"), "salary",
				job == null ? "" : ApplyEndpoints.salary(job), "work_type", job == null ? "" : job.str("work_type"),
				"salary_calc_type", job == null ? "" : job.str("salary_calc_type"));
	}

	/** The signed-in company's invitations, oldest first. */
	private static List<Rec> sent(RecruitServer s, Req req) {
		List<Rec> list = new ArrayList<Rec>();
		for (Rec invite : s.store.invitations) {
			if (invite.str("company_code").equals(req.header("bef_cmp_id"))) {
				list.add(invite);
			}
		}
		return list;
	}

	/** An invitation as the recruiter's record list reads it (InterviewItemData). */
	private static Map<String, Object> record(RecruitServer s, Rec invite) {
		Rec resume = s.store.resumes.get(invite.str("resume_code"));
		Rec r = resume == null ? new Rec() : resume;
		return Json.obj("interview_code", invite.str("interview_code"), "apply_code", invite.str("apply_code"),
				"company_code", invite.str("company_code"), "company_name", invite.str("company_name"), "job_code",
				invite.str("job_code"), "job_name", invite.str("job_name"), "resume_code", invite.str("resume_code"),
				"user_code", invite.str("person_code"), "recruiter_code", invite.str("recruiter_code"), "person_name",
				r.str("person_name"), "person_logo", r.str("person_logo"), "person_gender",
				PostResumeEndpoints.gender(r), "person_age", PostResumeEndpoints.age(r.str("birth_date")),
				"edu", Dict.name("edu_type", r.str("edu_code")), "experience", Dict.name("exp_type", r.str("experience_code")),
				"invite_time", invite.str("create_time"), "create_time", invite.str("create_time"),
				"cmp_proc_result", invite.str("per_proc_result"));
	}

	private static Rec find(RecruitServer s, Req req, String code) {
		for (Rec invite : mine(s, req)) {
			if (invite.str("interview_code").equals(code)) {
				return invite;
			}
		}
		return null;
	}

	private static Map<String, Object> entry(RecruitServer s, Rec invite) {
		Rec job = s.store.jobs.get(invite.str("job_code"));
		Map<String, Object> e = Json.obj("salary", job == null ? "" : ApplyEndpoints.salary(job), "welfares_tag", job == null ? "" : job.str("welfares_tag"),
				"interview_time", seconds(invite.str("interview_time")));
		for (String key : new String[] { "interview_code", "apply_code", "recruiter_code", "company_code",
				"company_name", "job_code", "job_name", "person_code", "resume_code", "interview_addr", "link_man",
				"link_tel", "per_proc_result", "per_proc_time", "create_time" }) {
			e.put(key, invite.str(key));
		}
		e.put("interview_memo", invite.str("memo"));
		return e;
	}

	/** The recruiter's "yyyy-M-d HH:mm" as epoch seconds ("" stays ""). */
	private static String seconds(String time) {
		try {
			return Long.toString(new SimpleDateFormat("yyyy-M-d HH:mm").parse(time).getTime() / 1000);
		} catch (ParseException e) {
			return time;
		}
	}

}
