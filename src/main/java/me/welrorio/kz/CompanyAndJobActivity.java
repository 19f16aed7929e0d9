/*
 * Hosts the job-detail and company-detail screens as radio-button tabs in the title bar, with a
 * bottom bar for applying, calling, copying the contact number and opening an online chat.
 * onCreate reads job_code and company_code from the intent extras and adds one or both fragment
 * tabs. Job data reaches the shared jobInfo field either through a JobInfoLoadedEvent or, when
 * both codes are present and the company tab is requested, through a direct job-detail request;
 * either path reveals the bottom bar. The apply, call and apply-success paths all read jobInfo.
 * Public setters let other components push requirement keys, chat visibility, online status and
 * job status into the screen.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentalor.appformwork.RadioTabManager;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.appformwork.view.HidingScrollListener;
import com.easemob.chat.EMChat;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.JobInfoLoadedEvent;
import me.welrorio.kz.events.OperalSuccessEvent;
import me.welrorio.kz.fragment.CompanyDetailFragment;
import me.welrorio.kz.fragment.JobDetailFragment;
import me.welrorio.kz.type.ResumeBasicInfo;
import me.welrorio.kz.type.SearchJobItem;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.JobInfoViewsUtils;
import me.welrorio.kz.util.ResumeUtil;
import me.welrorio.kz.view.CallPhoneDialog;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.post.type.JobInfoResult;
import me.welrorio.recruit.post.type.RecruitJobInfo;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the tab manager's change listener and tab-view factory, as the click handler for the
 * bottom bar, and as the callback for the resume picker popup.
 */
