// Stand-in for the app's server: the seeker's job subscriptions and the jobs that match them.
package recruitserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscription keeps its filters under the names the app reads them (job_class_list,
 * area_code_list, salary_code, welfare_tag, experience_code, edu_code_min, cmp_credit,
 * search_keyword), plus searcher_code, user_code, book_cycle and read_time ("0" until its jobs are
 * first read): the matching jobs refreshed since read_time are the new ones.
 */
final class SubscribeEndpoints {

	/** at most this many subscriptions a member */
	static final int MAX = 20;

	private SubscribeEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// Urls.ADDSUBSCRIBE_URL (AddSubscribeActivity): job_category is required
		s.on("person", "/subscribe/addSubscribe", req -> {
			String user = req.header("bef_uid");
			if (st.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			if (req.param("job_category", "").isEmpty()) {
				return Answer.fail(400, "请选择职位");
			}
			if (mine(st, user).size() >= MAX) {
				return Answer.fail(400, "最多只能添加" + MAX + "个订阅");
			}
			Rec sub = new Rec();
			sub.put("searcher_code", st.newCode());
			sub.put("user_code", user);
			sub.put("job_class_list", req.param("job_category"));
			sub.put("area_code_list", req.param("city_id", ""));
			sub.put("salary_code", req.param("salary", ""));
			sub.put("welfare_tag", req.param("tag", ""));
			sub.put("experience_code", req.param("experience", ""));
			sub.put("edu_code_min", req.param("edu", ""));
			sub.put("cmp_credit", req.param("cmp_credit", ""));
			sub.put("search_keyword", req.param("keyword", ""));
			String keyword = req.param("keyword", "");
			sub.put("searcher_name", (Dict.name("addr", sub.str("area_code_list")) + " " + Dict.name("job_type", sub.str("job_class_list"))
					+ " " + keyword).trim());
			sub.put("book_cycle", "2");
			sub.put("read_time", "0");
			st.subscriptions.add(sub);
			return Answer.ok();
		});

		// Urls.SUBSCRIBE_GETSUBSCRIBE (SubscribeActivity): a JSON array, with the count of new jobs
		s.on("person", "/subscribe/getSubscribe", req -> {
			if (st.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			List<Object> list = new ArrayList<Object>();
			for (Rec sub : mine(st, req.header("bef_uid"))) {
				Rec item = new Rec(sub);
				item.put("match_job_num", Integer.toString(newJobs(st, sub)));
				list.add(item);
			}
			return Answer.ok(list);
		});

		// Urls.SUBSCRIBE_GETSUBJOBLIST (SubscribeJobActivity): the matching jobs, newest first; all are seen now
		s.on("person", "/subscribe/getSubJobList", req -> {
			Rec sub = own(st, req);
			if (sub == null) {
				return st.member(req) == null ? Answer.fail(421, "请重新登录") : Answer.fail(400, "订阅不存在");
			}
			List<Object> jobs = new ArrayList<Object>();
			for (Rec job : matching(st, sub)) {
				jobs.add(0, SearchEndpoints.item(st, req, job));
			}
			sub.put("read_time", JobEndpoints.now());
			return Answer.ok(Json.obj("jobList", jobs));
		});

		// Urls.MODIFY_SUBSCRIBE (SubscribeJobActivity): how often it is sent, "1" at once or "2" daily
		s.on("person", "/subscribe/modifySubscribe", req -> {
			Rec sub = own(st, req);
			if (sub == null) {
				return st.member(req) == null ? Answer.fail(421, "请重新登录") : Answer.fail(400, "订阅不存在");
			}
			String cycle = req.param("book_cycle", "");
			if (!cycle.matches("[0-3]")) {
				return Answer.fail(400, "参数错误");
			}
			sub.put("book_cycle", cycle);
			return Answer.ok();
		});

		// Urls.DELSBUSCRIBE_URL (SubscribeActivity, SubscribeJobActivity)
		s.on("person", "/subscribe/delSubscribe", req -> {
			Rec sub = own(st, req);
			if (sub == null) {
				return st.member(req) == null ? Answer.fail(421, "请重新登录") : Answer.fail(400, "订阅不存在");
			}
			st.subscriptions.remove(sub);
			return Answer.ok();
		});
	}

	static List<Rec> mine(Store st, String user) {
		List<Rec> list = new ArrayList<Rec>();
		for (Rec sub : st.subscriptions) {
			if (sub.str("user_code").equals(user)) {
				list.add(sub);
			}
		}
		return list;
	}

	/** The signed-in member's subscription that searcher_code names, or null. */
	private static Rec own(Store st, Req req) {
		if (st.member(req) == null) {
			return null;
		}
		for (Rec sub : mine(st, req.header("bef_uid"))) {
			if (sub.str("searcher_code").equals(req.param("searcher_code"))) {
				return sub;
			}
		}
		return null;
	}

	/** Ongoing jobs of the subscribed type, in its city (an area code under it), with its keyword, salary and requirements. */
	static List<Rec> matching(Store st, Rec sub) {
		List<Rec> list = new ArrayList<Rec>();
		for (Rec job : st.jobs.values()) {
			if (JobEndpoints.ONGOING.equals(job.str("recruit_status"))
					&& job.str("job_class_code").equals(sub.str("job_class_list"))
					&& job.str("work_area_code").startsWith(sub.str("area_code_list"))
					&& job.str("job_name").contains(sub.str("search_keyword"))
					&& SearchEndpoints.paid(job, sub.str("salary_code"))
					&& (sub.str("experience_code").isEmpty() || sub.str("experience_code").equals(job.str("lmt_experience")))
					&& (sub.str("edu_code_min").isEmpty() || sub.str("edu_code_min").equals(job.str("lmt_edu")))) {
				list.add(job);
			}
		}
		return list;
	}

	/** How many matching jobs were refreshed since the member last read the subscription. */
	static int newJobs(Store st, Rec sub) {
		int n = 0;
		for (Rec job : matching(st, sub)) {
			if (Long.parseLong(job.str("refresh_time")) >= Long.parseLong(sub.str("read_time"))) {
				n++;
			}
		}
		return n;
	}


}
