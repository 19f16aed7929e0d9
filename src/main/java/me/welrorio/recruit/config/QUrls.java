/*
 * Holds the recruiter-side request addresses as public static strings, each built by passing a
 * fixed path to a helper inherited from Urls: getAppcompany for most, getLearn for three tag
 * paths. The initializers run once, when the class is first loaded, so every field holds whatever
 * the helpers returned at that moment. reloadQUrls repeats the same calls with the same paths, so
 * all fields are rebuilt together. A field gets a new value only if the helpers' results changed
 * since they were last called.
 */
package me.welrorio.recruit.config;

import me.welrorio.kz.config.Urls;

/**
 * Fields are neither final nor private, so any class can read them and also overwrite them; a
 * later call to reloadQUrls replaces such overwrites with the helper's result.
 */
public class QUrls extends Urls {

    // Authentication email.(认证邮箱)
    public static String Q_SETTING_SENDAUTHEMAIL = getAppcompany("/Setting/sendAuthEmail");

    // Binding information.(绑定信息)
    public static String Q_SETTING_GETBINDINFO = getAppcompany("/Setting/getBindInfo");

    // Obtaining verification code.(获取验证码)
    public static String Q_SETTING_SENDMOBLIECODE = getAppcompany("/setting/sendMoblieCode");

    // Verification.(验证手机)
    public static String Q_SETTING_VERIFYMOBLIE = getAppcompany("/setting/verifyMoblie");

    // Register
    public static String Q_RECRUITER_RECRUITREG = getAppcompany("/recruiter/recruitReg");

    /**
     * Checks whether the phone number is available.(验证手机是否可用)
     */
    public static String Q_RECRUITER_VERIFYPHONE = getAppcompany("/recruiter/verifyPhone");

    /**
     * login
     */
    public static String Q_RECRUITER_RECRUITLOGIN = getAppcompany("/recruiter/recruitLogin");

    /**
     * Choose industry.(选择行业)
     */
    public static String Q_INDUSTRY_CHOOSE = getAppcompany("/company/getCompanyType");

    /**
     * Search industry.(搜索行业)
     */
    public static String Q_INDUSTRY_SEARCH = getAppcompany("/company/searchCompanyType");


    /**
     * Access to list of comments
     */
    public static String Q_COMMENT_LIST = getAppcompany("/comment/getCommentList");

    /**
     * The argument is "/other/report", lowercase; Q_REPORT below passes "/Other/report". Both
     * strings go to getAppcompany exactly as written.
     */
    public static String Q_COMMENT_REPORT = getAppcompany("/other/report");

    /**
     * Built through the same getAppcompany helper as Q_COMMENT_LIST, so both share whatever the
     * helper adds to the path.
     */
    public static String Q_COMMENT_REPLY = getAppcompany("/comment/replyComment");

    /**
     * Access to list of jobs
     */
    public static String Q_JOB_JOBLIST = getAppcompany("/Job/jobList");

    /**
     * Built from "/job/syncJob" with a lowercase segment, while Q_JOB_JOBLIST above uses "/Job/";
     * each path is passed unchanged.
     */
    public static String Q_SYNC_JOB = getAppcompany("/job/syncJob");

    /**
     * The read (get) and write (set) company-info addresses differ only in their last path
     * segment.
     */
    public static String Q_COMPANYINFO_GET = getAppcompany("/company/getCompanyInfo");

    public static String Q_COMPANYINFO_SET = getAppcompany("/company/setCompanyInfo");

    /**
     * The contact-list read uses "/job/" while the add, edit and delete lines use "/Job/"; all
     * four go through getAppcompany.
     */
    public static String Q_CONTACTINFO_GETLIST = getAppcompany("/job/getJobContact");
    /**
     * The whitespace before the argument is inside the parentheses, not in the string, so it has
     * no effect on the path passed.
     */
    public static String Q_CONTACTINFO_ADD = getAppcompany(	"/Job/addJobContact");
    public static String Q_CONTACTINFO_EDIT = getAppcompany("/Job/editJobContact");
    public static String Q_CONTACTINFO_DELETE = getAppcompany("/Job/delJobContact");

    //获取推荐标签列表
    public static String Q_COMPANYTAG_GETLIST = getLearn( "/Learn/listTags");
    /**
     * Like the line above, this uses getLearn rather than getAppcompany, so it gets whatever
     * getLearn adds to the path.
     */
    public static String Q_COMPANYTAG_ADD = getLearn( "/Learn/addNewTags");
    public static String Q_COMPANYTAG_SEARCH = getLearn( "/Learn/listTagByKeyword");
    /**
     * Unlike the three getLearn fields above it, this tag address is built by getAppcompany.
     */
    public static String Q_COMPANYTAG_GET = getAppcompany("/company/getCompanyTag");

