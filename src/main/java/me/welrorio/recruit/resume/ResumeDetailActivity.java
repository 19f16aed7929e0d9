/*
 * Shows one résumé in a titled screen, built from a ResumeDetailInfo passed in the launching
 * intent. onCreate reads a source string to set three flags and, unless the screen was opened from
 * chat, builds a ResumeDetailBottomBar from them. initViews then looks up and wires every view,
 * and initViewData fills those views, so the two must run in that order. Codes for education,
 * experience, salary, job type and address are turned into display names through the
 * RecruitDataManager. Clicks copy contact info, open a chat or start a report, and a title-bar
 * button shares the résumé through SnsUtils.
 */
package me.welrorio.recruit.resume;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CircleImageView;
import com.rentalor.appformwork.view.FlowLayout;
import com.easemob.chat.EMChat;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.RecruitApplication;
import me.welrorio.common.Tag;
import me.welrorio.kz.R;
import me.welrorio.kz.adapter.ResumePhotoAdapter;
import me.welrorio.kz.adapter.WorkExpirenceAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.type.WorkExperience;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.SnsUtils;
import me.welrorio.kz.view.ScrollGridView;
import me.welrorio.kz.view.ScrollListView;
import me.welrorio.recruit.resume.type.ResumeDetailInfo;
import me.welrorio.recruit.resume.type.ResumeInfo;
import me.welrorio.recruit.view.DataListLayout;
import me.welrorio.recruit.view.DividerLineLayout;
import me.welrorio.recruit.view.SummaryInfoLayout;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * Acts as its own click listener for the contact, chat and report views registered in initViews;
 * results reaching the screen are passed on to the bottom bar.
 */
public class ResumeDetailActivity extends BaseTitleActvity implements View.OnClickListener {
	/**
	 * Extra key for the Serializable ResumeDetailInfo that onCreate casts into mInfo; every
	 * section of the screen and the share and report actions read it.
	 */
	public static final String KEY_RESUME_INFO = "resume_info";

	/**
	 * Extra key for an optional ResumeInfo list item. Without it, working age falls back to the
	 * experience code and online chat does nothing.
	 */
	public static final String KEY_LIST_RESUME_INFO = "list_item_resume_info";

	/**
	 * The KEY_FROM_* constants are compared against the value stored under KEY_FORM_SOURCE; they
	 * are not extra keys themselves.
	 */
	public static final String KEY_FROM_INVITELIST = "from_invitelist";

	public static final String KEY_FROM_SEARCH = "from_search";

	public static final String KEY_FROM_COMPANY_COLLECT = "from_company_collect";

	/**
	 * Extra key whose string value names the screen that opened this one.
	 */
	public static final String KEY_FORM_SOURCE = "from_source";

	public static final String KEY_FROM_CHAT = "from_chat";

	public static final int RESULT_DELETE = 33;

	public static final int RESULT_INVITE = 34;

	private ResumeDetailInfo mInfo;

	private ResumeInfo listItemResumeInfo;

	/**
	 * Stays null when opened from chat, so every use must check for null first.
	 */
	private ResumeDetailBottomBar mBottomBar;

	private BitmapLoader mBitmapLoader;

	private CircleImageView mPhotoView;
	
	private TextView mPhotoViewTv;

	private TextView mNameView;

	private TextView mGenderView;

	private DataListLayout infoLayout;

	private TextView mInviteAlreadyTv;

	private TextView mUpdateTimeView;

	private SummaryInfoLayout mHopeSalaryView;

	private SummaryInfoLayout mHopeJobView;

	private SummaryInfoLayout mHopeAreaView;

	private SummaryInfoLayout mPersonTxtIntroView;

	private TextView mPersonTxtIntroDescView;

	private FlowLayout mPersonTxtIntroTagView;

	private RecruitDataManager mDataManager;

	private ScrollListView mExperienceListview;

	private DividerLineLayout mExperienceLayout;

	/**
	 * Set to true for the invite-list, search and company-collect sources alike, and handed to the
	 * bottom bar as its mode.
	 */
	private boolean isFromInviteList;

	private boolean isFromSearch;

	private boolean isFromCollect;

	private WorkExpirenceAdapter mExperienceAdapter;

	private String fromText;

	private ScrollGridView mediaListview;

	private DividerLineLayout resumeMediaLayout;

	/**
	 * Kept in a field so the grid's click listener can pass the whole list to the picture viewer.
	 */
	private List<MediaStoreItem> mediaListData;

