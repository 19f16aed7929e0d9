// Stand-in for the app's server: the recruiter's company (profile, industry, contacts, welfare tags,
// media, verification), kept in store.companies.
package recruitserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in company is the one bef_cmp_id names. The record keeps the profile under the names
 * QUrls.Q_COMPANYINFO_SET sends (company_property is the property's id, owner_industry_code and
 * welfare_tag the JSON text the app sends) plus "contacts" (the contact list), "media" (photos and
 * videos as MediaStoreItem reads them), "permit" (the verification) and "custom_company_types".
 */
final class CompanyEndpoints {

	private CompanyEndpoints() {
	}

	static void register(RecruitServer s) {
		// Q_COMPANYINFO_GET: the profile as EnterpriseInfo reads it
		s.on("appcompany", "/company/getCompanyInfo", req -> {
			Rec c = s.store.company(req);
			return c == null ? noCompany() : Answer.ok(info(c));
		});

		// Q_COMPANYINFO_SET (industry chooser and profile editor): keeps the fields sent
		s.on("appcompany", "/company/setCompanyInfo", req -> {
			Rec c = s.store.company(req);
			if (c == null) {
				return noCompany();
			}
			c.putAll(req.params);
			return Answer.ok();
		});

		// Q_COMPANY_ADDCUSTOMCOMPANYTYPE: a new industry of the company's own, as a dictionary item
		s.on("appcompany", "/company/addCustomCompanyType", req -> {
			Rec c = s.store.company(req);
			if (c == null) {
				return noCompany();
			}
			String name = req.param("name", "");
			if (name.isEmpty()) {
				return Answer.fail(400, "请输入行业名称");
			}
			Rec type = new Rec(Json.obj("item_id", s.store.newCode(), "item_name", name, "full_name", name));
			list(c, "custom_company_types").add(type);
			return Answer.ok(type);
		});

		// Q_CONTACTINFO_GETLIST: each contact with key and the count of the company's jobs using it
		s.on("appcompany", "/job/getJobContact", req -> {
			Rec c = s.store.company(req);
			if (c == null) {
				return noCompany();
			}
			List<Object> out = new ArrayList<Object>();
			for (Rec contact : list(c, "contacts")) {
				Rec shown = new Rec(contact);
				shown.put("job_count", Integer.toString(jobsUsing(s.store, c, contact).size()));
				out.add(shown);
			}
			return Answer.ok(out);
		});

		// Q_CONTACTINFO_ADD
		s.on("appcompany", "/job/addJobContact", req -> {
			Rec c = s.store.company(req);
			if (c == null) {
				return noCompany();
			}
			Rec contact = new Rec();
			contact.put("key", s.store.newCode());
			copyLinks(req.params, contact);
			list(c, "contacts").add(contact);
			return Answer.ok(Json.obj("key", contact.str("key")));
		});

		// Q_CONTACTINFO_EDIT: is_update 1 also changes the company's jobs that used the old contact
		s.on("appcompany", "/job/editJobContact", req -> {
			Rec c = s.store.company(req);
			Rec contact = c == null ? null : contact(c, req.param("id", ""));
			if (contact == null) {
				return c == null ? noCompany() : Answer.fail(404, "联系方式不存在");
			}
			List<Rec> jobs = jobsUsing(s.store, c, contact);
			copyLinks(req.params, contact);
			if ("1".equals(req.param("is_update"))) {
				for (Rec job : jobs) {
					copyLinks(req.params, job);
				}
			}
			return Answer.ok();
		});

		// Q_CONTACTINFO_DELETE
		s.on("appcompany", "/job/delJobContact", req -> {
			Rec c = s.store.company(req);
			Rec contact = c == null ? null : contact(c, req.param("id", ""));
			if (contact == null) {
				return c == null ? noCompany() : Answer.fail(404, "联系方式不存在");
			}
			list(c, "contacts").remove(contact);
			return Answer.ok();
		});

		// Q_COMPANYTAG_GETLIST: the server's tags of a class (RecruitServer.addTags) and the
		// company's own custom ones
		s.on("learn", "/Learn/listTags", req -> Answer.ok(tags(s, req, null)));

		// Q_COMPANYTAG_SEARCH: the same tags whose value holds the keyword
		s.on("learn", "/Learn/listTagByKeyword", req -> Answer.ok(tags(s, req, req.param("keyword", ""))));

		// Q_COMPANYTAG_ADD and Urls.LEARN_ADDNEWTAGS (TagAddActivity, as tag_value[]): a custom tag;
		// the answer is a list whose first item is the new tag
		s.on("learn", "/Learn/addNewTags", req -> {
			String value = req.param("tag_value", req.param("tag_value[]", ""));
			if (value.isEmpty()) {
				return Answer.fail(400, "请输入标签");
			}
			Rec c = s.store.company(req);
			Rec tag = new Rec(Json.obj("tag_code", s.store.newCode(), "tag_value", value));
			tag.put("tag_class", req.param("tag_class", ""));
			tag.put("owner", c == null ? "" : c.str("company_code"));
			s.store.tags.add(tag);
			List<Object> out = new ArrayList<Object>();
			out.add(shownTag(tag));
			return Answer.ok(out);
		});

		// Urls.ENTERPRISE_MEDIA_GETMEDIALIST: the company's photos and videos, oldest first
		s.on("appcompany", "/media/getMediaList", req -> {
			Rec c = s.store.company(req);
			return c == null ? noCompany() : Answer.ok(list(c, "media"));
		});

		// Urls.ENTERPRISE_MEDIA_ADDMEDIA: an uploaded file (path, its upload name) as a new item; a
		// video's frame comes as screenshot with the video's media_code
		s.on("appcompany", "/media/addMedia", req -> {
			Rec c = s.store.company(req);
			if (c == null) {
				return noCompany();
			}
			String code = req.param("media_code", "");
			Rec item = null;
			for (Rec m : list(c, "media")) {
				item = m.str("media_code").equals(code) ? m : item;
			}
			if (item == null) {
				if (req.param("path", "").isEmpty()) {
					return Answer.fail(400, "添加媒体文件失败");
				}
				String path = UploadEndpoints.uri(s, req.param("path"));
				item = new Rec(Json.obj("media_code", s.store.newCode(), "media_type", req.param("media_type", "image"),
						"path", path, "screenshot", path, "create_time", Long.toString(System.currentTimeMillis() / 1000),
						"display_order", Integer.toString(list(c, "media").size() + 1), "duration", "0", "size", "0",
						"status", "1"));
				list(c, "media").add(item);
			}
			if (!req.param("screenshot", "").isEmpty()) {
				item.put("screenshot", UploadEndpoints.uri(s, req.param("screenshot")));
			}
			return Answer.ok(Json.obj("media_code", item.str("media_code")));
		});

		// Urls.ENTERPRISE_MEDIA_DELETEMEDIA: media_code lists the codes, comma-separated
		s.on("appcompany", "/media/deleteMedia", req -> {
			Rec c = s.store.company(req);
			if (c == null) {
				return noCompany();
			}
			List<String> codes = Arrays.asList(req.param("media_code", "").split(","));
			list(c, "media").removeIf(m -> codes.contains(m.str("media_code")));
			return Answer.ok();
		});

		// Urls.QUERY_PERMIT: the verification, check_result 50 while nothing was submitted
		s.on("appcompany", "/permit/queryPermit", req -> {
			Rec c = s.store.company(req);
			return c == null ? noCompany() : Answer.ok(permit(c));
		});

		// Urls.PERMIT_ENTERPRISE: a licence photo and the company's full name, pending (0) until the
		// server's staff review it (RecruitServer.reviewLicence)
		s.on("appcompany", "/permit/permitEnterprise", req -> {
			Rec c = s.store.company(req);
			if (c == null) {
				return noCompany();
			}
			if (req.param("photo_url", "").isEmpty() || req.param("name", "").isEmpty()) {
				return Answer.fail(400, "请上传营业执照并填写企业全称");
			}
			c.put("permit", new Rec(Json.obj("check_result", "0", "check_memo", "", "verify_type", req.param("flag"),
					"verify_data", req.param("name"), "url", req.param("photo_url"))));
			return Answer.ok();
		});
	}

