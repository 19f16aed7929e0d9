/*
 * Fragment that shows the full details of one job posting: onAttach reads the job code from the
 * arguments, and onViewCreated binds every view, then either renders job info already held by this
 * fragment or its host activity, or fetches it over HTTP. refViewsInfo is the single place that
 * turns a RecruitJobInfo into visible rows, hiding each row whose value is empty, and it also
 * notifies the host activity and posts a JobInfoLoadedEvent on the bus. mRecruitJobInfo is the
 * shared state that the click handler, the statistics text and the favorite toggle all read and
 * update. initViews must run before refViewsInfo, because refViewsInfo writes into the fields that
 * initViews binds.
 */
package me.welrorio.kz.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.utils.CommonUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.FlowLayout;
import com.rentalor.appformwork.view.HidingScrollScrollView;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.CompanyAndJobActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.JobInfoLoadedEvent;
import me.welrorio.kz.util.SnsUtils;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.post.type.JobInfoResult;
import me.welrorio.recruit.post.type.RecruitJobInfo;
import me.welrorio.recruit.post.type.ResumeRequire;
import me.welrorio.recruit.post.type.ResumeRequireItem;
import me.welrorio.recruit.view.DividerLineLayout;
import me.welrorio.recruit.view.SummaryInfoLayout;

import org.apache.http.message.BasicNameValuePair;

public class JobDetailFragment  extends BaseTitleFragment implements View.OnClickListener{
	/**
	 * Argument key for the job code; it is also the query parameter name used by requestData.
	 */
	public static final String KEY_JOB_CODE = "job_code";
	
	/**
	 * Starts as an empty string and stays so when no argument is supplied; the detail and favorite
	 * URLs are built from this value.
	 */
	private String jobCode = "";
	private CompanyAndJobActivity activity;
	/**
	 * Currently displayed job; null until loaded. It is kept across view recreation, so a second
	 * onViewCreated can render without a new request.
	 */
	private RecruitJobInfo mRecruitJobInfo;
	private MicroRecruitSettings mSettings;
	private TextView mJobName;
	private TextView mWorkType;
	private TextView mJobType;
	private TextView mUpdateTime;
	private TextView mStatisticsNumber;
	private TextView mSalary;
	private TextView mSalaryUnit;
	private SummaryInfoLayout mCompanyNameLayout;
	private TextView mCompanyNiceLogo;
	private TextView mCompanyNameTv;
	private SummaryInfoLayout mWorkLocate;
	private TextView mWorkLocateLogo;
	private TextView mWorkLocateText;
	private SummaryInfoLayout mSalaryGiveLayout;
	private SummaryInfoLayout mWorkTimeLayout;
	private SummaryInfoLayout mReruitNumLayout;
	private SummaryInfoLayout mEducationLayout;
	private SummaryInfoLayout mExperienceLayout;
	private SummaryInfoLayout mAgeLayout;
	private SummaryInfoLayout mWelfareLayout;
	private FlowLayout welftagTagLayout;
	private SummaryInfoLayout mSpecialRequireLayout;
	private LinearLayout mSpecialRequireImg;
	private TextView mSpecialRequireImgTitle;
	private TextView mSpecialRequireImgDesc;
	private LinearLayout mSpecialRequireVoice;
	private TextView mSpecialRequireVoiceTitle;
	private TextView mSpecialRequireVoiceDesc;
	private LinearLayout mSpecialRequireVoide;
	private TextView mSpecialRequireVoideTitle;
	private TextView mSpecialRequireVoideDesc;
	private DividerLineLayout workContentAndRequireLayout;
	private SummaryInfoLayout mCompetenceLayout;
	private SummaryInfoLayout mWorkContentLayout;
	private SummaryInfoLayout mLinkLayout;
	private SummaryInfoLayout mCompanyAddress;
	private TextView goodCommentText;
	private TextView goodCommentScaleText;
	private RelativeLayout goodCommentLayout;
	
	private LinearLayout collectAndShareLayout;
	private TextView tvCollect;
	private TextView tvShare;
	private HidingScrollScrollView mScrollView;
	private View view;
	
	public static final int REQUEST_CODE_JOB_COMMONT = 2;
	
