/*
 * Computes a set of public static action strings when QInentAction is first initialized, one per
 * screen. Each string is made by passing a key string and a target class to a factory method of
 * the IntentAction class in me.welrorio.kz.config. Classes named as fragments go through
 * createMainAction, and classes named as activities go through createPageAction. The static
 * initializers run in textual order, so the factory calls happen in the order the fields are
 * written. The fields are not final, so they are not compile-time constants and cannot be used as
 * switch case labels.
 */
package me.welrorio.recruit.config;

import me.welrorio.kz.SearchJobFilterActivity;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.RecruitHomeActivity;
import me.welrorio.recruit.account.QLoginActivity;
import me.welrorio.recruit.account.QModifyPasswordActivity;
import me.welrorio.recruit.account.QRegisterActivity;
import me.welrorio.recruit.enterprise.ContactInfoAddActivity;
import me.welrorio.recruit.enterprise.ContactInformationActvivity;
import me.welrorio.recruit.enterprise.EditEnterpriseInfoActivity;
import me.welrorio.recruit.enterprise.EnterpriseCommentActivity;
import me.welrorio.recruit.enterprise.EnterpriseFragment;
import me.welrorio.recruit.enterprise.EnterpriseInfoDetailsActivity;
import me.welrorio.recruit.enterprise.EnterpriseSettingActivity;
import me.welrorio.recruit.enterprise.EnterpriseSettingNoticeActivity;
import me.welrorio.recruit.enterprise.InterviewInviteSearchActivity;
import me.welrorio.recruit.enterprise.InviteDetailsActivity;
import me.welrorio.recruit.enterprise.InviteMettingRecordActivity;
import me.welrorio.recruit.enterprise.NewEnterprisePermitActivity;
import me.welrorio.recruit.enterprise.QCommonSettingsActivity;
import me.welrorio.recruit.enterprise.WelfareTagAddActivity;
import me.welrorio.recruit.enterprise.WelfareTagChooseActivity;
import me.welrorio.recruit.favorite.CollectionFoldersActivity;
import me.welrorio.recruit.favorite.FavoriteSearchActivity;
import me.welrorio.recruit.favorite.ManagerFavoriteGroupActivity;
import me.welrorio.recruit.industry.ChooseIndustryActivity;
import me.welrorio.recruit.industry.IndustrySearchActivity;
import me.welrorio.recruit.message.MessageQuickReplyEditActvitiy;
import me.welrorio.recruit.message.QMessageFragment;
import me.welrorio.recruit.message.QuickReplyListManagerActivity;
import me.welrorio.recruit.post.ChoosePostActivity;
import me.welrorio.recruit.post.ChoosePostNameActivity;
import me.welrorio.recruit.post.ChoosePostSearchActivity;
import me.welrorio.recruit.post.CustomSalaryActivity;
import me.welrorio.recruit.post.JobPostDetailAcitivty;
import me.welrorio.recruit.post.MapLocatePickActivity;
import me.welrorio.recruit.post.NewAndEditRecruitPostActivity;
import me.welrorio.recruit.post.PositionListFragment;
import me.welrorio.recruit.resume.InterviewInviteActivity;
import me.welrorio.recruit.resume.PostResumeListActivity;
import me.welrorio.recruit.resume.ResumeDetailActivity;
import me.welrorio.recruit.search.FindSearchResultActivity;
import me.welrorio.recruit.search.SearchPeopleFragment;

/**
 * Every member is static, so the class is used only through its fields and is never instantiated.
 * Reading any one field initializes the whole class, which runs every factory call below and loads
 * every referenced target class.
 */
public class QInentAction {

	/**
	 * This is the first call into IntentAction, so IntentAction's own static initialization runs
	 * no later than here. If any factory call in this class throws, initialization of QInentAction
	 * fails with ExceptionInInitializerError, and later accesses fail with NoClassDefFoundError.
	 */
	public static String Q_ACTION_MAIN_POSITION=IntentAction.createMainAction("QPositionList",PositionListFragment.class);
	
