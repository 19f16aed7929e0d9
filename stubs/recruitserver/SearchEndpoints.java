// Stand-in for the app's server: the seeker's job search over the recruiters' ongoing posts
// (store.jobs, kept by JobEndpoints under the post editor's parameter names).
package recruitserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Keyword search, suggestions, and the jobs around a place. A job's place is its work_area_code (a
 * city's code begins its districts' codes) and its gis_latitude / gis_longitude; the seeker's place
 * comes in the bef_latitude / bef_longitude headers.
 */
final class SearchEndpoints {

	private static final long DAY_SECONDS = 24 * 60 * 60;

	private SearchEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// Urls.SEARCH_JOB_URL (SearchJobParams): the matching jobs, one page, with the categories and
		// the total of all matches; order_by 2 newest, 3 best paid, 4 nearest (also label 1, nearby),
		// else newest
		s.on("search", "/search/job", req -> {
			List<Rec> found = find(st, req);
			double[] here = place(req.header("bef_latitude"), req.header("bef_longitude"));
			if ("1".equals(req.param("label")) || "4".equals(req.param("order_by"))) {
				found.removeIf(job -> place(job.str("gis_latitude"), job.str("gis_longitude")) == null);
				if (here == null) {
					found.clear();
				} else {
					found.sort(Comparator.comparingDouble(job -> distance(here, job)));
				}
			} else if ("3".equals(req.param("order_by"))) {
				found.sort(Comparator.comparingDouble(job -> -number(job.str("salary_max"))));
			}
			List<String> categories = new ArrayList<String>();
			List<Object> list = new ArrayList<Object>();
			for (Rec job : found) {
				if (!job.str("job_class_code").isEmpty() && !categories.contains(job.str("job_class_code"))) {
					categories.add(job.str("job_class_code"));
				}
			}
			for (Rec job : ApplyEndpoints.page(found, req.param("page_no", "1"), req.param("page_size", "10"))) {
				list.add(item(st, req, job));
			}
			return Answer.ok(Json.obj("filter", Json.obj("job_category", categories, "total_count",
					Integer.toString(found.size())), "list", list));
		});