@SuppressLint("NewApi")
public class CompanyAndJobActivity extends BaseTitleActvity implements
		RadioTabManager.TabChangeListener, View.OnClickListener,
		ResumeUtil.ResumeSeclectListener, RadioTabManager.BuildViewFactory {

	/**
	 * Taken from the "company_code" extra and left null when absent; onlineConsult rewrites null
	 * or empty to "" before passing it to the chat screen, and mJobCode is treated the same way.
	 */
	private String mCompanyCode;
	public String mJobCode;

	private MicroRecruitSettings mSettings;
	private RecruitDataManager dataManager;
	private RadioTabManager mTabManager;

	protected PopupWindow distancePopupWindow;

	/*初始化报错提示map*/
	private HashMap<String, String> errorMap = new HashMap<String, String>();

	/**
	 * 脉名熄屏 是否隐藏在线咨询这按键
	 */
	private boolean isHideStatu;

	/**
	 * Last status passed to noChatNotify and reapplied in onResume: "0" hides the chat button, "1"
	 * gives the active background, and any other value, null included, gives the inactive
	 * background. onlineConsult refuses a logged-in user when it is "2".
	 */
	private String mOnlineStatu;//在线状态

	/**
	 * Extra key; when it is true, showChatView and mHidingListener keep the chat button hidden
	 * whatever the online state.
	 */
	public static final String FROM_CHAT_PAGE = "from_chat_page";

	/**
	 * Tag of the current tab, which is a fragment class name. It is replaced by the TAB_IDX extra
	 * and by every onChange, and the report button uses it to decide whether to report the job or
	 * the company.
	 */
	String tabIdx = JobDetailFragment.class.getName();

	/**
	 * Hidden in onCreate and shown only once job data has arrived, so the apply and call buttons
	 * are not offered before jobInfo is set.
	 */
	private LinearLayout mBottomBarLayout;

	private TextView tvCallPhone;
	private TextView tvContactPerson;
	private View contactInfoView;
	private TextView tvContactPhone;

	private TextView tvApply;

	// 在线咨询view
	private TextView tvOnlineChat;
	/**
	 * Set by onJobInfoLoadedEvent or by mJobDetailCallback, and null until one of them runs.
	 */
	private RecruitJobInfo jobInfo;

	private boolean isFromChat;

	// whether to switch to the corporate information title
	public boolean isToComment = false;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_job_activity);

		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);
		addBackBtn(null);
		mSettings = RecruitApplication.getSettings(this);
		dataManager = getDataManager();
		// radio group in the title bar, used to switch between the tabs
		View middleView = View.inflate(this, R.layout.tab_radio_group, null);
		setMiddleView(middleView);
		RadioGroup radioGroup = (RadioGroup) middleView
				.findViewById(R.id.radioGroup);
		// This activity is passed as the view factory, so tabView builds each radio button as
		// addTab is called below; the manager must therefore exist before any tab is added.
		mTabManager = new RadioTabManager(this, getSupportFragmentManager(),
				radioGroup, R.id.realtabcontent, this);
		mTabManager.setTabChangeListener(this);
		// With no extras, both codes stay null, none of the branches below match, and no tab is
		// added.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mJobCode = bundle.getString("job_code");
			mCompanyCode = bundle.getString("company_code");
			// The requested tab is honoured only in the two-tab branch; the single-tab branches
			// always select the one tab they add.
			tabIdx = bundle.getString(TAB_IDX,
					JobDetailFragment.class.getName());
			isFromChat = bundle.getBoolean(FROM_CHAT_PAGE, false);
		}
		// add tabs depending on which codes were passed
		if (!TextUtils.isEmpty(mJobCode) && !TextUtils.isEmpty(mCompanyCode)) {
			mTabManager.addTab(JobDetailFragment.class.getName(),
					JobDetailFragment.class, bundle);
			mTabManager.addTab(CompanyDetailFragment.class.getName(),
					CompanyDetailFragment.class, bundle);
			mTabManager.setCurrFragmentByTag(tabIdx);
			if (tabIdx != null
					&& tabIdx.equals(CompanyDetailFragment.class.getName())) {
				// When the company tab is shown first, the job detail is fetched here so that
				// jobInfo and the bottom bar become available even though the job tab is not on
				// screen.
				requestData();
			}
		} else if (!TextUtils.isEmpty(mJobCode) && TextUtils.isEmpty(mCompanyCode)) {
			mTabManager.addTab(JobDetailFragment.class.getName(),
					JobDetailFragment.class, bundle);
			mTabManager.setCurrFragmentByTag(JobDetailFragment.class.getName());
			setTitle(R.string.detail_job_title);
		} else if (TextUtils.isEmpty(mJobCode) && !TextUtils.isEmpty(mCompanyCode)) {
			mTabManager.addTab(CompanyDetailFragment.class.getName(),
					CompanyDetailFragment.class, bundle);
			mTabManager.setCurrFragmentByTag(CompanyDetailFragment.class
					.getName());
			setTitle(R.string.detail_company_title);
		}
		/*添加举报按钮*/
		addRightButtonText(R.string.report, new View.OnClickListener() {

			// Reports the job with type "1" while the job tab is current, and the company with
			// type "2" while the company tab is current; any other tab value does nothing.
			@Override
			public void onClick(View v) {
				/*职位详情点击举报*/
				if (tabIdx.equals(JobDetailFragment.class.getName())) {
					JobInfoViewsUtils.report(CompanyAndJobActivity.this,
							mJobCode, "1");
				} else

				/*公司详情点击举报*/
				if (tabIdx.equals(CompanyDetailFragment.class.getName())) {
					JobInfoViewsUtils.report(CompanyAndJobActivity.this,
							mCompanyCode, "2");
				}
			}
		});

		mBottomBarLayout = (LinearLayout) findViewById(R.id.llBottom);
		mBottomBarLayout.setVisibility(View.GONE);
		tvCallPhone = (TextView) findViewById(R.id.tvCallPhone);
		tvContactPerson = (TextView) findViewById(R.id.tvContactPerson);
		contactInfoView = findViewById(R.id.llContactInfo);
		contactInfoView.setOnClickListener(this);
		tvContactPhone = (TextView) findViewById(R.id.tvContactPhone);
		tvApply = (TextView) findViewById(R.id.tvApply);
		// Both buttons start with the solid corner background; tvApply's background is replaced
		// later when no contact exists or the job has already been applied for.
		tvApply.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		tvCallPhone.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		tvApply.setOnClickListener(this);
		tvCallPhone.setOnClickListener(this);
		tvOnlineChat = (TextView) findViewById(R.id.online_chat_v);
		tvOnlineChat.setOnClickListener(this);
		// Must run before any resume check, because checkRequireKey turns missing keys into text
		// through errorMap.
		initErrorMapData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both lifecycle hooks forward to the analytics proxy so that pause and resume are paired.
		MobclickAgentProxy.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		// Repeats the noChatNotify logic so the chat button's look is restored from mOnlineStatu
		// when the screen returns to the foreground.
		if ("0".equals(mOnlineStatu)) {
			tvOnlineChat.setVisibility(View.GONE);
		} else if ("1".equals(mOnlineStatu)) {
			tvOnlineChat.setBackgroundResource(R.drawable.round_bg);
		} else {
			tvOnlineChat.setBackgroundResource(R.drawable.round_unclick_bg);
		}
	}

	/**
	 * Keys are the media types that may appear in the comma-separated requirement string; each
	 * maps to the display text shown in the missing-content dialog.
	 */
	private void initErrorMapData() {
		errorMap.put("image", getResources()
				.getString(R.string.job_detail_single_text));
		errorMap.put("audio", getResources()
				.getString(R.string.detail_voice_text));
		errorMap.put("video", getResources()
				.getString(R.string.detail_video_text));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Subscribe
	@SuppressLint("ResourceAsColor")
	public void onJobInfoLoadedEvent(JobInfoLoadedEvent info) {
		// Each contact field is shown with its value or hidden and cleared, so text from an
		// earlier event is not left behind.
		jobInfo = info.suggestion;
		if (!TextUtils.isEmpty(jobInfo.getLinkUser())) {
			tvContactPerson.setVisibility(View.VISIBLE);
			tvContactPerson.setText(jobInfo.getLinkUser());
		} else {
			tvContactPerson.setVisibility(View.GONE);
			tvContactPerson.setText("");
		}
		if (!TextUtils.isEmpty(jobInfo.getLinkMobile())) {
			tvContactPhone.setVisibility(View.VISIBLE);
			tvContactPhone.setText(jobInfo.getLinkMobile());
		} else {
			tvContactPhone.setVisibility(View.GONE);
			tvContactPhone.setText("");
		}
		// With neither a mobile number nor an email, the apply button is only drawn faded; it
		// stays clickable, and applyResume then shows the no-contact toast.
		if (TextUtils.isEmpty(jobInfo.getLinkMobile())
				&& TextUtils.isEmpty(jobInfo.getLinkEmail())) {
			// The mask keeps the RGB bits and cuts the alpha byte to at most 0x88; for example,
			// 0xFF2196F3 becomes 0x882196F3, a translucent version of the same colour.
			int alphaPrimary = AppMaterial.NUMBER_1_INT & 0x88ffffff;
			tvApply.setBackgroundDrawable(MaterialUtils.createCornerBg(
					alphaPrimary, AppMaterial.NUMBER_1_INT,
					DeviceConfiger.dp2px(2)));

		}

		// 如果已经投递 立即申请不可点击
		if ("1".equals(jobInfo.getIsApply())) {
			// A job already marked "1" is locked in the same way as after a successful apply.
			setApplyUnClick();
		}
		mBottomBarLayout.setVisibility(View.VISIBLE);

		// When a synced object is present, it is cast to SearchJobItem and flagged as viewed with
		// "1".
		SearchJobItem searchItem = (SearchJobItem) getSyncData();
		if (searchItem != null) {
			searchItem.setIsView("1");
		}
	}

	/**
	 * Locks the apply button: faded background, the already-applied text, and disabled, so further
	 * clicks never reach applyResume.
	 */
	private void setApplyUnClick() {
		int alphaPrimary = AppMaterial.NUMBER_1_INT & 0x88ffffff;
		tvApply.setBackground(MaterialUtils.createCornerBg(alphaPrimary,
				AppMaterial.NUMBER_1_INT, DeviceConfiger.dp2px(2)));
		tvApply.setText(getResources().getString(
				R.string.detail_apply_already_text));
		tvApply.setEnabled(false);
	}

	@Subscribe
	public void onApplySuccessEvent(OperalSuccessEvent event) {
		setApplyUnClick();
	}

	@Override
	public void onChange(RadioTabManager.TabInfo mLastTab) {
		// Keeps tabIdx equal to the tag of the tab now selected, which the report button relies
		// on.
		tabIdx = mLastTab.getTag();
	}

	/**
	 * Sets isToComment before switching to the company tab.
	 */
	public void setCompanyDetailFragment() {
		isToComment = true;
		mTabManager.setCurrFragmentByTag(CompanyDetailFragment.class.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvApply:
			applyResume();
			break;
		case R.id.llContactInfo:
			// Copies whatever the phone label holds, which is "" when no mobile number was given.
			CommonUtils.text2Clip(this, tvContactPhone.getText().toString());
			break;
		case R.id.tvCallPhone:
			callPhone();
			break;
		case R.id.online_chat_v:
			onlineConsult();
			break;

		default:
			break;
		}
	}

	/**
	 * 在线咨询
	 */
	private void onlineConsult() {
		// Both guards apply only to logged-in users; a logged-out user goes straight to the
		// chat-launch code below.
		if (!TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())
				&& "2".equals(mOnlineStatu)) {
			ToastUtils.showMsg(this,
					getResources().getString(R.string.detail_company_offline_tips));
			return;
		}
		if (!TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())
				&& !EMChat.getInstance().isLoggedIn()) {
			ToastUtils.showMsg(this, getResources().getString(
					R.string.detail_chat_service_unable_tips));
			return;
		}
		/*进入聊天界面*/
		String userId = "";
		String chatTitle = "";
		// The chat peer id and title come from the current fragment; if the fragment is neither
		// type or returns an empty id, no chat is started.
		Fragment fragment = mTabManager.getCurrFragment();
		if (fragment instanceof CompanyDetailFragment) {
			userId = ((CompanyDetailFragment) fragment).getEmName();
			chatTitle = ((CompanyDetailFragment) fragment).getEmTitile();
		} else if (fragment instanceof JobDetailFragment) {
			userId = ((JobDetailFragment) fragment).getEmName();
			chatTitle = ((JobDetailFragment) fragment).getEmTitile();
		}
		if (!TextUtils.isEmpty(userId)) {
			Bundle bd = new Bundle();
			bd.putString("userId", userId);
			bd.putString("chatTitle", chatTitle);
			if (TextUtils.isEmpty(mCompanyCode)) {
				mCompanyCode = "";
			}
			bd.putString("companyCode", mCompanyCode);
			if (TextUtils.isEmpty(mJobCode)) {
				mJobCode = "";
			}
			bd.putString("jobCode", mJobCode);
			// 添加数据到即时聊天
			startActivityByKey(IntentAction.ACTION_CHAT, bd);
		}
	}

	/**
	 * At least a mobile or an email must exist. A logged-out user applies through the quick-apply
	 * form; a logged-in one chooses from the resume list.
	 */
	private void applyResume() {
		// Reads jobInfo directly, so it depends on job data having arrived first.
		String getEmail = jobInfo.getLinkEmail();
		String getMobile = jobInfo.getLinkMobile();
		if (TextUtils.isEmpty(getEmail) && TextUtils.isEmpty(getMobile)) {
			// 至少有一个联系方式
			ToastUtils.showMsg(getActivity(),
					getResources().getString(R.string.detail_not_resume_tips));
			return;
		}
		// A logged-out user goes to the delivery form with only the job code; a logged-in user
		// gets the resume list popup anchored on tvApply, and the choice comes back through
		// selectedResume.
		if (TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())) {
			Bundle bd = new Bundle();
			bd.putString(DeliveryResumeActivity.JOB_CODE, mJobCode);
			startActivityByKey(IntentAction.ACTION_DELIVERYRESUME, bd);
		} else {
			ResumeUtil.showMyResumeList(this, tvApply, this);
		}
	}

	private void toDeliveryRsume(ResumeBasicInfo resume) {
		// Stops at the resume limit before opening the editor. A null resume starts a new one; a
		// non-null one, passed from showChekErroDialog, opens that resume for completion.
		if (!CommonUtils.canCreateResume(CommonUtils.getResumeNumber(mSettings))) {
			ToastUtils.showMsg(this, getResources().getString(
					R.string.max_create_resume_count,
					CommonUtils.maxResumeNumber()));
			return;
		}
		Bundle bd = new Bundle();
		bd.putSerializable("my_resume", resume);
		startActivityByKey(IntentAction.ACTION_NEWRESUME, bd);
	}

	private void callPhone() {
		// The call log is posted before any number is checked, so it is sent even when the
		// no-number toast is shown. The mobile number takes priority; a landline with an extension
		// goes through CallPhoneDialog instead of dialing directly.
		if (jobInfo == null)
			ToastUtils.showMsg(getActivity(), R.string.no_data);
		else {
			// 拨打电话记录上传到服务器
			addCallInfoToServer();
			if (!TextUtils.isEmpty(jobInfo.getLinkMobile())) { // 联系人里的手机号
				CommonUtils.telPhone(getActivity(), jobInfo.getLinkMobile());
			} else if (!TextUtils.isEmpty(jobInfo.getLinkPhone())) {
				if (TextUtils.isEmpty(jobInfo.getLinkPhoneExt()))
					CommonUtils.telPhone(getActivity(), jobInfo.getLinkPhone());
				else {
					new CallPhoneDialog(getActivity(), jobInfo.getLinkPhone(),
							jobInfo.getLinkPhoneExt()).show();
				}
			} else {
				ToastUtils
						.showMsg(getActivity(), R.string.no_canDailPhone);
			}
		}
	}

	@Override
	public boolean selectedResume(int whatDone, final PopupWindow popupWindow,
			final ResumeBasicInfo resumeInfo) {
		// 55 applies with the chosen resume; 54 and 59 both open the new-resume editor; any other
		// value does nothing. The method returns true in every case.
		if (whatDone == 55) {
			// 选择履历申请职位
			if (!TextUtils.isEmpty(mRequirekeys)) {// 有后台控制传过来的字段
				// For example, with requirement keys "image,video" and a resume holding only an
				// image, errorStr is the video text, so the dialog is shown and nothing is posted.
				String errorStr = checkRequireKey(resumeInfo);
				// 如果错误内容有值，弹框提示
				if (!TextUtils.isEmpty(errorStr)) {
					showChekErroDialog(errorStr, resumeInfo);
					return true;
				}
			}
			// The loading dialog is dismissed in both ApplyJobCallBack paths.
			showLoadDialog();
			getFinalHttp().post(Urls.RECRUITMNG_BATCHAPPLYJOB,
					createAjaxParms(mJobCode, resumeInfo.getResumeCode()),
					new ApplyJobCallBack());

		} else if (whatDone == 54) {
			// 新履历
			toDeliveryRsume(null);
		}
		// 新创建履历
		else if (whatDone == 59) {
			// 新履历
			toDeliveryRsume(null);
		}
		return true;
	}

	/*点击去添加*/
	private void showChekErroDialog(String errorContent,
			final ResumeBasicInfo resumeInfo) {

		// Confirm opens the resume editor with the resume that failed the check, so the missing
		// media can be added; cancel only closes the dialog.
		CommonDialog dailog = new CommonDialog(getActivity(),
				new CommonDialog.OnFinishInterface() {
					@Override
					public void onConfirm(String msg) {

						toDeliveryRsume(resumeInfo);
					}

					@Override
					public void onCancel(String msg) {

					}
				});

		dailog.setMessage(getResources().getString(
				R.string.detail_not_want_tips, errorContent));
		dailog.show();
	}

	/**
	 * Splits the requirement string, keeps each key that no resume media item matches, then maps
	 * those keys to display text joined by commas; it returns null when every key is matched.
	 */
	private String checkRequireKey(ResumeBasicInfo resumeInfo) {
		String temp[] = mRequirekeys.split(",");
		List<MediaStoreItem> resumeMediaRelation = resumeInfo
				.getResumeMediaRelation();

		StringBuffer strBuffer = new StringBuffer();
		/*检查key是否存在*/
		for (int j = 0; j < temp.length; j++) {
			String keyStr = temp[j];
			String errorVal = checkErrorKey(keyStr, resumeMediaRelation);

			if (keyStr.equals(errorVal)) {
				// Each missing key is followed by a comma; String.split drops the trailing empty
				// piece, so "video," splits to just ["video"].
				strBuffer.append(errorVal + ",");
			}
		}

		/*根据提取出来的key 转化成map出来的key	 */
		String errorKeyStr = strBuffer.toString();
		String errorTextInfo = "";
		if (!TextUtils.isEmpty(errorKeyStr)) {
			String errorStr[] = errorKeyStr.split(",");
			/*匹配*/
			for (int i = 0; i < errorStr.length; i++) {
				errorTextInfo += errorMap.get(errorStr[i]) + ",";
			}
			/* 过滤最后特殊拼串*/
			int index = errorTextInfo.lastIndexOf(",");
			// Removes the comma added after the last text, so "A,B," becomes "A,B".
			errorTextInfo = errorTextInfo.substring(0, index);
		} else {
			errorTextInfo = null;
		}
		return errorTextInfo;
	}

	/**
	 * Returns the key unchanged when no media item has that type, and the literal "null" when one
	 * does; the caller treats a result equal to the key as missing.
	 */
	private String checkErrorKey(String keyStr,
			List<MediaStoreItem> resumeMediaRelation) {

		for (MediaStoreItem medi : resumeMediaRelation) {
			String type = medi.getMediaType();
			if (keyStr.equals(type)) {
				keyStr = "null";// 不相等了
				break;
			}
		}

		return keyStr;
	}

	/**
	 * Handles the batch-apply POST; on success it updates the local apply count, mirrors the
	 * change into the search item and the job tab, and locks the button.
	 */
	private class ApplyJobCallBack extends AjaxCallBack<String> {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(getActivity(), strMsg);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			dismissLoadDialog();
			// 提示 申请职位 已发送， 以及改变职位状态
			ToastUtils.showMsg(getActivity(), getResources().getString(
					R.string.detail_resume_apply_success_tips));
			// 更改当前累计投递数字
			String applyNumber = jobInfo.getApplyNum();
			// An empty count becomes "1", and the search item and job fragment are not touched on
			// this branch. A non-numeric count throws NumberFormatException, which is caught, so
			// that count and the search item stay unchanged; the button is locked in either case.
			if (TextUtils.isEmpty(applyNumber)) {
				jobInfo.setApplyNum("1");
			} else {
				try {
					int apply = Integer.parseInt(applyNumber);
					apply++;
					jobInfo.setApplyNum(apply + "");
					// 如果是搜索页面跳转过去的，需要更该该职位在搜索到的结果数据中的状态，这是为返回搜索页面的时候做控制
					SearchJobItem searchItem = (SearchJobItem) getSyncData();
					if (searchItem != null) {
						searchItem.setApplyNum(jobInfo.getApplyNum());
						searchItem.setIsApply("1");
					}
					// The visible counts are refreshed only when the job tab is current; the
					// company tab is not updated.
					Fragment fragment = mTabManager.getCurrFragment();
					if (fragment instanceof JobDetailFragment) {
						JobDetailFragment jobDetailFragment = (JobDetailFragment) fragment;
						jobDetailFragment.refViewsInfo(jobInfo);
					}
				} catch (Exception e) {
				}
			}
			setApplyUnClick();
		}
	}

	/**
	 * Builds the body for the batch-apply request from the job code and the chosen resume's code.
	 */
	public AjaxParams createAjaxParms(String jobcode, String resumeCode) {
		AjaxParams ap = new AjaxParams();
		ap.put("job_code", jobcode);
		ap.put("resume_code", resumeCode);
		return ap;
	}

	/**
	 * The call log's result is ignored in both paths, so the dialing flow never waits on it or
	 * reports its failure.
	 */
	private class AddCallInfoCallBack extends AjaxCallBack<String> {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);

		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
		}

	}

	/**
	 * 拨打电话记录上传到服务器
	 */
	private void addCallInfoToServer() {

		// Posts only the job code; mJobCode is sent as it stands, even when it is null.
		AjaxParams parames = new AjaxParams();
		parames.put("job_code", mJobCode);
		getFinalHttp().post(Urls.JOBDETAILE_MACKCALLAPPLYLOG, parames,
				new AddCallInfoCallBack());

	}

	/**
	 * Comma-separated media types that a resume must contain; null or empty skips the check in
	 * selectedResume.
	 */
	private String mRequirekeys;// 后台用来申请职位设置限制条件用的

	/**
	 * 通过 后台控制 简历完整性 投递
	 * 
	 * @param text
	 */
	public void setRequireKeyText(String text) {
		mRequirekeys = text;
	}

	/**
	 * 脉名休眠是否要显示 在线咨询按钮
	 */
	public void showChatView(boolean show) {
		// 如果是从在线咨询页面回退过来的情况，需要隐藏在线按钮
		if (isFromChat) {
			// Coming from the chat page overrides the requested state. isHideStatu is only changed
			// when that is not the case, and mHidingListener.onShow reads it.
			tvOnlineChat.setVisibility(View.GONE);
			return;
		}
		if (show) {
			tvOnlineChat.setVisibility(View.VISIBLE);
			isHideStatu = false;
		} else {
			isHideStatu = true;
			tvOnlineChat.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the status so onResume can reapply it. The "1" and other-value branches change only
	 * the background and never make a hidden button visible again.
	 */
	public void noChatNotify(String status) {
		// 根据脉名在线状态决定 聊天入口是否显示on/off
		this.mOnlineStatu = status;
		if ("0".equals(mOnlineStatu)) {
			tvOnlineChat.setVisibility(View.GONE);
		} else if ("1".equals(mOnlineStatu)) {
			tvOnlineChat.setBackgroundResource(R.drawable.round_bg);
		} else {
			tvOnlineChat.setBackgroundResource(R.drawable.round_unclick_bg);
		}
	}

	/**
	 * "10" and "20" both swap the normal bar for the warning bar, but only "20" sets the warning
	 * text; any other value, null included, restores the normal bar.
	 */
	public void setJobStatus(String jobStatus) {
		TextView tv = (TextView) findViewById(R.id.tv_warning);
		if ("10".equals(jobStatus)) {
			findViewById(R.id.ll_bottom_normal).setVisibility(View.GONE);
			findViewById(R.id.ll_bottom_warning).setVisibility(View.VISIBLE);
		} else if ("20".equals(jobStatus)) {
			findViewById(R.id.ll_bottom_normal).setVisibility(View.GONE);
			findViewById(R.id.ll_bottom_warning).setVisibility(View.VISIBLE);
			tv.setText(getResources().getString(
					R.string.detail_job_stop_find_tips));
		} else {
			findViewById(R.id.ll_bottom_normal).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_bottom_warning).setVisibility(View.GONE);
		}
	}

	public static final String TAB_IDX = "tab_idx";

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View tabView(String tag, ViewGroup root) {
		// The job tab gets the left-rounded background and id 1, the company tab the right-rounded
		// one and id 2; any other tag returns null.
		RadioButton tab = null;
		if (tag.equals(JobDetailFragment.class.getName())) {
			tab = (RadioButton) View.inflate(getActivity(),
					R.layout.tab_text, null);
			tab.setBackgroundDrawable(AppMaterial.TAB_BAR_CORNER_STORKE_BG_LEFT(
					AppMaterial.NUMBER_1_INT, Color.parseColor("#88ffffff"),
					Color.parseColor("#aaffffff"), 3));
			tab.setText(R.string.position_details);
			tab.setTextColor(getResources().getColor(R.color.white));
			tab.setId(1);
		} else if (tag.equals(CompanyDetailFragment.class.getName())) {
			tab = (RadioButton) View.inflate(getActivity(),
					R.layout.tab_text, null);
			tab.setBackgroundDrawable(AppMaterial.TAB_BAR_CORNER_STORKE_BG_RIGHT(
					AppMaterial.NUMBER_1_INT, Color.parseColor("#88ffffff"),
					Color.parseColor("#aaffffff"), 3));
			tab.setText(R.string.com_detail);
			tab.setTextColor(getResources().getColor(R.color.white));
			tab.setId(2);
		}
		return tab;
	}

	private void requestData() {
		// Sends a GET to the job-detail URL with job_code appended; the response is handled by
		// mJobDetailCallback.
		String requestUrl = Urls.getUrlAppendPath(Urls.JOB_DETAIL_URL,
				(NameValuePair) new BasicNameValuePair("job_code", mJobCode));
		getFinalHttp().get(requestUrl, mJobDetailCallback);
	}

	private GsonCallBackHandler<JobInfoResult> mJobDetailCallback = new GsonCallBackHandler<JobInfoResult>() {

		@Override
		public void onResultSuccess(JobInfoResult t) {
			// A null result or a null info leaves jobInfo and the bottom bar unchanged. Unlike the
			// event path, this fills neither the contact fields nor the apply state.
			if (t == null)
				return;
			if (t != null) {
				if (t.getInfo() != null) {
					jobInfo = t.getInfo();
					mBottomBarLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}

	};

	/**
	 * Returns null until job data has been loaded by either path.
	 */
	public RecruitJobInfo getJobInfo() {
		return jobInfo;
	}

	/**
	 * onShow shows the chat button only when the page was not opened from chat and showChatView
	 * has not hidden it; onHide always hides it.
	 */
	public HidingScrollListener mHidingListener = new HidingScrollListener() {
		@Override
		public void onShow() {
			// 如果从聊天界面跳转过来，需要隐藏在线咨询按钮
			if (isFromChat) {
				tvOnlineChat.setVisibility(View.GONE);
			} else if (isHideStatu) {
				tvOnlineChat.setVisibility(View.GONE);
			} else {
				tvOnlineChat.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHide() {
			tvOnlineChat.setVisibility(View.GONE);
		}
	};
}
