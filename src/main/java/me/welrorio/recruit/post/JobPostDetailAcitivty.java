/*
 * Shows the full details of one job post that arrives as a serialized RecruitJobInfo extra in the
 * starting intent. onCreate reads the extras and closes the screen if the post is missing. It then
 * binds every view in initViews, picks a bottom-bar controller (preview or normal) unless the
 * screen was opened from chat, and finally fills all sections through refViewsInfo. The views,
 * mRecruitJobInfo and mBottomControl are shared across methods. initViews must run before
 * refViewsInfo, and the controller must exist before refViewsInfo hands it the post. Click
 * handlers, the statistics text and sharing all read the post that refViewsInfo stored.
 */
package me.welrorio.recruit.post;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.utils.CommonUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.FlowLayout;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.util.SnsUtils;
import me.welrorio.recruit.post.type.RecruitJobInfo;
import me.welrorio.recruit.post.type.ResumeRequire;
import me.welrorio.recruit.post.type.ResumeRequireItem;
import me.welrorio.recruit.view.DividerLineLayout;
import me.welrorio.recruit.view.SummaryInfoLayout;
import me.welrorio.umeng.MobclickAgentProxy;

public class JobPostDetailAcitivty extends BaseTitleActvity implements android.view.View.OnClickListener {

	/**
	 * Intent extra keys read in onCreate: the serialized post, the view mode string, and a boolean
	 * that is true when the screen is opened from chat.
	 */
	public static final String KEY_RECRUIT_POST_OBJ = "post_obj";
	public static final String KEY_VIEW_TYPE = "view_type";
	public static final String KEY_FROM = "key_from";

	/**
	 * Values for KEY_VIEW_TYPE. Only the preview value is compared, so any other value, or a
	 * missing extra, gives the normal view.
	 */
	public static final String VIEW_TYPE_PERVIEW = "perview";
	public static final String VIEW_TYPE_NOMALVIEW = "nomalview";

	public static final int RESULT_KEY_PUBLISH_OK = 17;
	
	
	/**
	 * Read only as the fallback company name when the post carries none.
	 */
	private MicroRecruitSettings mSettings;

	private TextView mJobName, mJobType, mUpdateTime, mSpecialRequireImgTitle,
			mSpecialRequireImgDesc, mSpecialRequireVoiceTitle,
			mSpecialRequireVoiceDesc, mSpecialRequireVoideTitle,
			mSpecialRequireVoideDesc,mStatisticsNumber;
	private SummaryInfoLayout mCompanyName, mWorkLocate, mWorkTimeLayout,
			mReruitNumLayout, mEducationLayout, mExperienceLayout,
			mAgeLayout, mWelfareLayout, mSpecialRequireLayout,
			mCompetenceLayout, mWorkContentLayout, mLinkLayout,mCompanyAddress;
	private DividerLineLayout workContentAndRequireLayout;
	private LinearLayout mSpecialRequireImg, mSpecialRequireVoice,
			mSpecialRequireVoide;
	private TextView mWorkType, mSalary, mSalaryUnit, mWorkLocateLogo,
			mWorkLocateText;

