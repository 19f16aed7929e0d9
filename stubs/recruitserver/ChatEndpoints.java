// Stand-in for the app's server: who a chat is with (the conversation lists of both sides) and the
// recruiters' quick replies. The messages themselves go through the chat service (stubs/com/easemob).
package recruitserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A seeker's chat account is the member's user code; a recruiter's is the recruiter's
 * easemob_login_name. A conversation's job and resume are those of the seeker's latest
 * application to the company, when there is one.
 */
final class ChatEndpoints {

	private ChatEndpoints() {
	}

	static void register(RecruitServer s) {
		Store st = s.store;

		// Urls.ONLINE_CONSULT (ConversationListActvity): company_code lists the recruiters' chat
		// accounts; one ChatResumeInfo each, in the same order
		s.on("person", "/chat/onlineConsult", req -> {
			Rec m = st.member(req);
			if (m == null) {
				return Answer.fail(421, SettingsEndpoints.SESSION_EXPIRED);
			}
			List<Object> list = new ArrayList<Object>();
			for (String name : req.param("company_code", "").split(",")) {
				Rec recruiter = recruiterByChatName(st, name);
				Rec company = recruiter == null ? null : st.companies.get(recruiter.str("company_code"));
				Map<String, Object> info = Json.obj("company_code", company == null ? "" : company.str("company_code"),
						"company_name", company == null ? name : company.str("company_name"), "home_logo",
						company == null ? "" : company.str("home_logo"), "home_logo_text", company == null ? ""
								: first(company.str("company_name")));
				putTalk(st, info, m.str("user_code"), company);
				list.add(info);
			}
			return Answer.ok(list);
		});

		// QUrls.Q_MESSAGE_LIST_GET (QMessageFragment): msg_user_code lists the seekers' chat
		// accounts; one ChatUserData each, in the same order
		s.on("appcompany", "/Message/index", req -> {
			Rec company = st.recruiter(req) == null ? null : st.company(req);
			if (company == null) {
				return Answer.fail(421, SettingsEndpoints.SESSION_EXPIRED);
			}
			List<Object> list = new ArrayList<Object>();
			for (String name : req.param("msg_user_code", "").split(",")) {
				Rec m = st.members.get(name);
				Map<String, Object> info = Json.obj("user_code", name, "user_avatar", m == null ? "" : m.str("avatar"));
				Rec resume = putTalk(st, info, name, company);
				String userName = resume != null ? resume.str("person_name")
						: m == null ? name : m.str("nickname").isEmpty() ? m.str("bind_mobile") : m.str("nickname");
				info.put("user_name", userName);
				info.put("user_avatar_text", first(userName));
				list.add(info);
			}
			return Answer.ok(list);
		});

		// QUrls.Q_QUICKREPLY_* (ChatActivity, QuickReplyListManagerActivity,
		// MessageQuickReplyEditActvitiy): the signed-in recruiter's phrases
		s.on("appcompany", "/quickReply/getQuickReplyList", req -> {
			Rec r = st.recruiter(req);
			return r == null ? Answer.fail(421, SettingsEndpoints.SESSION_EXPIRED) : Answer.ok(quickReplies(r));
		});
		s.on("appcompany", "/quickReply/addQuickReply", req -> {
			Rec r = st.recruiter(req);
			if (r == null) {
				return Answer.fail(421, SettingsEndpoints.SESSION_EXPIRED);
			}
			if (req.param("msg", "").trim().isEmpty()) {
				return Answer.fail(1, "请输入快捷回复内容");
			}
			Rec reply = new Rec(Json.obj("pk_id", st.newCode(), "msg", req.param("msg"), "primary_code",
					r.str("user_code"), "ctime", Long.toString(System.currentTimeMillis() / 1000)));
			quickReplies(r).add(reply);
			return Answer.ok(Json.obj("pk_id", reply.str("pk_id")));
		});
		s.on("appcompany", "/quickReply/modifyQuickReply", req -> {
			Rec reply = quickReply(st.recruiter(req), req.param("pk_id", ""));
			if (reply == null) {
				return Answer.fail(1, "快捷回复不存在");
			}
			reply.put("msg", req.param("msg", ""));
			return Answer.ok();
		});
		s.on("appcompany", "/quickReply/deleteQuickReply", req -> {
			Rec r = st.recruiter(req);
			Rec reply = quickReply(r, req.param("pk_id", ""));
			if (reply == null) {
				return Answer.fail(1, "快捷回复不存在");
			}
			quickReplies(r).remove(reply);
			return Answer.ok();
		});
	}

	/** The chat account and title a seeker talks to about the company's jobs. */
	static void putChatAccount(Store st, Map<String, Object> info, String companyCode) {
		Rec company = st.companies.get(companyCode);
		Rec recruiter = company == null ? null : st.recruiters.get(company.str("user_code"));
		if (recruiter != null) {
			info.put("easemob_login_name", recruiter.str("easemob_login_name"));
			info.put("easemob_title", company.str("company_name"));
		}
	}

	private static Rec recruiterByChatName(Store st, String name) {
		for (Rec r : st.recruiters.values()) {
			if (r.str("easemob_login_name").equals(name)) {
				return r;
			}
		}
		return null;
	}

	/** The job and resume of the seeker's latest application to the company; returns the resume. */
	private static Rec putTalk(Store st, Map<String, Object> info, String userCode, Rec company) {
		Rec latest = null;
		for (Rec a : st.applications) {
			if (company != null && a.str("user_code").equals(userCode)
					&& a.str("company_code").equals(company.str("company_code"))) {
				latest = a;
			}
		}
		Rec job = latest == null ? null : st.jobs.get(latest.str("job_code"));
		Rec resume = latest == null ? null : st.resumes.get(latest.str("resume_code"));
		info.put("job_code", job == null ? "" : job.str("job_code"));
		info.put("job_name", job == null ? "" : job.str("job_name"));
		info.put("resume_code", resume == null ? "" : resume.str("resume_code"));
		info.put("resume_name", resume == null ? "" : resume.str("resume_name"));
		return resume;
	}

	private static String first(String name) {
		return name.isEmpty() ? "" : name.substring(0, 1);
	}

	@SuppressWarnings("unchecked")
	private static List<Rec> quickReplies(Rec recruiter) {
		Object list = recruiter.get("quick_replies");
		if (list == null) {
			list = new ArrayList<Rec>();
			recruiter.put("quick_replies", list);
		}
		return (List<Rec>) list;
	}

	private static Rec quickReply(Rec recruiter, String pkId) {
		if (recruiter != null) {
			for (Rec reply : quickReplies(recruiter)) {
				if (reply.str("pk_id").equals(pkId)) {
					return reply;
				}
			}
		}
		return null;
	}
}
