// Stand-in for the app's server: the recruiter's resume folders and the resumes saved in them.
package recruitserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Folders and saved resumes belong to a company; each company has a reserved default folder
 * (is_reserved "1"), made the first time its folders are asked for.
 */
final class FavoriteEndpoints {

	private FavoriteEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// QUrls.Q_FAVORITE_CLASSIFY_LIST (FavoriteUtil, CollectionFoldersActivity): the folders with their counts
		s.on("appcompany", "/favorite/getResumeCateList", req -> {
			if (JobEndpoints.signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			if (folders(st, req).isEmpty()) {
				st.favoriteFolders.add(folder(st, req, "默认收藏夹", "1"));
			}
			List<Object> rows = new ArrayList<Object>();
			for (Rec f : folders(st, req)) {
				rows.add(row(st, req, f));
			}
			return Answer.ok(rows);
		});

		// QUrls.Q_FAVORITE_GROUP_ADD: a new folder, answered as the folder list shows it
		s.on("appcompany", "/Favorite/addResumeCate", req -> {
			if (JobEndpoints.signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			String name = req.param("favorit_name", "").trim();
			if (name.isEmpty()) {
				return Answer.fail(400, "请输入收藏夹名称");
			}
			Rec f = folder(st, req, name, "0");
			st.favoriteFolders.add(f);
			return Answer.ok(row(st, req, f));
		});

		// QUrls.Q_FAVORITE_GROUP_CHANGE: rename
		s.on("appcompany", "/favorite/changeResumeCateName", req -> {
			Rec f = own(st, req);
			if (f == null) {
				return JobEndpoints.signedInCompany(st, req) == null ? Answer.fail(421, "请重新登录") : Answer.fail(400, "收藏夹不存在");
			}
			if (req.param("favorit_name", "").trim().isEmpty()) {
				return Answer.fail(400, "请输入收藏夹名称");
			}
			f.put("favorit_name", req.param("favorit_name").trim());
			return Answer.ok();
		});

		// QUrls.Q_FAVORITE_GROUP_DELETE: an empty folder that is not the reserved one
		s.on("appcompany", "/Favorite/delResumeCate", req -> {
			Rec f = own(st, req);
			if (f == null) {
				return JobEndpoints.signedInCompany(st, req) == null ? Answer.fail(421, "请重新登录") : Answer.fail(400, "收藏夹不存在");
			}
			if ("1".equals(f.str("is_reserved")) || !saved(st, req, f.str("favorit_id")).isEmpty()) {
				return Answer.fail(400, "删除失败");
			}
			st.favoriteFolders.remove(f);
			return Answer.ok();
		});

		// QUrls.Q_FAVORITE_RESUME_ADD (ResumeDetailBottomBar, SearchPeopleFragment, FindSearchResultActivity):
		// the answer is the new favourite code, as plain text
		s.on("appcompany", "/favorite/addResume", req -> {
			Rec f = own(st, req);
			Rec resume = st.resumes.get(req.param("resume_code", ""));
			if (f == null || resume == null) {
				return JobEndpoints.signedInCompany(st, req) == null ? Answer.fail(421, "请重新登录") : Answer.fail(400, "收藏失败");
			}
			String had = favoriteCode(st, req.header("bef_cmp_id"), resume.str("resume_code"));
			if (!had.isEmpty()) {
				return Answer.okText(had);
			}
			Rec saved = new Rec();
			saved.put("favorit_code", st.newCode());
			saved.put("favorit_id", f.str("favorit_id"));
			saved.put("resume_code", resume.str("resume_code"));
			saved.put("user_code", resume.str("user_code"));
			saved.put("company_code", req.header("bef_cmp_id"));
			saved.put("create_time", JobEndpoints.now());
			st.favoriteResumes.add(saved);
			return Answer.okText(saved.str("favorit_code"));
		});

		// QUrls.Q_FAVORITE_RESUME_DELETE and Q_FAVORITE_RESUME_MOVE: favorit_code, one or several joined by commas
		s.on("appcompany", "/favorite/delResume", req -> {
			if (JobEndpoints.signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			st.favoriteResumes.removeAll(picked(st, req));
			return Answer.ok();
		});
		s.on("appcompany", "/Favorite/changeResumeCate", req -> {
			Rec f = own(st, req);
			if (f == null) {
				return JobEndpoints.signedInCompany(st, req) == null ? Answer.fail(421, "请重新登录") : Answer.fail(400, "收藏夹不存在");
			}
			for (Rec saved : picked(st, req)) {
				saved.put("favorit_id", f.str("favorit_id"));
			}
			return Answer.ok();
		});

		// QUrls.Q_RESUME_COLLECTED_LIST (CollectionFoldersActivity): one folder's resumes ("" all), newest first, a page
		s.on("appcompany", "/favorite/getResumeList", req -> {
			if (JobEndpoints.signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			List<Object> rows = new ArrayList<Object>();
			for (Rec saved : saved(st, req, req.param("favorit_id", ""))) {
				rows.add(0, item(st, saved));
			}
			return Answer.ok(ApplyEndpoints.page(rows, req.param("page_no", "1"), req.param("page_size", "10")));
		});

		// QUrls.Q_FAVORITE_RESUME_SEARCH (FavoriteSearchActivity): the folder's ("0" all) resumes whose
		// name, hoped job or resume name holds the query
		s.on("appcompany", "/favorite/resumeSearch", req -> {
			if (JobEndpoints.signedInCompany(st, req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			String folder = req.param("favorit_id", "0");
			String query = req.param("query", "").trim().toLowerCase(Locale.ROOT);
			List<Object> rows = new ArrayList<Object>();
			for (Rec saved : saved(st, req, "0".equals(folder) ? "" : folder)) {
				Map<String, Object> row = item(st, saved);
				Rec resume = st.resumes.get(saved.str("resume_code"));
				String text = (row.get("person_name") + " " + row.get("hope_job") + " "
						+ (resume == null ? "" : resume.str("resume_name"))).toLowerCase(Locale.ROOT);
				if (!query.isEmpty() && text.contains(query)) {
					rows.add(0, row);
				}
			}
			return Answer.ok(rows);
		});
	}

	/** The company's favourite code of a resume, "" when it has not saved it (PeopleEndpoints' rows). */
	static String favoriteCode(Store st, String companyCode, String resumeCode) {
		for (Rec saved : st.favoriteResumes) {
			if (saved.str("company_code").equals(companyCode) && saved.str("resume_code").equals(resumeCode)) {
				return saved.str("favorit_code");
			}
		}
		return "";
	}

	private static List<Rec> folders(Store st, Req req) {
		List<Rec> list = new ArrayList<Rec>();
		for (Rec f : st.favoriteFolders) {
			if (f.str("company_code").equals(req.header("bef_cmp_id"))) {
				list.add(f);
			}
		}
		return list;
	}

	private static Rec folder(Store st, Req req, String name, String reserved) {
		Rec f = new Rec();
		f.put("favorit_id", st.newCode());
		f.put("favorit_name", name);
		f.put("company_code", req.header("bef_cmp_id"));
		f.put("recruiter_code", req.header("bef_uid"));
		f.put("is_reserved", reserved);
		f.put("parent_id", "0");
		return f;
	}

	/** The signed-in company's folder that favorit_id names, or null. */
	private static Rec own(Store st, Req req) {
		if (JobEndpoints.signedInCompany(st, req) == null) {
			return null;
		}
		for (Rec f : folders(st, req)) {
			if (f.str("favorit_id").equals(req.param("favorit_id"))) {
				return f;
			}
		}
		return null;
	}

	/** The company's saved resumes in one folder ("" every folder), oldest first. */
	private static List<Rec> saved(Store st, Req req, String folderId) {
		List<Rec> list = new ArrayList<Rec>();
		for (Rec saved : st.favoriteResumes) {
			if (saved.str("company_code").equals(req.header("bef_cmp_id"))
					&& (folderId.isEmpty() || saved.str("favorit_id").equals(folderId))) {
				list.add(saved);
			}
		}
		return list;
	}

	private static List<Rec> picked(Store st, Req req) {
		List<String> codes = Arrays.asList(req.param("favorit_code", "").split(","));
		List<Rec> list = new ArrayList<Rec>();
		for (Rec saved : saved(st, req, "")) {
			if (codes.contains(saved.str("favorit_code"))) {
				list.add(saved);
			}
		}
		return list;
	}

	private static Map<String, Object> row(Store st, Req req, Rec f) {
		return Json.obj("favorit_id", f.str("favorit_id"), "favorit_name", f.str("favorit_name"), "company_code",
				f.str("company_code"), "recruiter_code", f.str("recruiter_code"), "is_reserved", f.str("is_reserved"),
				"parent_id", f.str("parent_id"), "favorite_num", Integer.toString(saved(st, req, f.str("favorit_id")).size()));
	}

	/** A saved resume as ResumeInfo reads it. */
	private static Map<String, Object> item(Store st, Rec saved) {
		Map<String, Object> row = PostResumeEndpoints.item(st, saved, "");
		row.put("favorit_code", saved.str("favorit_code"));
		row.put("favorit_id", saved.str("favorit_id"));
		row.put("favorite_time", saved.str("create_time"));
		return row;
	}
}