	private FlowLayout welftagTagLayout;
	private String viewType;
	/**
	 * Defaults to false. When true, mBottomControl is never created and stays null, so every use
	 * of it is guarded by this flag.
	 */
	private boolean isFromChat;
	private IJobPostDetailBottom mBottomControl;
	/**
	 * Assigned at the start of refViewsInfo and read later by getStatisticsText, the map click
	 * handler and shareJob.
	 */
	private RecruitJobInfo mRecruitJobInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_job_post_detail_layout);

		setupNavigationBar(R.id.navigation_bar);
		
		mSettings = RecruitApplication.getSettings(this);

		addBackBtn(null);
		setTitle(R.string.position_details);
		
		// The cast assumes the extra is a RecruitJobInfo. If it is absent, the toast-and-finish
		// branch below returns before initViews, so no view is touched.
		RecruitJobInfo recruitJobInfo = (RecruitJobInfo) getIntent()
				.getSerializableExtra(KEY_RECRUIT_POST_OBJ);
		viewType = getIntent().getStringExtra(KEY_VIEW_TYPE);
		
		isFromChat = getIntent().getBooleanExtra(KEY_FROM, false);

		if (recruitJobInfo == null) {
			ToastUtils.showMsg(this, getResources().getString(
					R.string.job_post_cannot_look_text));
			finish();
			return;
		}

		initViews();
		
		// Opened from chat: no bottom bar and no share button, and refViewsInfo skips the
		// controller.
		if (!isFromChat) {
			if (VIEW_TYPE_PERVIEW.equals(viewType)) {
				mBottomControl = new JobPostDetailBottomPerview(this);
			} else {
				mBottomControl = new JobPostDetailBottomNormal(this);
				// The share button is added only in the normal view, so shareJob cannot be reached
				// from preview or chat.
				addRightButtonText("分享", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						shareJob();
					}
				});
			}
			// Builds the bottom bar before refViewsInfo gives it the post, matching the order the
			// controller is used in.
			mBottomControl.setupBottomLayout();
		}
		
		refViewsInfo(recruitJobInfo);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics resume call is paired with the pause call in onPause.
		MobclickAgentProxy.onResume(this);       
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	private void initViews() {
		mJobName = (TextView) findViewById(R.id.tv_job_name);
		mWorkType = (TextView) findViewById(R.id.tv_work_type);
		mUpdateTime = (TextView) findViewById(R.id.tv_update_time);
		mStatisticsNumber = (TextView) findViewById(R.id.tv_statistics_number_q);
		mJobType = (TextView) findViewById(R.id.job_type_text);

		// The layout holds a second statistics view and a collect/share block. This screen hides
		// both and uses tv_statistics_number_q instead.
		View gViewStatisticsNumber = findViewById(R.id.tv_statistics_number_g);
		gViewStatisticsNumber.setVisibility(View.GONE);
		
		View gCollectAndShare = findViewById(R.id.llCollectAndShare);
		gCollectAndShare.setVisibility(View.GONE);

		mSalary = (TextView) findViewById(R.id.tvSalary);
		mSalaryUnit = (TextView) findViewById(R.id.tvSalaryUnit);

		mCompanyName = (SummaryInfoLayout) findViewById(R.id.company_name);

		mWorkLocate = (SummaryInfoLayout) findViewById(R.id.work_locate);
		mWorkLocateLogo = (TextView) findViewById(R.id.work_locate_logo);
		mWorkLocateText = (TextView) findViewById(R.id.work_locate_text);

		mWorkTimeLayout = (SummaryInfoLayout) findViewById(R.id.work_time_layout);

		mReruitNumLayout = (SummaryInfoLayout) findViewById(R.id.reruit_num_layout);

		mEducationLayout = (SummaryInfoLayout) findViewById(R.id.education_layout);

		mExperienceLayout = (SummaryInfoLayout) findViewById(R.id.experience_layout);

		mAgeLayout = (SummaryInfoLayout) findViewById(R.id.age_layout);

		mWelfareLayout = (SummaryInfoLayout) findViewById(R.id.welfare_layout);

		welftagTagLayout = (FlowLayout) findViewById(R.id.welftag_tag_layout);

		mSpecialRequireLayout = (SummaryInfoLayout) findViewById(R.id.special_require_layout);
		// 图片附加要求
		mSpecialRequireImg = (LinearLayout) findViewById(R.id.special_require_img);
		mSpecialRequireImgTitle = (TextView) findViewById(R.id.special_require_img_title);
		mSpecialRequireImgDesc = (TextView) findViewById(R.id.special_require_img_desc);
		// 音频附加要求
		mSpecialRequireVoice = (LinearLayout) findViewById(R.id.special_require_voice);
		mSpecialRequireVoiceTitle = (TextView) findViewById(R.id.special_require_voice_title);
		mSpecialRequireVoiceDesc = (TextView) findViewById(R.id.special_require_voice_desc);
		// 视频附加要求
		mSpecialRequireVoide = (LinearLayout) findViewById(R.id.special_require_voide);
		mSpecialRequireVoideTitle = (TextView) findViewById(R.id.special_require_voide_title);
		mSpecialRequireVoideDesc = (TextView) findViewById(R.id.special_require_voide_desc);

		workContentAndRequireLayout = (DividerLineLayout) findViewById(R.id.work_content_and_require_layout);
		
		mCompetenceLayout = (SummaryInfoLayout) findViewById(R.id.competence_layout);

		mWorkContentLayout = (SummaryInfoLayout) findViewById(R.id.work_content_layout);

		mLinkLayout = (SummaryInfoLayout) findViewById(R.id.link_layout);
		// Both rows route taps to onClick, which copies the row's text to the clipboard.
		mLinkLayout.setOnClickListener(this);
		
		mCompanyAddress = (SummaryInfoLayout)findViewById(R.id.company_address);
		mCompanyAddress.setOnClickListener(this);
		

	}


	/**
	 * 刷新UI
	 * 
	 * @param recruitJobInfo
	 */
	public void refViewsInfo(RecruitJobInfo recruitJobInfo) {

		// Must be stored before getStatisticsText runs a few lines below, because that method
		// reads the field rather than the parameter.
		mRecruitJobInfo = recruitJobInfo;
		
		if (!isFromChat) {
			mBottomControl.setRecruitJobInfo(recruitJobInfo);
		}

		mJobName.setText(recruitJobInfo.getJobName());

		// Work type "1" gets a tag icon here and the part-time salary layout further down. Any
		// other value, including null, hides the icon.
		if ("1".equals(recruitJobInfo.getWorkType())) {
			mWorkType.setVisibility(View.VISIBLE);
			// The braces form a placeholder naming the icon. addIcons then swaps it for the glyph
			// from the ICOMOON typeface, so it has to run after setText.
			mWorkType.setText("{" + IcomoonIcon.ICON_TAG_03.name() + "}");
			mWorkType.setTextColor(Color.parseColor("#ffa200"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mWorkType);
		} else {
			mWorkType.setVisibility(View.GONE);
		}

		String jobCategory = recruitJobInfo.getJobCategory();
		mJobType.setText(jobCategory);

		String refTime = recruitJobInfo.getRefreshTime();
		if (!TextUtils.isEmpty(refTime)) {
			// The refresh time is a string of seconds, multiplied by 1000 for Date. For example,
			// "1500000000" becomes 1500000000000 ms. A string that cannot be parsed falls back to
			// 0 and so shows the epoch.
			long refTimeLong = CommonUtils.parserStrToLong(refTime, 0L) * 1000;
			String dateAndTime = MessageFormat.format("{0,date,MM-dd HH:mm}",
					new Date(refTimeLong));
			mUpdateTime.setText(getString(R.string.publish_time) + dateAndTime);
			mUpdateTime.setVisibility(View.VISIBLE);
		} else {
			mUpdateTime.setVisibility(View.GONE);
		}

		// Uses the field set above. An empty result hides the statistics view.
		String applyNumAndSeeNum = getStatisticsText();
		if(!TextUtils.isEmpty(applyNumAndSeeNum)) {
			mStatisticsNumber.setText(applyNumAndSeeNum);
		} else {
			mStatisticsNumber.setVisibility(View.GONE);
		}

		if ("1".equals(recruitJobInfo.getWorkType())) {// 兼职

			// Part-time shows the salary value next to its calculation-type name as the unit.
			String cacleType = recruitJobInfo.getSalaryCalcTypeName();
			String salary = recruitJobInfo.getSalary();

			mSalary.setText(salary);
			mSalaryUnit.setText(cacleType);

		} else {// 全职
			// 薪资
			String salary = recruitJobInfo.getSalary();
			String salaryMin = recruitJobInfo.getSalaryMin();
			String salaryMax = recruitJobInfo.getSalaryMax();

			// Full-time with no single salary value joins the range, so a min of "3000" and a max
			// of "5000" display as "3000-5000". Both branches use 元/月 as the unit.
			if (TextUtils.isEmpty(salary)) {
				salary = salaryMin + "-" + salaryMax;
				mSalary.setText(salary);
				mSalaryUnit.setText("元/月");
			} else {
				mSalary.setText(salary);
				mSalaryUnit.setText("元/月");
			}

		}

		// An empty company name on the post falls back to the name saved in settings.
		String commanyName = recruitJobInfo.getCompanyName();
		if (TextUtils.isEmpty(commanyName)) {
			commanyName = mSettings.Q_COMPANY_NAME.getValue();
		}

		setSummaryViewInfo(mCompanyName, commanyName);

		// The detailed address is preferred, with the work address as fallback. The row is shown
		// only if one of them is non-empty.
		String addr = recruitJobInfo.getDetailAddr();
		if (TextUtils.isEmpty(addr)) {
			addr = recruitJobInfo.getWorkDetailAddr();
		}
		if (!TextUtils.isEmpty(addr)) {
			mWorkLocate.setVisibility(View.VISIBLE);

			mWorkLocateLogo.setVisibility(View.VISIBLE);
			mWorkLocateLogo.setTextColor(AppMaterial.NUMBER_1_INT);
			mWorkLocateLogo.setText("{" + IcomoonIcon.ICON_IC_LOACTION.name()
					+ "}");
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mWorkLocateLogo);

			mWorkLocateText.setText(addr);

			mWorkLocate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click handler repeats the same address choice, reading mRecruitJobInfo
					// at tap time, and passes coordinates and titles to the map screen under these
					// keys.
					Bundle args = new Bundle();
					args.putString("address",
							TextUtils.isEmpty(mRecruitJobInfo.getDetailAddr())
									? mRecruitJobInfo.getWorkDetailAddr()
									: mRecruitJobInfo.getDetailAddr());
					args.putString("latitude",
							mRecruitJobInfo.getGisLatitude());
					args.putString("longitude",
							mRecruitJobInfo.getGisLongitude());
					
					args.putString("big_title",mRecruitJobInfo.getJobName());
					args.putString("small_title",mRecruitJobInfo.getCompanyName());
					startActivityByKey(IntentAction.ACTION_BAIDUMAPLOACTION,
							args);
					}
			});
		} else {
			mWorkLocate.setVisibility(View.GONE);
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
		// "不限" (no limit) is treated as empty, so setSummaryViewInfo hides the age row instead of
		// showing it.
		if ("不限".equals(age)) {
			age = "";
		}
		setSummaryViewInfo(mAgeLayout, age);

		setWelfTagViewInfo(recruitJobInfo.getWelfaresTagList());

		ResumeRequire resumeRequire = recruitJobInfo.getRequireResume();

		// `|=` is not short-circuiting, so all three setters run and each hides its own missing
		// row. The section stays visible if at least one item is present.
		if (resumeRequire != null) {
			ResumeRequireItem imgItem = resumeRequire.getImg();
			boolean isShow = setResumeRequireImageViewInfo(imgItem);
			ResumeRequireItem audioItem = resumeRequire.getAudio();
			isShow |= setResumeRequireVoiceViewInfo(audioItem);
			ResumeRequireItem voideItem = resumeRequire.getVoide();
			isShow |= setResumeRequireVoideViewInfo(voideItem);
			if (isShow) {
				mSpecialRequireLayout.setVisibility(View.VISIBLE);
			} else {
				mSpecialRequireLayout.setVisibility(View.GONE);
			}

		} else {
			mSpecialRequireLayout.setVisibility(View.GONE);
		}

		// Both descriptions are set without an empty check. The shared wrapper below is hidden
		// only when both are empty.
		mCompetenceLayout.setContent(recruitJobInfo.getRequirementsDesc());

		mWorkContentLayout.setContent(recruitJobInfo.getOtherDesc());
		
		
		if (TextUtils.isEmpty(recruitJobInfo.getRequirementsDesc())
				&& TextUtils.isEmpty(recruitJobInfo.getOtherDesc())) {
			workContentAndRequireLayout.setVisibility(View.GONE);

		} else {
			workContentAndRequireLayout.setVisibility(View.VISIBLE);
		}

		// The link row is always filled, while the company address row hides itself when empty.
		mLinkLayout.setContent(recruitJobInfo.getLinkInfoStr());
		String companyAddr = recruitJobInfo.getCompanyAddr();
		setSummaryViewInfo(mCompanyAddress, companyAddr);
	}

	/**
	 * Builds "apply label + count", then two spaces, then "view label + count". A count that is
	 * empty, the literal "null" or "0" is left out. For example, apply "5" and view "0" yield only
	 * the apply part, and if both are left out the result is "".
	 */
	private String getStatisticsText() {
		StringBuilder applyNumAndSeeNum = new StringBuilder();

		boolean hasApplyNum = false;
		String applyNum = mRecruitJobInfo.getApplyNum();
		if (!TextUtils.isEmpty(applyNum) && !"null".equals(applyNum)
				&& !"0".equals(applyNum)) {
			applyNumAndSeeNum.append(getResources().getString(
					R.string.job_post_apply_text));
			applyNumAndSeeNum.append(applyNum);
			hasApplyNum = true;
		}

		String totalView = mRecruitJobInfo.getTotalView();
		if (!TextUtils.isEmpty(totalView) && !"null".equals(totalView)
				&& !"0".equals(totalView)) {
			if (hasApplyNum) {
				applyNumAndSeeNum.append("  ");
			}
			applyNumAndSeeNum.append(getResources().getString(
					R.string.job_detail_look_text));
			applyNumAndSeeNum.append(totalView);
		}

		return applyNumAndSeeNum.toString();
	}

	/**
	 * 设置特殊要求 图片相关信息
	 * 
	 * @param imgItem
	 */
	private boolean setResumeRequireImageViewInfo(ResumeRequireItem imgItem) {

		// Returns whether the image row is shown, which feeds the special-requirement visibility
		// in refViewsInfo. The description line is hidden when its text is empty.
		boolean isShow = true;

		if (imgItem != null) {
			mSpecialRequireImg.setVisibility(View.VISIBLE);
			mSpecialRequireImgTitle.setText("{" + IcomoonIcon.ICON_IC_CARD.name()
					+ "} "
					+ getResources().getString(R.string.job_detail_single_text));
			mSpecialRequireImgTitle.setTextColor(Color.parseColor("#ff7e00"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mSpecialRequireImgTitle);

			String imgDesc = imgItem.getRequireResumeDesc();
			if (!TextUtils.isEmpty(imgDesc)) {
				mSpecialRequireImgDesc.setVisibility(View.VISIBLE);
				mSpecialRequireImgDesc.setText(imgDesc);
			} else {
				mSpecialRequireImgDesc.setVisibility(View.GONE);
			}

		} else {
			mSpecialRequireImg.setVisibility(View.GONE);
			isShow = false;
		}

		return isShow;
	}

	/**
	 * 设置特殊要求 音频相关信息
	 * 
	 * @param audioItem
	 */
	private boolean setResumeRequireVoiceViewInfo(ResumeRequireItem audioItem) {

		// Same pattern for the audio item, using the same card icon and title string as the image
		// row.
		boolean isShow = true;

		if (audioItem != null) {
			mSpecialRequireVoice.setVisibility(View.VISIBLE);
			mSpecialRequireVoiceTitle.setText("{"
					+ IcomoonIcon.ICON_IC_CARD.name() + "} "
					+ getResources().getString(R.string.job_detail_single_text));
			mSpecialRequireVoiceTitle.setTextColor(Color.parseColor("#ff7e00"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
					mSpecialRequireVoiceTitle);

			String imgDesc = audioItem.getRequireResumeDesc();
			if (!TextUtils.isEmpty(imgDesc)) {
				mSpecialRequireVoiceDesc.setVisibility(View.VISIBLE);
				mSpecialRequireVoiceDesc.setText(imgDesc);
			} else {
				mSpecialRequireVoiceDesc.setVisibility(View.GONE);
			}

		} else {
			mSpecialRequireVoice.setVisibility(View.GONE);
			isShow = false;
		}

		return isShow;
	}

	/**
	 * 设置特殊要求 视频相关信息
	 * 
	 * @param voideItem
	 */
	private boolean setResumeRequireVoideViewInfo(ResumeRequireItem voideItem) {

		// Same pattern for the video item. A null item hides its row and returns false.
		boolean isShow = true;

		if (voideItem != null) {
			mSpecialRequireVoide.setVisibility(View.VISIBLE);
			mSpecialRequireVoideTitle.setText("{"
					+ IcomoonIcon.ICON_IC_CARD.name() + "} "
					+ getResources().getString(R.string.job_detail_single_text));
			mSpecialRequireVoideTitle.setTextColor(Color.parseColor("#ff7e00"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
					mSpecialRequireVoideTitle);

			String imgDesc = voideItem.getRequireResumeDesc();
			if (!TextUtils.isEmpty(imgDesc)) {
				mSpecialRequireVoideDesc.setVisibility(View.VISIBLE);
				mSpecialRequireVoideDesc.setText(imgDesc);
			} else {
				mSpecialRequireVoideDesc.setVisibility(View.GONE);
			}

		} else {
			mSpecialRequireVoide.setVisibility(View.GONE);
			isShow = false;
		}

		return isShow;
	}

	/**
	 * A null or empty value hides the row. Otherwise the row is made visible, which also restores
	 * a row hidden earlier.
	 */
	public void setSummaryViewInfo(SummaryInfoLayout infoLayout, String conent) {

		if (TextUtils.isEmpty(conent)) {
			infoLayout.setVisibility(View.GONE);
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			infoLayout.setContent(conent);
		}
	}

	/**
	 * 设置福利标签
	 * 
	 * @param tags
	 */
	private void setWelfTagViewInfo(List<String> tags) {
		// A null or empty tag list hides the welfare section. Otherwise each string is added as a
		// tag view to the flow layout.
		if (tags == null || tags.isEmpty()) {
			mWelfareLayout.setVisibility(View.GONE);
		} else {
			mWelfareLayout.setVisibility(View.VISIBLE);
			me.welrorio.kz.util.CommonUtils.addStrTagViews(welftagTagLayout, tags);
		}
	}
	
	/**
	 * Results are forwarded to the bottom controller only when it exists, that is, when the screen
	 * was not opened from chat.
	 */
	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);

		if (!isFromChat) {
			mBottomControl.onResultReceive(requestCode, resultCode, resultData);
		}
	}


	@Override
	public void onClick(View v) {
		// Copies the current text of the tapped row, as stored in its SummaryInfoLayout, to the
		// clipboard.
		switch (v.getId()) {
		case R.id.link_layout:
			me.welrorio.kz.util.CommonUtils.text2Clip(getActivity(), mLinkLayout.getContent());
			break;
		case R.id.company_address:
			me.welrorio.kz.util.CommonUtils.text2Clip(getActivity(), mCompanyAddress.getContent());
			break;
		}
	}
	
	private void shareJob() {
		String jobName = mRecruitJobInfo.getJobName();
		String salary = mRecruitJobInfo.getSalary();
		String jobCode = mRecruitJobInfo.getJobCode();
		
		// The share content is the share prefix followed by job name, salary, welfare and company
		// name, with commas after the first three. For example, prefix + "Cook," + "5000," +
		// "Meals," + "Acme".
		String shareText = getResources().getString(R.string.job_post_share_job_text);
		String nameText = mRecruitJobInfo.getJobName() +",";
		String salaryText = mRecruitJobInfo.getSalary() +",";
		String welfareText = mRecruitJobInfo.getWelfare() +",";
		String companyName = mRecruitJobInfo.getCompanyName();
		String content = shareText + nameText + salaryText + welfareText+companyName;
		
		// The job code is passed both as the second and the last argument, with an empty string in
		// between.
		SnsUtils.shareJob(this, jobCode, jobName, salary, mRecruitJobInfo.getSalaryCalcTypeName(), content, "", jobCode);
	}

}