	/**
	 * The staff's verdict on the company's pending licence: passed (10), failed (1) with a memo, or,
	 * when another company already holds a passed licence of the same name, 20.
	 */
	static boolean review(Store store, String companyCode, boolean passed, String memo) {
		Rec c = store.companies.get(companyCode);
		Rec p = c == null ? null : permit(c);
		if (p == null || !"0".equals(p.str("check_result"))) {
			return false;
		}
		String result = passed ? "10" : "1";
		for (Rec other : store.companies.values()) {
			Rec op = permit(other);
			if (passed && other != c && "10".equals(op.str("check_result"))
					&& op.str("verify_data").equals(p.str("verify_data"))) {
				result = "20";
				memo = "该企业已被其他账号认证";
			}
		}
		p.put("check_result", result);
		p.put("check_memo", memo == null ? "" : memo);
		if ("10".equals(result)) {
			c.put("company_name", p.str("verify_data"));
		}
		return true;
	}

	/** The company as the app's EnterpriseInfo reads it. */
	static Map<String, Object> info(Rec c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "company_code", "company_name", "company_alias", "home_logo", "company_addr",
				"gis_latitude", "gis_longitude", "gis_type", "link_user", "link_mobile", "link_phone", "link_email",
				"company_desc", "staff_scale_code" }) {
			m.put(k, c.str(k));
		}
		m.put("logo", c.str("home_logo"));
		m.put("company_property_id", c.str("company_property"));
		m.put("company_property", Dict.name("company_property", c.str("company_property")));
		m.put("staff_scale", c.str("staff_scale_code").isEmpty() ? null
				: Json.obj("item_id", c.str("staff_scale_code"),
						"item_name", Dict.name("company_scale", c.str("staff_scale_code"))));
		m.put("owner_industry_code", parsed(c.str("owner_industry_code")));
		m.put("welfare_tag", parsed(c.str("welfare_tag")));
		m.put("company_media_relation", list(c, "media"));
		m.put("check_status", permit(c).str("check_result"));
		return m;
	}

	/** The verification as CompanyPermitInfo reads it. */
	static Rec permit(Rec c) {
		Object p = c.get("permit");
		return p instanceof Rec ? (Rec) p : new Rec(Json.obj("check_result", "50", "check_memo", "", "verify_data", "", "url", ""));
	}

	private static Answer noCompany() {
		return Answer.fail(421, "登录已过期，请重新登录");
	}

	@SuppressWarnings("unchecked")
	private static List<Rec> list(Rec c, String key) {
		Object v = c.get(key);
		if (!(v instanceof List)) {
			v = new ArrayList<Rec>();
			c.put(key, v);
		}
		return (List<Rec>) v;
	}

	private static Rec contact(Rec c, String key) {
		for (Rec contact : list(c, "contacts")) {
			if (contact.str("key").equals(key)) {
				return contact;
			}
		}
		return null;
	}

	private static final String[] LINKS = { "link_user", "link_mobile", "link_phone", "link_email" };

	private static void copyLinks(Map<String, ?> from, Rec to) {
		for (String k : LINKS) {
			Object v = from.get(k);
			to.put(k, v == null ? "" : v.toString());
		}
	}

	/** The company's jobs whose contact fields are the contact's. */
	private static List<Rec> jobsUsing(Store store, Rec c, Rec contact) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec job : store.jobs.values()) {
			boolean same = job.str("company_code").equals(c.str("company_code"));
			for (String k : LINKS) {
				same &= job.str(k).equals(contact.str(k));
			}
			if (same) {
				out.add(job);
			}
		}
		return out;
	}

	private static List<Object> tags(RecruitServer s, Req req, String keyword) {
		Rec c = s.store.company(req);
		String owner = c == null ? "" : c.str("company_code");
		String tagClass = req.param("tag_class", "");
		List<Object> out = new ArrayList<Object>();
		for (Rec tag : s.store.tags) {
			if (tag.str("tag_class").equals(tagClass) && (tag.str("owner").isEmpty() || tag.str("owner").equals(owner))
					&& (keyword == null || tag.str("tag_value").contains(keyword))) {
				out.add(shownTag(tag));
			}
		}
		return out;
	}

	private static Map<String, Object> shownTag(Rec tag) {
		return Json.obj("tag_code", tag.str("tag_code"), "tag_value", tag.str("tag_value"));
	}

	private static Object parsed(String json) {
		return json.isEmpty() ? new ArrayList<Object>() : new Gson().fromJson(json, List.class);
	}
}
