// Stand-in for the app's server: the seeker's 动态 tab (red points, applications, resume views,
// jobs they may like, saved jobs).
package recruitserver;

import java.util.ArrayList;
import java.util.List;

/** Everything here answers the signed-in member from what they and the recruiters did. */
final class DynamicEndpoints {

	/** seconds between two red-point polls */
	static final String POLL_INTERVAL = "30";

	private DynamicEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// Urls.COMMON_RED_POINT (BadgeViewManager): what the member has not seen yet
		s.on("person", "/common/redPoint", req -> {
			String user = req.header("bef_uid");
			if (st.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			int interview = 0;
			for (Rec invite : InterviewEndpoints.mine(s, req)) {
				interview += invite.get("per_read") == null ? 1 : 0;
			}
			int resumeView = 0;
			for (Rec view : st.resumeViews) {
				resumeView += seen(view, user) && view.get("seen") == null ? 1 : 0;
			}
			int subscribe = 0;
			for (Rec sub : SubscribeEndpoints.mine(st, user)) {
				subscribe += SubscribeEndpoints.newJobs(st, sub);
			}
			int commentReply = 0;
			for (Rec review : st.reviews) {
				commentReply += review.str("user_code").equals(user) && !review.str("reply_content").isEmpty()
						&& review.get("reply_seen") == null ? 1 : 0;
			}
			return Answer.ok(Json.obj("interview", interview, "resume_view", resumeView, "subscribe", subscribe,
					"comment_reply", commentReply, "intervalTime", POLL_INTERVAL));
		});

		// Urls.RECRUITMNG_LISTJOBAPPLY (ApplyRecordActivity): my applications, newest first
		s.on("person", "/recruitMng/listJobApply", req -> {
			String user = req.header("bef_uid");
			if (st.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			List<Object> entries = new ArrayList<Object>();
			for (Rec a : st.applications) {
				if (a.str("user_code").equals(user)) {
					Rec job = st.jobs.get(a.str("job_code"));
					Rec company = st.companies.get(a.str("company_code"));
					Rec resume = st.resumes.get(a.str("resume_code"));
					entries.add(0, Json.obj("job_code", a.str("job_code"), "job_name", job == null ? "" : job.str("job_name"),
							"company_code", a.str("company_code"), "company_name", company == null ? "" : company.str("company_name"),
							"resume_code", a.str("resume_code"), "resume_name", resume == null ? "" : resume.str("resume_name"),
							"create_time", a.str("create_time"), "cmp_proc_result", a.str("cmp_proc_result")));
				}
			}
			return Answer.ok(Json.obj("entries", page(entries, req)));
		});

		// Urls.RESUME_LISTRESUMEVIEWLOG (WhoSeeMyResumeActivity): the companies that opened my resumes, all seen now
		s.on("person", "/resume/listResumeViewLog", req -> {
			String user = req.header("bef_uid");
			if (st.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			List<Object> entries = new ArrayList<Object>();
			for (Rec view : st.resumeViews) {
				if (seen(view, user)) {
					Rec company = st.companies.get(view.str("company_code"));
					Rec item = new Rec(view);
					item.put("company_name", company == null ? "" : company.str("company_name"));
					entries.add(0, item);
					view.put("seen", "1");
				}
			}
			return Answer.ok(Json.obj("entries", page(entries, req)));
		});

		// Urls.JOB_JOBLIKE (GuessYoulikeActivity): ongoing jobs of the types I hope for (my resumes)
		// or applied to, that I have not applied to yet
		s.on("person", "/job/jobLike", req -> {
			String user = req.header("bef_uid");
			if (st.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			List<String> types = new ArrayList<String>();
			List<String> applied = new ArrayList<String>();
			for (Rec resume : st.resumes.values()) {
				if (resume.str("user_code").equals(user)) {
					types.addAll(List.of(resume.str("hope_job_class").split(",")));
				}
			}
			for (Rec a : st.applications) {
				Rec job = st.jobs.get(a.str("job_code"));
				if (a.str("user_code").equals(user) && job != null) {
					types.add(job.str("job_class_code"));
					applied.add(job.str("job_code"));
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Rec job : st.jobs.values()) {
				if (JobEndpoints.ONGOING.equals(job.str("recruit_status")) && types.contains(job.str("job_class_code"))
						&& !applied.contains(job.str("job_code"))) {
					list.add(0, SearchEndpoints.item(st, req, job));
				}
			}
			return Answer.ok(page(list, req));
		});

		// Urls.FAVORITE_JOBLIST (StorePositionFragment): my saved jobs, newest first, with their total
		s.on("person", "/favorite/jobList", req -> {
			String user = req.header("bef_uid");
			if (st.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			List<Object> list = new ArrayList<Object>();
			for (Rec fav : st.favoriteJobs) {
				Rec job = st.jobs.get(fav.str("job_code"));
				if (fav.str("user_code").equals(user) && job != null) {
					list.add(0, SearchEndpoints.item(st, req, job));
				}
			}
			return Answer.ok(Json.obj("total", Integer.toString(list.size()), "data", page(list, req)));
		});
	}

	/** A view of one of the user's resumes (not of its contact). */
	private static boolean seen(Rec view, String user) {
		return view.str("user_code").equals(user) && "view".equals(view.str("type"));
	}

	private static List<Object> page(List<Object> all, Req req) {
		return ApplyEndpoints.page(all, req.param("page_no", "1"), req.param("page_size", "10"));
	}
}
