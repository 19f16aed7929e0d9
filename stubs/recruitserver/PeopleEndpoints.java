// Stand-in for the app's server: the recruiter's people search over the seekers' resumes.
package recruitserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Only open resumes (resume_status 10) are found, and none whose seeker blacklisted the searching
 * company's name. city_id matches a hoped work area (a city's districts count as the city).
 */
final class PeopleEndpoints {

	private PeopleEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// QUrls.Q_FINDPEOPLE_RESUME_INDEX (SearchPeopleFragment): the city's newest resumes
		s.on("appcompany", "/search/indexRecommend", req -> {
			Rec company = company(st, req);
			if (company == null) {
				return Answer.fail(421, SettingsEndpoints.SESSION_EXPIRED);
			}
			List<Object> rows = new ArrayList<Object>();
			for (Rec r : found(st, company, req.param("city_id", ""), "", "", "")) {
				rows.add(row(st, company, r));
			}
			return Answer.ok(rows);
		});

		// QUrls.Q_FINDPEOPLE_RESUME_SEARCH (FindSearchResultActivity, SearchResumeParams): words in
		// the name, hoped job or work experience; exp and salary codes; a page of page_size
		s.on("appcompany", "/search/resume", req -> {
			Rec company = company(st, req);
			if (company == null) {
				return Answer.fail(421, SettingsEndpoints.SESSION_EXPIRED);
			}
			List<Rec> found = found(st, company, req.param("city_id", ""), req.param("words", ""), req.param("exp", ""),
					req.param("salary", ""));
			int size = Math.max(1, parse(req.param("page_size"), 10));
			int from = (Math.max(1, parse(req.param("page_no"), 1)) - 1) * size;
			List<Object> rows = new ArrayList<Object>();
			for (int i = from; i < Math.min(found.size(), from + size); i++) {
				rows.add(row(st, company, found.get(i)));
			}
			return Answer.ok(Json.obj("filter", Json.obj("total_count", Integer.toString(found.size())), "list", rows));
		});
	}

	private static Rec company(Store st, Req req) {
		return st.recruiter(req) == null ? null : st.company(req);
	}

	private static List<Rec> found(Store st, Rec company, String city, String words, String exp, String salary) {
		String w = words.trim().toLowerCase(Locale.ROOT);
		List<Rec> list = new ArrayList<Rec>();
		for (Rec r : st.resumes.values()) {
			Rec seeker = st.members.get(r.str("user_code"));
			Object blocked = seeker == null ? null : seeker.get("blacklist");
			boolean blacklisted = blocked instanceof List && ((List<?>) blocked).contains(company.str("company_name"));
			String text = (r.str("person_name") + " " + r.str("resume_name") + " " + r.str("work_list") + " "
					+ JobEndpoints.jobTypeName(st, r.str("hope_job_class").split(",")[0])).toLowerCase(Locale.ROOT);
			if ("10".equals(r.str("resume_status")) && !blacklisted && inCity(r.str("hope_work_area"), city)
					&& (w.isEmpty() || text.contains(w)) && (exp.isEmpty() || exp.equals(r.str("experience_code")))
					&& (salary.isEmpty() || salary.equals(r.str("hope_salary")))) {
				list.add(r);
			}
		}
		// newest refresh first; of the same second, the newer resume first
		Collections.reverse(list);
		list.sort(Comparator.comparing((Rec r) -> r.str("refresh_time")).reversed());
		return list;
	}

	private static boolean inCity(String areas, String city) {
		if (city.isEmpty()) {
			return true;
		}
		for (String area : areas.split(",")) {
			if (!area.isEmpty() && area.startsWith(city)) {
				return true;
			}
		}
		return false;
	}

	/** A resume as FindResumeItem reads it, with what this company did with it. */
	private static Map<String, Object> row(Store st, Rec company, Rec r) {
		boolean invited = false;
		for (Rec invite : st.invitations) {
			invited |= invite.str("company_code").equals(company.str("company_code"))
					&& invite.str("resume_code").equals(r.str("resume_code"));
		}
		String hopeJob = r.str("hope_job_class").split(",")[0];
		return Json.obj("resume_code", r.str("resume_code"), "user_code", r.str("user_code"), "person_name",
				r.str("person_name"), "person_logo", r.str("person_logo"), "person_gender",
				PostResumeEndpoints.gender(r), "age", PostResumeEndpoints.age(r.str("birth_date")),
				"edu", Dict.name("edu_type", r.str("edu_code")), "experience", Dict.name("exp_type",
						r.str("experience_code")), "hope_job_class", hopeJob, "hope_job_name",
				JobEndpoints.jobTypeName(st, hopeJob), "refresh_time", r.str("refresh_time"), "have_been_invited",
				invited ? "1" : "0", "favorite_code", FavoriteEndpoints.favoriteCode(st, company.str("company_code"), r.str("resume_code")),
				"is_online", "0");
	}

	private static int parse(String text, int def) {
		try {
			return Integer.parseInt(text);
		} catch (RuntimeException e) {
			return def;
		}
	}
}