	private SummaryInfoLayout mLinkInfoView;

	private TextView mOnlineChatTv;

	private TextView mResumeReportTv;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.q_resume_detail_layout);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle(R.string.check_resume);
		addRightButtonText(R.string.app_share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareResume();
			}
		});
		
		
		Bundle extras = getIntent().getExtras();

		// May be null; in that case none of the equals checks below match and all flags stay
		// false.
		fromText = extras.getString(KEY_FORM_SOURCE);
		
		if (KEY_FROM_INVITELIST.equals(fromText)) {
			isFromInviteList = true;
		}
		// Search and collect also set isFromInviteList, so the bottom bar is in invite-list mode
		// for all three of these sources.
		if (KEY_FROM_SEARCH.equals(fromText)) {
			isFromInviteList = true;
			isFromSearch = true;
		}
		if (KEY_FROM_COMPANY_COLLECT.equals(fromText)) {
			isFromInviteList = true;
			isFromCollect = true;
		}
		
		listItemResumeInfo = (ResumeInfo) extras.getSerializable(KEY_LIST_RESUME_INFO);

		mInfo = (ResumeDetailInfo) extras.getSerializable(KEY_RESUME_INFO);
		
		// The chat source gets no bottom bar; onResultReceive checks for null for this reason.
		if(!KEY_FROM_CHAT.equals(fromText)){
			mBottomBar = new ResumeDetailBottomBar(this,mInfo,listItemResumeInfo, isFromInviteList);
			mBottomBar.setupBottomBar();
			mBottomBar.setIsSearch(isFromSearch);
			mBottomBar.setIsCollect(isFromCollect);
		}

		mBitmapLoader = RecruitApplication.getBitmapLoader(this);
		
		mDataManager = getDataManager();

		// Views must be found before initViewData writes to them, or the view fields would still
		// be null.
		initViews();

		// initViewData is only ever called with mInfo, so its info parameter and the mInfo field
		// are the same object.
		initViewData(mInfo);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		// Re-checked on every resume, because the chat login state can change while the screen is
		// paused.
		if (EMChat.getInstance().isLoggedIn()) {
			mOnlineChatTv.setBackgroundResource(R.drawable.round_bg);
		} else {
			mOnlineChatTv.setBackgroundResource(R.drawable.round_unclick_bg);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}
	
	private void shareResume(){
		String resumeId = mInfo.getResumeCode();
		String imageUrl = mInfo.getPersonLogoUrl();
		String hopjob= mInfo.getHopeJobClass();
		// Turns the comma-separated job IDs into names. Tags are joined with a trailing space, so
		// ["a","b"] becomes "a b ". The résumé code is passed as both the first and last share
		// arguments.
		hopjob = getHopeJob(hopjob);
		StringBuffer sb = new StringBuffer();
		List<String> tags = getStingTags(mInfo.getTagList());
		for(String tag : tags){
			sb.append(tag).append(" ");
		}
		SnsUtils.shareResume(this,resumeId, imageUrl, hopjob, sb.toString(), "", resumeId);
	}

	private void initViews() {
		mPhotoView = (CircleImageView) findViewById(R.id.ivPhoto);
		mPhotoViewTv = (TextView) findViewById(R.id.ivPhoto_text_tv);
		mNameView = (TextView) findViewById(R.id.tvName);
		mGenderView = (TextView) findViewById(R.id.tvGender);
		mInviteAlreadyTv = (TextView) findViewById(R.id.tv_invite_already);
		infoLayout = (DataListLayout) findViewById(R.id.resume_detail_user_info_layout);
		mUpdateTimeView = (TextView) findViewById(R.id.tvUpdateTime);
		mHopeSalaryView = (SummaryInfoLayout) findViewById(R.id.hope_salary);
		mHopeJobView = (SummaryInfoLayout) findViewById(R.id.hope_job);
		mHopeAreaView = (SummaryInfoLayout) findViewById(R.id.hope_area);

		mediaListview = (ScrollGridView) findViewById(R.id.resume_media_horizontal_listview);
		resumeMediaLayout = (DividerLineLayout) findViewById(R.id.resume_media_layout);

		mPersonTxtIntroView = (SummaryInfoLayout) findViewById(R.id.person_txt_intro);
		mPersonTxtIntroTagView = (FlowLayout) findViewById(R.id.person_txt_intro_tag_layout);
		mPersonTxtIntroDescView = (TextView) findViewById(R.id.person_txt_intro_desc_text);
		mResumeReportTv = (TextView) findViewById(R.id.q_resume_report_tv);
		
		mExperienceLayout = (DividerLineLayout) findViewById(R.id.resume_my_experience_layout);
		mExperienceListview = (ScrollListView) findViewById(R.id.resume_my_experience_listview);
		
		mResumeReportTv.setOnClickListener(this);
		mLinkInfoView = (SummaryInfoLayout) findViewById(R.id.link_info);
		mLinkInfoView.setOnClickListener(this);

		mOnlineChatTv = (TextView) findViewById(R.id.q_resume_online_chat_v);
		mOnlineChatTv.setOnClickListener(this);

		// Opening a chat from a screen that was itself reached from chat is hidden.
		if (KEY_FROM_CHAT.equals(fromText)) {
			mOnlineChatTv.setVisibility(View.GONE);
		}
	}

	private void initViewData(final ResumeDetailInfo info) {
		
		String pLogo=info.getPersonLogoUrl();
		// With no logo URL, the name is written into the text view that stands in for the photo.
		if(!TextUtils.isEmpty(pLogo)){
			mBitmapLoader.display(mPhotoView,pLogo,R.drawable.icon_head);
		}else{
			mPhotoViewTv.setText(info.getPersonName());
		}
		
		mNameView.setText(info.getPersonName());
		String gender = info.getPersonGender();
		if (!TextUtils.isEmpty(gender)) {
			mGenderView.setVisibility(View.VISIBLE);
			// This raw value is overwritten straight away by one of the two string resources
			// below.
			mGenderView.setText(info.getPersonGender());
			// "1" maps to R.string.man; any other non-empty value maps to R.string.famale.
			if ("1".equals(gender)) {
				mGenderView.setText(R.string.man);
			} else {
				mGenderView.setText(R.string.famale);
			}
		} else {
			mGenderView.setVisibility(View.GONE);
		}
		String comProResult = info.getCmpProcResult();
		
		// The badge shows when cmpProcResult is "70", or when it is empty and haveBeenInvited is
		// "1". Any other non-empty result hides the badge, even if the person was invited.
		if("70".equals(comProResult)){
			mInviteAlreadyTv.setVisibility(View.VISIBLE);
			mInviteAlreadyTv.setText("{" + IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE.name() + "} "
					+ getString(R.string.post_resume_invited_text));
			mInviteAlreadyTv.setTextColor(Color.parseColor("#40a5de"));
			// addIcons runs after setText so the "{icon name}" token already in the text is
			// replaced with the ICOMOON glyph.
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mInviteAlreadyTv);
		}else if (TextUtils.isEmpty(comProResult) && "1".equals(info.getHaveBeenInvited())) {
			mInviteAlreadyTv.setVisibility(View.VISIBLE);
			mInviteAlreadyTv.setText("{" + IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE.name() + "} "
					+ getString(R.string.post_resume_invited_text));
			mInviteAlreadyTv.setTextColor(Color.parseColor("#40a5de"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, mInviteAlreadyTv);
		} else {
			mInviteAlreadyTv.setVisibility(View.GONE);
		}

		String formatString = CommonUtils.freindDateFormat(info.getRefreshTime());
		mUpdateTimeView.setText(getResources().getString(R.string.last_refresh_date) + formatString);

		// Cleared first so that repeated calls do not pile up duplicate entries.
		infoLayout.clearAllData();
		
		// -1 means no age could be worked out and the entry is skipped; an age of 28 adds "28岁".
		int age = CommonUtils.calAgeByBirthDay(info.getBirthDate());
		if(-1 !=  age){
			infoLayout.addData(Integer.toString(age)+"岁");
		}
		String edu = mDataManager.getName("edu_type", info.getEduCode());
		
		if(!TextUtils.isEmpty(edu)){
			infoLayout.addData(edu);
		}
		
		//如果工作年限和工作经验都有数据显示，则只显示工作年限。否则根据情况显示其中有值的一项。
		if(listItemResumeInfo != null){
			String workingAge = listItemResumeInfo.getWorkingAge();
			// A working age of "0" counts as missing and falls back to the experience name; "5"
			// adds "5年".
			if(!TextUtils.isEmpty(workingAge) && !"0".equals(workingAge)){
				infoLayout.addData(workingAge + "年");
			}else{
				String exp = mDataManager.getName("exp_type", info.getExperienceCode());
				if(!TextUtils.isEmpty(exp)){
					infoLayout.addData(exp);
				}
			}
		}else{
			String exp = mDataManager.getName("exp_type", info.getExperienceCode());
			if(!TextUtils.isEmpty(exp)){
				infoLayout.addData(exp);
			}
		}


		if (!TextUtils.isEmpty(info.getHopeSalaryCustom())) {
			String salary = info.getHopeSalaryCustom();
			// A custom salary of "0" means the salary code is looked up instead; otherwise "8000"
			// becomes "8000元", and a value already ending in 元 is left as it is.
			if("0".equals(salary)){
				salary = getDataManager().getName("salary", info.getHopeSalary());
			}else{
				if(!salary.endsWith("元")){
					salary += "元";
				}
			}
			mHopeSalaryView.setVisibility(View.VISIBLE);
			mHopeSalaryView.setContent(salary);
		} else {
			mHopeSalaryView.setVisibility(View.GONE);
		}
		
		String hopeJob = getHopeJob(info.getHopeJobClass());

		if (!TextUtils.isEmpty(hopeJob)) {
			mHopeJobView.setVisibility(View.VISIBLE);
			mHopeJobView.setContent(hopeJob);
		} else {
			mHopeJobView.setVisibility(View.GONE);
		}

		String areaIds = info.getHopeWorkArea();

		String areaName = "";
		if(areaIds != null){
			// IDs are split on commas and their names joined with ";", so "a,b" becomes
			// "nameA;nameB". A null area string leaves the name empty and hides the row.
			String[] tempIds =areaIds.split(",");
			for(int i=0;i<tempIds.length;i++){
				areaName += getDataManager().getName("addr", tempIds[i]);
				if(i<tempIds.length-1){
					areaName+=";";
				}
			}
		}
		if (TextUtils.isEmpty(areaName)) {
			mHopeAreaView.setVisibility(View.GONE);
		} else {
			mHopeAreaView.setVisibility(View.VISIBLE);
			mHopeAreaView.setContent(areaName);
		}
		
		mediaListData = mInfo.getResumeMediaRelation();
		if (mediaListData != null && mediaListData.size() >= 1) {
			resumeMediaLayout.setVisibility(View.VISIBLE);
			mediaListview.setVisibility(View.VISIBLE);
			ResumePhotoAdapter mediaAdapter = new ResumePhotoAdapter(this, mediaListData, mBitmapLoader);
			mediaListview.setAdapter(mediaAdapter);
			
			mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
					// The list is checked again at click time before it is handed to the viewer.
					if (mediaListData != null && mediaListData.size() >= 1) {
						Bundle picBundle = new Bundle();
						// The tapped position is passed as the start index together with the full
						// media list.
						picBundle.putInt("defult_index", position);
						startActivityByKey(IntentAction.ACTION_PICTURE_VIEWER, picBundle,mediaListData);
					}
					
				}
			});
			
		} else {
			resumeMediaLayout.setVisibility(View.GONE);
			mediaListview.setVisibility(View.GONE);
		}
		
		//集合显示标签和个性简述
		List<Tag> tags = mInfo.getTagList();
		if (tags != null && !tags.isEmpty()) {
			mPersonTxtIntroTagView.setVisibility(View.VISIBLE);
			CommonUtils.addStrTagViews(mPersonTxtIntroTagView, getStingTags(tags));
		} else {
			mPersonTxtIntroTagView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mInfo.getPersonTxtIntro())) {
			mPersonTxtIntroDescView.setVisibility(View.VISIBLE);
			mPersonTxtIntroDescView.setText(mInfo.getPersonTxtIntro());
		} else {
			mPersonTxtIntroDescView.setVisibility(View.GONE);
		}
		
		// 如果标签和个性简述两个没有值则不显示分割线部分
		if (TextUtils.isEmpty(mInfo.getPersonTxtIntro()) && (tags == null || tags.isEmpty())) {
			mPersonTxtIntroView.setVisibility(View.GONE);
		} else {
			mPersonTxtIntroView.setVisibility(View.VISIBLE);
		}
		
		List<WorkExperience> workExperienceList = mInfo.getWorkExperience();
		// The experience section is shown only for a non-empty list; the adapter gets the item
		// layout, the shared loader and a true flag.
		if (workExperienceList != null && !workExperienceList.isEmpty()) {
			mExperienceLayout.setVisibility(View.VISIBLE);
			mExperienceAdapter = new WorkExpirenceAdapter(this, workExperienceList, R.layout.work_expirence_item,
					mBitmapLoader, true);
			mExperienceListview.setAdapter(mExperienceAdapter);
		} else {
			mExperienceLayout.setVisibility(View.GONE);
		}
		
		String linkMobile = info.getLinkMobile();
		// Contact info depends on the mobile number; an email with no mobile is not shown.
		if(TextUtils.isEmpty(linkMobile)){
			mLinkInfoView.setVisibility(View.GONE);
		}else{
			showLinkInfo(info);
		}
	}

	/**
	 * Shows the mobile number, plus the email on a second line, in the link row; also reachable
	 * from outside this class.
	 */
	public void showLinkInfo(ResumeDetailInfo info){
		String linkInfo = getLinkInfo(info);
		mLinkInfoView.setVisibility(View.VISIBLE);
		mLinkInfoView.setContent(linkInfo);
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		if (mBottomBar != null) {
			mBottomBar.onResultReceive(requestCode, resultCode, resultData);
		}

	}

	/**
	 * The mobile comes first, then a newline and the email only if the email is non-empty, e.g.
	 * "139...\nx@y".
	 */
	private String getLinkInfo(ResumeDetailInfo info) {
		StringBuilder sb = new StringBuilder();
		sb.append(info.getLinkMobile());
		if(!TextUtils.isEmpty(info.getLinkEmail())){
			sb.append("\n");
			sb.append(info.getLinkEmail());
		}
		return sb.toString();
	}
	
	
	/**
	 * Maps each comma-separated job ID to its name and rejoins them with commas, e.g. "3,7"
	 * becomes "name3,name7". A null or empty input returns "".
	 */
	private String getHopeJob(String jobIds) {
		StringBuilder sb = new StringBuilder();
		if(!TextUtils.isEmpty(jobIds)){
			String[] ids = jobIds.split(",");
			for(int i=0; i<ids.length;i++){
				String jobName = mDataManager.getName("job_type",ids[i]);
				sb.append(jobName);
				if(i<ids.length-1){
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Never returns null: a null tag list gives an empty list, so callers can loop over the result
	 * directly.
	 */
	private List<String> getStingTags(List<Tag> tags){
		List<String> tagValues = new ArrayList<String>();
		if(tags == null){
			return tagValues;
		}
		for(Tag tag : tags){
			tagValues.add(tag.getTagValue());
		}
		return tagValues;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.link_info:
			// Copies whatever text the link row is showing, mobile and email included.
			CommonUtils.text2Clip(getActivity(), mLinkInfoView.getContent());
			break;
		case R.id.q_resume_online_chat_v:
			onlineConsult();
			break;
		case R.id.q_resume_report_tv:
			if(mInfo != null){
				Bundle args = new Bundle();
				args.putString("topic_id", mInfo.getResumeCode());
				// The report screen gets the résumé code as topic_id and the fixed topic_type "6".
				args.putString("topic_type", "6");
				startActivityByKey(IntentAction.ACTION_REPORT_UNIVERSAL, args);
			}
			break;
		}
	}
	
	/**
	 * Start online consulting chat page
	 */
	private void onlineConsult(){
		// When the chat service is not logged in, the user gets a toast and no chat opens; this
		// matches the grey background set in onResume.
		if (!EMChat.getInstance().isLoggedIn()) {
			ToastUtils.showMsg(this, getString(R.string.resume_detail_huanxin_tips));
			return;
		}
		// Needs the list-item ResumeInfo and a non-empty user code; otherwise the click does
		// nothing. The user code is sent under both "userId" and "q_chat_user_code".
		if(listItemResumeInfo != null){
			String userId = listItemResumeInfo.getUserCode();
			String chatTitle = listItemResumeInfo.getPersonName();
			if(!TextUtils.isEmpty(userId)){
				Bundle chatBundle = new Bundle();
				chatBundle.putBoolean("from_type", true);
				chatBundle.putString("userId", userId);
				chatBundle.putString("q_chat_user_code", userId);
				chatBundle.putString("chatTitle", chatTitle);
				chatBundle.putString("jobCode", listItemResumeInfo.getJobCode());
				chatBundle.putString("jobName", listItemResumeInfo.getJobName());
				chatBundle.putString("resumeCode", listItemResumeInfo.getResumeCode());
				startActivityByKey(IntentAction.ACTION_CHAT, chatBundle);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The source flags are reset when the activity is destroyed.
		isFromInviteList = false;
		isFromSearch = false;
		isFromCollect = false;
	}

}