    /**
     * A single getAppcompany call on a fixed path; its value is fixed until reloadQUrls runs.
     */
    public static String Q_COMPANY_GETCOMPANYTYPEJOBTYPE = getAppcompany("/company/getCompanyTypeJobType");

    /**
     * The two job-type addresses share the "/job/" prefix and differ only in their last segment.
     */
    public static String Q_JOB_GETSEARCHJOBTYPE = getAppcompany("/job/getSearchJobType");
    public static String Q_JOB_ADDCUSTOMJOBTYPE = getAppcompany("/job/addCustomJobType");
    /**
     * The field is named for settings, but its path begins with "/company/"; the path string is
     * what is passed to the helper.
     */
    public static String Q_SETTING_NOTIFY = getAppcompany("/company/setCmpNotification");
    /**
     * Built from "/setting/modifyPwd", which shares the lowercase "/setting/" prefix with the
     * mobile-code fields above.
     */
    public static String Q_MODIFY_PWD = getAppcompany("/setting/modifyPwd");
    public static String Q_JOB_SETJOBINFO = getAppcompany("/job/setJobInfo");
    public static String Q_JOB_EDITJOBINFO = getAppcompany("/job/editJobInfo");
    public static String Q_JOB_GETJOBINFO = getAppcompany("/job/getJobInfo");
    /**
     *获取面试记录列表
     */
    public static String Q_INTERVIEW_RECORD_LIST_GET = getAppcompany("/RecruitMng/getInterviewList");
    /**
     *获取面试记录详情
     */
    public static String Q_INTERVIEW_DETAILS_GET = getAppcompany("/RecruitMng/getInterviewInfo");
    /**
     * 零散信息
     */
    public static String Q_MESSAGE_LIST_GET = getAppcompany("/Message/index");


    /**
     * Declared after the message-list field; reloadQUrls rebuilds it with the same
     * "/job/manageJob" argument.
     */
    public static String Q_JOB_MANAGEJOB = getAppcompany("/job/manageJob");
    /**
     * 获取求职信息列表
     */
    public static String Q_RECRUITMNG_GETAPPLYLIST = getAppcompany("/RecruitMng/getApplyList");
    /**
     * Declared here, between the apply list and the invite address. reloadQUrls rebuilds it next
     * to the other interview fields.
     */
    public static String Q_INTERVIEW_RECORD_SEARCH = getAppcompany("/RecruitMng/interviewSearch");
    /**
     * 邀约面试
     */
    public static String Q_INVITE_INTERVIEW = getAppcompany("/RecruitMng/inviteInterview");

    /**
     * Built from "/Resume/detail"; Q_RESUME_GET_CONTACT further down uses lowercase "/resume/".
     */
    public static String Q_RESUME_DETAIL = getAppcompany("/Resume/detail");

    /**
     * The two apply-record addresses share the "/RecruitMng/" prefix used by the interview fields.
     */
    public static String Q_APPLY_RESUME_DEL = getAppcompany("/RecruitMng/delApply");
    public static String Q_APPLY_RESUME_SIGNREAD = getAppcompany("/RecruitMng/setApplyIsRead");
    /**
     * Built from "/Company/dynamic" with an uppercase first segment, unlike the "/company/" fields
     * above.
     */
    public static String Q_COMPANY_DYNAMIC = getAppcompany("/Company/dynamic");
    /**
     * A separate field from Q_COMMENT_REPORT; each holds its own path string and is rebuilt by its
     * own line in reloadQUrls.
     */
    public static String Q_REPORT = getAppcompany("/Other/report");
    public static String Q_QUICKREPLY_LIST = getAppcompany("/quickReply/getQuickReplyList");
    public static String Q_QUICKREPLY_ADD = getAppcompany("/quickReply/addQuickReply");
    public static String Q_QUICKREPLY_DELETE = getAppcompany("/quickReply/deleteQuickReply");
    public static String Q_QUICKREPLY_MODIFY = getAppcompany("/quickReply/modifyQuickReply");

    /**
     * 获取收藏分类列表
     */
    public static String Q_FAVORITE_CLASSIFY_LIST = getAppcompany("/favorite/getResumeCateList");
    /**
     * 获取已收藏简历列表
     */
    public static String Q_RESUME_COLLECTED_LIST = getAppcompany("/favorite/getResumeList");

