/*
 * Builds every seeker-side endpoint as base server, then "/", the mode name, "/", a service part,
 * then the path. The static block fills the public fields once, when the class is initialized,
 * using PRODUCE. setDeveloperMode switches the mode and rebuilds these fields and the QUrls ones.
 * Callers read the fields directly, so a string copied out earlier keeps the old address. The
 * server property is read again on each rebuild, so a change to it shows only after the next
 * loadUrls. getUrlAppendPath adds encoded query pairs to any of these addresses.
 */
package me.welrorio.kz.config;

import java.net.URLEncoder;

import org.apache.http.NameValuePair;

import me.welrorio.recruit.config.QUrls;

/**
 * The seeker-side endpoints. Every address is built from the server set of the current
 * DeveloperMode; the base address of all sets is the setting "recruit.server" (a system
 * property), so a run points the app at its own server.
 */
public class Urls {

	/**
	 * Read with System.getProperty each time host runs; DEF_SERVER is used when the property is
	 * not set.
	 */
	public static final String SERVER_PROPERTY = "recruit.server";

	public static final String DEF_SERVER = "http://127.0.0.1:18080";

	public enum DeveloperMode {
		/**
		 * Each name is the lowercase path segment placed between the server and the service part.
		 */
		TEST("test"), SIT("sit"), PRODUCE("produce");

		private final String name;

		DeveloperMode(String name) {
			this.name = name;
		}

		private String host(String part) {
			// For example, SIT with part "person" and path "/user/login" gives the server followed
			// by "/sit/person/user/login".
			return System.getProperty(SERVER_PROPERTY, DEF_SERVER) + "/" + name + "/" + part;
		}

		public String getSearch() {
			return host("search");
		}

		public String getPerson() {
			return host("person");
		}

		public String getCompany() {
			return host("company");
		}

		public String getLearn() {
			return host("learn");
		}

		public String getFile() {
			return host("file");
		}

		public String getWebperson() {
			return host("webperson");
		}

		public String getAppcompany() {
			return host("appcompany");
		}
	}

	/**
	 * Declared above the static block so it is already set when loadUrls runs, because static
	 * initializers run in source order; below it, loadUrls would read a null mode.
	 */
	private static DeveloperMode sMode = DeveloperMode.PRODUCE;

	public static String getSearch(String path) {
		// The path is appended as it is, so it needs a leading "/"; host does not end with one.
		return sMode.getSearch() + path;
	}

	public static String getPerson(String path) {
		return sMode.getPerson() + path;
	}

	public static String getCompany(String path) {
		return sMode.getCompany() + path;
	}

	public static String getLearn(String path) {
		return sMode.getLearn() + path;
	}

	public static String getFile(String path) {
		return sMode.getFile() + path;
	}

	public static String getWebperson(String path) {
		return sMode.getWebperson() + path;
	}

	public static String getAppcompany(String path) {
		return sMode.getAppcompany() + path;
	}

	/**
	 * Appends the pairs to the url as an encoded query string.
	 */
	public static String getUrlAppendPath(String url, NameValuePair... params) {
		StringBuilder sb = new StringBuilder(url);
		// A url that already has a query continues it with '&'; otherwise the first pair starts it
		// with '?'.
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (NameValuePair p : params) {
			// Null pairs and pairs with a null name are skipped; a null value becomes an empty
			// value.
			if (p == null || p.getName() == null) {
				continue;
			}
			String value = p.getValue() == null ? "" : p.getValue();
			try {
				// Only values are encoded, as form encoding in UTF-8: "c d" becomes "c+d" and
				// "a&b" becomes "a%26b". Names go in unchanged, and if encoding throws, the raw
				// value is used.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (Exception e) {
			}
			sb.append(sep).append(p.getName()).append('=').append(value);
			// For example, url "x" with pairs (a, 1) and (b, "c d") gives "x?a=1&b=c+d".
			sep = '&';
		}
		return sb.toString();
	}

