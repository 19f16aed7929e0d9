package me.welrorio.kz.config;

import android.text.TextUtils;

import com.rentalor.appformwork.IndustryFilterActivity;
import com.rentalor.appformwork.base.BaseActivity;
import com.rentalor.appformwork.base.UriSkipUtils;

import java.util.HashMap;
import java.util.Map;

import me.welrorio.common.AppChooseActivity;
import me.welrorio.common.JobsFilterActivity;
import me.welrorio.common.ReportUniversalActivity;
import me.welrorio.common.TagAddActivity;
import me.welrorio.common.TagAndDescEditActivity;
import me.welrorio.common.TextInputActivity;
import me.welrorio.common.account.AccountSafeActivity;
import me.welrorio.common.account.BindEmailChangeActivity;
import me.welrorio.common.account.BindEmailInfoActivity;
import me.welrorio.common.account.BindPhoneChangeActivity;
import me.welrorio.common.account.BindPhoneInfoActivity;
import me.welrorio.common.account.ForgetEmailPassWordActivity;
import me.welrorio.common.account.ForgetPasswordActivity;
import me.welrorio.common.account.ForgetPhonePasswordActivity;
import me.welrorio.kz.AboutActivity;
import me.welrorio.kz.AddSubscribeActivity;
import me.welrorio.kz.AllJobActivity;
import me.welrorio.kz.ApplyRecordActivity;
import me.welrorio.kz.BaiduMapLoactionActivity;
import me.welrorio.kz.CheckResumeActivity;
import me.welrorio.kz.CityFilterActivity;
import me.welrorio.kz.ClipPictureActivity;
import me.welrorio.kz.CommentReplayListActvity;
import me.welrorio.kz.CommonSettingsActivity;
import me.welrorio.kz.CompanyAndJobActivity;
import me.welrorio.kz.CompanyBlackListActivity;
import me.welrorio.kz.CompanyBlacklistAddActivity;
import me.welrorio.kz.CompanyCommentActivity;
import me.welrorio.kz.CompanyJobListActivity;
import me.welrorio.kz.CompanyResultActivity;
import me.welrorio.kz.DeliveryResumeActivity;
import me.welrorio.kz.DeliveryResumeSeccessActivity;
import me.welrorio.kz.EditUserInfoActivity;
import me.welrorio.kz.GuessYoulikeActivity;
import me.welrorio.kz.HomeActivity;
import me.welrorio.kz.HopeAreaActivity;
import me.welrorio.kz.HopePostChooseActivity;
import me.welrorio.kz.HtmlFeatureActivity;
import me.welrorio.kz.InviteInfoActivity;
import me.welrorio.kz.InviteInfoDetailActivity;
import me.welrorio.kz.MediaStoreActivity;
import me.welrorio.kz.MyCollectActivity;
import me.welrorio.kz.MyResumeActivity;
import me.welrorio.kz.NewAndEditResumeActivity;
import me.welrorio.kz.NoticeActivity;
import me.welrorio.kz.NotsuccessfulInterviewActivity;
import me.welrorio.kz.PartTimeJobActivity;
import me.welrorio.kz.PerfectResumeActivity;
import me.welrorio.kz.PictureViewerActivity;
import me.welrorio.kz.PoiSearchActivity;
import me.welrorio.kz.SearchInputActivity;
import me.welrorio.kz.SearchJobActivity;
import me.welrorio.kz.SettingActivity;
import me.welrorio.kz.SubscribeActivity;
import me.welrorio.kz.SubscribeJobActivity;
import me.welrorio.kz.VideoPlayerActivity;
import me.welrorio.kz.WhoSeeMyResumeActivity;
import me.welrorio.kz.WorkExperienceActivity;
import me.welrorio.kz.account.GAccountSafeActivity;
import me.welrorio.kz.account.GBindPhoneActivity;
import me.welrorio.kz.account.GBindPhoneChangeActivity;
import me.welrorio.kz.account.GBindPhoneInfoActivity;
import me.welrorio.kz.account.GModifyPasswordActivity;
import me.welrorio.kz.account.LoginActivity;
import me.welrorio.kz.account.RegisterActivity;
import me.welrorio.kz.account.RegisterSucceedActivity;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.chat.ChatActivity;
import me.welrorio.kz.chat.ConversationListActvity;
import me.welrorio.kz.fragment.FindWorkFragment;
import me.welrorio.kz.fragment.MeFragment;
import me.welrorio.kz.fragment.MessageFragment;
import me.welrorio.kz.fragment.SearchJobFragment;
import me.welrorio.kz.fragment.SearchCompanyFragment;
import me.welrorio.kz.fragment.WebFragment;
import me.welrorio.recruit.config.QInentAction;

