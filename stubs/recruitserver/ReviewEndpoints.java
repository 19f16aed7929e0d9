// Stand-in for the app's server: company search and company reviews (store.reviews) with the
// recruiter's replies. A review keeps post_id, user_code, nick_name, link_obj_code (the company),
// total_score, content, question_id, create_time and, once replied, reply_post_id, reply_content
// and reply_create_time. The review form's questions are the server's data (setCommentQuestions).
package recruitserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ReviewEndpoints {

	private ReviewEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// Urls.URL_SEARCH_COMPANY (CompanyResultActivity): companies whose name holds the words
		s.on("search", "/search/company", req -> {
			String words = req.param("words", "").trim().toLowerCase(Locale.ROOT);
			List<Object> found = new ArrayList<Object>();
			for (Rec c : st.companies.values()) {
				if (!words.isEmpty() && c.str("company_name").toLowerCase(Locale.ROOT).contains(words)) {
					found.add(Json.obj("company_code", c.str("company_code"), "company_name", c.str("company_name"),
							"home_logo", c.str("home_logo")));
				}
			}
			return Answer.ok(ApplyEndpoints.page(found, req.param("page_no", "1"), req.param("page_size", "10")));
		});

		// Urls.COMMENT_GETCONFIG (CompanyCommentActivity, NotsuccessfulInterviewActivity): the
		// questions of a review form
		s.on("person", "/comment/getConfig", req -> {
			List<Map<String, Object>> questions = s.commentQuestions(req.param("paperCode", ""));
			return Answer.ok(questions == null ? new ArrayList<Object>() : questions);
		});

		// Urls.URL_COMPANY_ADD_COMMENT (CompanyCommentActivity): comment is the review as JSON text
		s.on("company", "/company/addComment", req -> {
			Rec member = st.member(req);
			if (member == null) {
				return Answer.fail(421, "请重新登录");
			}
			JsonObject c = JsonParser.parseString(req.param("comment", "{}")).getAsJsonObject();
			Rec company = st.companies.get(text(c, "link_obj_code"));
			JsonArray details = c.has("details") ? c.getAsJsonArray("details") : new JsonArray();
			String content = details.size() == 0 ? "" : text(details.get(0).getAsJsonObject(), "answer_org");
			int score = (int) Double.parseDouble(text(c, "total_score").isEmpty() ? "0" : text(c, "total_score"));
			if (company == null) {
				return Answer.fail(400, "公司不存在");
			}
			if (score < 1 || content.trim().isEmpty()) {
				return Answer.fail(400, "请评分并填写评价");
			}
			Rec review = new Rec();
			review.put("post_id", st.newCode());
			review.put("user_code", req.header("bef_uid"));
			review.put("nick_name", member.str("nick_name"));
			review.put("link_obj_code", company.str("company_code"));
			review.put("total_score", Integer.toString(score));
			review.put("content", content);
			review.put("question_id", text(details.get(0).getAsJsonObject(), "question_id"));
			review.put("user_addr", text(c, "user_addr"));
			review.put("create_time", JobEndpoints.now());
			st.reviews.add(review);
			return Answer.ok(Json.obj("post_id", review.str("post_id")));
		});

		// Urls.URL_COMPANY_COMMENT (CompanyDetailFragment): the company's reviews
		s.on("company", "/company/comments", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Rec r : ApplyEndpoints.reviewsOf(st, req.param("companyCode", ""))) {
				list.add(Json.obj("nick_name", r.str("nick_name"), "comment", r.str("content"), "score",
						r.str("total_score"), "comment_time", r.str("create_time"), "reply_code", r.str("reply_post_id"),
						"reply_content", r.str("reply_content"), "reply_time", r.str("reply_create_time")));
			}
			return Answer.ok(ApplyEndpoints.page(list, req.param("pageNo", "1"), req.param("paseSize", "10")));
		});

		// Urls.COMMENT_REPLY (CommentReplayListActvity): the signed-in seeker's reviews that the
		// company replied to, latest reply first
		s.on("person", "/comment/reply", req -> {
			if (st.member(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			List<Rec> replied = new ArrayList<Rec>();
			for (Rec r : st.reviews) {
				if (r.str("user_code").equals(req.header("bef_uid")) && !r.str("reply_content").isEmpty()) {
					replied.add(r);
				}
			}
			replied.sort((a, b) -> b.str("reply_create_time").compareTo(a.str("reply_create_time")));
			List<Object> list = new ArrayList<Object>();
			for (Rec r : replied) {
				Rec company = st.companies.get(r.str("link_obj_code"));
				Map<String, Object> item = new Rec(r);
				item.put("company_code", r.str("link_obj_code"));
				item.put("company_name", company == null ? "" : company.str("company_name"));
				item.put("company_logo", company == null ? "" : company.str("home_logo"));
				list.add(item);
				r.put("reply_seen", "1");
			}
			return Answer.ok(ApplyEndpoints.page(list, req.param("page_no", "1"), req.param("page_size", "10")));
		});

		// QUrls.Q_COMMENT_LIST (EnterpriseCommentListPageFragment): the company's reviews; type 0 all,
		// 1 waiting for a reply, 2 replied
		s.on("appcompany", "/comment/getCommentList", req -> {
			if (st.recruiter(req) == null || st.company(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			String type = req.param("type", "0");
			List<Object> list = new ArrayList<Object>();
			for (Rec r : ApplyEndpoints.reviewsOf(st, req.header("bef_cmp_id"))) {
				boolean replied = !r.str("reply_content").isEmpty();
				if ("0".equals(type) || "2".equals(type) == replied) {
					Map<String, Object> item = new Rec(r);
					item.put("company_code", r.str("link_obj_code"));
					item.put("question_index", r.str("question_id"));
					list.add(item);
				}
			}
			return Answer.ok(Json.obj("total", Integer.toString(list.size()), "data",
					ApplyEndpoints.page(list, req.param("page_no", "1"), req.param("page_size", "10"))));
		});

		// QUrls.Q_COMMENT_REPLY (EnterpriseCommentListPageFragment): the company's reply to a review
		s.on("appcompany", "/comment/replyComment", req -> {
			if (st.recruiter(req) == null || st.company(req) == null) {
				return Answer.fail(421, "请重新登录");
			}
			JsonObject c = JsonParser.parseString(req.param("comment", "{}")).getAsJsonObject();
			Rec review = null;
			for (Rec r : st.reviews) {
				if (r.str("post_id").equals(text(c, "reply_post_id"))
						&& r.str("link_obj_code").equals(req.header("bef_cmp_id"))) {
					review = r;
				}
			}
			JsonArray details = c.has("details") ? c.getAsJsonArray("details") : new JsonArray();
			String content = details.size() == 0 ? "" : text(details.get(0).getAsJsonObject(), "answer_org");
			if (review == null) {
				return Answer.fail(400, "评价不存在");
			}
			if (content.trim().isEmpty()) {
				return Answer.fail(400, "请填写回复");
			}
			review.put("reply_post_id", st.newCode());
			review.put("reply_content", content);
			review.put("reply_create_time", JobEndpoints.now());
			return Answer.ok();
		});
	}

	private static String text(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}
}
