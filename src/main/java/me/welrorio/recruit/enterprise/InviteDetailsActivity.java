/*
 * Shows the details of one interview invitation. onCreate reads an InterviewItemData from the
 * intent extras and requests the details by its interview code. The shared callback then fills
 * three sections: the interview's time, address, contact and remark; the candidate's resume
 * summary; and the job. The stored item also supplies the codes for the retry handler and for the
 * two row clicks. Each click fetches resume or job details first and then starts the matching
 * detail screen. A full loading view covers the first fetch, and a loading dialog covers the click
 * fetches.
 */
package me.welrorio.recruit.enterprise;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.Tag;
import me.welrorio.kz.R;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.InterviewItemData;
import me.welrorio.recruit.enterprise.type.InviteDetailsInfo;
import me.welrorio.recruit.enterprise.type.InviteDetailsInterviewData;
import me.welrorio.recruit.enterprise.type.InviteDetailsJob;
import me.welrorio.recruit.enterprise.type.InviteDetailsResume;
import me.welrorio.recruit.post.type.JobInfoResult;
import me.welrorio.recruit.resume.type.ResumeDetailInfo;
import me.welrorio.recruit.resume.type.ResumeInfo;
import me.welrorio.recruit.view.DataListLayout;
import me.welrorio.recruit.view.DividerLineLayout;
import me.welrorio.recruit.view.SummaryInfoLayout;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: InviteDetailsActivity
 * @ClassType: 面试邀请详情
 */