/**
 * Intent跳转
 * 
 */
public class IntentAction {
	
	public static final String APP_PROTOCOL = "mod://";
	public static final String APP_KEY_PREFIX = "mr";
	/**
	 * Static initializers run in textual order, so this map must be declared and created above
	 * every createPageAction or createMainAction call; if it came after the action fields, the
	 * first put would throw a NullPointerException. Keys are the bare action names, not the full
	 * URIs.
	 */
	public static Map<String, String> MAPPING = new HashMap<String, String>();
	/**
	 * Holds the home action string defined in QInentAction; nothing in this class reads it again.
	 */
	public static String importQ = QInentAction.Q_ACTION_HOME;
	public static String createPageAction(String action, Class<?> clazzName) {
		MAPPING.put(action, clazzName.getName());
		return  APP_PROTOCOL + APP_KEY_PREFIX + "_page_" + action;
	}

	public static String createMainAction(String action, Class<?> clazzName) {
		MAPPING.put(action, clazzName.getName());
		return  APP_PROTOCOL + APP_KEY_PREFIX + "_main_" + action;
	}
	
	/**
	 * Each field below is computed once, in declaration order, when the class initializes. The
	 * fields are not final, so assigning a new value later would change the field but leave
	 * MAPPING as it was.
	 */
	public static String ACTION_APPCHOOSE = createPageAction("appchoose", AppChooseActivity.class);
	public static String ACTION_ACCOUNTSAFE = createPageAction("accountsafe",AccountSafeActivity.class);
	public static String G_ACTION_ACCOUNTSAFE = createPageAction("GAccountSafe",GAccountSafeActivity.class);
	public static String G_ACTION_BINDPHONE = createPageAction("GBindPhone",GBindPhoneActivity.class);
	public static String G_ACTION_BINDPHONEINFO = createPageAction("GBindPhoneInfo",GBindPhoneInfoActivity.class);
	public static String G_ACTION_BINDPHONECHANGE = createPageAction("GBindPhoneChange",GBindPhoneChangeActivity.class);
	public static String G_ACTION_MODIFYPASSWORD = createPageAction("GModifyPassword",GModifyPasswordActivity.class);
	public static String ACTION_BINDPHONEINFO = createPageAction("bindphoneinfo", BindPhoneInfoActivity.class);
	public static String ACTION_BINDEMAILINFO = createPageAction("bindemailinfo", BindEmailInfoActivity.class);
	public static String ACTION_BINDPHONECHANGE = createPageAction("bindphonechange", BindPhoneChangeActivity.class);
	public static String ACTION_BINDEMAILCHANGE = createPageAction("bindemailchange", BindEmailChangeActivity.class);
	public static String ACTION_FORGETPASSWORD = createPageAction("forgetpassword", ForgetPasswordActivity.class);
	public static String ACTION_FORGETPHONEPASSWORD = createPageAction("forgetphonepassword", ForgetPhonePasswordActivity.class);
	public static String ACTION_FORGETEMAILPASSWORD = createPageAction("forgetemailpassword", ForgetEmailPassWordActivity.class);
	/**
	 * Main actions map to fragment classes rather than activities, and their URIs carry the
	 * "_main_" segment instead of "_page_".
	 */
	public static String ACTION_MAIN_FINDWORK = createMainAction("findWork", FindWorkFragment.class);
	public static String ACTION_MAIN_FINDWORKALONE = createMainAction("findWorkAlone", SearchJobFragment.class);
	public static String ACTION_MAIN_WEB = createMainAction("web", WebFragment.class);
	public static String ACTION_MAIN_MESSAGE = createMainAction("message", MessageFragment.class);
	public static String ACTION_MAIN_MY = createMainAction("my", MeFragment.class);
	public static String ACTION_MAIN_SEARCHCOMPANY = createMainAction("searchCompany", SearchCompanyFragment.class);
	public static String ACTION_CITY_FILTER = createPageAction("cityFilter", CityFilterActivity.class);
	public static String ACTION_HOPE_AREA = createPageAction("hopeArea", HopeAreaActivity.class);
	public static String ACTION_JOBS_FILTER = createPageAction("jobsFilter", JobsFilterActivity.class);
	public static String ACTION_INDUSTRY_FILTER = createPageAction("industryFilter",IndustryFilterActivity.class);
	public static String ACTION_HOME = createPageAction("home",HomeActivity.class);
	public static String ACTION_NEWRESUME = createPageAction("newresume",NewAndEditResumeActivity.class);
	public static String ACTION_WORK_EXPERIENCE = createPageAction("workexperience",WorkExperienceActivity.class);
	public static String ACTION_TAG_AND_DESC_EDIT = createPageAction("TagAndDescEdit",TagAndDescEditActivity.class);
	public static String ACTION_TAG_ADD = createPageAction("TagAdd",TagAddActivity.class);
	public static String ACTION_SEARCH_INPUT = createPageAction("searchInput",SearchInputActivity.class);
	public static String ACTION_CHECKRESUME = createPageAction("checkResume",CheckResumeActivity.class);	
	public static String ACTION_MYRESUME = createPageAction("myresume",MyResumeActivity.class);	
	public static String ACTION_LOGIN = createPageAction("login",LoginActivity.class);	
	public static String ACTION_REGISTER = createPageAction("register",RegisterActivity.class);	
	public static String ACTION_SEARCH = createPageAction("search",SearchJobActivity.class);	
	public static String ACTION_ADD_SUBSCRIBE = createPageAction("expertfilter",AddSubscribeActivity.class);	
	public static String ACTION_NOTICE = createPageAction("notice",NoticeActivity.class);
	public static String ACTION_COMMONSETTING = createPageAction("commonsetting",CommonSettingsActivity.class);
	public static String ACTION_COMPANYBLACKLIST = createPageAction("companyblacklist",CompanyBlackListActivity.class);
	public static String ACTION_COMPANYBLACKLIST_ADD = createPageAction("companyblacklistadd",CompanyBlacklistAddActivity.class);
	public static String ACTION_ABOUT = createPageAction("about",AboutActivity.class);
	public static String ACTION_SETTING = createPageAction("setting",SettingActivity.class);
	/**
	 * 应聘记录
	 */
	public static String ACTION_APPLYRECORD = createPageAction("applyrecord",ApplyRecordActivity.class);
	/**
	 * 猜您喜欢
	 */
	public static String ACTION_GUESSYOULIKE = createPageAction("guessyoulike",GuessYoulikeActivity.class);
	/**
	 * 在线咨询
	 */
	public static String ACTION_ONLINECHAT = createPageAction("onlinechat",ConversationListActvity.class);
	/**
	 * 评论回复列表
	 */
	public static String ACTION_COMMENTREPLY = createPageAction("commentreply",CommentReplayListActvity.class);
	/**
	 * 聊天详情
	 */
	public static String ACTION_CHAT = createPageAction("chat",ChatActivity.class);
	public static String ACTION_PICTURE_VIEWER = createPageAction("pictureviewer",PictureViewerActivity.class);
	public static String ACTION_SUBSCRIBE = createPageAction("subscribe",SubscribeActivity.class);
	public static String ACTION_SUBSCRIBEJOB = createPageAction("subscribejob",SubscribeJobActivity.class);
	public static String ACTION_WHOSEEMYRESUME = createPageAction("whoseemyresume",WhoSeeMyResumeActivity.class);
	public static String ACTION_INTERVIEWINVITATION = createPageAction("interviewinvitation",InviteInfoActivity.class);
	public static String ACTION_REPORT_UNIVERSAL = createPageAction("reportCommary",ReportUniversalActivity.class);
	public static String ACTION_COM_COMMENT = createPageAction("companyComment",CompanyCommentActivity.class);
	public static String ACTION_MYCOLLECT = createPageAction("mycollect",MyCollectActivity.class);
	public static String ACTION_COM_JOB = createPageAction("companyandjob",CompanyAndJobActivity.class);
	public static String ACTION_INVITE_DETAIL = createPageAction("inviteinfodetail",InviteInfoDetailActivity.class);
	public static String ACTION_COMPANY_JOB_LIST = createPageAction("companyjoblist",CompanyJobListActivity.class);
	public static String ACTION_CLIPPICTURE = createPageAction("clipPicture",ClipPictureActivity.class);
	public static String ACTION_HTMLWEB = createPageAction("webWindow",HtmlFeatureActivity.class);
	public static String ACTION_BAIDUMAPLOACTION = createPageAction("baidumaploaction",BaiduMapLoactionActivity.class);
	public static String ACTION_ALLJOB = createPageAction("allPosition",AllJobActivity.class);
	public static String ACTION_PARTJOB = createPageAction("partPosition",PartTimeJobActivity.class);
	public static String ACTION_DELIVERYRESUME = createPageAction("deliveryresume",DeliveryResumeActivity.class);
	public static String ACTION_DELIVERYRESUMESECCESS = createPageAction("deliveryresumeseccess",DeliveryResumeSeccessActivity.class);
	public static String ACTION_PERFECTRESUME = createPageAction("perfectresume",PerfectResumeActivity.class);
	public static String ACTION_MEDIASTORE = createPageAction("mediastore",MediaStoreActivity.class);
	public static String ACTION_VIDEOPLAY = createPageAction("videoplay",VideoPlayerActivity.class);
	public static String ACTION_POISEARCH = createPageAction("poisearch",PoiSearchActivity.class);
	public static String ACTION_REGISTER_SCUCCEED = createPageAction("registerScucceed",RegisterSucceedActivity.class);
	public static String ACTION_COM_RESULT = createPageAction("companyResult",CompanyResultActivity.class);
	/**
	 * Mapped under "notsuccessfulinterview" to NotsuccessfulInterviewActivity. The map key comes
	 * from the string argument, not from the field name.
	 */
	public static String ACTION_NOTSUCCESSfulINTERVIEW = createPageAction("notsuccessfulinterview",NotsuccessfulInterviewActivity.class); 
	public static String ACTION_TEXTINPUT = createPageAction("textinput",TextInputActivity.class);
	public static String ACTION_EDITUSERINFO = createPageAction("edituserinfo",EditUserInfoActivity.class);
	public static String ACTION_HOPEPOSTCHOOSE = createPageAction("hopePostChoose",HopePostChooseActivity.class);
	