	/**
	 * A class literal such as SearchPeopleFragment.class loads the class without running its
	 * static initializers, so these lines do not set up the targets themselves.
	 */
	public static String Q_ACTION_MAIN_SEARCH = IntentAction.createMainAction("QSearchPeople",SearchPeopleFragment.class);
	
	
	public static String Q_ACTION_MAIN_MESSAGE = IntentAction.createMainAction("QMessage",QMessageFragment.class);
	
	/**
	 * This is the last createMainAction entry. From here on, every entry uses createPageAction
	 * with a target named as an activity.
	 */
	public static String Q_ACTION_MAIN_ENTERPRISE = IntentAction.createMainAction("QEnterprise",EnterpriseFragment.class);
	
	/**
	 * The target is imported from the me.welrorio.recruit package root, not from a feature
	 * subpackage like the other targets.
	 */
	public static String Q_ACTION_HOME = IntentAction.createPageAction("QHome",RecruitHomeActivity.class);
	
	public static String Q_ACTION_LOGIN = IntentAction.createPageAction("QLogin",QLoginActivity.class);
	
	public static String Q_ACTION_REGISTER = IntentAction.createPageAction("QRegister",QRegisterActivity.class);
	
	public static String Q_ACTION_CHOOSEINDUSTRY = IntentAction.createPageAction("QChooseindustry",ChooseIndustryActivity.class);
	
	public static String Q_ACTION_SEARCHINDUSTRY =IntentAction.createPageAction("QSearchindustry",IndustrySearchActivity.class);
	
	/**
	 * Key casing varies: this key and Qcommonsetting use a lowercase letter after Q, while most
	 * keys use an uppercase one. Copy the exact case wherever a key string is repeated.
	 */
	public static String Q_ACTION_ENTERPRISESETTING = IntentAction.createPageAction("Qenterprisesetting",EnterpriseSettingActivity.class);

	public static String Q_ACTION_COMMONSETTING = IntentAction.createPageAction("Qcommonsetting",QCommonSettingsActivity.class);

	public static String Q_ACTION_ENTERPRISE_SETTINGNOTICE = IntentAction.createPageAction("QEnterprisesettingnotice",EnterpriseSettingNoticeActivity.class);

	public static String Q_ACTION_ENTERPRISE_DETAILS = IntentAction.createPageAction("QEnterprisedetails",EnterpriseInfoDetailsActivity.class);
	
	/**
	 * This key has no Q prefix, and its text matches neither the field name nor the target class.
	 * Keep it exactly as written, because it is one of the two inputs that produce this field's
	 * value.
	 */
	public static String Q_ACTION_INVITE_MEETING = IntentAction.createPageAction("agreeInterview",InviteMettingRecordActivity.class);
	
	public static String Q_ACTION_INVITE_DETAILS = IntentAction.createPageAction("QInviteDetails",InviteDetailsActivity.class);
	
	public static String Q_ACTION_INVITE_RECORD_SEARCH = IntentAction.createPageAction("QInviteSearch",InterviewInviteSearchActivity.class);
	
	public static String Q_ACTION_COLLECTIONFOLDERS = IntentAction.createPageAction("QCollectionfolders",CollectionFoldersActivity.class);
	
	public static String Q_ACTION_FAVORITE_GROUP_MANAGER = IntentAction.createPageAction("QManagerFavoriteGroup",ManagerFavoriteGroupActivity.class);
	
	/**
	 * This key and the next one end in Activity, while most keys do not, so keys cannot be derived
	 * from class names by one rule.
	 */
	public static String Q_ACTION_FAVORITE_RESUME_SEARCH =IntentAction.createPageAction("QFavoriteSearchActivity",FavoriteSearchActivity.class);
	
	public static String Q_ACTION_FIND_SEARCH_RESULT =IntentAction.createPageAction("QFindSearchResultActivity",FindSearchResultActivity.class);
	
	public static String Q_ACTION_ENTERPRISECOMMENT =IntentAction.createPageAction("QEnterprisecomment",EnterpriseCommentActivity.class);
	
