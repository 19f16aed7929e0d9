/*
 * Shows one interview invitation and lets the user accept it, refuse it or call the contact.
 * onCreate takes an Interview from the application's sync data, and it finishes at once if there
 * is none. initView binds the views and hides the content. getInterviewInfo then fetches an
 * InterviewDetail, and on success initData fills the screen and myResumeCode is stored. The accept
 * and refuse buttons post a new status through reportStatus. When that succeeds, interViewInfo is
 * updated, initData runs again, and an EvaluationInterviewEvent is posted to the bus so that other
 * screens can refresh.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.Interview.EvaluationInterviewEvent;
import me.welrorio.kz.fragment.JobDetailFragment;
import me.welrorio.kz.parsers.MyResumeParser;
import me.welrorio.kz.type.Interview;
import me.welrorio.kz.type.InterviewDetail;
import me.welrorio.kz.type.ResumeBasicInfo;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.view.DividerLineLayout;
import me.welrorio.recruit.view.SummaryInfoLayout;

import org.apache.http.message.BasicNameValuePair;

/**
 * setBackground needs API 16, and this annotation silences lint for the class.
 */
@SuppressLint("NewApi")
public class InviteInfoDetailActivity extends BaseTitleActvity implements View.OnClickListener{
	
	private DividerLineLayout jobInfo,resumeInfo;
	private TextView tvJobName,tvCompanyName,tvSalary;
	private SummaryInfoLayout interviewDate,interviewAddress,linkInfo,remarkInfo;
	private TextView resumeJob,resumeName,resumeSex,resumeAge,resumeEdu,resumeExp,resumeTime,tvRefuse;
	private LinearLayout llRefuse;
	private ImageView ivRefuse;
	private CircleImageView resumeHead;
	/**
	 * List-level record handed over through the application. Its perProcResult drives the
	 * accept/refuse state, and its codes and phone number feed every request and action.
	 */
	private Interview interViewInfo;
	/**
	 * Server detail, null until getInterviewInfo succeeds. initData reads it without a null check,
	 * so it must be set first.
	 */
	private InterviewDetail interviewDetail;
	private Button btnAgree,btnCallPhone;
	/**
	 * Set only after the detail loads, so toResumeDetail does nothing before then.
	 */
	private String myResumeCode;
	private BitmapLoader mBitmapLoader;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_detail);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.invite_info_detail_title);
		addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		interViewInfo = (Interview) ((BaseApplication)getApplication()).getSyncData(IntentAction.ACTION_INVITE_DETAIL);
		// Without the handed-over Interview there is no code to request, so the screen toasts and
		// closes.
		if(interViewInfo == null){
			ToastUtils.showMsg(this, getResources().getString(R.string.app_data_error));
			finish();
			return;
		}
		// initView must run before the request, because its callback calls initData, which uses
		// the bound views.
		initView();
		getInterviewInfo(interViewInfo.getInterviewCode());
	}
	private void initView(){
		jobInfo = (DividerLineLayout) findViewById(R.id.job_info);
		jobInfo.setOnClickListener(this);
		tvJobName = (TextView) findViewById(R.id.tv_job);
		tvCompanyName = (TextView) findViewById(R.id.tv_company);
		tvSalary = (TextView) findViewById(R.id.tv_salary);
		interviewDate = (SummaryInfoLayout) findViewById(R.id.interview_date);
		interviewAddress = (SummaryInfoLayout) findViewById(R.id.interview_address);
		linkInfo = (SummaryInfoLayout) findViewById(R.id.link_info);
		remarkInfo = (SummaryInfoLayout) findViewById(R.id.remark_info);
		resumeInfo = (DividerLineLayout) findViewById(R.id.resume_info);
		resumeInfo.setOnClickListener(this);
		resumeHead = (CircleImageView) findViewById(R.id.my_resume_list_userhead);
		resumeJob = (TextView) findViewById(R.id.tv_work_position);
		resumeName = (TextView) findViewById(R.id.tvName);
		resumeSex = (TextView) findViewById(R.id.tv_gender);
		resumeAge = (TextView) findViewById(R.id.tvAge);
		resumeEdu = (TextView) findViewById(R.id.tvEducation);
		resumeExp = (TextView) findViewById(R.id.tvExperience);
		resumeTime = (TextView) findViewById(R.id.tv_time);
		llRefuse = (LinearLayout) findViewById(R.id.ll_refuse);
		ivRefuse = (ImageView) findViewById(R.id.iv_refuse);
		tvRefuse = (TextView)findViewById(R.id.tv_refuse);
		btnAgree = (Button) findViewById(R.id.btn_agree_invite);
		btnCallPhone = (Button)findViewById(R.id.btn_phone);
		btnAgree.setBackground(AppMaterial.BUTTON_BG_SOLID_CORNER());
		btnCallPhone.setBackground(AppMaterial.BUTTON_BG_SOLID_CORNER());
		llRefuse.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		btnCallPhone.setOnClickListener(this);
		//默认隐藏内容布局
		visibleConfig(false);
	}
	private void initData(){
		//显示内容布局
		visibleConfig(true);
		tvJobName.setText(interviewDetail.getJob().getJob_name());
		tvCompanyName.setText(interviewDetail.getCompany().getCompany_name());
		String salary = interviewDetail.getJob().getSalary();
		// An empty salary shows the fixed text "面议" instead.
		if(TextUtils.isEmpty(salary)) salary = "面议";
		tvSalary.setText(salary);
		//面试时间
		String time = interviewDetail.getInterview().getInterview_time();
		// interview_time holds epoch seconds as a numeric string, and parseLong throws on anything
		// else. For example, "1500000000" becomes 1500000000000 ms and is formatted as yyyy-MM-dd
		// HH:mm.
		long parseLong = Long.parseLong(time)*1000;
        Date currentTime = new Date(parseLong);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(currentTime);
        interviewDate.setContent(dateString);
        //面试地点
        interviewAddress.setContent(interviewDetail.getInterview().getInterview_addr());
        //联系方式
        String link_info = interviewDetail.getInterview().getLink_man()+"<br>"+interviewDetail.getInterview().getLink_mobile();
        // The <br> puts the contact name and mobile number on two lines.
        linkInfo.setContent(Html.fromHtml(link_info));
        //备注
        String remark = interviewDetail.getInterview().getCmp_proc_memo();
        if(!TextUtils.isEmpty(remark)){
        	remarkInfo.setContent(remark);
        	remarkInfo.setVisibility(View.VISIBLE);
        }else{
        	remarkInfo.setVisibility(View.GONE);
        }
        //处理结果
        String perProcResult = interViewInfo.getPerProcResult();
        
        // Status comes from interViewInfo, not the fetched detail, so the value set by
        // reportStatus takes effect on the next initData. "0" and "10" leave accept and refuse
        // open. "20" shows refused, "80" shows invite_already_old, and "30" shows accepted in
        // green. The last three hide the accept button and make the refuse row unclickable. Any
        // other value hides the refuse row and greys the accept button's background.
        if("0".equals(perProcResult) || "10".equals(perProcResult)){
        	setRefuseState(false);
        }else if("20".equals(perProcResult)){
        	setRefuseState(true);
        }else if("80".equals(perProcResult)){
        	ivRefuse.setVisibility(View.GONE);
        	tvRefuse.setText(getResources().getString(R.string.invite_already_old));
        	tvRefuse.setTextColor(getResources().getColor(R.color.text_black_9));
        	btnAgree.setVisibility(View.GONE);
        	llRefuse.setClickable(false);
        }else if("30".equals(perProcResult)){
        	ivRefuse.setVisibility(View.GONE);
        	tvRefuse.setText(getResources().getString(R.string.invite_already_agree));
        	tvRefuse.setTextColor(Color.parseColor("#3AB700"));
        	btnAgree.setVisibility(View.GONE);
        	llRefuse.setClickable(false);
        }else{
        	llRefuse.setVisibility(View.GONE);
        	btnAgree.setBackgroundColor(Color.parseColor("#c0d4df"));
        }
        //头像
        mBitmapLoader = RecruitApplication.getBitmapLoader(this);
        String url = interviewDetail.getResume().getPerson_logo();
        mBitmapLoader.display(resumeHead, url);
        //求职岗位
        resumeJob.setText(interviewDetail.getResume().getHope_job());
        //年龄
        String age = interviewDetail.getResume().getPerson_age();
        //学历
        String edu = interviewDetail.getResume().getEdu_code();
        //经验code
        String exp = interviewDetail.getResume().getExperience_code();
        // An age of "0" is treated like a missing age, and the field is hidden.
        if("0".equals(age) || TextUtils.isEmpty(age)){
        	resumeAge.setVisibility(View.GONE);
        }else{
        	resumeAge.setText(age+"岁");
        	resumeAge.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(edu)){
        	resumeEdu.setVisibility(View.GONE);
        }else{
        	resumeEdu.setText(edu);
        	resumeEdu.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(exp)){
        	resumeExp.setVisibility(View.GONE);
        }else{
        	resumeExp.setText(exp);
        	resumeExp.setVisibility(View.VISIBLE);
        }
        
        //性别
        String gender = interviewDetail.getResume().getPerson_gender();
        resumeSex.setText(gender);
        resumeName.setText(interviewDetail.getResume().getPerson_name());
        String date = interViewInfo.getCreateTime();
        // Without a create time the field keeps its layout text; otherwise the prefix is joined
        // with a relative time built from seconds.
        if(!TextUtils.isEmpty(date)){
        	resumeTime.setText(getResources().getString(R.string.invite_info_detail_update_text)+FriendDateFormat.freindTimeBySec(date));
        }
	}
	/***
	 * 控制内容布局的显示与隐藏
	 */
	private void visibleConfig(boolean visibility){
		if(visibility){
			findViewById(R.id.rl_bottom_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.sv_content).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_bottom_bar).setVisibility(View.GONE);
			findViewById(R.id.sv_content).setVisibility(View.GONE);
		}
	}
	/**
	 * true shows the refused text in grey, hides the icon and the accept button, and disables the
	 * refuse row. false shows the refuse prompt in the app base color and makes the accept button
	 * visible.
	 */
	private void setRefuseState(boolean isRefused){
		if(isRefused){
			ivRefuse.setBackground(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_REFUSE, getResources().getColor(R.color.text_black_9)));
			ivRefuse.setVisibility(View.GONE);
			tvRefuse.setText(getResources().getString(R.string.invite_already_refuse));
			tvRefuse.setTextColor(getResources().getColor(R.color.text_black_9));
			btnAgree.setVisibility(View.GONE);
			llRefuse.setClickable(false);
		}else{
			ivRefuse.setBackground(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_REFUSE, getResources().getColor(R.color.app_base_color)));
			tvRefuse.setText(getResources().getString(R.string.invite_info_detail_refuse_text));
			tvRefuse.setTextColor(getResources().getColor(R.color.app_base_color));
			btnAgree.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields bound in initView. Refuse sends status
		// "20" and accept sends "30".
		if(v == jobInfo){
			toJobDec();
		}else if(v == resumeInfo){
			toResumeDetail();
		}else if (v== llRefuse) {
			reportStatus(interViewInfo,"20");
		}else if(v == btnAgree){
			reportStatus(interViewInfo,"30");
		}else if(v == btnCallPhone){
			this.callPhone();
		}
	}
	/***
	 * 拨打电话
	 */
	private void callPhone(){
		// The call is logged on the server before the number is checked, so it is logged even when
		// there is no number to dial.
		addCallInfoToServer(interViewInfo.getJobCode());
		// The number comes from interViewInfo, not the fetched detail's link_mobile.
		if (!TextUtils.isEmpty(interViewInfo.getLinkTel())) {
			CommonUtils.telPhone(getActivity(), interViewInfo.getLinkTel());
	          } else{
	        	  ToastUtils.showMsg(getActivity(), R.string.no_canDailPhone);
	          }
	}
	/***
	 * 前往求职详情
	 */
	private void toJobDec(){
		Bundle bundle = new Bundle();
		bundle.putString("job_code", interViewInfo.getJobCode());
		// company_code is added only when it is non-empty. tab_idx names the fragment the job
		// screen should show.
		if(!TextUtils.isEmpty(interViewInfo.getCompanyCode()))
			bundle.putString("company_code", interViewInfo.getCompanyCode());
		bundle.putString("tab_idx", JobDetailFragment.class.getName());
		startActivityByKey(IntentAction.ACTION_COM_JOB, bundle,null);
	}
	
	/**
	 * 获取面试详情
	 */
	private void getInterviewInfo(String interviewCode) {
		showLoadDialog();
		// interview_code is added to the detail URL.
		String infoUrl = Urls.getUrlAppendPath(Urls.RECRUITMNG_INTERVIEWDETAIL,new BasicNameValuePair("interview_code", interviewCode));
		getFinalHttp().get(infoUrl, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				ToastUtils.showMsg(InviteInfoDetailActivity.this,getResources().getString(R.string.get_data_failed_text));
			}

			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				dismissLoadDialog();
				interviewDetail = InterviewDetail.parseFormJson(json);
				// If parsing yields null, the content stays hidden and only a toast is shown.
				if(interviewDetail != null){
					initData();
					// Assigned after initData, so the resume row works only once the content is
					// visible.
					myResumeCode = interviewDetail.getResume().getResume_code();
				}else{
					ToastUtils.showMsg(InviteInfoDetailActivity.this, getResources().getString(R.string.get_data_failed_text));
				}
			}
		});
	}
	/***
	 * 上报面试情况
	 */
	private void reportStatus(final Interview interview,final String status){
		showLoadDialog();
		AjaxParams params = new AjaxParams();
		params.put("interview_code", interview.getInterviewCode());
		params.put("process",status);
		// Every code comes from the handed-over Interview, so the request does not depend on the
		// fetched detail.
		params.put("resume_code", interview.getResumeCode());
		params.put("job_code", interview.getJobCode());
		params.put("company_code", interview.getCompanyCode());
		params.put("recruiter_code", interview.getRecruiterCode());
		getFinalHttp().post(Urls.RECRUITMNG_PROCESSINtERVIEW, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String json) {
				// The response body is not read, so any HTTP success is taken as the new status.
				super.onSuccess(json);
				dismissLoadDialog();
				interViewInfo.setPerProcResult(status);
				// initData re-reads the updated perProcResult and redraws the buttons. It also
				// reloads every field from interviewDetail.
				initData();
				//通知其他界面更新
				BusProvider.getInstance().post(new EvaluationInterviewEvent(interViewInfo));
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dismissLoadDialog();
				// The server's error message is shown as-is.
				ToastUtils.showMsg(getActivity(), strMsg);
			}
		});
	}
	private void addCallInfoToServer(String jobCode){
		AjaxParams parames = new AjaxParams();
		parames.put("job_code", jobCode);
		getFinalHttp().post(Urls.JOBDETAILE_MACKCALLAPPLYLOG, parames, new AddCallInfoCallBack());
	}
	/**
	 * Both callbacks only defer to the base class, so the logging result has no effect on the
	 * screen.
	 */
	private class AddCallInfoCallBack extends AjaxCallBack<String>{
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}
		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
		}
	}
	private void toResumeDetail(){
		// Before the detail loads, myResumeCode is empty and a tap does nothing.
		if(!TextUtils.isEmpty(myResumeCode)){
			showLoadDialog();
			String infoUrl = Urls.getUrlAppendPath(Urls.RESUME_INFO,new BasicNameValuePair("resume_code", myResumeCode));
			getFinalHttp().get(infoUrl, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					dismissLoadDialog();
					ToastUtils.showMsg(InviteInfoDetailActivity.this, strMsg);
				}
				
				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					dismissLoadDialog();
					// 解析
					ResumeBasicInfo myResume = (ResumeBasicInfo) JSONUtils.parser(json, new MyResumeParser(getDataManager()));
					if(myResume != null){
						Bundle bd = new Bundle();
						// The parsed resume goes by Serializable, together with a title and two
						// flags for the resume screen.
						bd.putSerializable("myResume", myResume);
						bd.putString("resume_title", getResources().getString(R.string.check_resume));
						bd.putBoolean("need_update", true);
						bd.putBoolean("need_bottom_gone", true);
						startActivityByKey(IntentAction.ACTION_CHECKRESUME, bd);
					}
				}
			});
		}
		
	}
}