public class InviteDetailsActivity extends BaseTitleActvity implements
		View.OnClickListener {
	/**
	 * Extras key under which the caller puts a Serializable InterviewItemData; when it is absent,
	 * onCreate makes no request.
	 */
	public static final String INVITE_ITEM_DATA_KEY = "invite_item_data";

	/**
	 * Set once in onCreate and read by the retry handler, both click paths and getReSumeInfo. It
	 * is the only source of the interview, resume, apply, job, favorite and company codes sent or
	 * forwarded.
	 */
	private InterviewItemData inviteItemData;
	private BitmapLoader mBitmapLoader;

	// 获取面试详情接口回调
	private GsonCallBackHandler<InviteDetailsInfo> mGetInviteDetailsCallback = new GsonCallBackHandler<InviteDetailsInfo>() {

		// The loading view is hidden before branching, so a null body still clears it. A null body
		// only shows a toast, and every section keeps its layout default text.
		@Override
		public void onResultSuccess(InviteDetailsInfo t) {
			hideLoadingView();
			if (t != null) {
				setInterviewDetailsData(t);
			} else {
				ToastUtils
						.showMsg(InviteDetailsActivity.this, getResources()
								.getString(R.string.invite_detail_no_data_tips));
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Replaces the content with a failed-state view whose listener re-sends the request
			// with the same stored interview code, which shows the loading view again.
			setCommonEmptyLoadingFaileView(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getDetailsData(inviteItemData.getInterviewCode());
				}
			});
			ToastUtils.showMsg(InviteDetailsActivity.this, strMsg);
		}

	};

	private LinearLayout mDetailsLayout;
	private SummaryInfoLayout timeItem;
	private SummaryInfoLayout addrItem;
	private SummaryInfoLayout contactItem;
	private SummaryInfoLayout remarkItem;

	private LinearLayout resumeLayout;
	private ImageView arrowIv;
	private ImageView userHeadIv;

	private TextView userHeadTextView;

	private TextView resumeJobNameTv;
	private TextView userNameTv;
	private TextView userGenderTv;

	private DataListLayout infoLayout;
	private TextView resumeTimeTv;
	private FlowLayout tagLayout;

	private DividerLineLayout jobItem;
	private TextView jobNameTv;
	private TextView jobSalaryTv;
	private ImageView arrowTopIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_invite_details_layout);
		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);
		setTitle(R.string.invite_detail_title);
		addBackBtn(null);

		// Shared application-wide loader, used only for the candidate's head image.
		mBitmapLoader = BaseApplication.getInstance().getBitmapLoader();

		// Views are bound before the request is sent, so the asynchronous callback always finds
		// the fields set.
		initView();

		inviteItemData = (InterviewItemData) getIntent().getExtras()
				.getSerializable(INVITE_ITEM_DATA_KEY);
		if (inviteItemData != null) {
			String interviewCode = inviteItemData.getInterviewCode();
			getDetailsData(interviewCode);
		}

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

	private void initView() {
		mDetailsLayout = (LinearLayout) findViewById(R.id.q_invite_details_linear);
		timeItem = (SummaryInfoLayout) findViewById(R.id.q_invite_details_time_item);
		addrItem = (SummaryInfoLayout) findViewById(R.id.q_invite_details_addr_item);
		contactItem = (SummaryInfoLayout) findViewById(R.id.q_invite_details_contact_item);
		remarkItem = (SummaryInfoLayout) findViewById(R.id.q_invite_details_remark_item);

		resumeLayout = (LinearLayout) findViewById(R.id.q_interview_list_item);
		resumeLayout.setOnClickListener(this);
		arrowIv = (ImageView) findViewById(R.id.swipe_layout_right_icon);
		userHeadIv = (ImageView) findViewById(R.id.q_interview_userhead_iv);
		userHeadTextView = (TextView) findViewById(R.id.q_interview_head_text);
		resumeJobNameTv = (TextView) findViewById(R.id.q_interview_jobname_tv);
		userNameTv = (TextView) findViewById(R.id.q_interview_username_tv);
		userGenderTv = (TextView) findViewById(R.id.q_interview_usergender_tv);
		infoLayout = (DataListLayout) findViewById(R.id.user_info_layout);
		resumeTimeTv = (TextView) findViewById(R.id.q_interview_time_tv);
		tagLayout = (FlowLayout) findViewById(R.id.q_interview_userdesc_tagview);

		jobItem = (DividerLineLayout) findViewById(R.id.q_invite_details_job_item);
		jobItem.setOnClickListener(this);
		jobNameTv = (TextView) findViewById(R.id.q_invite_details_jobname_tv);
		jobSalaryTv = (TextView) findViewById(R.id.q_invite_details_money_tv);
		arrowTopIv = (ImageView) findViewById(R.id.q_top_right_icon);
	}

	// 请求面试邀请详情数据
	private void getDetailsData(String interviewCode) {
		// The loading state lasts until onResultSuccess hides it or onFailure swaps in the retry
		// view.
		setLoadingView();
		// The interview code goes to the server as the interview_code parameter through
		// QUrls.getUrlAppendPath.
		String requestUrl = QUrls.getUrlAppendPath(
				QUrls.Q_INTERVIEW_DETAILS_GET,
				(NameValuePair) new BasicNameValuePair("interview_code",
						interviewCode));
		getFinalHttp().get(requestUrl, mGetInviteDetailsCallback);
	}

	// 赋值面试邀请详情
	private void setInterviewDetailsData(InviteDetailsInfo t) {
		// 面试信息
		InviteDetailsInterviewData interview = t.getInterview();
		// Each section is filled only when its part of the response is present; a missing part
		// leaves that section's layout defaults as they are.
		if (interview != null) {
			setInterViewInfo(interview);
		}

		// 简历信息
		InviteDetailsResume resume = t.getResume();
		if (resume != null) {
			setResumeInfo(resume);
		}

		// 职位信息
		InviteDetailsJob job = t.getJob();
		if (job != null) {
			setInterviewJobInfo(job);
		}
	}

	// 面试信息
	private void setInterViewInfo(InviteDetailsInterviewData interview) {
		if (!TextUtils.isEmpty(interview.getInterviewTime())) {
			// The interview time is seconds since the epoch as a decimal string, so it is scaled
			// to milliseconds, e.g. "1500000000" becomes 1500000000000. A non-numeric string makes
			// Long.parseLong throw NumberFormatException. The content is the formatted date and
			// time joined by a space.
			long millis = Long.parseLong(interview.getInterviewTime()) * 1000;
			timeItem.setContent(FriendDateFormat.toFormateDate(millis) + " "
					+ FriendDateFormat.fromTimeUtc(millis));
		}
		if (!TextUtils.isEmpty(interview.getInterviewAddr())) {
			addrItem.setContent(interview.getInterviewAddr());
		}

		String linkMan = interview.getLinkMan();
		String linkTel = interview.getLinkTel();
		String linkMobile = interview.getLinkMobile();
		String linkEmail = interview.getLinkEmail();
		// Note the order: mobile is passed before the landline, to match getContactText(user,
		// mobile, phone, email).
		String contactText = getContactText(linkMan, linkMobile, linkTel,
				linkEmail);
		if (!TextUtils.isEmpty(contactText)) {
			contactItem.setContent(contactText);
		}

		String inviteRemark = interview.getCmpProcMemo();
		if (!TextUtils.isEmpty(inviteRemark)) {
			remarkItem.setContent(inviteRemark);
		}
	}

	// 简历信息
	private void setResumeInfo(InviteDetailsResume resume) {
		// Both row arrows, including the job row's arrowTopIv, get the same 12 by 12 gray
		// right-arrow drawable for both states. Because this is set here, the arrows are drawn
		// only when the response has a resume part.
		arrowIv.setImageDrawable(AppMaterial.getStateDrawable(
				IcomoonIcon.ICON_ARROW_RIGHT,
				getResources().getColor(R.color.gray_text_sub1),
				IcomoonIcon.ICON_ARROW_RIGHT, getResources()
						.getColor(R.color.gray_text_sub1), 12, 12));
		arrowTopIv.setImageDrawable(AppMaterial.getStateDrawable(
				IcomoonIcon.ICON_ARROW_RIGHT,
				getResources().getColor(R.color.gray_text_sub1),
				IcomoonIcon.ICON_ARROW_RIGHT, getResources()
						.getColor(R.color.gray_text_sub1), 12, 12));
		// 头像或者简称
		String personLogo = resume.getPersonLogo();
		// With a logo URL the image view is shown and loaded, with icon_head as its fallback.
		// Otherwise the person's name is shown as text in place of the picture.
		if (!TextUtils.isEmpty(personLogo)) {
			userHeadTextView.setVisibility(View.GONE);
			userHeadIv.setVisibility(View.VISIBLE);
			mBitmapLoader.display(userHeadIv, personLogo, R.drawable.icon_head);
		} else {
			userHeadIv.setVisibility(View.GONE);
			userHeadTextView.setVisibility(View.VISIBLE);
			userHeadTextView.setText(resume.getPersonName());
		}
		// 简历名称
		String personName = resume.getPersonName();
		if (!TextUtils.isEmpty(personName)) {
			userNameTv.setText(personName);
		}
		// 性别
		String gender = resume.getPersonGender();
		if (!TextUtils.isEmpty(gender)) {
			userGenderTv.setText(gender);
		}
		// 基本信息(年龄、学历、工作经验)
		infoLayout.clearAllData();
		String age = resume.getPersonAge();
		// An age of "0" counts as unknown and is left out, the same as an empty one.
		if (!TextUtils.isEmpty(age) && !"0".equals(age)) {
			infoLayout.addData(age);
		}
		String education = resume.getEduCode();
		if (!TextUtils.isEmpty(education)) {
			infoLayout.addData(education);
		}
		String experience = resume.getExperienceCode();
		if (!TextUtils.isEmpty(experience)) {
			infoLayout.addData(experience);
		}
		// 创建时间
		String time = resume.getCreateTime();
		if (!TextUtils.isEmpty(time)) {
			resumeTimeTv.setText(FriendDateFormat.freindTimeBySec(time));
		}
		// 简历标签
		List<Tag> tagList = resume.getTagList();
		// With no tags, an empty list is still passed through the two-argument overload; the tag
		// layout is not skipped.
		if (tagList != null && !tagList.isEmpty()) {
			CommonUtils.addStrTagViews(tagLayout, getStingTags(tagList),
					"#3e798c", "#e8f4f8");
		} else {
			ArrayList<String> nullTags = new ArrayList<String>();
			CommonUtils.addStrTagViews(tagLayout, nullTags);
		}
	}

	/**
	 * Keeps only each tag's value, in list order.
	 */
	private List<String> getStingTags(List<Tag> tagList) {
		ArrayList<String> listTags = new ArrayList<String>();
		for (Tag tagData : tagList) {
			listTags.add(tagData.getTagValue());
		}
		return listTags;
	}

	private void setInterviewJobInfo(InviteDetailsJob job) {
		// jobName
		String jobName = job.getJobName();
		// The resume row's job label is shown only for a non-empty job name, with a background
		// color parsed from AppMaterial.NUMBER_1. The job row's name and salary below are set
		// unconditionally, even when they are null.
		if (!TextUtils.isEmpty(jobName)) {
			resumeJobNameTv.setVisibility(View.VISIBLE);
			resumeJobNameTv.setText(job.getJobName());
			resumeJobNameTv.setBackgroundColor(Color
					.parseColor(AppMaterial.NUMBER_1));
		}
		// jobName
		jobNameTv.setText(job.getJobName());

		// jobSalary
		jobSalaryTv.setText(job.getSalary());
	}

	/**
	 * Returns "" when there is no contact person, which drops any mobile, phone or email.
	 * Otherwise the result is the name followed by each non-empty number or address on its own
	 * line, e.g. ("A", "", "010", "a@b") gives "A\n010\na@b".
	 */
	private String getContactText(String user, String mobile, String phone,
			String email) {
		if (TextUtils.isEmpty(user)) {
			return "";
		}

		StringBuffer buf = new StringBuffer();
		buf.append(user);
		if (!TextUtils.isEmpty(mobile)) {
			buf.append("\n" + mobile);
		}
		if (!TextUtils.isEmpty(phone)) {
			buf.append("\n" + phone);
		}
		if (!TextUtils.isEmpty(email)) {
			buf.append("\n" + email);
		}
		return buf.toString();
	}

	@Override
	public void onClick(View v) {
		// Only the resume row and the job row are registered with this listener, in initView.
		switch (v.getId()) {
		case R.id.q_interview_list_item:
			toResumeDetailPage();
			break;

		case R.id.q_invite_details_job_item:
			toJobDetailsPage();
			break;
		}

	}

	/**
	 * The resume_code and apply_code come from the stored list item, not from the details
	 * response.
	 */
	private void toResumeDetailPage() {
		if (inviteItemData != null) {
			showLoadDialog();
			String url = QUrls.getUrlAppendPath(QUrls.Q_RESUME_DETAIL,
					new NameValue("resume_code", inviteItemData
					.getResumeCode()), new NameValue(
					"apply_code", inviteItemData.getApplyCode()));
			getFinalHttp().get(url,
					new GsonCallBackHandler<ResumeDetailInfo>() {

						@Override
						public void onResultSuccess(ResumeDetailInfo t) {
							dismissLoadDialog();

							if (t != null) {
								Bundle args = new Bundle();
								ResumeInfo resumeInfo = getReSumeInfo(t);
								// The two extras keys carry the summary ResumeInfo and the full
								// fetched ResumeDetailInfo, tagged with from_source.
								args.putString("from_source", "from_invitelist");// 标识去简历详情的源
								args.putSerializable(
										"list_item_resume_info", resumeInfo);
								args.putSerializable(
										"resume_info", t);

								startActivityByKey(
										QInentAction.Q_ACTION_RESUME_DETAIL,
										args);
							} else {
								ToastUtils.showMsg(
										InviteDetailsActivity.this,
										getResources().getString(
												R.string.getinfo_failed_text));
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							dismissLoadDialog();
							ToastUtils.showMsg(InviteDetailsActivity.this,
									strMsg);
						}

					});
		}
	}

	/**
	 * Merges the two sources. Apply, job, favorite and company fields come from the list item,
	 * while the user code, person name and resume code come from the fetched detail.
	 */
	private ResumeInfo getReSumeInfo(ResumeDetailInfo t) {
		ResumeInfo info = new ResumeInfo();
		info.setApplyCode(inviteItemData.getApplyCode());
		info.setUserCode(t.getUserCode());
		info.setPersonName(t.getPersonName());
		info.setJobCode(inviteItemData.getJobCode());
		info.setJobName(inviteItemData.getJobName());
		info.setResumeCode(t.getResumeCode());
		info.setFavoritCode(inviteItemData.getFavoritCode());
		info.setCompanyName(inviteItemData.getCompanyName());
		return info;
	}

	private void toJobDetailsPage() {
		if (inviteItemData != null) {
			String jobCode = inviteItemData.getJobCode();
			// With an empty job code the click does nothing: no dialog and no request.
			if (!TextUtils.isEmpty(jobCode)) {
				showLoadDialog();
				String url = QUrls.getUrlAppendPath(QUrls.Q_JOB_GETJOBINFO,
						new NameValue("job_code", jobCode));
				getFinalHttp().get(url,
						new GsonCallBackHandler<JobInfoResult>() {

							@Override
							public void onResultSuccess(JobInfoResult t) {
								dismissLoadDialog();
								if (t != null) {
									Bundle args = new Bundle();
									// Only the inner info object is forwarded, together with
									// view_type "nomalview".
									args.putSerializable("post_obj", t.getInfo());
									args.putString("view_type", "nomalview");
									startActivityByKey(
											QInentAction.Q_ACTION_JOB_POST_DETAIL,
											args);
								} else {
									ToastUtils.showMsg(getActivity(),
											getResources().getString(
													R.string.getinfo_failed_text));
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								dismissLoadDialog();
								ToastUtils.showMsg(getActivity(), strMsg);
							}

						});
			}
		}
	}

}
