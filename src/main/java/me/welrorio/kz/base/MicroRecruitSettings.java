/*
 * Keeps the app's persistent settings, login session and cached user, company and location data in
 * one private SharedPreferences file, with each entry exposed as a typed preference field that has
 * a key and a default. Login flows write server results through setLoginInfo and setQLoginInfo.
 * Logout flows restore defaults through clearLoginInfo, clearQLoginInfo and logoutUser, and each
 * of these methods posts a matching event on the BusProvider bus after its writes. Two daily
 * counters, the remaining job applications and the remaining invite count, are refilled by their
 * getters once more than 24 hours have passed since their private timestamps. City lookups prefer
 * the user's selected city and fall back to the located one.
 */
package me.welrorio.kz.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.AppSettings;

import java.util.List;

import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.infomation.CityChangeEvent;
import me.welrorio.kz.events.login.LoginEvent;
import me.welrorio.kz.events.login.LogoutEvent;
import me.welrorio.kz.type.LoginResult;
import me.welrorio.kz.type.UserInfoBase;
import me.welrorio.kz.type.UserInfoNotice;
import me.welrorio.kz.type.UserInfoPrivacy;
import me.welrorio.recruit.account.event.QLoginEvent;
import me.welrorio.recruit.account.event.QLogoutEvent;
import me.welrorio.recruit.account.type.QLoginInfo;
import me.welrorio.recruit.enterprise.type.CompanyPermitInfo;
import me.welrorio.recruit.enterprise.type.EnterpriseInfo;
import me.welrorio.recruit.enterprise.type.OwnerIndustryCode;

/**
 * One instance owns the backing store. The public preference fields are shared mutable state, so
 * callers may read or write them directly as well as through the helper methods below.
 */
public class MicroRecruitSettings extends AppSettings {
    /**
     * File name passed to getSharedPreferences. Changing it starts from an empty store, so every
     * field reads its default again.
     */
    private static final String SHARED_PREFERENCES_NAME = "microRecruit.settings";

    /**
     * Which side of the app the user entered. NONE is the default that CURR_ENTY_APP_TYPE reads
     * until another value is written.
     */
    public static enum APP_TYPE {
        NONE,
        JOB_WANTED,
        RECRUIT,

    }

    public AppSettings.EnumIntPreference<APP_TYPE> CURR_ENTY_APP_TYPE = new AppSettings.EnumIntPreference<APP_TYPE>("entry_type", APP_TYPE.NONE, APP_TYPE.values());
    /**
     * Shared by both login flows: setLoginInfo and setQLoginInfo both overwrite it, and none of
     * the clear methods resets it, so the last account name survives logout.
     */
    public AppSettings.StringPreference LOGIN_ACCOUNT_NAME = new StringPreference("account_name", "");
    /**
     * Written by both login flows. Only logoutUser resets it, and it does so after both logout
     * events have been posted.
     */
    public AppSettings.StringPreference LOGIN_ENCRYPT_PASSWORD = new StringPreference("account_encrypt_pswd", "");
    /**
     * Defaults to PRODUCE. Like DEVELOPER_MODE, it is left untouched by every clear method.
     */
    public AppSettings.EnumIntPreference<Urls.DeveloperMode> DEVELOPER_MODE_URL = new AppSettings.EnumIntPreference<Urls.DeveloperMode>("developer_mode_url", Urls.DeveloperMode.PRODUCE, Urls.DeveloperMode.values());
    public AppSettings.BooleanPreference DEVELOPER_MODE = new AppSettings.BooleanPreference("developer_mode", false);

