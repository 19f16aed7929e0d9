// Stand-in for the app's server: everything the server stand-in keeps, in memory, guarded by the
// server's lock (handlers run while holding it).
package recruitserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records by the codes the server gave them; each list keeps the order things were made in. */
public final class Store {

	private int nextCode = 10001;

	/** seeker members by user code */
	public final Map<String, Rec> members = new LinkedHashMap<String, Rec>();
	/** recruiter accounts by user code */
	public final Map<String, Rec> recruiters = new LinkedHashMap<String, Rec>();
	/** companies by company code */
	public final Map<String, Rec> companies = new LinkedHashMap<String, Rec>();
	/** recruiters' posts (the seekers' jobs) by job code */
	public final Map<String, Rec> jobs = new LinkedHashMap<String, Rec>();
	/** seekers' resumes by resume code */
	public final Map<String, Rec> resumes = new LinkedHashMap<String, Rec>();
	/** job applications, oldest first */
	public final List<Rec> applications = new ArrayList<Rec>();
	/** the last code sent to each phone number or mail address */
	public final Map<String, String> sentCodes = new LinkedHashMap<String, String>();
	/** job types recruiters added (item_id, item_name, work_type, company_code), oldest first */
	public final List<Rec> customJobTypes = new ArrayList<Rec>();
	/** recruiters' views of resumes (resume_code, user_code, company_code, type "view" or "contact", create_time) */
	public final List<Rec> resumeViews = new ArrayList<Rec>();
	/** files the server serves at <base>/files/<name> (uploads, the startup picture ...) */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** finished shares (Urls.OTHER_SHARE_URL), oldest first */
	public final List<Rec> shares = new ArrayList<Rec>();
	/** seekers' saved jobs (user_code, job_code), oldest first */
	public final List<Rec> favoriteJobs = new ArrayList<Rec>();
	/** companies seekers follow (user_code, company_code) */
	public final List<Rec> follows = new ArrayList<Rec>();
	/** seekers' calls to a job's contact (user_code, job_code) */
	public final List<Rec> callRecords = new ArrayList<Rec>();
	/** reports of jobs, companies, people and reviews (Urls.OTHER_REPORT's parameters) */
	public final List<Rec> reports = new ArrayList<Rec>();
	/** seekers' company reviews with the companies' replies, oldest first */
	public final List<Rec> reviews = new ArrayList<Rec>();
	/** tags (tag_code, tag_class, tag_value; owner: the company that added it, "" for the server's) */
	public final List<Rec> tags = new ArrayList<Rec>();
	/** interview invitations, oldest first */
	public final List<Rec> invitations = new ArrayList<Rec>();
	/** seekers' job subscriptions, oldest first */
	public final List<Rec> subscriptions = new ArrayList<Rec>();
	/** media library items by media code (owner: the member's user code or the company code) */
	public final Map<String, Rec> media = new LinkedHashMap<String, Rec>();
	/** the promotion the seekers' login answers carry (promotion_url, promotion_menu_title, promotion_menu_icon, promotion_credit), set by RecruitServer.setPromotion */
	public final Map<String, Object> promotion = new LinkedHashMap<String, Object>();
	/** companies' resume folders (favorit_id, favorit_name, company_code, recruiter_code, is_reserved), oldest first */
	public final List<Rec> favoriteFolders = new ArrayList<Rec>();
	/** resumes saved in them (favorit_code, favorit_id, resume_code, user_code, company_code, create_time), oldest first */
	public final List<Rec> favoriteResumes = new ArrayList<Rec>();

	/** A new code, unique across every kind of record. */
	public String newCode() {
		return Integer.toString(nextCode++);
	}

	/** The seeker member the request's bef_uid and bef_token name, or null. */
	public Rec member(Req req) {
		return signedIn(members, req);
	}

	/** The recruiter the request's bef_uid and bef_token name, or null. */
	public Rec recruiter(Req req) {
		return signedIn(recruiters, req);
	}

	/** The company the request's bef_cmp_id names, or null. */
	public Rec company(Req req) {
		String code = req.header("bef_cmp_id");
		return code == null ? null : companies.get(code);
	}

	private static Rec signedIn(Map<String, Rec> accounts, Req req) {
		String uid = req.header("bef_uid");
		Rec r = uid == null ? null : accounts.get(uid);
		return r != null && r.str("token").equals(req.header("bef_token")) ? r : null;
	}
}