    /**
     * The three favorite-group fields mix "/Favorite/" and "/favorite/" prefixes; each string is
     * passed to getAppcompany as written.
     */
    public static String Q_FAVORITE_GROUP_ADD = getAppcompany("/Favorite/addResumeCate");
    public static String Q_FAVORITE_GROUP_DELETE = getAppcompany("/Favorite/delResumeCate");
    public static String Q_FAVORITE_GROUP_CHANGE = getAppcompany("/favorite/changeResumeCateName");
    /**
     * 变更简历分组
     */
    public static String Q_FAVORITE_RESUME_MOVE = getAppcompany("/Favorite/changeResumeCate");
    /**
     * Built from "/favorite/delResume", while the resume-move field above uses
     * "/Favorite/changeResumeCate".
     */
    public static String Q_FAVORITE_RESUME_DELETE = getAppcompany("/favorite/delResume");
    /**
     * 添加收藏
     */
    public static String Q_FAVORITE_RESUME_ADD = getAppcompany("/favorite/addResume");
    /**
     * 收藏搜索
     */
    public static String Q_FAVORITE_RESUME_SEARCH = getAppcompany("/favorite/resumeSearch");
    /**
     * Declared among the favorite fields but rebuilt last in reloadQUrls; the order of the
     * reassignments does not affect any value.
     */
    public static String Q_RESUME_GET_CONTACT = getAppcompany("/resume/getResumeContact");

    /**
     * 首页简历推荐
     */
    public static String Q_FINDPEOPLE_RESUME_INDEX = getAppcompany("/search/indexRecommend");
    /**
     * 首页简历搜索
     */
    public static String Q_FINDPEOPLE_RESUME_SEARCH = getAppcompany("/search/resume");
    /**
     * 获取模板
     */
    public static String Q_JOB_GETJOBTEMPLATE = getAppcompany("/job/getJobTemplate");
    /**
     * 添加自定义企业类型
     */
    public static String Q_COMPANY_ADDCUSTOMCOMPANYTYPE = getAppcompany("/company/addCustomCompanyType");