    public AppSettings.StringPreference LANG = new AppSettings.StringPreference("lang", "zh-cn");
    public AppSettings.StringPreference NEARBY_MODE = new AppSettings.StringPreference("nearby_mode", "map");
    public AppSettings.IntPreference FRAMEWORK_VERSION = new AppSettings.IntPreference("framework_version", 0);
    /**
     * Default tab bar description, stored as one single-quoted JSON-like string with three items,
     * each listing icons and text colors for states 0, 1 and 2. Whatever parses it must accept
     * single quotes.
     */
    public AppSettings.StringPreference FRAMEWORK_PACKAGE_DATA = new AppSettings.StringPreference("framework_package_data", "{'tabbar':{'height':48,'focus':0,'display':1,'bg_color':'#FFFFFF','bg_image':'','is_frame':1,'frame_color':'#D1D1D1','items':[{'index':1,'uri':'mod://mr_main_findWorkAlone','text':'找工作','size':12,'type':1,'is_enable':1,'status':[{'state':1,'icon':'file:///android_asset/icon/icon_bottom_findwork_c.png','text_color':'#4fb4e9FF'},{'state':2,'icon':'file:///android_asset/icon/icon_bottom_findwork_c.png','text_color':'#4fb4e9FF'},{'state':0,'icon':'file:///android_asset/icon/icon_bottom_findwork_n.png','text_color':'#666666FF'}]},{'index':2,'uri':'mod://mr_main_message','text':'动态','size':12,'type':1,'is_enable':1,'status':[{'state':1,'icon':'file:///android_asset/icon/icon_bottom_dynamic_c.png','text_color':'#4fb4e9FF'},{'state':2,'icon':'file:///android_asset/icon/icon_bottom_dynamic_c.png','text_color':'#4fb4e9FF'},{'state':0,'icon':'file:///android_asset/icon/icon_bottom_dynamic_n.png','text_color':'#666666FF'}]},{'index':3,'uri':'mod://mr_main_my','text':'我','size':12,'type':1,'is_enable':1,'status':[{'state':1,'icon':'file:///android_asset/icon/icon_bottom_me_c.png','text_color':'#4fb4e9FF'},{'state':2,'icon':'file:///android_asset/icon/icon_bottom_me_c.png','text_color':'#4fb4e9FF'},{'state':0,'icon':'file:///android_asset/icon/icon_bottom_me_n.png','text_color':'#666666FF'}]}]}}");
    public AppSettings.StringPreference CONFIG_MODULE = new AppSettings.StringPreference("cfg_module", "");
    /**
     * Coordinates are kept as strings and written together with the city by setGISInfo. "0.0"
     * stays until a location is stored.
     */
    public AppSettings.StringPreference GIS_LONGITUDE = new AppSettings.StringPreference("gis_longitude", "0.0");
    public AppSettings.StringPreference GIS_LATITUDE = new AppSettings.StringPreference("gis_latitude", "0.0");
    public AppSettings.StringPreference GIS_CITY_NAME = new AppSettings.StringPreference("gis_city_name", "深圳市");  // 不要把城市改为区
    /**
     * Fallback city ID that getCurrSelectCityID returns when the selected ID is empty.
     */
    public AppSettings.StringPreference GIS_CITY_ID = new AppSettings.StringPreference("gis_city_id", "4403");

    /**
     * Preferred over the GIS_ values by the getCurrSelect getters, and written as a pair by
     * setSelectCity.
     */
    public AppSettings.StringPreference SELECT_CITY_NAME = new AppSettings.StringPreference("select_city_name", "深圳市");
    public AppSettings.StringPreference SELECT_CITY_ID = new AppSettings.StringPreference("select_city_id", "4403");

    public AppSettings.StringPreference MI_PUSH_TOKEN = new AppSettings.StringPreference("mi_push_token", "");

    //登陆信息
    public AppSettings.StringPreference LOGIN_USER_CODE = new AppSettings.StringPreference("user_code", "");
    public AppSettings.StringPreference LOGIN_USER_TOKEN = new AppSettings.StringPreference("user_token", "");
    public AppSettings.StringPreference LOGIN_CFGEAESMOB = new AppSettings.StringPreference("cfgeaesmob", "");
    /**
     * Starts at 200. It is overwritten on login with the server count, and by
     * getLeftApplyJobNumber with its maxApplyCount argument once the daily window has passed.
     */
    public AppSettings.LongPreference LOGIN_LEFT_APPLY_JOB_NUMBER = new AppSettings.LongPreference("left_apply_job_number", 200L);
    /**
     * Private, so the reset window is only read and advanced inside getLeftApplyJobNumber. The
     * default of 0 makes the first call after install always count as expired. clearLoginInfo does
     * not reset it.
     */
    private AppSettings.LongPreference LOGIN_LEFT_APPLY_JOB_NUMBER_LAST_UPDATE_TIME = new AppSettings.LongPreference("left_apply_job_number_last_update_time", 0L);

    /**
     * Reset by both clearLoginInfo and clearQLoginInfo, so either logout empties it.
     */
    public AppSettings.StringPreference BINDINGEMAIL = new AppSettings.StringPreference("user_bindingemail", "");//用于绑定的邮箱