	/**
	 * Not final, so that loadUrls can assign them again when the mode changes; each holds a full
	 * address for the current mode.
	 */
	public static String CONFIG_GETSTARTUPSCREEN, UPDATE_VERSION_URL, URL_UPDATE_CFG, FIRST_PAGE_URL,
			SEARCH_JOB_URL, SEARCH_AUTO_COMPLETE_URL, SEARCH_COMPANYNAME_URL, SEARCH_MAP_V2, SEARCH_MAP_ONE_V2,
			URL_SEARCH_COMPANY, JOB_DETAIL_URL, JOB_JOBLIKE, JOB_GETJOBSHAREURL, JOBDETAILE_MACKCALLAPPLYLOG,
			USER_LOGIN, USER_REGISTER, USER_VERIFYPHONE, URL_USERINFO_UPDATE, USER_GET_BLACKLIST_URL,
			USER_ADD_BLACKLIST_URL, USER_DELETE_BLACKLIST_URL, MEMBER_BINDMOBILE, MEMBER_BINDTHIRDPARTY,
			MEMBER_CHANGEMOBILE, MEMBER_GETBINDEMAIL, MEMBER_MOBILE_RESETPASSWORD, MEMBER_MODIFYPWD,
			MEMBER_REQUEST_CAPTCHA, MEMBER_SENDEMAILVERIFY, MEMBER_SENDRESETPASSWORDEMAIL,
			MEMBER_SENDVERIFYBYCHANGEMOBILE, MEMBER_UNBINDEMAIL, RESUME_INFO, RESUME_LISTRESUME,
			RESUME_REFRESHRESUME, RESUME_UPDATERESUMELITE, RESUME_LISTRESUMEVIEWLOG, RESUME_GETRESUMESHAREURL,
			CREATERESUM_URL, DELRESUM_URL, CREATE_RESUME_CHECKCODE_SEND, CREATE_RESUME_CHECKCODE_VERIFY,
			CREATERESUMEANDAPPLYJOBWITHLOGIN, CREATERESUMEANDAPPLYJOBWITHREGISTER,
			RECRUITMNG_CREATERESUMEANDAPPLYJOB, RECRUITMNG_BATCHAPPLYJOB, RECRUITMNG_LISTJOBAPPLY,
			RECRUITMNG_LISTINTERVIEW, RECRUITMNG_INTERVIEWDETAIL, RECRUITMNG_PROCESSINtERVIEW,
			RECRUITMNG_DELINTERVIEW, FAVORITE_ADDJOB, FAVORITE_DELJOB, FAVORITE_JOBLIST, URL_COLLET_COMPANY,
			URL_UNCOLLET_COMPANY, URL_COMPANY_INFO, URL_COMPANY_JOBS, URL_COMPANY_COMMENT,
			URL_COMPANY_ADD_COMMENT, COMPANY_GETSHAREURL, COMMENT_GETCONFIG, COMMENT_ADDCOMMENT, COMMENT_REPLY,
			ADDSUBSCRIBE_URL, MODIFY_SUBSCRIBE, DELSBUSCRIBE_URL, SUBSCRIBE_GETSUBSCRIBE,
			SUBSCRIBE_GETSUBJOBLIST, MEDIA_GETMEDIALIST, MEDIA_ADDMEDIA, MEDIA_DELETEMEDIA,
			ENTERPRISE_MEDIA_GETMEDIALIST, ENTERPRISE_MEDIA_ADDMEDIA, ENTERPRISE_MEDIA_DELETEMEDIA,
			QUERY_PERMIT, PERMIT_ENTERPRISE, UPLOAD_UPLOAD, LEARN_ADDNEWTAGS, LIKE_ADDLIKE, LIKE_ADDDISLIKE,
			OTHER_REPORT, OTHER_SET_SYSINFO, OTHER_GETAPPSHAREURL, OTHER_SHARE_URL, COMMON_RED_POINT,
			ONLINE_CONSULT, CLAUSE_URL, PUBLISH_NOTICE, TALK_DYNAMIC;

	static {
		// Runs once at class initialization, after sMode has its value.
		loadUrls();
	}