	/**
	 * The key's wording differs from the class name NewEnterprisePermitActivity, so a search by
	 * class name will not find this key.
	 */
	public static String Q_ACTION_ENTERPRISEPERMIT =IntentAction.createPageAction("QEnterprisepermit",NewEnterprisePermitActivity.class);
	
	public static String Q_ACTION_EDITENTERPRISEINFO =IntentAction.createPageAction("QEditenterpriseinfo",EditEnterpriseInfoActivity.class);
	
	public static String Q_ACTION_CONTACTINFOMATION =IntentAction.createPageAction("QContactInfomation",ContactInformationActvivity.class);
	
	public static String Q_ACTION_CONTACTADD =IntentAction.createPageAction("QContactAdd",ContactInfoAddActivity.class);
	
	public static String Q_ACTION_WELFTAG_CHOOSE =IntentAction.createPageAction("QWelfTagChoose",WelfareTagChooseActivity.class);
	
	public static String Q_ACTION_WELFTAG_ADD =IntentAction.createPageAction("QWelfTagAdd",WelfareTagAddActivity.class);
	
	/**
	 * Both the new and the edit paths share this single action and target class,
	 * NewAndEditRecruitPostActivity.
	 */
	public static String Q_ACTION_NEW_AND_EDIT_RECRUIT = IntentAction.createPageAction("QNewAndEditRecruit",NewAndEditRecruitPostActivity.class);
	
	public static String Q_ACTION_MODIFY_PASSWORD=IntentAction.createPageAction("QModifyPassword",QModifyPasswordActivity.class);
	
	public static String Q_ACTION_CHOOSE_POST_NAME =IntentAction.createPageAction("QChoosePostName",ChoosePostNameActivity.class);	
	
	public static String Q_ACTION_CHOOSE_POST_SEARCH =IntentAction.createPageAction("QChoosePostSearch",ChoosePostSearchActivity.class);
	
	/**
	 * The three post-choosing entries above differ only in key and target class. Each gets its own
	 * action string from a separate createPageAction call.
	 */
	public static String Q_ACTION_CHOOSE_POST =IntentAction.createPageAction("QChoosePost",ChoosePostActivity.class);
	
	/**
	 * The target comes from the me.welrorio.kz package rather than me.welrorio.recruit, so this entry
	 * links the two packages.
	 */
	public static String Q_ACTION_CHOOSE_JOB_SEARCH =IntentAction.createPageAction("QChooseJobSearch",SearchJobFilterActivity.class);
	
	public static String Q_ACTION_JOB_POST_DETAIL =IntentAction.createPageAction("QJobPostDetail",JobPostDetailAcitivty.class);
	
	public static String Q_ACTION_MAP_LOCATE_PICK =IntentAction.createPageAction("QMapLocatePick",MapLocatePickActivity.class);
	
	/**
	 * The key QReceiveResume does not follow the field name, so a text search for one will not
	 * find the other.
	 */
	public static String Q_ACTION_POST_RESUME_LIST = IntentAction.createPageAction("QReceiveResume",PostResumeListActivity.class);
	
	public static String Q_ACTION_RESUME_DETAIL = IntentAction.createPageAction("QResumeDetail",ResumeDetailActivity.class);
	
	public static String Q_ACTION_INTERVIEW_INVITE=IntentAction.createPageAction("QInterviewInvite",InterviewInviteActivity.class);
	
	public static String Q_ACTION_CUSTOM_SALARY = IntentAction.createPageAction("QCustomSalary",CustomSalaryActivity.class);
	
	public static String Q_ACTION_QUICK_REPLY_EDIT = IntentAction.createPageAction("QMessageQuickReplyEdit",MessageQuickReplyEditActvitiy.class);
	
	/**
	 * The key matches the target class name without its Activity suffix, and the field name
	 * follows neither of them exactly.
	 */
	public static String Q_ACTION_QUICK_REPLY_MANAGER = IntentAction.createPageAction("QuickReplyListManager",QuickReplyListManagerActivity.class);
	
}