    //基本信息
    public AppSettings.StringPreference USER_INFO_PHONE = new AppSettings.StringPreference("user_phone", "");
    public AppSettings.StringPreference USER_INFO_EMAIL = new AppSettings.StringPreference("user_email", "");
    public AppSettings.StringPreference USER_INFO_QQ = new AppSettings.StringPreference("user_qq", "");
    public AppSettings.StringPreference USER_INFO_AVATAR = new AppSettings.StringPreference("user_avatar", "");
    public AppSettings.StringPreference USER_INFO_BIRTH = new AppSettings.StringPreference("user_birth", "");
    public AppSettings.StringPreference USER_INFO_CARD = new AppSettings.StringPreference("user_card", "");
    public AppSettings.StringPreference USER_INFO_SIGN = new AppSettings.StringPreference("user_sign", "");
    public AppSettings.StringPreference USER_INFO_NICENAME = new AppSettings.StringPreference("user_nicename", "");
    public AppSettings.StringPreference USER_INFO_SIX = new AppSettings.StringPreference("user_six", "");//性别
    public AppSettings.StringPreference RESUME_NUMBER = new AppSettings.StringPreference("resume_number", "");
    /**
     * Written by setLoginInfo only when the server sends a non-null value; otherwise the previous
     * value stays.
     */
    public AppSettings.StringPreference USER_IS_RECRUITER = new AppSettings.StringPreference("is_recruiter", "");
    //绑定信息
    public AppSettings.StringPreference USER_BIND_MOBILE = new AppSettings.StringPreference("bind_mobile", "");
    public AppSettings.StringPreference USER_BIND_EMAIL = new AppSettings.StringPreference("bind_email", "");
    public AppSettings.StringPreference USER_BIND_QQ = new AppSettings.StringPreference("bind_qq", "");
    public AppSettings.StringPreference USER_BIND_WX = new AppSettings.StringPreference("bind_wx", "");
    public AppSettings.StringPreference USER_BIND_WB = new AppSettings.StringPreference("bind_wb", "");
    public AppSettings.BooleanPreference JOB_IS_SEARCHED = new AppSettings.BooleanPreference("job_searched", false);
    //消息推送
    public AppSettings.BooleanPreference USER_NOTICE_INTERVIEWINVITE = new AppSettings.BooleanPreference("interview_invite", true);
    public AppSettings.BooleanPreference USER_NOTICE_MYSUBSCRIBE = new AppSettings.BooleanPreference("my_subscribe", true);
    public AppSettings.BooleanPreference SYSTEM_NOTICE = new AppSettings.BooleanPreference("notice_system", true);
    //隐私保护
    public AppSettings.BooleanPreference USER_PRIVACY_FINDMEBYCOMPANY = new AppSettings.BooleanPreference("findMeByCompany", true);
    public AppSettings.StringPreference USER_PRIVACY_STOPCOMPANYFINDME = new AppSettings.StringPreference("stopCompanyFindMe", "");
    /**
     * Set from the privacy block on login but not reset by clearLoginInfo.
     */
    public AppSettings.BooleanPreference USER_PRIVACY_ONLINE_CONSULTATION = new AppSettings.BooleanPreference("online_consultation", true);
    //推广
    public AppSettings.StringPreference PROMOTION_URL = new AppSettings.StringPreference("promotion_url", "");
    public AppSettings.StringPreference PROMOTION_MENU_TITLE = new AppSettings.StringPreference("promotion_menu_title", "");
    public AppSettings.StringPreference PROMOTION_MENU_ICON = new AppSettings.StringPreference("promotion_menu_icon", "");
    public AppSettings.StringPreference PROMOTION_CREDIT = new AppSettings.StringPreference("promotion_credit", "");
    public AppSettings.BooleanPreference PROMOTION_DAILOG_SHOW = new AppSettings.BooleanPreference("promotion_is_showed", false);
    //招聘
    public AppSettings.IntPreference Q_FRAMEWORK_VERSION = new AppSettings.IntPreference("q_framework_version", 0);
    /**
     * Recruiter tab bar default in the same single-quoted format, with four items instead of
     * three.
     */
    public AppSettings.StringPreference Q_FRAMEWORK_PACKAGE_DATA = new AppSettings.StringPreference("q_framework_package_data", "{'tabbar':{'height':48,'focus':0,'display':1,'bg_color':'#FFFFFF','bg_image':'','frame_color':'#D1D1D1FF','items':[{'index':1,'uri':'mod://mr_main_QPositionList','text':'职位','size':12,'type':1,'status':[{'state':0,'icon':'file:///android_asset/icon/q_icon_bottom_list_n.png','text_color':'#666666FF'},{'state':1,'icon':'file:///android_asset/icon/q_icon_bottom_list_c.png','text_color':'#4fb4e9FF'},{'state':2,'icon':'file:///android_asset/icon/q_icon_bottom_list_c.png','text_color':'#4fb4e9FF'}]},{'index':2,'uri':'mod://mr_main_QSearchPeople','text':'找人','size':12,'type':1,'status':[{'state':0,'icon':'file:///android_asset/icon/q_icon_bottom_search_n.png','text_color':'#666666FF'},{'state':1,'icon':'file:///android_asset/icon/q_icon_bottom_search_c.png','text_color':'#4fb4e9FF'},{'state':2,'icon':'file:///android_asset/icon/q_icon_bottom_search_c.png','text_color':'#4fb4e9FF'}]},{'index':3,'uri':'mod://mr_main_QMessage','text':'消息','size':12,'type':1,'status':[{'state':0,'icon':'file:///android_asset/icon/q_icon_bottom_chat_n.png','text_color':'#666666FF'},{'state':1,'icon':'file:///android_asset/icon/q_icon_bottom_chat_c.png','text_color':'#4fb4e9FF'},{'state':2,'icon':'file:///android_asset/icon/q_icon_bottom_chat_c.png','text_color':'#4fb4e9FF'}]},{'index':4,'uri':'mod://mr_main_QEnterprise','text':'企业','size':12,'type':1,'status':[{'state':0,'icon':'file:///android_asset/icon/q_icon_bottom_card_n.png','text_color':'#666666FF'},{'state':1,'icon':'file:///android_asset/icon/q_icon_bottom_card_c.png','text_color':'#4fb4e9FF'},{'state':2,'icon':'file:///android_asset/icon/q_icon_bottom_card_c.png','text_color':'#4fb4e9FF'}]}]}}");
    public AppSettings.StringPreference Q_INDUSTRY_ITEM_ID = new AppSettings.StringPreference("industry_item_id", "");
    public AppSettings.StringPreference Q_INDUSTRY_ITEM_NAME = new AppSettings.StringPreference("industry_item_name", "");
    public AppSettings.StringPreference Q_LOGIN_NAME = new AppSettings.StringPreference("q_login_name", "");
    public AppSettings.StringPreference Q_COMPANY_CODE = new AppSettings.StringPreference("q_company_code", "");
    public AppSettings.StringPreference Q_USER_CODE = new AppSettings.StringPreference("q_user_code", "");
    public AppSettings.StringPreference Q_FROM_TYPE = new AppSettings.StringPreference("q_from_type", "");//登陆方式（也就是登陆的类型：mobile）email
    public AppSettings.StringPreference Q_USER_TOKEN = new AppSettings.StringPreference("q_user_token", "");
    public AppSettings.StringPreference Q_COMPANY_NAME = new AppSettings.StringPreference("q_company_name", "");
    public AppSettings.StringPreference Q_VERIFY_MOBILE = new AppSettings.StringPreference("q_verify_mobile", "");
    public AppSettings.StringPreference Q_VERIFY_EMAIL = new AppSettings.StringPreference("q_verify_email", "");
    public AppSettings.StringPreference Q_COMPANY_WELFARE = new AppSettings.StringPreference("q_company_welfare", "");
    public AppSettings.StringPreference Q_INVITE_TIME = new AppSettings.StringPreference("q_invite_time", "");
    public AppSettings.StringPreference Q_INVITE_ADDR = new AppSettings.StringPreference("q_invite_addr", "");
    /**
     * Default invite remark is four lines separated by newline characters. clearQLoginInfo
     * restores it and discards any edits.
     */
    public AppSettings.StringPreference Q_INVITE_REMARK = new AppSettings.StringPreference("q_invite_remark", "1.请携带个人简历\n2.如果不能按时到达请提前电话联系\n3.请携带个人作品\n4.如有不明之处，请电话联系我们");
    public AppSettings.StringPreference Q_INVITE_LINKUSER = new AppSettings.StringPreference("q_invite_linkuser", "");
    public AppSettings.StringPreference Q_INVITE_LINKMOBILE = new AppSettings.StringPreference("q_invite_linkmobile", "");
    public AppSettings.StringPreference Q_INVITE_LINKPHONE = new AppSettings.StringPreference("q_invite_linkphone", "");
    public AppSettings.StringPreference Q_INVITE_LINKEMAIL = new AppSettings.StringPreference("q_invite_linkemail", "");
    /**
     * Restored to "50" by clearQPermitInfo. getQPermitInfo reports it as the check result when
     * nothing else was stored.
     */
    public AppSettings.StringPreference Q_COMPANY_PERMIT_RESULT = new AppSettings.StringPreference("q_company_permit_result", "50");//默认50
    public AppSettings.StringPreference Q_COMPANY_PERMIT_TYPE = new AppSettings.StringPreference("q_company_permit_type", "");
    public AppSettings.StringPreference Q_COMPANY_PERMIT_DATA = new AppSettings.StringPreference("q_company_permit_data", "");
    public AppSettings.StringPreference Q_COMPANY_PERMIT_PATH = new AppSettings.StringPreference("q_company_permit_path", "");
    public AppSettings.StringPreference Q_COMPANY_PERMIT_URL = new AppSettings.StringPreference("q_company_permit_url", "");
    public AppSettings.StringPreference Q_COMPANY_PERMIT_MEMO = new AppSettings.StringPreference("q_company_permit_memo", "");
    public AppSettings.BooleanPreference Q_COMPANY_JOB_SYNC = new AppSettings.BooleanPreference("q_company_job_sync", false);
    /**
     * Not touched by setQPermitInfo or by either clear method.
     */
    public AppSettings.BooleanPreference Q_COMPANY_PERMIT_WARNING = new AppSettings.BooleanPreference("q_company_permit_warning", false);
    public AppSettings.IntPreference Q_JOB_NUM = new AppSettings.IntPreference("q_job_num", 0);
    public AppSettings.StringPreference Q_EASEMOB_LOGIN_NAME = new AppSettings.StringPreference("q_easemob_login_name", "");
    public AppSettings.StringPreference Q_CFGEAESMOB = new AppSettings.StringPreference("q_cfgeaesmob", "");
    public AppSettings.BooleanPreference Q_RESUME_HAD_CREATE_AND_COLLECTED = new AppSettings.BooleanPreference("q_resume_had_create_and_collected", false);//简历是否已创建并且收藏过
    /**
     * Kept as a string, not a number. getResumeSurplusNumber refills it with the same "20"
     * literal, so the two must be changed together.
     */
    public AppSettings.StringPreference Q_INVITE_SURPLUS_COUNT = new AppSettings.StringPreference("q_invite_surplus_count", "20");//默认值为20
    /**
     * Private timestamp of the last refill. clearQLoginInfo resets it to 0, which makes the next
     * getResumeSurplusNumber call refill immediately.
     */
    private AppSettings.LongPreference Q_INVITE_SURPLUS_COUNT_LAST_UPDATE_TIME = new AppSettings.LongPreference("q_invite_surplus_count_last_update_time", 0L);
    public AppSettings.BooleanPreference Q_RECEIVE_RESUME_NOTICE = new AppSettings.BooleanPreference("q_notice_receive_resume", true);
    public AppSettings.BooleanPreference Q_ONLINE_INTERVIEW_NOTICE = new AppSettings.BooleanPreference("q_notice_online_interview", true);
    public AppSettings.BooleanPreference Q_COMMENT_NOTICE = new AppSettings.BooleanPreference("q_notice_comment", true);
    public AppSettings.BooleanPreference Q_SYSMSG_NOTICE = new AppSettings.BooleanPreference("q_notice_sysmsg", true);