	private static void loadUrls() {
		// Most addresses go through the person service; search, company, appcompany, file, learn
		// and webperson are used only where named below.
		CONFIG_GETSTARTUPSCREEN = getPerson("/config/getStartupScreen");
		UPDATE_VERSION_URL = getPerson("/config/checkVersion");
		URL_UPDATE_CFG = getPerson("/config/updateCfg");
		FIRST_PAGE_URL = getPerson("/config/firstPage");
		// All search addresses use the search service.
		SEARCH_JOB_URL = getSearch("/search/job");
		SEARCH_AUTO_COMPLETE_URL = getSearch("/search/autoComplete");
		SEARCH_COMPANYNAME_URL = getSearch("/search/companyName");
		SEARCH_MAP_V2 = getSearch("/search/mapV2");
		SEARCH_MAP_ONE_V2 = getSearch("/search/mapOneV2");
		URL_SEARCH_COMPANY = getSearch("/search/company");
		JOB_DETAIL_URL = getPerson("/job/detail");
		JOB_JOBLIKE = getPerson("/job/jobLike");
		JOB_GETJOBSHAREURL = getPerson("/job/getJobShareUrl");
		JOBDETAILE_MACKCALLAPPLYLOG = getPerson("/job/makeCallApplyLog");
		USER_LOGIN = getPerson("/user/login");
		USER_REGISTER = getPerson("/user/register");
		USER_VERIFYPHONE = getPerson("/user/verifyPhone");
		URL_USERINFO_UPDATE = getPerson("/user/updateUserInfo");
		USER_GET_BLACKLIST_URL = getPerson("/user/getBlacklist");
		USER_ADD_BLACKLIST_URL = getPerson("/user/addBlacklist");
		USER_DELETE_BLACKLIST_URL = getPerson("/user/delBlacklist");
		MEMBER_BINDMOBILE = getPerson("/member/bindMobile");
		MEMBER_BINDTHIRDPARTY = getPerson("/member/bindThirdParty");
		MEMBER_CHANGEMOBILE = getPerson("/member/changeMobile");
		MEMBER_GETBINDEMAIL = getPerson("/member/getBindEmail");
		MEMBER_MOBILE_RESETPASSWORD = getPerson("/member/mobileResetPassword");
		MEMBER_MODIFYPWD = getPerson("/member/modifyPwd");
		MEMBER_REQUEST_CAPTCHA = getPerson("/member/requestCaptcha");
		MEMBER_SENDEMAILVERIFY = getPerson("/member/sendEmailVerify");
		MEMBER_SENDRESETPASSWORDEMAIL = getPerson("/member/sendResetPasswordEmail");
		MEMBER_SENDVERIFYBYCHANGEMOBILE = getPerson("/member/sendVerifyByChangeMobile");
		MEMBER_UNBINDEMAIL = getPerson("/member/unbindEmail");
		RESUME_INFO = getPerson("/resume/info");
		RESUME_LISTRESUME = getPerson("/resume/listResume");
		RESUME_REFRESHRESUME = getPerson("/resume/refreshResume");
		RESUME_UPDATERESUMELITE = getPerson("/resume/updateResumeLite");
		RESUME_LISTRESUMEVIEWLOG = getPerson("/resume/listResumeViewLog");
		RESUME_GETRESUMESHAREURL = getPerson("/resume/getResumeShareUrl");
		CREATERESUM_URL = getPerson("/resume/createResume");
		DELRESUM_URL = getPerson("/resume/delResume");
		CREATE_RESUME_CHECKCODE_SEND = getPerson("/resume/checkCodeSend");
		CREATE_RESUME_CHECKCODE_VERIFY = getPerson("/resume/checkCodeVerify");
		CREATERESUMEANDAPPLYJOBWITHLOGIN = getPerson("/recruitMng/createResumeAndApplyJobWithLogin");
		CREATERESUMEANDAPPLYJOBWITHREGISTER = getPerson("/recruitMng/createResumeAndApplyJobWithRegister");
		RECRUITMNG_CREATERESUMEANDAPPLYJOB = getPerson("/recruitMng/createResumeAndApplyJob");
		RECRUITMNG_BATCHAPPLYJOB = getPerson("/recruitMng/batchApplyJob");
		RECRUITMNG_LISTJOBAPPLY = getPerson("/recruitMng/listJobApply");
		RECRUITMNG_LISTINTERVIEW = getPerson("/recruitMng/listInterview");
		RECRUITMNG_INTERVIEWDETAIL = getPerson("/recruitMng/interviewDetail");
		RECRUITMNG_PROCESSINtERVIEW = getPerson("/recruitMng/processInterview");
		RECRUITMNG_DELINTERVIEW = getPerson("/recruitMng/delInterview");
		FAVORITE_ADDJOB = getPerson("/favorite/addJob");
		FAVORITE_DELJOB = getPerson("/favorite/delJob");
		FAVORITE_JOBLIST = getPerson("/favorite/jobList");
		URL_COLLET_COMPANY = getPerson("/favorite/addCompany");
		URL_UNCOLLET_COMPANY = getPerson("/favorite/delCompany");
		// The company pages use the company service, while adding or removing a favorite company
		// goes through the person service above.
		URL_COMPANY_INFO = getCompany("/company/info");
		URL_COMPANY_JOBS = getCompany("/company/jobs");
		URL_COMPANY_COMMENT = getCompany("/company/comments");
		URL_COMPANY_ADD_COMMENT = getCompany("/company/addComment");
		COMPANY_GETSHAREURL = getCompany("/company/getShareUrl");
		COMMENT_GETCONFIG = getPerson("/comment/getConfig");
		COMMENT_ADDCOMMENT = getPerson("/comment/addComment");
		COMMENT_REPLY = getPerson("/comment/reply");
		ADDSUBSCRIBE_URL = getPerson("/subscribe/addSubscribe");
		MODIFY_SUBSCRIBE = getPerson("/subscribe/modifySubscribe");
		DELSBUSCRIBE_URL = getPerson("/subscribe/delSubscribe");
		SUBSCRIBE_GETSUBSCRIBE = getPerson("/subscribe/getSubscribe");
		SUBSCRIBE_GETSUBJOBLIST = getPerson("/subscribe/getSubJobList");
		MEDIA_GETMEDIALIST = getPerson("/media/getMediaList");
		MEDIA_ADDMEDIA = getPerson("/media/addMedia");
		MEDIA_DELETEMEDIA = getPerson("/media/deleteMedia");
		// Same paths as the media entries above but under the appcompany service, so the two sets
		// go to different services.
		ENTERPRISE_MEDIA_GETMEDIALIST = getAppcompany("/media/getMediaList");
		ENTERPRISE_MEDIA_ADDMEDIA = getAppcompany("/media/addMedia");
		ENTERPRISE_MEDIA_DELETEMEDIA = getAppcompany("/media/deleteMedia");
		QUERY_PERMIT = getAppcompany("/permit/queryPermit");
		PERMIT_ENTERPRISE = getAppcompany("/permit/permitEnterprise");
		// Upload is the only address on the file service.
		UPLOAD_UPLOAD = getFile("/upload/upload");
		LEARN_ADDNEWTAGS = getLearn("/Learn/addNewTags");
		LIKE_ADDLIKE = getPerson("/like/addLike");
		LIKE_ADDDISLIKE = getPerson("/like/addDislike");
		OTHER_REPORT = getPerson("/other/report");
		OTHER_SET_SYSINFO = getPerson("/other/setSysInfo");
		OTHER_GETAPPSHAREURL = getPerson("/other/getAppShareUrl");
		OTHER_SHARE_URL = getPerson("/other/share");
		COMMON_RED_POINT = getPerson("/common/redPoint");
		ONLINE_CONSULT = getPerson("/chat/onlineConsult");
		// The webperson service serves static pages, so these paths end in .html.
		CLAUSE_URL = getWebperson("/clause.html");
		PUBLISH_NOTICE = getWebperson("/publishNotice.html");
		TALK_DYNAMIC = getWebperson("/talkDynamic.html");
	}

	/**
	 * Points every address, the recruiter side's too, at the server set of the mode.
	 */
	public static void setDeveloperMode(DeveloperMode mode) {
		// A null mode falls back to PRODUCE.
		sMode = mode == null ? DeveloperMode.PRODUCE : mode;
		// Rebuilds this class's fields first and then QUrls, so both sides use the new mode.
		loadUrls();
		QUrls.reloadQUrls();
	}
}
