// Stand-in for the app's server: the seeker's settings, blacklist, share addresses and web pages.
package recruitserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Profile and switches (Urls.URL_USERINFO_UPDATE, OTHER_SET_SYSINFO), the companies a seeker
 * blocks (USER_*_BLACKLIST_URL, SEARCH_COMPANYNAME_URL over the kept companies), the share
 * addresses (OTHER_GETAPPSHAREURL, OTHER_SHARE_URL) and the server's own web pages.
 */
final class SettingsEndpoints {

	static final String SESSION_EXPIRED = "登录已失效，请重新登录";

	private SettingsEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// "value" is a JSON object whose fields the member keeps under their own names
		// (view 10: avatar, nickname, sex; view 30: the notice and privacy switches, "10" or "20")
		s.on("person", "/user/updateUserInfo", req -> {
			Rec m = st.member(req);
			if (m == null) {
				return Answer.fail(421, SESSION_EXPIRED);
			}
			JsonObject value = JsonParser.parseString(req.param("value", "{}")).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : value.entrySet()) {
				m.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
			}
			return Answer.ok(Json.obj("view", req.param("view", "")));
		});

		// system notices: status 1 on, 2 off
		s.on("person", "/other/setSysInfo", req -> {
			Rec m = st.member(req);
			if (m == null) {
				return Answer.fail(421, SESSION_EXPIRED);
			}
			m.put("notice_system", req.param("status", "1"));
			return Answer.ok();
		});

		// the blacklist is a list of company names
		s.on("person", "/user/getBlacklist", req -> {
			Rec m = st.member(req);
			return m == null ? Answer.fail(421, SESSION_EXPIRED) : Answer.ok(blacklist(m));
		});
		s.on("person", "/user/addBlacklist", req -> {
			Rec m = st.member(req);
			if (m == null) {
				return Answer.fail(421, SESSION_EXPIRED);
			}
			String name = req.param("block_company", "").trim();
			if (name.isEmpty()) {
				return Answer.fail(1, "请输入要屏蔽的公司名称");
			}
			if (blacklist(m).contains(name)) {
				return Answer.fail(1, "该公司已在屏蔽列表中");
			}
			blacklist(m).add(name);
			return Answer.ok();
		});
		s.on("person", "/user/delBlacklist", req -> {
			Rec m = st.member(req);
			if (m == null) {
				return Answer.fail(421, SESSION_EXPIRED);
			}
			if (!blacklist(m).remove(req.param("block_company", ""))) {
				return Answer.fail(1, "该公司不在屏蔽列表中");
			}
			return Answer.ok();
		});

		// company names containing the words, as SearchCompanyInfo reads them
		s.on("search", "/search/companyName", req -> {
			String words = req.param("words", "").trim().toLowerCase(Locale.ROOT);
			List<Object> found = new ArrayList<Object>();
			for (Rec c : st.companies.values()) {
				String name = c.str("company_name");
				if (!words.isEmpty() && name.toLowerCase(Locale.ROOT).contains(words)) {
					found.add(Json.obj("company_code", c.str("company_code"), "company_id", c.str("company_code"),
							"company_name", name, "home_logo", c.str("home_logo")));
				}
			}
			return Answer.ok(found);
		});

		// the app's share page, and the record of a finished share
		s.on("person", "/other/getAppShareUrl", req -> Answer.ok(Json.obj("shareUrl",
				s.baseUrl() + "/produce/webperson/share.html")));
		s.on("person", "/other/share", req -> {
			Rec share = new Rec(req.params);
			Rec m = st.member(req);
			share.put("user_code", m == null ? "" : m.str("user_code"));
			st.shares.add(share);
			return Answer.ok();
		});

		// the server's web pages (Urls.CLAUSE_URL, PUBLISH_NOTICE, TALK_DYNAMIC, the share page)
		page(s, "/clause.html", "用户协议", "使用本应用即表示您同意遵守本协议。");
		page(s, "/publishNotice.html", "发布须知", "请如实填写简历和职位信息。");
		page(s, "/talkDynamic.html", "职场动态", "这里展示最新的职场动态。");
		page(s, "/share.html", "推荐应用", "找工作，职位多，申请快。");
	}

	@SuppressWarnings("unchecked")
	private static List<String> blacklist(Rec member) {
		Object list = member.get("blacklist");
		if (list == null) {
			list = new ArrayList<String>();
			member.put("blacklist", list);
		}
		return (List<String>) list;
	}

	private static void page(RecruitServer s, String path, String title, String text) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + text + "</p></body></html>";
		s.on("webperson", path, req -> Answer.html(html));
	}
}