		// Urls.SEARCH_AUTO_COMPLETE_URL (AutoCompleteResultsAdapter): the job and company names that
		// hold the words, each with the number of jobs a search for it finds, most first
		s.on("search", "/search/autoComplete", req -> {
			String words = req.param("words", "").trim().toLowerCase(Locale.ROOT);
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			if (!words.isEmpty()) {
				List<Rec> jobs = find(st, req);
				for (Rec job : jobs) {
					for (String name : new String[] { job.str("job_name"), companyName(st, job) }) {
						if (name.toLowerCase(Locale.ROOT).contains(words) && !counts.containsKey(name)) {
							counts.put(name, (int) jobs.stream().filter(j -> holds(st, j, name)).count());
						}
					}
				}
			}
			List<Object> out = new ArrayList<Object>();
			counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10)
					.forEach(e -> out.add(Json.obj("word_id", Integer.toString(out.size() + 1), "keyword", e.getKey(),
							"job_num", e.getValue().toString())));
			return Answer.ok(out);
		});

		// Urls.SEARCH_MAP_V2 (JobResultMapFragment): the matching jobs inside the map's visible
		// bounds, each as a place (xy latitude, sx longitude) the app groups into markers
		s.on("search", "/search/mapV2", req -> {
			double[] leftTop = place(req.param("left_top_lat"), req.param("left_top_lon"));
			double[] rightBottom = place(req.param("right_bottom_lat"), req.param("right_bottom_lon"));
			List<Object> list = new ArrayList<Object>();
			for (Rec job : find(st, req)) {
				double[] at = place(job.str("gis_latitude"), job.str("gis_longitude"));
				if (at != null && leftTop != null && rightBottom != null && at[0] <= leftTop[0]
						&& at[0] >= rightBottom[0] && at[1] >= leftTop[1] && at[1] <= rightBottom[1]) {
					list.add(Json.obj("id", job.str("job_code"), "n", job.str("job_name"), "xy",
							job.str("gis_latitude"), "sx", job.str("gis_longitude")));
				}
			}
			return Answer.ok(Json.obj("list", list, "param", Json.obj("gpxy", req.param("center_lat", ""), "gpsx",
					req.param("center_lon", "")), "top", new ArrayList<Object>()));
		});

		// Urls.SEARCH_MAP_ONE_V2 (JobResultMapController): the jobs of one place on the map, by
		// their codes joined with commas
		s.on("search", "/search/mapOneV2", req -> {
			List<Object> list = new ArrayList<Object>();
			for (String code : req.param("job_code", "").split(",")) {
				Rec job = st.jobs.get(code.trim());
				if (job != null && JobEndpoints.ONGOING.equals(job.str("recruit_status"))) {
					list.add(item(st, req, job));
				}
			}
			return Answer.ok(list);
		});

		// Urls.FIRST_PAGE_URL (FindWorkFragment): the home feed of the city (city_code): the jobs
		// with the most applications, then the newest full-time and part-time ones; each job opens its
		// detail (url, a page key)
		s.on("person", "/config/firstPage", req -> {
			List<Rec> jobs = new ArrayList<Rec>();
			for (Rec job : st.jobs.values()) {
				if (JobEndpoints.ONGOING.equals(job.str("recruit_status"))
						&& job.str("work_area_code").startsWith(req.param("city_code", ""))) {
					jobs.add(0, job);
				}
			}
			List<Object> sections = new ArrayList<Object>();
			List<Rec> hot = new ArrayList<Rec>(jobs);
			hot.sort(Comparator.comparingLong(job -> -st.applications.stream()
					.filter(a -> a.str("job_code").equals(job.str("job_code"))).count()));
			section(st, sections, "热招职位", "emergency_recruitement", hot, 5);
			section(st, sections, "全职职位", "full_time_job",
					jobs.stream().filter(job -> "2".equals(job.str("work_type"))).collect(Collectors.toList()), 6);
			section(st, sections, "兼职职位", "part_time_job",
					jobs.stream().filter(job -> "1".equals(job.str("work_type"))).collect(Collectors.toList()), 6);
			return Answer.ok(sections);
		});
	}

	/** The ongoing jobs that match the request's words and filters, newest first. */
	static List<Rec> find(Store st, Req req) {
		String words = req.param("words", "").trim();
		String city = req.param("city_id", "");
		List<Rec> found = new ArrayList<Rec>();
		for (Rec job : st.jobs.values()) {
			if (JobEndpoints.ONGOING.equals(job.str("recruit_status")) && holds(st, job, words)
					&& job.str("work_area_code").startsWith(city) && workType(job, req.param("work_type", ""))
					&& same(job, "salary_calc_type", req.param("salary_calc_type"))
					&& job.str("job_class_code").startsWith(req.param("job_category", ""))
					&& paid(job, req.param("salary")) && same(job, "lmt_experience", req.param("exp"))
					&& same(job, "lmt_edu", req.param("edu"))
					&& job.str("welfares_tag").contains(Dict.name("welfare", req.param("welfare", "")))
					&& credible(st, job, req.param("credit", ""), req.param("label"))) {
				found.add(job);
			}
		}
		found.sort(Comparator.comparingLong(job -> -(long) number(job.str("refresh_time"))));
		return found;
	}

	/** Adds a home feed section of up to max of the jobs, unless there are none. */
	private static void section(Store st, List<Object> sections, String name, String type, List<Rec> jobs, int max) {
		List<Object> data = new ArrayList<Object>();
		for (Rec job : jobs.subList(0, Math.min(max, jobs.size()))) {
			data.add(Json.obj("title", job.str("job_name"), "company_name", companyName(st, job), "salary",
					ApplyEndpoints.salary(job), "descriptions", job.str("people_num").isEmpty() ? ""
							: "招" + job.str("people_num") + "人",
					"job_code", job.str("job_code"), "company_code", job.str("company_code"), "url",
					"mod://mr_page_companyandjob?job_code=" + job.str("job_code") + "&company_code="
							+ job.str("company_code")));
		}
		if (!data.isEmpty()) {
			sections.add(Json.obj("name", name, "type", type, "more_title", "更多", "data", data));
		}
	}

	/** Whether the job's or its company's name holds the words (any case); empty words match all. */
	private static boolean holds(Store st, Rec job, String words) {
		String w = words.toLowerCase(Locale.ROOT);
		return job.str("job_name").toLowerCase(Locale.ROOT).contains(w)
				|| companyName(st, job).toLowerCase(Locale.ROOT).contains(w);
	}

	/** 1 part-time and 2 full-time as posted, 3 refreshed within a day; 0 or others: every job */
	private static boolean workType(Rec job, String type) {
		if ("1".equals(type) || "2".equals(type)) {
			return type.equals(job.str("work_type"));
		}
		return !"3".equals(type) || number(JobEndpoints.now()) - number(job.str("refresh_time")) < DAY_SECONDS;
	}

	/** An empty wanted value matches every job. */
	private static boolean same(Rec job, String key, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equals(job.str(key));
	}

	/**
	 * Whether the job pays in the salary code's range: the dictionary's item_append_value, min-max, the
	 * lower bound in and the upper one out, as the app's RecruitDataManager.getCode reads it. A job given
	 * a salary_code matches that code alone. A full-time one made in the editor matches when its own
	 * salary_min-salary_max, read the same way, overlaps the range; a single pay (min = max), when the
	 * range holds it. No code matches all.
	 */
	static boolean paid(Rec job, String code) {
		if (code == null || code.isEmpty() || !job.str("salary_code").isEmpty()) {
			return same(job, "salary_code", code);
		}
		String[] range = Dict.value("salary", code, "item_append_value").split("-", -1);
		if ("1".equals(job.str("work_type")) || job.str("salary_max").isEmpty() || range.length != 2) {
			return false;
		}
		double min = number(job.str("salary_min")), max = number(job.str("salary_max")), low = number(range[0]);
		return min < (range[1].isEmpty() ? Double.MAX_VALUE : number(range[1])) && (max > low || max == min && min >= low);
	}

	/** The credit filter (at least that many stars); label 2 keeps verified companies only. */
	private static boolean credible(Store st, Rec job, String credit, String label) {
		Rec company = st.companies.get(job.str("company_code"));
		if ("2".equals(label) && !verified(company)) {
			return false;
		}
		return credit.isEmpty() || company != null && number(company.str("credit")) >= number(credit);
	}

	private static boolean verified(Rec company) {
		return company != null && "10".equals(CompanyEndpoints.permit(company).str("check_result"));
	}

	static String companyName(Store st, Rec job) {
		Rec company = st.companies.get(job.str("company_code"));
		return company == null ? "" : company.str("company_name");
	}

	/** A job as the result lists read it (SearchJobItemParser). */
	static Map<String, Object> item(Store st, Req req, Rec job) {
		Rec company = st.companies.get(job.str("company_code"));
		String user = ApplyEndpoints.userCode(st, req);
		String limits = (Dict.name("exp_type", job.str("lmt_experience")) + " "
				+ Dict.name("edu_type", job.str("lmt_edu"))).trim();
		return Json.obj("job_code", job.str("job_code"), "job_name", job.str("job_name"), "company_code",
				job.str("company_code"), "company_name", companyName(st, job), "company_logo",
				company == null ? "" : company.str("home_logo"), "salary", ApplyEndpoints.salary(job),
				"salary_code", job.str("salary_code"), "work_area", job.str("work_detail_addr"), "lmt_infos", limits,
				"welfares", job.str("welfares_tag"), "job_category_code", job.str("job_class_code"), "refresh_time",
				job.str("refresh_time"), "is_batch_delivery", job.str("is_batch_delivery"), "is_apply",
				user != null && ApplyEndpoints.applied(st, user, job.str("job_code")) ? "1" : "0", "is_nice",
				verified(company) ? "1" : "0", "credit", Integer.toString((int) number(company == null ? "" : company.str("credit"))));
	}

	/** {latitude, longitude}, or null when either is missing or not a number. */
	static double[] place(String latitude, String longitude) {
		try {
			return new double[] { Double.parseDouble(latitude), Double.parseDouble(longitude) };
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	/** Metres from the place to the job, along the earth's surface. */
	static double distance(double[] here, Rec job) {
		double[] there = place(job.str("gis_latitude"), job.str("gis_longitude"));
		double lat1 = Math.toRadians(here[0]);
		double lat2 = Math.toRadians(there[0]);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(Math.toRadians(there[1] - here[1]) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
