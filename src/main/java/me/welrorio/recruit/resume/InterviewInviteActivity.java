/*
 * Sends an interview invitation for one resume from a form whose job, time, address, contact and
 * remark fields are prefilled from values saved after the last successful invite. onCreate must
 * run initView before getHistoryContactData, because the latter writes into the views the former
 * looks up. Pickers report back through doConfirmInvite for the time, selectedJobClick for the job
 * and onResultReceive for the contact and map screens, and each updates both a text field and its
 * on-screen item. The send button runs inviteInterview, which validates those fields, posts them
 * through getPostParams and, on success, setLocalInviteData saves them as the next defaults and
 * finishes with RESULT_OK.
 */
package me.welrorio.recruit.resume;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.WheelViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.ContactInformation;
import me.welrorio.recruit.post.type.JobPostItem;
import me.welrorio.recruit.resume.type.ResumeInfo;
import me.welrorio.recruit.search.FindSearchUtil;
import me.welrorio.recruit.view.SummaryLayout;
import me.welrorio.umeng.MobclickAgentProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请面试的activity
 */
public class InterviewInviteActivity extends BaseTitleActvity 
          implements View.OnClickListener, WheelViewUtil.OnInterviewInviteWheelListener, FindSearchUtil.ISeletctJobListener{
    /** 来源参数值：人才搜索*/
    public static final String TYPE_SEARCH_PARAM = "3";
    /** 来源参数值：申请职位*/
    public static final String TYPE_PERSON_PARAM = "1";
    /** 来源参数值：收藏人才*/
    public static final String TYPE_COMPANY_PARAM = "2";
    /** 来源参数的key*/
    public static final String TYPE_KEY = "type_key";
    
    /**
     * Extras key for the serialized ResumeInfo. initView reads it together with TYPE_KEY, so the
     * launching intent must carry extras.
     */
    public static final String BUNDLE_DATA_KEY = "bundle_data_key";
    
    private ResumeInfo mResumeInfo;
    private View mBottomView;
    
    private SummaryLayout mJobItem;
    private SummaryLayout mTimeItem;
    private SummaryLayout mAddrItem;
    private EditText mRemarkInput;
    private SummaryLayout mContactItem;
    private SummaryLayout mRemarkItem;
    
    /**
     * The *Text fields are the values actually posted; the SummaryLayout items only display them.
     */
    private String jobNameText;
    private String interviewTimeText;
    private String interviewAddrText;
    private String contactText;
    private String remarkText;
    /**
     * Holds one of the TYPE_*_PARAM values. It is sent as resume_source and decides which extra
     * code getPostParams adds.
     */
    private String typeParme;
    
    private String mLinkUser;
    private String mLinkMobile;
    private String mLinkPhone;
    private String mLinkEmail;
    
    
    /**
     * listDate holds the labels shown in the wheel, and standardListDate holds the dates sent to
     * the server. They are parallel lists, so the wheel's date index selects from both.
     */
    private ArrayList<String> listDate;
    private ArrayList<String> standardListDate;
    
    private final int CONTACT_REQUEST_CODE=5;
    private final int ADDR_REQUEST_CODE=6;
    private final int REMARK_REQUEST_CODE=7;
    
    private ContactInformation contactInfo=new ContactInformation();
    
    private MicroRecruitSettings mSettings;
    
    /**
     * workLocate, lat and lng hold the last map pick and are passed back into the map screen so it
     * reopens at that spot.
     */
    private String workLocate;
    
    private String lat;
    private String lng;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_interview_invite_layout);
        setupNavigationBar(R.id.navigation_bar);
        setupHideSoftkeyboardOnTap();
        setTitle(R.string.interview_invite);
        addBackBtn(null);
        addRightButtonText(R.string.button_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteInterview();
            }
        });
        mSettings = RecruitApplication.getSettings(this);
        initView();
        // Must come after initView, since it writes into mTimeItem, mAddrItem, mRemarkInput and
        // mContactItem.
        getHistoryContactData();
    }

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}
    
    /**
     * 读取历史的联系人信息
     */
    private void getHistoryContactData(){
        mLinkUser=mSettings.Q_INVITE_LINKUSER.getValue();
        mLinkMobile=mSettings.Q_INVITE_LINKMOBILE.getValue();
        mLinkPhone=mSettings.Q_INVITE_LINKPHONE.getValue();
        mLinkEmail=mSettings.Q_INVITE_LINKEMAIL.getValue();
        // Only the HH:mm part is saved (see setLocalInviteData), so the date is rebuilt here as
        // tomorrow. A saved "14:30" becomes "yyyy-MM-dd 14:30" for tomorrow; with nothing saved
        // the time defaults to 10:00.
        interviewTimeText=mSettings.Q_INVITE_TIME.getValue();
        
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date();
        Calendar calendar=new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE,1);
        date=calendar.getTime();
        String todayTime=df.format(date);
        
        if(!TextUtils.isEmpty(interviewTimeText)){
            interviewTimeText=todayTime+" "+interviewTimeText;
        }else{
            interviewTimeText=todayTime+" 10:00";
        }
        mTimeItem.setContent(interviewTimeText);
        
        interviewAddrText=mSettings.Q_INVITE_ADDR.getValue();
        if(!TextUtils.isEmpty(interviewAddrText)){
            mAddrItem.setContent(interviewAddrText);
        }
        
        remarkText=mSettings.Q_INVITE_REMARK.getValue();
        if(!TextUtils.isEmpty(remarkText)){
            // The watcher added in initView also fires on this call, so remarkText stays in step
            // with the field.
            mRemarkInput.setText(remarkText);
        }
        
        contactInfo.setLinkUser(mLinkUser);
        contactInfo.setLinkMobile(mLinkMobile);
        contactInfo.setLinkPhone(mLinkPhone);
        contactInfo.setLinkEmail(mLinkEmail);
        // Copies the saved contact into the fields and builds contactText. If no link user was
        // saved, contactText stays empty and sending is blocked.
        getContactStr();
    }
    

    /**
     * 初始化view
     */
    private void initView() {
        Bundle data = getIntent().getExtras();
        mResumeInfo = (ResumeInfo) data.getSerializable(BUNDLE_DATA_KEY);
        typeParme = data.getString(TYPE_KEY);
        // A missing ResumeInfo leaves jobNameText empty, which opens the job picker below.
        // getPostParams will later refuse to build any request.
        if(mResumeInfo!=null){
            jobNameText = mResumeInfo.getJobName();
        }
        
        mBottomView = findViewById(R.id.q_invite_bottmo_gone_view);
        mJobItem = (SummaryLayout) findViewById(R.id.q_innterview_invite_job_item);
        mJobItem.setOnClickListener(this);
        
        if(!TextUtils.isEmpty(jobNameText)){
            mJobItem.setContent(jobNameText);
        }else{
            // With no job name known, the job picker opens at once; its choice arrives in
            // selectedJobClick.
            FindSearchUtil.showFavorteClassifyWindow(InterviewInviteActivity.this, mBottomView, this);
        }
        
        mTimeItem = (SummaryLayout) findViewById(R.id.q_innterview_invite_time_item);
        mAddrItem = (SummaryLayout) findViewById(R.id.q_innterview_invite_addr_item);
        mContactItem=(SummaryLayout) findViewById(R.id.q_innterview_invite_contact_item);
        mRemarkItem=(SummaryLayout) findViewById(R.id.q_innterview_invite_remark_item);
        
        mRemarkInput=(EditText) findViewById(R.id.q_innterview_invite_remark_input);
        
        mTimeItem.setOnClickListener(this);
        mAddrItem.setOnClickListener(this);
        mContactItem.setOnClickListener(this);
        mRemarkItem.setOnClickListener(this);
        mRemarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remarkText=s.toString();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
    
    
    /**
     * Checks run in the order job, time, address, contact, and only the first missing one is
     * reported. Remarks are optional.
     */
    private void inviteInterview(){
        if(TextUtils.isEmpty(jobNameText)){
            ToastUtils.showMsg(this, getString(R.string.interview_jobname_null_tips));
            return;
        }else if(TextUtils.isEmpty(interviewTimeText)){
            ToastUtils.showMsg(this, getString(R.string.interview_time_null_tips));
            return;
        }else if(TextUtils.isEmpty(interviewAddrText)){
            ToastUtils.showMsg(this, getString(R.string.interview_addr_null_tips));
            return;
        }else if(TextUtils.isEmpty(contactText)){
            ToastUtils.showMsg(this, getString(R.string.interview_contact_null_tips));
            return;
        }
        AjaxParams params=getPostParams();
        // A null result means there is no ResumeInfo, and the method returns with no message.
        if(params==null){
            return;
        }
        showLoadDialog();
        getFinalHttp().post(QUrls.Q_INVITE_INTERVIEW, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissLoadDialog();
                setLocalInviteData(t);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoadDialog();
                ToastUtils.showMsg(InterviewInviteActivity.this, strMsg);
            }
        });
    }

    private void setLocalInviteData(String t) {
        try {
            JSONObject json = new JSONObject(t);
            // The server reply may carry a remaining resume-view count, which is stored for other
            // screens. A reply that is not JSON is only logged, and the invite is still treated as
            // sent.
            String surpulsCount = json.optString("left_resume_view_number");
            if(!TextUtils.isEmpty(surpulsCount)){
                mSettings.Q_INVITE_SURPLUS_COUNT.setValue(surpulsCount);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Only non-empty values are written, so a blank field never erases an earlier saved
        // default.
        if(!TextUtils.isEmpty(mLinkUser)){
            mSettings.Q_INVITE_LINKUSER.setValue(mLinkUser);
        }
        if(!TextUtils.isEmpty(mLinkMobile)){
            mSettings.Q_INVITE_LINKMOBILE.setValue(mLinkMobile);
        }
        if(!TextUtils.isEmpty(mLinkPhone)){
            mSettings.Q_INVITE_LINKPHONE.setValue(mLinkPhone);
        }
        if(!TextUtils.isEmpty(mLinkEmail)){
            mSettings.Q_INVITE_LINKEMAIL.setValue(mLinkEmail);
        }
        
        if(!TextUtils.isEmpty(interviewTimeText)){
            // Keeps the text after the first space. "2024-3-5 09:30" becomes "09:30", matching how
            // getHistoryContactData rebuilds the time.
            int subIndex = interviewTimeText.indexOf(" ");
            String subTime = interviewTimeText.substring(subIndex+1);
            mSettings.Q_INVITE_TIME.setValue(subTime);
        }
        if(!TextUtils.isEmpty(interviewAddrText)){
            mSettings.Q_INVITE_ADDR.setValue(interviewAddrText);
        }
        if(!TextUtils.isEmpty(remarkText)){
            mSettings.Q_INVITE_REMARK.setValue(remarkText);
        }
        
        ToastUtils.showMsg(InterviewInviteActivity.this, getString(R.string.interview_suc_tips));
        Bundle result = new Bundle();
        // Hands RESULT_OK back to the caller before closing.
        setResultForKey(Activity.RESULT_OK, result);
        finish();
    }
    
    private AjaxParams getPostParams(){
        AjaxParams params = null;
        // Without ResumeInfo there is no resume or person code to send, so null tells
        // inviteInterview to stop.
        if(mResumeInfo==null){
            return params;
        }
        params = new AjaxParams();
        params.put("resume_source", typeParme);
        params.put("resume_code", mResumeInfo.getResumeCode());
        params.put("person_code", mResumeInfo.getUserCode());
        // The literals match TYPE_PERSON_PARAM and TYPE_COMPANY_PARAM. An application source sends
        // apply_code, a saved-talent source sends favorit_code, and a search source sends neither.
        if("1".equals(typeParme)){
            params.put("apply_code", mResumeInfo.getApplyCode());
        }else if("2".equals(typeParme)){
            params.put("favorit_code", mResumeInfo.getFavoritCode());
        }
        String companyName = mResumeInfo.getCompanyName();
        // Falls back to the company name held in settings when the resume carries none.
        if(TextUtils.isEmpty(companyName)){
            companyName=mSettings.Q_COMPANY_NAME.getValue();
        }
        params.put("job_code", mResumeInfo.getJobCode());
        params.put("job_name", jobNameText);
        params.put("company_name", companyName);
        params.put("interview_time", interviewTimeText);
        params.put("interview_addr", interviewAddrText);
        params.put("link_man",mLinkUser);
        params.put("link_tel", mLinkPhone);
        params.put("link_email",mLinkEmail);
        params.put("link_mobile", mLinkMobile);
        params.put("memo", remarkText);
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.q_innterview_invite_job_item://职位名称
                // When the invite comes from an application, the job is fixed by that application,
                // so tapping the job item does nothing.
                if(!TYPE_PERSON_PARAM.equals(typeParme)){
                    FindSearchUtil.showFavorteClassifyWindow(InterviewInviteActivity.this, mBottomView, this);
                }
                break;
            case R.id.q_innterview_invite_time_item://面试时间
                setInterviewTime(v);
                break;
            case R.id.q_innterview_invite_addr_item://面试地点
                clickAddress();
                break;
             case R.id.q_innterview_invite_contact_item:
                 Bundle bundleContact=new Bundle();
                 bundleContact.putParcelable("contact_data_key", contactInfo);
                 // The current contact is passed in for editing. The edited copy returns under the
                 // same key in onResultReceive.
                 startActivityForResultByKey(QInentAction.Q_ACTION_CONTACTINFOMATION,bundleContact,CONTACT_REQUEST_CODE);
                break;
            default:
                break;
        }
    }
    
    private void clickAddress(){
        Bundle args = new Bundle();
        args.putString("locate_name", workLocate);
        args.putString("lat", lat);
        args.putString("lng", lng);
        startActivityForResultByKey(QInentAction.Q_ACTION_MAP_LOCATE_PICK, args, ADDR_REQUEST_CODE);
    }
    
    private void setInterviewTime(View v){
        standardListDate = new ArrayList<String>();
        listDate = new ArrayList<String>();
        
        // Builds 179 days, from tomorrow up to 179 days ahead. A new Calendar each pass keeps the
        // offset measured from today.
        for(int i = 1;i<180;i++){
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE ,i);
            
            // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 maps Sunday to 0 and then to 日.
            String week = ""+(calendar.get(Calendar.DAY_OF_WEEK)-1);
            if("0".equals(week)){week="日";}
            if("1".equals(week)){week="一";}
            if("2".equals(week)){week="二";}
            if("3".equals(week)){week="三";}
            if("4".equals(week)){week="四";}
            if("5".equals(week)){week="五";}
            if("6".equals(week)){week="六";}
            
            String item = (calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日 周"+ week;
            // This date is not zero-padded (for example "2024-3-5"), unlike the yyyy-MM-dd form
            // built in getHistoryContactData.
            String standardItem = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DATE);

            standardListDate.add(standardItem);
            listDate.add(item);
        }
        
        // Expects interviewTimeText to be "date HH:mm". For "…-05 10:00" the wheel opens at hour
        // 10, minute 0.
        int index = interviewTimeText.indexOf(" ");
        String[] split = interviewTimeText.substring(index+1).split(":");
        
        WheelViewUtil.showInterviewTimeWheelView(InterviewInviteActivity.this, v, this, listDate,Integer.parseInt(split[0]),Integer.parseInt(split[1]));
    }
    

    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
        super.onResultReceive(requestCode, resultCode, resultData);
        switch (requestCode) {
            case CONTACT_REQUEST_CODE:
                // Replaces the whole contact with the edited copy and rebuilds the displayed text.
                contactInfo=(ContactInformation) resultData.getParcelable("contact_data_key");
                getContactStr();
                break;
            case ADDR_REQUEST_CODE:
                lng = resultData.getString("lng");
                lat = resultData.getString("lat");
                workLocate = resultData.getString("locate_name");
                resultData.getString("locate_code");
                mAddrItem.setContent(workLocate);
                // The chosen place name becomes the posted address.
                interviewAddrText=workLocate;
                break;
            default:
                break;
        }
    }
    
    private void getContactStr(){
        if(contactInfo!=null){
            mLinkUser=contactInfo.getLinkUser();
            mLinkMobile=contactInfo.getLinkMobile();
            mLinkPhone=contactInfo.getLinkPhone();
            mLinkEmail=contactInfo.getLinkEmail();
            // An empty result leaves the old text on screen but clears contactText, which
            // inviteInterview then rejects.
            contactText=getContactText(mLinkUser,mLinkMobile,mLinkPhone,mLinkEmail);
            if(!TextUtils.isEmpty(contactText)){
                mContactItem.setContent(contactText);
            }
        }
    }
    
    /**
     * Returns "" when user is empty, even if other fields are set. Otherwise it joins the
     * non-empty values with line breaks, for example user, mobile and email with no phone gives
     * "user\nmobile\nemail".
     */
    private String getContactText(String user,String mobile,String phone,String email){
        String contactstr = "";
        if(!TextUtils.isEmpty(user)){
            StringBuffer buf = new StringBuffer();
            buf.append(user);
            
            if(!TextUtils.isEmpty(mobile)){buf.append("\n"+mobile);}
            if(!TextUtils.isEmpty(phone)){buf.append("\n"+phone);}
            if(!TextUtils.isEmpty(email)){buf.append("\n"+email);}
            
            contactstr = buf.toString();
        }
        return contactstr;
    }

    @Override
    public void doConfirmInvite(int dateIndex, String halfText, String hour,String minute) {
        String standarHour = getStandardHour(halfText, hour);
        // dateIndex indexes the lists built in setInterviewTime, so this callback depends on that
        // method having run first.
        String standardDate=standardListDate.get(dateIndex);
        interviewTimeText=standardDate+" "+standarHour+":"+minute;
        mTimeItem.setContent(interviewTimeText);
    }
    
    /**
     * Turns the wheel's 12-hour value into the 24-hour form. 下午 "3" gives "15", 下午 "12" gives
     * "00", and 上午 "9" is padded to "09". 上午 "10" to "12" and any other input are returned
     * unchanged.
     */
    private String getStandardHour(String halfText,String hour){
        if("下午".equals(halfText)){
            if("1".equals(hour)){hour="13";}else if("2".equals(hour)){hour="14";}
            else if("3".equals(hour)){hour="15";}else if("4".equals(hour)){hour="16";}
            else if("5".equals(hour)){hour="17";}else if("6".equals(hour)){hour="18";}
            else if("7".equals(hour)){hour="19";}else if("8".equals(hour)){hour="20";}
            else if("9".equals(hour)){hour="21";}else if("10".equals(hour)){hour="22";}
            else if("11".equals(hour)){hour="23";}else if("12".equals(hour)){hour="00";}
        }else if("上午".equals(halfText) && ("1".equals(hour)||"2".equals(hour)||"3".equals(hour)
                ||"4".equals(hour)||"5".equals(hour)||"6".equals(hour)||"7".equals(hour)||"8".equals(hour)
                ||"9".equals(hour))){
            hour="0"+hour;
        }
        return hour;
    }

    @Override
    public void selectedJobClick(JobPostItem itemData) {
        if(itemData!=null){
            // Also writes the job into the resume so getPostParams sends the matching job_code.
            if(mResumeInfo!=null){
                mResumeInfo.setJobCode(itemData.getJobCode());
                mResumeInfo.setJobName(itemData.getJobName());
            }
            jobNameText=itemData.getJobName();
            mJobItem.setContent(jobNameText);
        }
        
    }

}