    /**
     * Field initializers above run before the constructor body, so this stays null until the
     * constructor assigns it.
     */
    private final SharedPreferences mGlobalPreferences;

    /**
     * Requires a non-null Context. Only getSharedPreferences is called on it, and the instance
     * keeps no field referring to the context itself.
     */
    public MicroRecruitSettings(Context context) {
        super();

        mGlobalPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Supplies the AppSettings base class with the store opened in the constructor.
     */
    @Override
    public SharedPreferences getGlobalPreferences() {
        return mGlobalPreferences;
    }

    /**
     * Writes the four located values with no validation and posts no event, unlike setSelectCity.
     * The selected city is left alone, so the getCurrSelect getters keep returning the selection
     * whenever it is non-empty.
     */
    public void setGISInfo(final String longitude, final String latitude, final String cityName, final String cityId) {
        GIS_LONGITUDE.setValue(longitude);
        GIS_LATITUDE.setValue(latitude);
        GIS_CITY_NAME.setValue(cityName);
        GIS_CITY_ID.setValue(cityId);
    }

    public void setSelectCity(final String cityName, final String cityId) {
        SELECT_CITY_NAME.setValue(cityName);
        SELECT_CITY_ID.setValue(cityId);

        // Posted only after both values are written, so a handler reading SELECT_CITY_NAME or
        // SELECT_CITY_ID sees the new pair.
        BusProvider.getInstance().post(new CityChangeEvent(cityName, cityId));
    }

    /**
     * Returns the stored remaining count, first refilling it to maxApplyCount when more than a day
     * has passed since the last refill. The window rolls from the last refill time rather than
     * following calendar days. Example: after a refill at 1,000, a call at 86,401,001 (difference
     * 86,400,001) refills, but a call at 86,401,000 (exactly one day) does not, because the test
     * is strictly greater. If the clock is set back, the difference is negative and no refill
     * happens.
     */
    public long getLeftApplyJobNumber(long maxApplyCount) {
        final long lastUpdateTime = LOGIN_LEFT_APPLY_JOB_NUMBER_LAST_UPDATE_TIME.getValue();
        final long newTime = System.currentTimeMillis();

        // 86,400,000 ms; the int product fits well within range before it is widened to long.
        final long oneDayMillisTime = 24 * 60 * 60 * 1000;
        if (newTime - lastUpdateTime > oneDayMillisTime) {
            // The timestamp is written before the count. Both writes happen only on expiry;
            // otherwise the call is read-only.
            LOGIN_LEFT_APPLY_JOB_NUMBER_LAST_UPDATE_TIME.setValue(newTime);
            LOGIN_LEFT_APPLY_JOB_NUMBER.setValue(maxApplyCount);
        }

        return LOGIN_LEFT_APPLY_JOB_NUMBER.getValue();
    }

    /**
     * Restores the job-seeker login, profile, binding, notice and privacy values to defaults, then
     * posts LogoutEvent. It leaves the account name, password, online consultation flag, recruiter
     * flag, resume number, promotion values and apply-count timestamp in place; logoutUser adds
     * the password reset.
     */
    public void clearLoginInfo() {
        BINDINGEMAIL.resetToDefault();
        LOGIN_USER_CODE.resetToDefault();
        LOGIN_USER_TOKEN.resetToDefault();
        LOGIN_CFGEAESMOB.resetToDefault();
        LOGIN_LEFT_APPLY_JOB_NUMBER.resetToDefault();
        USER_INFO_PHONE.resetToDefault();
        USER_INFO_EMAIL.resetToDefault();
        USER_INFO_QQ.resetToDefault();
        USER_INFO_AVATAR.resetToDefault();
        USER_INFO_BIRTH.resetToDefault();
        USER_INFO_CARD.resetToDefault();
        USER_INFO_SIGN.resetToDefault();
        USER_INFO_NICENAME.resetToDefault();
        USER_INFO_SIX.resetToDefault();
        USER_BIND_MOBILE.resetToDefault();
        USER_BIND_EMAIL.resetToDefault();
        USER_BIND_QQ.resetToDefault();
        USER_BIND_WX.resetToDefault();
        USER_BIND_WB.resetToDefault();
        USER_NOTICE_INTERVIEWINVITE.resetToDefault();
        USER_NOTICE_MYSUBSCRIBE.resetToDefault();
        USER_PRIVACY_FINDMEBYCOMPANY.resetToDefault();
        USER_PRIVACY_STOPCOMPANYFINDME.resetToDefault();

        // Posted last, so subscribers find the cleared values.
        BusProvider.getInstance().post(new LogoutEvent());
    }

    /**
     * Stores a job-seeker login result and posts LoginEvent with it. Nothing is written and no
     * event is posted if result is null or its user code is empty. The nested base, notice and
     * privacy blocks, the recruiter flag and the promotion values are each written only when
     * present, so a missing block leaves the earlier stored values in place.
     */
    public void setLoginInfo(String acount, String password, LoginResult result) {
        if (result == null || TextUtils.isEmpty(result.getUserCode())) {
            return;
        }

        LOGIN_USER_CODE.setValue(result.getUserCode());
        LOGIN_USER_TOKEN.setValue(result.getUserToken());
        LOGIN_CFGEAESMOB.setValue(result.getCfgeaesmob());
        // Overwrites the apply count without touching its refill timestamp, so a later
        // getLeftApplyJobNumber call may still replace this value if the window has expired.
        LOGIN_LEFT_APPLY_JOB_NUMBER.setValue(Long.valueOf(result.getLeftApplyJobNumber()));
        // The account name and password are saved only after the user code check has passed.
        LOGIN_ACCOUNT_NAME.setValue(acount);
        LOGIN_ENCRYPT_PASSWORD.setValue(password);

        UserInfoBase base = result.getBase();
        if (base != null) {
            USER_INFO_PHONE.setValue(base.getPhone());
            USER_INFO_EMAIL.setValue(base.getEmail());
            USER_INFO_QQ.setValue(base.getQq());
            USER_INFO_AVATAR.setValue(base.getAvatar());
            USER_INFO_BIRTH.setValue(base.getBirth());
            USER_INFO_CARD.setValue(base.getCard());
            USER_INFO_SIGN.setValue(base.getSign());
            USER_INFO_NICENAME.setValue(base.getNickname());
            USER_INFO_SIX.setValue(base.getSex());
            USER_BIND_MOBILE.setValue(base.getBindMobile());
            USER_BIND_EMAIL.setValue(base.getBindEmail());
            USER_BIND_QQ.setValue(base.getBindQq());
            USER_BIND_WX.setValue(base.getBindWx());
            USER_BIND_WB.setValue(base.getBindWb());
        }

        UserInfoNotice notice = result.getNotice();
        if (notice != null) {
            USER_NOTICE_INTERVIEWINVITE.setValue(notice.isInterviewInvite());
            USER_NOTICE_MYSUBSCRIBE.setValue(notice.isMySubscribe());
        }
        UserInfoPrivacy privacy = result.getPrivacy();
        if (privacy != null) {
            USER_PRIVACY_FINDMEBYCOMPANY.setValue(privacy.isFindMeByCompany());
            USER_PRIVACY_STOPCOMPANYFINDME.setValue(privacy.getStopCompanyFindMe());
            USER_PRIVACY_ONLINE_CONSULTATION.setValue(privacy.getOnlineConsultation());
        }

        String isRecruiter = result.getIsRecruiter();
        if (isRecruiter != null) {
            USER_IS_RECRUITER.setValue(isRecruiter);
        }

        // Written unconditionally, unlike the optional fields around it.
        RESUME_NUMBER.setValue(result.getResumeNumber());

        // An empty or null promotion field keeps the stored value rather than clearing it.
        if(!TextUtils.isEmpty(result.getPromotionUrl())){
            PROMOTION_URL.setValue(result.getPromotionUrl());
        }
        if(!TextUtils.isEmpty(result.getPromotionMenuTitle())){
            PROMOTION_MENU_TITLE.setValue(result.getPromotionMenuTitle());
        }
        if(!TextUtils.isEmpty(result.getPromotionMenuIcon())){
            PROMOTION_MENU_ICON.setValue(result.getPromotionMenuIcon());
        }
        if(!TextUtils.isEmpty(result.getPromotionCredit())){
            PROMOTION_CREDIT.setValue(result.getPromotionCredit());
        }
        // Posted after all writes, so subscribers read the new state.
        BusProvider.getInstance().post(new LoginEvent(result));
    }

    /**
     * Full logout of both sides. It clears the job-seeker data, then the recruiter data, each
     * posting its own event, and finally resets the stored password, which the clear methods leave
     * alone. The account name is kept, and BINDINGEMAIL is reset twice, once by each clear.
     */
    public void logoutUser() {
        clearLoginInfo();
        clearQLoginInfo();
        LOGIN_ENCRYPT_PASSWORD.resetToDefault();
    }

    /**
     * Returns the selected city name, or the located one when the selection is empty. Because the
     * defaults are non-empty, the fallback only applies after an empty name has been stored.
     */
    public String getCurrSelectCityName() {
        String currCityName = SELECT_CITY_NAME.getValue();
        if (TextUtils.isEmpty(currCityName)) {
            currCityName = GIS_CITY_NAME.getValue();
        }

        return currCityName;
    }

    /**
     * Same rule as getCurrSelectCityName, applied to the ID. Name and ID are checked separately,
     * so an empty ID with a non-empty name mixes the two sources.
     */
    public String getCurrSelectCityID() {
        String currCityID = SELECT_CITY_ID.getValue();

        if (TextUtils.isEmpty(currCityID)) {
            currCityID = GIS_CITY_ID.getValue();
        }

        return currCityID;
    }

    /**
     * Returns the remaining invite count as a string, refilled to "20" when more than a day has
     * passed since the last refill. With the timestamp at its default of 0, as after
     * clearQLoginInfo, the first call always refills, replacing whatever count was stored.
     */
    public String getResumeSurplusNumber() {
        //距上次重置超过一天则重置数量
        final long lastUpdateTime = Q_INVITE_SURPLUS_COUNT_LAST_UPDATE_TIME.getValue();
        final long newTime = System.currentTimeMillis();
        final long oneDayMillisTime = 24 * 60 * 60 * 1000;
        if (newTime - lastUpdateTime > oneDayMillisTime) {
            Q_INVITE_SURPLUS_COUNT_LAST_UPDATE_TIME.setValue(newTime);
            Q_INVITE_SURPLUS_COUNT.setValue("20");
        }
        return Q_INVITE_SURPLUS_COUNT.getValue();
    }

    /**
     * Stores a recruiter login result and posts QLoginEvent with it. Only a null result is
     * rejected; unlike setLoginInfo, there is no user code check. Company and permit data are
     * written only when present.
     */
    public void setQLoginInfo(String acount, String password, QLoginInfo result) {
        if (result == null) {
            return;
        }
        // Same account fields as the job-seeker login, so the two flows overwrite each other's
        // saved credentials.
        LOGIN_ACCOUNT_NAME.setValue(acount);
        LOGIN_ENCRYPT_PASSWORD.setValue(password);
        Q_FROM_TYPE.setValue(result.getFromType());
        Q_LOGIN_NAME.setValue(result.getLoginName());
        Q_COMPANY_CODE.setValue(result.getCompanyCode());
        Q_USER_CODE.setValue(result.getUserCode());
        Q_USER_TOKEN.setValue(result.getUserToken());
        Q_EASEMOB_LOGIN_NAME.setValue(result.getEasemobLoginName());
        Q_CFGEAESMOB.setValue(result.getCfgeaesmob());
        // Overwrites the invite count without advancing its refill timestamp.
        Q_INVITE_SURPLUS_COUNT.setValue(result.getLeftResumeViewNumber());
        EnterpriseInfo companyinfo = result.getCompanyinfo();
        if (companyinfo != null) {
            Q_COMPANY_NAME.setValue(companyinfo.getCompanyName());
            List<OwnerIndustryCode> ownerIndustryCodes = companyinfo.getOwnerIndustryCode();
            // Only the first industry code is stored. An empty or null list keeps the previous
            // industry values.
            if (ownerIndustryCodes != null && !ownerIndustryCodes.isEmpty()) {
                OwnerIndustryCode industryData = ownerIndustryCodes.get(0);
                Q_INDUSTRY_ITEM_ID.setValue(industryData.getItemId());
                Q_INDUSTRY_ITEM_NAME.setValue(industryData.getItemName());
            }
            Q_VERIFY_MOBILE.setValue(companyinfo.getVerifyMobile());
            Q_VERIFY_EMAIL.setValue(companyinfo.getVerifyEmail());
        }

        CompanyPermitInfo permitInfo = result.getmCmpVerify();
        // Null-safe: a missing permit block leaves the stored permit fields unchanged.
        setQPermitInfo(permitInfo);

        int jobNumInt = result.getJobNumInt();
        // Written regardless of whether the company block was present.
        Q_JOB_NUM.setValue(jobNumInt);
        BusProvider.getInstance().post(new QLoginEvent(result));
    }

    /**
     * Copies the six permit values into storage when info is not null. Q_COMPANY_JOB_SYNC and
     * Q_COMPANY_PERMIT_WARNING are not touched, and no event is posted.
     */
    public void setQPermitInfo(CompanyPermitInfo info) {
        if (info != null) {
            Q_COMPANY_PERMIT_RESULT.setValue(info.getCheckResult());
            Q_COMPANY_PERMIT_TYPE.setValue(info.getVerifyType());
            Q_COMPANY_PERMIT_DATA.setValue(info.getVerifyData());
            Q_COMPANY_PERMIT_PATH.setValue(info.getPathName());
            Q_COMPANY_PERMIT_URL.setValue(info.getUrl());
            Q_COMPANY_PERMIT_MEMO.setValue(info.getCheckMemo());
        }
    }

    /**
     * Builds a new CompanyPermitInfo from the stored values on every call and never returns null.
     * With nothing stored, the check result is "50" and the other fields are empty strings.
     * Changes to the returned object are not saved back unless it is passed to setQPermitInfo.
     */
    public CompanyPermitInfo getQPermitInfo() {
        CompanyPermitInfo info = new CompanyPermitInfo();
        info.setCheckMemo(Q_COMPANY_PERMIT_MEMO.getValue());
        info.setCheckResult(Q_COMPANY_PERMIT_RESULT.getValue());
        info.setVerifyType(Q_COMPANY_PERMIT_TYPE.getValue());
        info.setVerifyData(Q_COMPANY_PERMIT_DATA.getValue());
        info.setPathName(Q_COMPANY_PERMIT_PATH.getValue());
        info.setUrl(Q_COMPANY_PERMIT_URL.getValue());
        return info;
    }

    /**
     * Resets the recruiter login, company, invite, notice and counter values, then the permit
     * values through clearQPermitInfo, and posts QLogoutEvent last. The account name, password,
     * company welfare, permit warning flag and recruiter tab bar data are kept.
     */
    public void clearQLoginInfo() {
        BINDINGEMAIL.resetToDefault();
        Q_FROM_TYPE.resetToDefault();
        Q_LOGIN_NAME.resetToDefault();
        Q_COMPANY_CODE.resetToDefault();
        Q_USER_CODE.resetToDefault();
        Q_USER_TOKEN.resetToDefault();
        Q_EASEMOB_LOGIN_NAME.resetToDefault();
        Q_CFGEAESMOB.resetToDefault();
        Q_COMPANY_NAME.resetToDefault();
        Q_VERIFY_MOBILE.resetToDefault();
        Q_VERIFY_EMAIL.resetToDefault();
        Q_INDUSTRY_ITEM_ID.resetToDefault();
        Q_INDUSTRY_ITEM_NAME.resetToDefault();
        Q_INVITE_TIME.resetToDefault();
        Q_INVITE_ADDR.resetToDefault();
        Q_INVITE_REMARK.resetToDefault();
        Q_INVITE_LINKUSER.resetToDefault();
        Q_INVITE_LINKMOBILE.resetToDefault();
        Q_INVITE_LINKPHONE.resetToDefault();
        Q_INVITE_LINKEMAIL.resetToDefault();
        Q_JOB_NUM.resetToDefault();
        Q_RECEIVE_RESUME_NOTICE.resetToDefault();
        Q_ONLINE_INTERVIEW_NOTICE.resetToDefault();
        Q_COMMENT_NOTICE.resetToDefault();
        Q_SYSMSG_NOTICE.resetToDefault();
        Q_RESUME_HAD_CREATE_AND_COLLECTED.resetToDefault();
        Q_INVITE_SURPLUS_COUNT.resetToDefault();
        // Resetting the timestamp to 0 means the next getResumeSurplusNumber call refills the
        // count to "20".
        Q_INVITE_SURPLUS_COUNT_LAST_UPDATE_TIME.resetToDefault();
        clearQPermitInfo();
        BusProvider.getInstance().post(new QLogoutEvent());
    }

    /**
     * Restores the permit values and the job sync flag to defaults without posting an event, so it
     * can also be called on its own to drop only the permit data.
     */
    public void clearQPermitInfo() {
        Q_COMPANY_PERMIT_RESULT.resetToDefault();
        Q_COMPANY_PERMIT_TYPE.resetToDefault();
        Q_COMPANY_PERMIT_DATA.resetToDefault();
        Q_COMPANY_PERMIT_PATH.resetToDefault();
        Q_COMPANY_PERMIT_URL.resetToDefault();
        Q_COMPANY_PERMIT_MEMO.resetToDefault();
        Q_COMPANY_JOB_SYNC.resetToDefault();
    }
}