	/**
	 * The returned callback keeps the settings object and reads its values on every call, not at
	 * creation. Changes to app type, user code or account name therefore affect later checks
	 * without a new callback.
	 */
	public static UriSkipUtils.PermissionCheckInterface createPermissionCheck(final MicroRecruitSettings microRecruitSettings){
		return new UriSkipUtils.PermissionCheckInterface() {

			@Override
			public boolean checkParamission(BaseActivity activity,StringBuilder redirectKey) {
				// Takes a snapshot of the requested URI before the builder is changed. Its length
				// is later used to replace the whole builder content.
				String key = redirectKey.toString();
				MicroRecruitSettings.APP_TYPE appType = microRecruitSettings.CURR_ENTY_APP_TYPE.getValue();
				if(MicroRecruitSettings.APP_TYPE.RECRUIT != appType && (key.startsWith(IntentAction.ACTION_INTERVIEWINVITATION)
					||key.startsWith(IntentAction.ACTION_WHOSEEMYRESUME)||key.startsWith(IntentAction.ACTION_SUBSCRIBE)
					||key.startsWith(IntentAction.ACTION_APPLYRECORD)||key.startsWith(IntentAction.ACTION_MYCOLLECT)
					||key.startsWith(IntentAction.ACTION_GUESSYOULIKE)||key.startsWith(IntentAction.ACTION_REPORT_UNIVERSAL)
					||key.startsWith(IntentAction.ACTION_ONLINECHAT)||key.startsWith(IntentAction.ACTION_CHAT)
					||key.startsWith(IntentAction.ACTION_COMMENTREPLY))
					&&TextUtils.isEmpty(microRecruitSettings.LOGIN_USER_CODE.getValue())){
					// An account name is enough to choose login over register. A user who has a
					// stored name but no user code is sent to login, and one with neither is sent
					// to register.
					if(!TextUtils.isEmpty(microRecruitSettings.LOGIN_ACCOUNT_NAME.getValue())){
						redirectKey.replace(0, key.length(), IntentAction.ACTION_LOGIN);
					}else{
						redirectKey.replace(0, key.length(), IntentAction.ACTION_REGISTER);
					}
				}
				// Returns false on every path, whether or not the key was rewritten. The result
				// alone therefore cannot tell the caller that a redirect occurred; it must re-read
				// redirectKey.
				return false;
			}
		};
	}
	
}