	/**
	 * Reads the job code and caches the host activity and settings before any view work; the cast
	 * means this fragment only works inside CompanyAndJobActivity.
	 */
	@Override
	public void onAttach(Activity act) {
		super.onAttach(getActivity());
		if(getArguments() != null && getArguments().containsKey(KEY_JOB_CODE)){
			jobCode = getArguments().getString(KEY_JOB_CODE);
		}
		
		activity = (CompanyAndJobActivity)getActivity();
		mSettings = RecruitApplication.getSettings(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.job_detail_fragment, null);
		return view;
	}
	
	/**
	 * The chat view is hidden first and only shown again by refViewsInfo once data exists. The
	 * loading view is dismissed only after rendering succeeds.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		setupEmptyLoadingView(R.id.emptyLayout);
		activity.showChatView(false);
		initViews();
		// Prefers info this fragment already holds, then the copy the host activity holds; a
		// request is made only when both are null.
		mRecruitJobInfo = mRecruitJobInfo==null?activity.getJobInfo():mRecruitJobInfo;
		if(mRecruitJobInfo == null){
			requestData();
		}else{
			refViewsInfo(mRecruitJobInfo);
			hideLoadingView();
		}
	}
	
	/**
	 * Cancels the pending detail request through the shared callback, since that callback writes
	 * into views bound to this fragment's layout.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mJobDetailCallback.cancelTask();
	}
	
	/**
	 * Shows the loading state and issues a GET for the detail URL with job_code=jobCode appended;
	 * the result arrives in mJobDetailCallback.
	 */
	private void requestData(){
		setLoadingView();
		String requestUrl = Urls.getUrlAppendPath(Urls.JOB_DETAIL_URL, new BasicNameValuePair(KEY_JOB_CODE, jobCode));
		getFinalHttp().get(requestUrl, mJobDetailCallback);
	}
	