    /**
     * Reassigns each field declared above by calling the same helper with the same path as its
     * initializer, so after this returns every field reflects the helpers' current results. Any
     * new field must also get a line here; otherwise it keeps its class-load value after a reload.
     * Callers that copied a field into a local variable before the call still hold the old string.
     */
    public static void reloadQUrls() {

        // Each statement is independent and sets one field from one helper call, so the order of
        // the statements does not change any value.
        Q_SETTING_SENDAUTHEMAIL = getAppcompany("/Setting/sendAuthEmail");
        Q_SETTING_GETBINDINFO = getAppcompany("/Setting/getBindInfo");
        Q_SETTING_SENDMOBLIECODE = getAppcompany("/setting/sendMoblieCode");
        Q_SETTING_VERIFYMOBLIE = getAppcompany("/setting/verifyMoblie");
        Q_RECRUITER_RECRUITREG = getAppcompany("/recruiter/recruitReg");
        Q_RECRUITER_VERIFYPHONE = getAppcompany("/recruiter/verifyPhone");
        Q_RECRUITER_RECRUITLOGIN = getAppcompany("/recruiter/recruitLogin");
        Q_INDUSTRY_CHOOSE = getAppcompany("/company/getCompanyType");
        Q_INDUSTRY_SEARCH = getAppcompany("/company/searchCompanyType");
        Q_COMMENT_LIST = getAppcompany("/comment/getCommentList");
        // Rebuilt from the lowercase "/other/report" path, matching its initializer; Q_REPORT is
        // rebuilt separately below with "/Other/report".
        Q_COMMENT_REPORT = getAppcompany("/other/report");
        Q_COMMENT_REPLY = getAppcompany("/comment/replyComment");
        Q_JOB_JOBLIST = getAppcompany("/Job/jobList");
        Q_SYNC_JOB = getAppcompany("/job/syncJob");
        Q_COMPANYINFO_GET = getAppcompany("/company/getCompanyInfo");
        Q_COMPANYINFO_SET = getAppcompany("/company/setCompanyInfo");
        Q_CONTACTINFO_GETLIST = getAppcompany("/job/getJobContact");
        // Matches the initializer, including the whitespace before the argument, which has no
        // effect.
        Q_CONTACTINFO_ADD = getAppcompany(	"/Job/addJobContact");
        Q_CONTACTINFO_EDIT = getAppcompany("/Job/editJobContact");
        Q_CONTACTINFO_DELETE = getAppcompany("/Job/delJobContact");

        // The three tag fields are rebuilt with getLearn here, just as in their initializers.
        Q_COMPANYTAG_GETLIST = getLearn("/Learn/listTags");
        Q_COMPANYTAG_ADD = getLearn( "/Learn/addNewTags");
        Q_COMPANYTAG_SEARCH = getLearn( "/Learn/listTagByKeyword");
        // Rebuilt with getAppcompany, as in its initializer, not getLearn like the three lines
        // above.
        Q_COMPANYTAG_GET = getAppcompany("/company/getCompanyTag");

        Q_COMPANY_GETCOMPANYTYPEJOBTYPE = getAppcompany("/company/getCompanyTypeJobType");

        Q_JOB_GETSEARCHJOBTYPE = getAppcompany("/job/getSearchJobType");
        Q_JOB_ADDCUSTOMJOBTYPE = getAppcompany("/job/addCustomJobType");
        Q_SETTING_NOTIFY = getAppcompany("/company/setCmpNotification");
        Q_MODIFY_PWD = getAppcompany("/setting/modifyPwd");
        Q_JOB_SETJOBINFO = getAppcompany("/job/setJobInfo");
        Q_JOB_EDITJOBINFO = getAppcompany("/job/editJobInfo");
        Q_JOB_GETJOBINFO = getAppcompany("/job/getJobInfo");
        // Both interview fields and the interview-search field are rebuilt together here, although
        // the search field is declared further down in the class.
        Q_INTERVIEW_RECORD_LIST_GET = getAppcompany("/RecruitMng/getInterviewList");
        Q_INTERVIEW_DETAILS_GET = getAppcompany("/RecruitMng/getInterviewInfo");
        Q_INTERVIEW_RECORD_SEARCH = getAppcompany("/RecruitMng/interviewSearch");
        Q_MESSAGE_LIST_GET = getAppcompany("/Message/index");

        Q_JOB_MANAGEJOB = getAppcompany("/job/manageJob");

        Q_RECRUITMNG_GETAPPLYLIST = getAppcompany("/RecruitMng/getApplyList");
        Q_INVITE_INTERVIEW = getAppcompany("/RecruitMng/inviteInterview");
        Q_RESUME_DETAIL = getAppcompany("/Resume/detail");

        Q_APPLY_RESUME_DEL = getAppcompany("/RecruitMng/delApply");
        Q_APPLY_RESUME_SIGNREAD = getAppcompany("/RecruitMng/setApplyIsRead");
        Q_COMPANY_DYNAMIC = getAppcompany("/Company/dynamic");
        Q_REPORT = getAppcompany("/Other/report");
        Q_QUICKREPLY_LIST = getAppcompany("/quickReply/getQuickReplyList");
        Q_QUICKREPLY_ADD = getAppcompany("/quickReply/addQuickReply");
        Q_QUICKREPLY_DELETE = getAppcompany("/quickReply/deleteQuickReply");
        Q_QUICKREPLY_MODIFY = getAppcompany("/quickReply/modifyQuickReply");

        Q_FAVORITE_CLASSIFY_LIST = getAppcompany("/favorite/getResumeCateList");
        Q_RESUME_COLLECTED_LIST = getAppcompany("/favorite/getResumeList");
        Q_FAVORITE_GROUP_ADD = getAppcompany("/Favorite/addResumeCate");
        Q_FAVORITE_GROUP_DELETE = getAppcompany("/Favorite/delResumeCate");
        Q_FAVORITE_GROUP_CHANGE = getAppcompany("/favorite/changeResumeCateName");
        Q_FAVORITE_RESUME_MOVE = getAppcompany("/Favorite/changeResumeCate");
        Q_FAVORITE_RESUME_DELETE = getAppcompany("/favorite/delResume");
        Q_FAVORITE_RESUME_ADD = getAppcompany("/favorite/addResume");
        Q_FAVORITE_RESUME_SEARCH = getAppcompany("/favorite/resumeSearch");

        Q_FINDPEOPLE_RESUME_INDEX = getAppcompany("/search/indexRecommend");
        Q_FINDPEOPLE_RESUME_SEARCH = getAppcompany("/search/resume");
        Q_JOB_GETJOBTEMPLATE = getAppcompany("/job/getJobTemplate");
        Q_COMPANY_ADDCUSTOMCOMPANYTYPE = getAppcompany("/company/addCustomCompanyType");
        // The last reassignment; once it runs, every field has been rebuilt.
        Q_RESUME_GET_CONTACT = getAppcompany("/resume/getResumeContact");
    }

}