	/**
	 * Single callback instance created with the fragment and reused for every retry, which lets
	 * onDestroyView cancel whichever request is current.
	 */
	private GsonCallBackHandler<JobInfoResult> mJobDetailCallback = new GsonCallBackHandler<JobInfoResult>() {
		
		// A non-null result without info shows an empty view with a tip text; a null result only
		// shows a toast and leaves the loading view as it was.
		public void onResultSuccess(JobInfoResult result) {
			if(result!=null){
				if(result != null && result.getInfo() != null){
					mRecruitJobInfo = result.getInfo();
					refViewsInfo(mRecruitJobInfo);
					hideLoadingView();
				} else{
					setCommonEmptyView(getString(R.string.job_detail_no_look_tips));
				}
			} else{
				ToastUtils.showMsg(getActivity(),getString(R.string.getinfo_failed_text));
			}
		};
		
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// The failure view's click listener calls requestData again, so the user can retry as
			// many times as they like.
			setCommonEmptyLoadingFaileView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestData();
				}
			});
		};
	};
	
	/**
	 * Returns null until job info has been loaded; the same holds for getEmTitile.
	 */
	public String getEmName(){
		return mRecruitJobInfo==null?null:mRecruitJobInfo.getEasemobLoginName();
	}
	
	public String getEmTitile(){
		return mRecruitJobInfo==null?null:mRecruitJobInfo.getEasemobTitle();
	}

	
	/**
	 * Binds every view field and attaches click listeners; it must run once per created view,
	 * before refViewsInfo touches any of these fields.
	 */
	private void initViews(){
		view.findViewById(R.id.tv_statistics_number_q).setVisibility(View.GONE);
		
		collectAndShareLayout = (LinearLayout) view.findViewById(R.id.llCollectAndShare);
		collectAndShareLayout.setVisibility(View.VISIBLE);
		tvCollect = (TextView) view.findViewById(R.id.tvCollect);
		tvShare = (TextView) view.findViewById(R.id.tvShare);
		tvCollect.setOnClickListener(this);
		tvShare.setOnClickListener(this);
		
		mScrollView = (HidingScrollScrollView) view.findViewById(R.id.svJobDetail);
		// Hands scroll events to the host activity's listener so the activity can react to
		// scrolling in this detail view.
		mScrollView.setCallbacks(activity.mHidingListener);
		
		mJobName = (TextView) view.findViewById(R.id.tv_job_name);
		mWorkType = (TextView) view.findViewById(R.id.tv_work_type);
		mJobType = (TextView) view.findViewById(R.id.job_type_text);
		mUpdateTime = (TextView) view.findViewById(R.id.tv_update_time);
		mStatisticsNumber = (TextView) view.findViewById(R.id.tv_statistics_number_g);
		mSalary = (TextView) view.findViewById(R.id.tvSalary);
		mSalaryUnit = (TextView) view.findViewById(R.id.tvSalaryUnit);
		mCompanyNameLayout = (SummaryInfoLayout) view.findViewById(R.id.company_name);
		mCompanyNiceLogo = (TextView) view.findViewById(R.id.job_detail_tvLogo);
		mCompanyNameTv = (TextView) view.findViewById(R.id.job_detail_companyname);
		mWorkLocate = (SummaryInfoLayout) view.findViewById(R.id.work_locate);
		mWorkLocateLogo = (TextView) view.findViewById(R.id.work_locate_logo);
		mWorkLocateText = (TextView) view.findViewById(R.id.work_locate_text);
		mSalaryGiveLayout = (SummaryInfoLayout) view.findViewById(R.id.salary_give_layout);
		mWorkTimeLayout = (SummaryInfoLayout) view.findViewById(R.id.work_time_layout);
		mReruitNumLayout = (SummaryInfoLayout) view.findViewById(R.id.reruit_num_layout);
		mEducationLayout = (SummaryInfoLayout) view.findViewById(R.id.education_layout);
		mExperienceLayout = (SummaryInfoLayout) view.findViewById(R.id.experience_layout);
		mAgeLayout = (SummaryInfoLayout) view.findViewById(R.id.age_layout);
		mWelfareLayout = (SummaryInfoLayout) view.findViewById(R.id.welfare_layout);
		welftagTagLayout = (FlowLayout) view.findViewById(R.id.welftag_tag_layout);
		
		mSpecialRequireLayout = (SummaryInfoLayout) view.findViewById(R.id.special_require_layout);
		mSpecialRequireImg = (LinearLayout) view.findViewById(R.id.special_require_img);
		mSpecialRequireImgTitle = (TextView) view.findViewById(R.id.special_require_img_title);
		mSpecialRequireImgDesc = (TextView) view.findViewById(R.id.special_require_img_desc);
		mSpecialRequireVoice = (LinearLayout) view.findViewById(R.id.special_require_voice);
		mSpecialRequireVoiceTitle = (TextView) view.findViewById(R.id.special_require_voice_title);
		mSpecialRequireVoiceDesc = (TextView) view.findViewById(R.id.special_require_voice_desc);
		mSpecialRequireVoide = (LinearLayout) view.findViewById(R.id.special_require_voide);
		mSpecialRequireVoideTitle = (TextView) view.findViewById(R.id.special_require_voide_title);
		mSpecialRequireVoideDesc = (TextView) view.findViewById(R.id.special_require_voide_desc);
		
		workContentAndRequireLayout = (DividerLineLayout) view
				.findViewById(R.id.work_content_and_require_layout);
		mCompetenceLayout = (SummaryInfoLayout) view.findViewById(R.id.competence_layout);
		mWorkContentLayout = (SummaryInfoLayout) view.findViewById(R.id.work_content_layout);
		mLinkLayout = (SummaryInfoLayout) view.findViewById(R.id.link_layout);
		mCompanyAddress = (SummaryInfoLayout) view.findViewById(R.id.company_address);
		// Taps on these two rows copy their shown text to the clipboard (see onClick).
		mLinkLayout.setOnClickListener(this);
		mCompanyAddress.setOnClickListener(this);
		
		goodCommentLayout = (RelativeLayout) view.findViewById(R.id.good_comment_layout);
		goodCommentLayout.setOnClickListener(this);
		goodCommentText = (TextView) view.findViewById(R.id.tvValue);
		goodCommentScaleText = (TextView) view.findViewById(R.id.scale_text);
	}
	
	/**
	 * Repeats the online-status notification each time the fragment resumes, but only once info
	 * has been loaded, because there is nothing to report before then.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mRecruitJobInfo != null) {
			String isOnline = mRecruitJobInfo.getIsOnline();
			activity.noChatNotify(isOnline);
		}
	}
	
	/**
	 * Renders one job into all views. Each optional row follows the same rule: an empty value
	 * hides the row and a present value shows it with its text.
	 */
	public void refViewsInfo(RecruitJobInfo recruitJobInfo){
		
		String isOnline = recruitJobInfo.getIsOnline();
		activity.noChatNotify(isOnline);
		
		// Tells bus subscribers that job info is available each time the views are refreshed,
		// whether it came from the network or from the activity's cached copy.
		JobInfoLoadedEvent event = new JobInfoLoadedEvent(recruitJobInfo);
		BusProvider.getInstance().post(event);

		// The star drawable switches between its normal and solid forms through the view's
		// selected state, so only setSelected is needed to show the favorite status.
		Drawable favDrawable = AppMaterial.getStateDrawable(IcomoonIcon.ICON_IC_STAR_NORMAL, AppMaterial.NUMBER_1_INT, 
				IcomoonIcon.ICON_IC_STAR_SOLID, AppMaterial.NUMBER_1_INT, 20, 20);
		tvCollect.setCompoundDrawablesWithIntrinsicBounds(favDrawable, null, null, null);
		if("1".equals(recruitJobInfo.getIsFav())){
			tvCollect.setSelected(true);
		}else {
			tvCollect.setSelected(false);
		}
		
		activity.setJobStatus(recruitJobInfo.getJobStatus());
		
		tvShare.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SHARE, AppMaterial.NUMBER_1_INT,20, 20), null, null, null);

		// Chat is shown here, but it may be hidden again further down when no company name can be
		// found, so this call must stay before that check.
		activity.showChatView(true);
		mJobName.setText(recruitJobInfo.getJobName());
		
		// workType "1" marks a part-time job; this flag later decides whether the settlement row
		// can appear.
		boolean isPartJob = false;
		if("1".equals(recruitJobInfo.getWorkType())){
			isPartJob = true;
			mWorkType.setVisibility(View.VISIBLE);
			mWorkType.setText("{" + IcomoonIcon.ICON_TAG_03.name() + "}");
			mWorkType.setTextColor(Color.parseColor("#ffa200"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mWorkType);
		} else{
			mWorkType.setVisibility(View.GONE);
		}
		
		String jobCategory = recruitJobInfo.getJobCategory();
		mJobType.setText(jobCategory);
		String refTime = recruitJobInfo.getRefreshTime();
		if(!TextUtils.isEmpty(refTime)){
			// refreshTime is taken as seconds and multiplied by 1000 for Date. For example,
			// "1500000000" becomes 1500000000000 ms, which is then formatted as month-day
			// hour:minute.
			long refTimeLong = CommonUtils.parserStrToLong(refTime, 0L) * 1000L;
			String dateAndTime = MessageFormat.format("{0,date,MM-dd HH:mm}", new Date(refTimeLong));
			mUpdateTime.setText(getString(R.string.publish_time) +  dateAndTime);
			mUpdateTime.setVisibility(View.VISIBLE);
		} else{
			mUpdateTime.setVisibility(View.GONE);
		}
		
		// Builds the apply and view counts text from mRecruitJobInfo, not from the parameter, so
		// that field must already point to the same job.
		String applyNumAndSeeNum = getStatisticsText();
		if(!TextUtils.isEmpty(applyNumAndSeeNum)){
			mStatisticsNumber.setText(applyNumAndSeeNum);
		} else{
			mStatisticsNumber.setVisibility(View.GONE);
		}
		
		// Part-time jobs show the salary string as it is. Other jobs fall back to a range when the
		// salary is empty: min "3000" and max "5000" give "3000-5000". The unit comes from
		// salaryType in both cases.
		if("1".equals(recruitJobInfo.getWorkType())){
			String salary = recruitJobInfo.getSalary();
			mSalary.setText(salary);
			String cacleType = recruitJobInfo.getSalaryType();
			mSalaryUnit.setText(cacleType);
		} else{
			String salary = recruitJobInfo.getSalary();
			String salaryMin = recruitJobInfo.getSalaryMin();
			String salaryMax = recruitJobInfo.getSalaryMax();
			String cacleType = recruitJobInfo.getSalaryType();
			if(TextUtils.isEmpty(salary)){
				salary = salaryMin + "-" + salaryMax;
				mSalary.setText(salary);
				mSalaryUnit.setText(cacleType);
			} else{
				mSalary.setText(salary);
				mSalaryUnit.setText(cacleType);
			}
		}

		// An empty company name falls back to the name stored in settings. Only if that is also
		// empty does the company row hide and chat switch off.
		String commanyName = recruitJobInfo.getCompanyName();
		if(TextUtils.isEmpty(commanyName)){
			commanyName = mSettings.Q_COMPANY_NAME.getValue();
		}
		
		String isNiceStr = recruitJobInfo.getIsNice();
		boolean isNice = false;
		if("1".equals(isNiceStr)){
			isNice = true;
		}
		
		if(isNice){
			mCompanyNiceLogo.setVisibility(View.VISIBLE);
			mCompanyNiceLogo.setBackgroundDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_VIP, AppMaterial.NUMBER_1_INT,35, 20));
		} else{
			mCompanyNiceLogo.setVisibility(View.GONE);
		}
		
		if(TextUtils.isEmpty(commanyName)){
			activity.showChatView(false);
			mCompanyNameLayout.setVisibility(View.GONE);
		} else {
			mCompanyNameLayout.setVisibility(View.VISIBLE);
			mCompanyNameTv.setText(commanyName);
		}
		
		// The detail address is used first and the work detail address second. The map click
		// listener is attached only when one of them is present.
		String addr = recruitJobInfo.getDetailAddr();
		if(TextUtils.isEmpty(addr)){
			addr = recruitJobInfo.getWorkDetailAddr();
		}
		if(!TextUtils.isEmpty(addr)){
			mWorkLocate.setVisibility(View.VISIBLE);
			mWorkLocateLogo.setVisibility(View.VISIBLE);
			mWorkLocateLogo.setTextColor(AppMaterial.NUMBER_1_INT);
			mWorkLocateLogo.setText("{" + IcomoonIcon.ICON_IC_LOACTION.name() + "}");
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mWorkLocateLogo);
			mWorkLocateText.setText(addr);
			
			mWorkLocate.setOnClickListener(this);
		}else {
			mWorkLocate.setVisibility(View.GONE);
		}
		
		// Settlement codes "10", "20" and "30" map to fixed labels; any other code leaves the text
		// empty. The row is shown only for part-time jobs whose code is known.
		String salarySettleType = recruitJobInfo.getSalarySettleType();
		String salaryGiveText = "";
		if("10".equals(salarySettleType)){
			salaryGiveText = "日结";
		}else if ("20".equals(salarySettleType)) {
			salaryGiveText = "周结";
		}else if ("30".equals(salarySettleType)) {
			salaryGiveText = "月结";
		}
		if(isPartJob && !TextUtils.isEmpty(salaryGiveText)){
			mSalaryGiveLayout.setVisibility(View.VISIBLE);
			mSalaryGiveLayout.setContent(salaryGiveText);
		}else {
			mSalaryGiveLayout.setVisibility(View.GONE);
		}
		
		String workTime = recruitJobInfo.getWorkTimeShow();
		setSummaryViewInfo(mWorkTimeLayout, workTime);
		
		String num = recruitJobInfo.getPeopleNum();
		setSummaryViewInfo(mReruitNumLayout, num);
		
		String edu = recruitJobInfo.getLmtEdu();
		setSummaryViewInfo(mEducationLayout, edu);
		
		String exp = recruitJobInfo.getLmtExperience();
		setSummaryViewInfo(mExperienceLayout, exp);
		
		String age = recruitJobInfo.getAgeShow();
		// This specific age value is blanked, so setSummaryViewInfo hides the age row instead of
		// showing it.
		if("不限".equals(age)){
			age = "";
		}
		setSummaryViewInfo(mAgeLayout, age);
		
		setWelfTagViewInfo(recruitJobInfo.getWelfaresTagList());
		
		ResumeRequire resumeRequire = recruitJobInfo.getRequireResume();
		if(resumeRequire != null){
			ResumeRequireItem imgItem = resumeRequire.getImg();
			boolean isShow = setResumeRequireImageViewInfo(imgItem);
					
			ResumeRequireItem audioItem = resumeRequire.getAudio();
			// The non-short-circuit |= makes all three helpers run, so each one shows or hides its
			// own row. The section as a whole is visible if any item exists.
			isShow |= setResumeRequireVoiceViewInfo(audioItem);
			
			ResumeRequireItem voideItem = resumeRequire.getVoide();
			isShow |= setResumeRequireVoideViewInfo(voideItem);
			
			if(isShow){
				mSpecialRequireLayout.setVisibility(View.VISIBLE);
			} else{
				mSpecialRequireLayout.setVisibility(View.GONE);
			}
		} else{
			mSpecialRequireLayout.setVisibility(View.GONE);
		}
		
		String requirementDesc = recruitJobInfo.getRequirementsDesc();
		mCompetenceLayout.setContent(requirementDesc);
		mWorkContentLayout.setContent(recruitJobInfo.getOtherDesShow());
		// The work content row draws its bottom divider only when a requirements row follows it.
		if(TextUtils.isEmpty(requirementDesc)){
			mWorkContentLayout.setDrawBottomDivider(false);
		} else{
			mWorkContentLayout.setDrawBottomDivider(true);
		}
		// The whole section hides only when both the requirements text and getOtherDesc are empty;
		// the content row itself displays getOtherDesShow.
		if(TextUtils.isEmpty(recruitJobInfo.getRequirementsDesc()) && TextUtils.isEmpty(recruitJobInfo.getOtherDesc())){
			workContentAndRequireLayout.setVisibility(View.GONE);
		} else{
			workContentAndRequireLayout.setVisibility(View.VISIBLE);
		}
		
		mLinkLayout.setContent(recruitJobInfo.getLinkInfoStr());
		String companyAddr = recruitJobInfo.getCompanyAddr();
		setSummaryViewInfo(mCompanyAddress, companyAddr);
		
		// Joins the three comment labels with their counts, separated by single spaces.
		String comments = getString(R.string.good_comment) + recruitJobInfo.getCommentNice() + " " + 
				getString(R.string.middle_comment) + recruitJobInfo.getCommentOk() + " " +
				getString(R.string.bad_comment) + recruitJobInfo.getCommentBad();
		goodCommentText.setText(comments);
		String praiseDegree = recruitJobInfo.getPraiseDegree();
		// A praise degree of "85" is shown as "85%"; an empty value or "0" hides the percentage.
		if(!TextUtils.isEmpty(praiseDegree) && !"0".equals(praiseDegree)){
			goodCommentScaleText.setVisibility(View.VISIBLE);
			goodCommentScaleText.setTextColor(AppMaterial.NUMBER_1_INT);
			goodCommentScaleText.setText(praiseDegree + "%");
		} else{
			goodCommentScaleText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Skips each count that is empty, "0" or the literal string "null". With applyNum "12" and
	 * totalView "340", the result is the apply label plus "12", two spaces, then the view label
	 * plus "340". If both are skipped, the result is an empty string.
	 */
	private String getStatisticsText(){
		StringBuilder applyNumAndSeeNum = new StringBuilder();
		String applyNum = mRecruitJobInfo.getApplyNum();
		Boolean hasApplyCount = false;
		if(!TextUtils.isEmpty(applyNum) && !"null".equals(applyNum) && !"0".equals(applyNum)){
			hasApplyCount = true;
			applyNumAndSeeNum.append(getString(R.string.job_detail_apply_text));
			applyNumAndSeeNum.append(applyNum);
		}
		String totalView = mRecruitJobInfo.getTotalView();
		if(!TextUtils.isEmpty(totalView) && !"null".equals(totalView) && !"0".equals(totalView)){
			if(hasApplyCount){
				applyNumAndSeeNum.append("  ");
			}
			applyNumAndSeeNum.append(getString(R.string.job_detail_look_text));
			applyNumAndSeeNum.append(totalView);
		}
		return applyNumAndSeeNum.toString();
	}
	
	/**
	 * Shows the image item row with its icon title, and shows the description only when it is
	 * non-empty. Returns true when the item exists, so the caller can decide whether the parent
	 * section is visible.
	 */
	private boolean setResumeRequireImageViewInfo(ResumeRequireItem imgItem){
		boolean isExit = false;
		if(imgItem != null){
			isExit = true;
			mSpecialRequireImg.setVisibility(View.VISIBLE);
			mSpecialRequireImgTitle.setText("{" + IcomoonIcon.ICON_IC_CARD.name() + "} " + getString(R.string.job_detail_single_text));
			mSpecialRequireImgTitle.setTextColor(Color.parseColor("#ff7e00"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mSpecialRequireImgTitle);
			String imgDesc = imgItem.getRequireResumeDesc();
			if(!TextUtils.isEmpty(imgDesc)){
				mSpecialRequireImgDesc.setVisibility(View.VISIBLE);
				mSpecialRequireImgDesc.setText(imgDesc);
			} else{
				mSpecialRequireImgDesc.setVisibility(View.GONE);
			}
		} else{
			mSpecialRequireImg.setVisibility(View.GONE);
		}
		return isExit;
	}
	
	/**
	 * Same pattern as the image helper, but for the audio item and its microphone icon title.
	 */
	private boolean setResumeRequireVoiceViewInfo(ResumeRequireItem imgItem){
		boolean isExit = false;
		if(imgItem != null){
			isExit = true;
			mSpecialRequireVoice.setVisibility(View.VISIBLE);
			mSpecialRequireVoiceTitle.setText("{" + IcomoonIcon.ICON_IC_MICRO2.name() + "} " + getString(R.string.job_detail_voice_text));
			mSpecialRequireVoiceTitle.setTextColor(Color.parseColor("#ff7e00"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mSpecialRequireVoiceTitle);
			String imgDesc = imgItem.getRequireResumeDesc();
			if(!TextUtils.isEmpty(imgDesc)){
				mSpecialRequireVoiceDesc.setVisibility(View.VISIBLE);
				mSpecialRequireVoiceDesc.setText(imgDesc);
			} else{
				mSpecialRequireVoiceDesc.setVisibility(View.GONE);
			}
		} else{
			mSpecialRequireVoice.setVisibility(View.GONE);
		}
		return isExit;
	}
	
	/**
	 * Same pattern as the image helper, but for the item returned by getVoide, with a video icon
	 * title.
	 */
	private boolean setResumeRequireVoideViewInfo(ResumeRequireItem imgItem){
		boolean isExit = false;
		if(imgItem != null){
			isExit = true;
			mSpecialRequireVoide.setVisibility(View.VISIBLE);
			mSpecialRequireVoideTitle.setText("{" + IcomoonIcon.ICON_IC_VIDEO.name() + "} " + getString(R.string.job_detail_video_text));
			mSpecialRequireVoideTitle.setTextColor(Color.parseColor("#ff7e00"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mSpecialRequireVoideTitle);
			String imgDesc = imgItem.getRequireResumeDesc();
			if(!TextUtils.isEmpty(imgDesc)){
				mSpecialRequireVoideDesc.setVisibility(View.VISIBLE);
				mSpecialRequireVoideDesc.setText(imgDesc);
			} else{
				mSpecialRequireVoideDesc.setVisibility(View.GONE);
			}
		} else{
			mSpecialRequireVoide.setVisibility(View.GONE);
		}
		return isExit;
	}
	
	/**
	 * Null or empty content hides the row; any other content is set and the row is made visible.
	 */
	public void setSummaryViewInfo(SummaryInfoLayout infoLayout,String conent){
		if(TextUtils.isEmpty(conent)){
			infoLayout.setVisibility(View.GONE);
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			infoLayout.setContent(conent);
		}
	}
	
	/**
	 * A null or empty list hides the welfare row; otherwise each tag is added to the flow layout.
	 */
	private void setWelfTagViewInfo(List<String> tags){
		if(tags == null || tags.isEmpty()){
			mWelfareLayout.setVisibility(View.GONE);
		} else{
			mWelfareLayout.setVisibility(View.VISIBLE);
			me.welrorio.kz.util.CommonUtils.addStrTagViews(welftagTagLayout, tags);
		}
	}

	@Override
	public void onClick(View v) {
		// The map screen gets the company address and GIS coordinates, even when the row showed
		// the detail or work address.
		if(v == mWorkLocate){
			Bundle args = new Bundle();
			args.putString("address", mRecruitJobInfo.getCompanyAddr());
			args.putString("latitude", mRecruitJobInfo.getGisLatitude());
			args.putString("longitude", mRecruitJobInfo.getGisLongitude());
			args.putString("big_title", mRecruitJobInfo.getJobName());
			args.putString("small_title", mRecruitJobInfo.getCompanyName());
			activity.startActivityByKey(IntentAction.ACTION_BAIDUMAPLOACTION, args);
		} else if(v == tvShare){
			String jobName = mRecruitJobInfo.getJobName();
			String salary = mRecruitJobInfo.getSalary();
			String string = getString(R.string.job_detail_good_share_text);
			// The share text is the fixed share string followed by job name, salary and welfare,
			// each ending with a comma, and then the company name. jobCode is passed in two
			// argument positions.
			String s = mRecruitJobInfo.getJobName() + ",";
			String s1 = mRecruitJobInfo.getSalary() + ",";
			String s2 = mRecruitJobInfo.getWelfare() + ",";
			String companyName = mRecruitJobInfo.getCompanyName();
			String jobCode = mRecruitJobInfo.getJobCode();
			SnsUtils.shareJob(activity, jobCode,jobName, salary, mRecruitJobInfo.getSalaryCalcTypeName(),
					string + s + 
					s1 + 
					s2 + 
					companyName, "" , jobCode);
		} else if(v == tvCollect){
			// Without a stored login user code, favoriting is refused and the login screen is
			// opened instead.
			if(TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())){
				ToastUtils.showMsg(getActivity(), getString(R.string.job_detail_login_tips));
				startActivityByKey(IntentAction.ACTION_LOGIN);
				return;
			}
			showLoadingDialog();
			// Passes the current favorite state: true means the job is already a favorite, so the
			// request removes it.
			requestCollect("1".equals(mRecruitJobInfo.getIsFav()));
		} else if(v == mLinkLayout){
			me.welrorio.kz.util.CommonUtils.text2Clip(getActivity(), mLinkLayout.getContent());
		} else if(v == mCompanyAddress){
			me.welrorio.kz.util.CommonUtils.text2Clip(getActivity(), mCompanyAddress.getContent());
		} else if(v == goodCommentLayout){
			activity.setCompanyDetailFragment();
		}
	}
	
	/**
	 * isCollect is the state before the toggle. On success the flag and the star's selected state
	 * are flipped to the opposite value, and on failure they stay unchanged. The loading dialog is
	 * dismissed on both paths.
	 */
	private void requestCollect(final boolean isCollect){
		getFinalHttp().get(getAddFavoriteUrl(isCollect), new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if(isCollect){
					tvCollect.setSelected(false);
					mRecruitJobInfo.setIsFav("0");
					ToastUtils.showMsg(activity, getSafeString(R.string.job_detail_collect_cancel));
				} else{
					mRecruitJobInfo.setIsFav("1");
					tvCollect.setSelected(true);
					ToastUtils.showMsg(activity, getSafeString(R.string.job_detail_collect_success));
				}
				dismissLoadingDialog();
			}
			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(getActivity(), strMsg);
				dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * Picks the add URL when the job is not yet a favorite and the delete URL when it is. Both use
	 * the jobCode read from the arguments.
	 */
	private String getAddFavoriteUrl(boolean isCollect){
		if(!isCollect){
			return Urls.getUrlAppendPath(Urls.FAVORITE_ADDJOB, new BasicNameValuePair("jobCode", jobCode));
		} else{
			return Urls.getUrlAppendPath(Urls.FAVORITE_DELJOB, new BasicNameValuePair("jobCode", jobCode));
		}
	}
}
