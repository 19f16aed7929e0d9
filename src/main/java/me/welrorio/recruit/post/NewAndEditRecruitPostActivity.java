/*
 * Screen for creating, editing or copying a job posting. It takes a RecruitJobInfo from the
 * intent, or starts an empty one of the requested work type, binds it into the form and keeps it
 * as the model that every input writes into. Text watchers and choose listeners copy edits
 * straight into mRecruitJobInfo, sub-screens opened with request codes write their results back in
 * onResultReceive, and NewAndEditRecruitPostControl handles picker clicks and the completeness
 * check. onCreate runs initViews, then initViewEvents, then initViewInfoByData, so each setText
 * during binding also passes through the watchers into the model. Publishing here or from the
 * preview screen returns the model to the caller with RESULT_OK, and new or copied posts also fill
 * the work address from a one-shot location request.
 */
package me.welrorio.recruit.post;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.appformwork.view.NoToggleCheckBox;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.NewTag;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.LocationCallBack;
import me.welrorio.kz.base.MyLocation;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.enterprise.type.ContactInformation;
import me.welrorio.recruit.post.type.RecruitJobInfo;
import me.welrorio.recruit.post.type.ResumeRequire;
import me.welrorio.recruit.post.type.ResumeRequireItem;
import me.welrorio.recruit.view.SalaryClacTypeChooseView;
import me.welrorio.recruit.view.SpecialRequireLayout;
import me.welrorio.recruit.view.SummaryBigContentLayout;
import me.welrorio.recruit.view.SummaryLayout;
import me.welrorio.recruit.view.SummaryWeekChooseLayout;
import me.welrorio.umeng.MobclickAgentProxy;

public class NewAndEditRecruitPostActivity extends BaseTitleActvity implements View.OnClickListener {
	/**
	 * Request codes route each sub-screen's result in onResultReceive to the field it edits, so
	 * each must stay distinct.
	 */
	public static final int RC_REQUIREMENT = 2; // 岗位要求的请求码
	public static final int RC_DESC_OTHER = 3; // 其它补充的请求码
	public static final int RC_WELFARE = 4; // 福利标签请求码
	public static final int RC_CONTACT_INFO = 5; // 联系方式请求码
	public static final int RC_WORK_LOCATE = 6; // 工作地点请求码
	public static final int RC_PERVIEW = 7; // 预览发布回调码
	/**
	 * Intent extra keys read in onCreate; KEY_RECRUIT_POST_OBJ is also the key the finished post
	 * is returned under.
	 */
	public static final String KEY_RECRUIT_TYPE = "recruit_type";
	public static final String KEY_IS_CLONE = "is_clone";
	public static final String KEY_RECRUIT_POST_OBJ = "post_obj";

	/**
	 * Work type values compared against RecruitJobInfo.getWorkType to pick the title text and the
	 * salary views.
	 */
	public static final String RECRUIT_TYPE_PART_TIME = "1";
	public static final String RECRUIT_TYPE_FULL_TIME = "2";
	/**
	 * onCreate overwrites this with the intent extra; it is then used only as the work type of a
	 * freshly created post.
	 */
	private String mRecruitType = RECRUIT_TYPE_FULL_TIME;// 默认是全职职位

	/**
	 * The form's model: watchers and listeners write into it, and preview, publish and the
	 * returned result all read from it.
	 */
	private RecruitJobInfo mRecruitJobInfo; // 职位详情数据
	private NewAndEditRecruitPostControl control;

	private CheckBox batchApplyTB;
	/** 岗位名称，全职薪资，兼职薪资，结算方式 */
	private SummaryLayout jobNameLayout, salaryQZLayout, salaryJZLayout, salaryClacTypeLayout;
	/** 岗位名称，月薪：max，min */
	private EditText jobNameInput, salaryMaxQZInput, salaryMinQZInput;
	private TextView salaryJZMethodTV;
	/*** 兼职薪资金额 */
	private EditText salaryJZInputET;
	/*** 薪资结算方式 */
	private SalaryClacTypeChooseView salaryClacTypeChooseView;
	private Button mPublishBtn, mPerviewBtn;
	/** 招聘人数，工作地点，联系方式，福利待遇，岗位要求，工作内容 */
	private SummaryLayout recruitMunberLayout, workLocateLayout, linkInfoLayout;
	private EditText recruitMunberInput;
	private SummaryBigContentLayout welfareLayout, requireLayout, workContentLayout;

	// 隐藏相关变量
	private RelativeLayout hideNotImportantLayout;
	private LinearLayout hideNotimportantViews;
	private NoToggleCheckBox welfareRequireArrow;
	private View hideWelfareRequireLayout, hideWelfareRequireViews;
	private ToggleButton hideNotImportantTB; // 非重要条件隐藏
	private TextView welfareRequireCount, hideWelfareRequireText;

	private SummaryLayout experienceLayout, educationLayout, ageLayout;

	private SpecialRequireLayout specialRequireImage, specialRequireVoice, specialRequireVideo;

	private SummaryWeekChooseLayout workWeekChooseLayout;

	/**
	 * True when the passed post is to be copied as a new one; onCreate blanks its job code.
	 */
	private boolean isClone;

	/**
	 * Set only when initLocation runs, which is why onDestroy checks both for null before
	 * unregistering.
	 */
	private BaiduLocationManager mLocationManager;
	private LocationCallBack mLocationCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_new_and_edit_recruit_post_layout);
		setupHideSoftkeyboardOnTap();
		setupNavigationBar(R.id.navigation_bar);

		mRecruitType = getIntent().getStringExtra(KEY_RECRUIT_TYPE);
		mRecruitJobInfo = (RecruitJobInfo) getIntent().getSerializableExtra(KEY_RECRUIT_POST_OBJ);
		isClone = getIntent().getBooleanExtra(KEY_IS_CLONE, false);
		// Copying needs a source post; without one the screen shows a message and closes before
		// any views are set up. Blanking the job code makes the copy count as new, which also
		// triggers the location lookup at the end of initViewInfoByData.
		if (isClone) { // 克隆的数据置空jobCode
			if (mRecruitJobInfo == null) {
				ToastUtils.showMsg(this, getResources().getString(R.string.new_post_noclone_text));
				finish();
				return;
			} else {
				mRecruitJobInfo.setJobCode("");
			}
		}
		// A missing post means a new one, which gets only the requested work type and otherwise
		// keeps the model's defaults.
		if (mRecruitJobInfo == null) {
			mRecruitJobInfo = new RecruitJobInfo();
			mRecruitJobInfo.setWorkType(mRecruitType);
		}

		control = new NewAndEditRecruitPostControl(this);
		initTitleViews();

		// Views must exist before listeners are attached, and listeners are attached before data
		// is bound, so the setText calls in initViewInfoByData run through the watchers and write
		// the same values back into the model.
		initViews();
		initViewEvents();
		initViewInfoByData(mRecruitJobInfo);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this); // 友盟统计。
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this); // 友盟统计。
	}

	@Override
	protected void onDestroy() {
		// Covers the screen closing before a location result arrives; otherwise the callback
		// unregisters itself.
		if (mLocationManager != null && mLocationCallBack != null) {
			mLocationManager.unregsterLocationCallBack(mLocationCallBack);
		}
		super.onDestroy();
	}

	private void initTitleViews() {
		String jobCategory = mRecruitJobInfo.getJobSmallCategory();
		// The title pairs the job category, or a generic job-position string when the category is
		// empty, with a full-time label; any other work type gets the part-time label.
		if (RECRUIT_TYPE_FULL_TIME.equals(mRecruitJobInfo.getWorkType())) {
			if (!TextUtils.isEmpty(jobCategory)) {
				setTitleWithDigital(jobCategory, getResources().getString(R.string.new_post_alljob_text));
			} else {
				setTitleWithDigital(getResources().getString(R.string.new_post_jobposition_text), getResources()
						.getString(R.string.new_post_alljob_text));
			}
		} else {
			if (!TextUtils.isEmpty(jobCategory)) {
				setTitleWithDigital(jobCategory, getResources().getString(R.string.new_post_partjob_text));
			} else {
				setTitleWithDigital(getResources().getString(R.string.new_post_jobposition_text), getResources()
						.getString(R.string.new_post_partjob_text));
			}
		}
		// The title back button goes through the same leave confirmation as the hardware back key.
		addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backPromptDailog();
			}
		});
		// The right title button opens the publish notice page in the shared web screen, passing
		// its title and address.
		addRightButtonText(getResources().getString(R.string.new_post_pub_explain_text), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pubExplainUrl = "http://help.portal.example/publish_notice.html";
				Bundle bundle = new Bundle();
				bundle.putString("title", getResources().getString(R.string.new_post_pub_explain_text));
				bundle.putString("weburl", pubExplainUrl);
				startActivityByKey(IntentAction.ACTION_HTMLWEB, bundle);
			}
		});
	}

	private void initViewInfoByData(RecruitJobInfo recruitJobInfo) {
		// Full-time posts hide the part-time salary, settlement and weekday views; part-time posts
		// hide the monthly range. A stored salary of "0" counts as unset, so the field stays empty
		// instead of showing 0.
		if (RECRUIT_TYPE_FULL_TIME.equals(recruitJobInfo.getWorkType())) {
			salaryJZLayout.setVisibility(View.GONE);
			salaryClacTypeLayout.setVisibility(View.GONE);
			workWeekChooseLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(recruitJobInfo.getSalaryMax()) && !"0".equals(recruitJobInfo.getSalaryMax())) {
				salaryMaxQZInput.setText(recruitJobInfo.getSalaryMax());
			}
			if (!TextUtils.isEmpty(recruitJobInfo.getSalaryMin()) && !"0".equals(recruitJobInfo.getSalaryMin())) {
				salaryMinQZInput.setText(recruitJobInfo.getSalaryMin());
			}
		} else if (RECRUIT_TYPE_PART_TIME.equals(recruitJobInfo.getWorkType())) {
			salaryQZLayout.setVisibility(View.GONE);
			// This setText fires the part-time salary watcher, which writes the value into both
			// salary max and salary.
			salaryJZInputET.setText(recruitJobInfo.getSalaryMax());
			workWeekChooseLayout.setChoosedWeeks(recruitJobInfo.getWorkTimeArr());
			salaryJZMethodTV.setText(recruitJobInfo.getSalaryCalcTypeName());
			salaryClacTypeChooseView.setChoosed(recruitJobInfo.getSalarySettleType());
		}

		jobNameInput.setText(recruitJobInfo.getJobName());

		// The placeholder "若干" is not put into the number field, so the field stays empty;
		// getWelfareRequireCount applies the same rule.
		if (!TextUtils.isEmpty(recruitJobInfo.getPeopleNum()) && !"若干".equals(recruitJobInfo.getPeopleNum())) {
			recruitMunberInput.setText(recruitJobInfo.getPeopleNum());
		}
		welfareLayout.setConentTag(recruitJobInfo.getWelfaresTagList());
		requireLayout.setContentText(recruitJobInfo.getRequirementsDesc());
		workContentLayout.setContentText(recruitJobInfo.getOtherDesc());
		experienceLayout.setContent(recruitJobInfo.getLmtExperience());
		educationLayout.setContent(recruitJobInfo.getLmtEdu());
		ageLayout.setContent(recruitJobInfo.getAgeShow());
		setSpecialRequireViewInfo(recruitJobInfo.getRequireResume());

		workLocateLayout.setContent(recruitJobInfo.getDetailAddr());
		linkInfoLayout.setContent(recruitJobInfo.getLinkInfoStr());
		// Only "1" checks the box; once checked, the box's listener writes "1" back into the
		// model.
		boolean isBatchApply = "1".equals(recruitJobInfo.getIsBatchDelivery());
		batchApplyTB.setChecked(isBatchApply);

		// The folded welfare and requirement section starts open when any of its four fields has
		// data. For example, a people count of 5 plus a requirement text gives "2/4".
		if (getWelfareRequireCount() > 0) { // 隐藏福利和岗位要求工作内容
			welfareRequireArrow.setChecked(true);
			hideWelfareRequireViews.setVisibility(View.VISIBLE);
			setWelfareRequireCountText();
		} else {
			welfareRequireArrow.setChecked(false);
			welfareRequireCount.setText("0/4");
			hideWelfareRequireViews.setVisibility(View.GONE);
		}
		// The age, experience and education section starts open when at least one of the three has
		// a value.
		if (getNotImportantCount() > 0) { // 隐藏非重要条件
			hideNotImportantTB.setChecked(true);
			hideNotimportantViews.setVisibility(View.VISIBLE);
		} else {
			hideNotImportantTB.setChecked(false);
			hideNotimportantViews.setVisibility(View.GONE);
		}
		// Only posts without a job code, whether new or copied, take the current location as the
		// default work address; edited posts keep the address they have.
		if (TextUtils.isEmpty(recruitJobInfo.getJobCode())) {
			initLocation();
		}
	}

	private void initViews() {
		mPerviewBtn = (Button) findViewById(R.id.perview_btn);
		mPublishBtn = (Button) findViewById(R.id.publish_btn);

		// Preview gets an outlined style with state-dependent text colour and publish a solid one
		// with white text. Preview's click listener is set here, the rest in initViewEvents.
		mPerviewBtn.setTextColor(AppMaterial.COLOR_STATE(AppMaterial.NUMBER_1_INT, Color.WHITE));
		mPerviewBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_STROKE());
		mPublishBtn.setTextColor(Color.WHITE);
		mPublishBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		mPerviewBtn.setOnClickListener(this);

		jobNameLayout = (SummaryLayout) findViewById(R.id.job_name);
		jobNameInput = (EditText) findViewById(R.id.job_name_input);
		// 薪资-全职
		salaryQZLayout = (SummaryLayout) findViewById(R.id.salary_qz);
		salaryMinQZInput = (EditText) findViewById(R.id.salary_min_qz_input);
		salaryMaxQZInput = (EditText) findViewById(R.id.salary_max_qz_input);

		// 薪资-兼职
		salaryJZLayout = (SummaryLayout) findViewById(R.id.salary_jz);

		salaryJZInputET = (EditText) findViewById(R.id.salary_jz_input);

		salaryJZMethodTV = (TextView) findViewById(R.id.salary_jz_method);

		// 薪资-兼职-薪资结算方式
		salaryClacTypeLayout = (SummaryLayout) findViewById(R.id.salary_clac_type_method_layout);
		salaryClacTypeChooseView = (SalaryClacTypeChooseView) findViewById(R.id.salary_clac_type_method_choose_view);
		workWeekChooseLayout = (SummaryWeekChooseLayout) findViewById(R.id.work_time_jz);

		hideWelfareRequireLayout = findViewById(R.id.hide_welfare_require_layout);
		hideWelfareRequireText = (TextView) findViewById(R.id.hide_welfare_require_text);
		hideWelfareRequireText.setTextColor(AppMaterial.NUMBER_1_INT);
		welfareRequireCount = (TextView) findViewById(R.id.welfare_require_count);
		welfareRequireArrow = (NoToggleCheckBox) findViewById(R.id.welfare_require_arrow);
		hideWelfareRequireViews = findViewById(R.id.hide_welfare_require_views);

		recruitMunberLayout = (SummaryLayout) findViewById(R.id.recruit_munber);
		recruitMunberInput = (EditText) findViewById(R.id.recruit_munber_input);
		welfareLayout = (SummaryBigContentLayout) findViewById(R.id.welfare);
		requireLayout = (SummaryBigContentLayout) findViewById(R.id.require);
		workContentLayout = (SummaryBigContentLayout) findViewById(R.id.work_content);

		hideNotImportantLayout = (RelativeLayout) findViewById(R.id.hide_not_important_layout);
		hideNotImportantTB = (ToggleButton) findViewById(R.id.hide_not_important_tb);
		hideNotimportantViews = (LinearLayout) findViewById(R.id.hide_notimportant_views);
		experienceLayout = (SummaryLayout) findViewById(R.id.experience);
		educationLayout = (SummaryLayout) findViewById(R.id.education);
		ageLayout = (SummaryLayout) findViewById(R.id.age);

		specialRequireImage = (SpecialRequireLayout) this.findViewById(R.id.special_require_image);
		specialRequireVoice = (SpecialRequireLayout) this.findViewById(R.id.special_require_voice);
		specialRequireVideo = (SpecialRequireLayout) this.findViewById(R.id.special_require_video);

		workLocateLayout = (SummaryLayout) findViewById(R.id.work_locate);
		linkInfoLayout = (SummaryLayout) findViewById(R.id.link_info);
		batchApplyTB = (CheckBox) findViewById(R.id.batch_apply_cb);

		/** 设置批量投递勾选框和展开箭头的图标 */
		Drawable drawable = AppMaterial.getStateDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2,
				getResources().getColor(R.color.bg_grey3), IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED,
				getResources().getColor(R.color.bg_grey3), 16, 16);
		batchApplyTB.setButtonDrawable(drawable);
		// Both drawables switch icon on checked state at 16 by 16; the arrow points right while
		// the section is folded and down while it is open.
		Drawable arrowDrawable = AppMaterial.getStateDrawable(IcomoonIcon.ICON_ARROW_RIGHT, getResources().getColor(
				R.color.text_black_9), IcomoonIcon.ICON_ARROW_DOWN, getResources().getColor(R.color.text_black_9), 16,
				16);
		welfareRequireArrow.setButtonDrawable(arrowDrawable);

	}

	/**
	 * Every listener here either writes into mRecruitJobInfo or toggles visibility; none validates
	 * input, which is left to control.checkDataCompleted when previewing or publishing.
	 */
	private void initViewEvents() {
		experienceLayout.setOnClickListener(this);
		educationLayout.setOnClickListener(this);
		requireLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);

		hideWelfareRequireLayout.setOnClickListener(this);
		welfareLayout.setOnClickListener(this);
		workContentLayout.setOnClickListener(this);
		linkInfoLayout.setOnClickListener(this);
		workLocateLayout.setOnClickListener(this);

		mPublishBtn.setOnClickListener(this);
		salaryJZMethodTV.setOnClickListener(this);

		// 各个输入框输入变化的监听。
		jobNameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Each edit stores the whole current text, so clearing the field stores an empty
				// string.
				mRecruitJobInfo.setJobName(editable.toString());
			}
		});

		salaryMinQZInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				mRecruitJobInfo.setSalaryMin(editable.toString());
			}
		});

		salaryMaxQZInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				mRecruitJobInfo.setSalaryMax(editable.toString());
			}
		});

		salaryJZInputET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Part-time pay reuses salaryMax, the field the full-time upper bound uses, and
				// also sets salary; only one of the two inputs is visible for a given work type.
				mRecruitJobInfo.setSalaryMax(s.toString());
				mRecruitJobInfo.setSalary(s.toString());
			}
		});

		salaryClacTypeChooseView.setListener(new SalaryClacTypeChooseView.ChooseChangeListener() {
			@Override
			public void onChooseChange(String value) {
				mRecruitJobInfo.setSalarySettleType(value);
			}
		});

		recruitMunberInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The model is updated in onTextChanged and the "n/4" counter refreshed at once,
				// so the counter follows the people count as it is typed.
				mRecruitJobInfo.setPeopleNum(s.toString());
				setWelfareRequireCountText();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The arrow's checked state mirrors the section's visibility; tapping the header row flips
		// it through manualTaggle in onClick.
		welfareRequireArrow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					hideWelfareRequireViews.setVisibility(View.VISIBLE);
				} else {
					hideWelfareRequireViews.setVisibility(View.GONE);
				}
			}
		});
		hideNotImportantTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					hideNotimportantViews.setVisibility(View.VISIBLE);
				} else {
					hideNotimportantViews.setVisibility(View.GONE);
				}
			}
		});
		workWeekChooseLayout.setWeekChooseChangeListener(new SummaryWeekChooseLayout.IWeekChooseChangeListener() {
			@Override
			public void onWeekChooseChanged(List<String> choosedWeeks) {
				// Replaces the stored weekdays with the full current selection each time.
				mRecruitJobInfo.setWorkTime(choosedWeeks);
			}
		});

		specialRequireImage.setListener(new SpecialRequireLayout.OnSpecialRequireListener() {

			@Override
			public void onTextChange(String desc) {
				// Description edits are kept only while the image requirement item exists, that is
				// while its box is checked; otherwise they are dropped.
				ResumeRequire resumeRequire = mRecruitJobInfo.getRequireResume();
				if (resumeRequire.getImg() != null)
					resumeRequire.getImg().setRequireResumeDesc(desc);
			}

			@Override
			public void onCheckedChanage(boolean ischecked, String desc) {
				ResumeRequire resumeRequire = mRecruitJobInfo.getRequireResume();
				// Checking builds a fresh item with the typed description, then clears and
				// disables batch application. Unchecking removes the item and re-enables the box
				// without checking it again.
				if (ischecked) {
					ResumeRequireItem item = new ResumeRequireItem();
					item.setRequireResume("30");
					item.setRequireResumeDesc(desc);
					resumeRequire.setImg(item);
					mRecruitJobInfo.setRequireResume(resumeRequire);
					batchApplyTB.setChecked(false);
					batchApplyTB.setEnabled(false);

				} else {
					resumeRequire.setImg(null);
					batchApplyTB.setEnabled(true);
				}
			}
		});

		// The model stores "1" or "0" as strings, matching the "1" test in initViewInfoByData.
		batchApplyTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mRecruitJobInfo.setIsBatchDelivery("1");
				} else {
					mRecruitJobInfo.setIsBatchDelivery("0");
				}
			}
		});
	}

	/**
	 * Only the image requirement is bound: it is checked with its description filled in when the
	 * post has one, and unchecked otherwise.
	 */
	private void setSpecialRequireViewInfo(ResumeRequire resumeRequire) {
		ResumeRequireItem imgItem = resumeRequire.getImg();
		if (imgItem != null) {
			specialRequireImage.setRequireChecked(true);
			specialRequireImage.setRequireEditText(imgItem.getRequireResumeDesc());
		} else {
			specialRequireImage.setRequireChecked(false);
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatch compares the clicked view by identity with the stored fields. Picker-style
		// fields go to control, which gets the layout to update and the model to change.
		if (hideWelfareRequireLayout == view) {
			welfareRequireArrow.manualTaggle();
		} else if (salaryJZMethodTV == view) {

			control.onClickSalaryJZMethod(salaryJZMethodTV, salaryClacTypeChooseView, mRecruitJobInfo);
		} else if (educationLayout == view) {
			control.onClickEducation(educationLayout, mRecruitJobInfo);
		} else if (experienceLayout == view) {
			control.onClickExperience(experienceLayout, mRecruitJobInfo);
		} else if (requireLayout == view) {
			onClickRequire();
		} else if (ageLayout == view) {
			control.onClickAge(ageLayout, mRecruitJobInfo);
		} else if (workContentLayout == view) {
			onclickWorkContent();
		} else if (welfareLayout == view) {
			onClickWelfare();
		} else if (linkInfoLayout == view) {
			onClickLinkInfo();
		} else if (workLocateLayout == view) {
			onclickWorkLocate();
		} else if (mPublishBtn == view) {
			onclickPublishBtn();
		} else if (mPerviewBtn == view) {
			onClickPerviewBtn();
		}
	}

	private void onclickPublishBtn() {
		// Publishing proceeds only once control accepts the model. The bottom view sends the post,
		// and on success the screen closes and returns it.
		if (control.checkDataCompleted(mRecruitJobInfo)) {
			JobPostDetailBottomPerview publishView = new JobPostDetailBottomPerview(this);
			publishView.setRecruitJobInfo(mRecruitJobInfo);
			publishView.publishJobPost(new JobPostDetailBottomPerview.IPublishCallBack() {
				@Override
				public void onSuccess() {
					finishAndReturnDatas();
				}
			});
		}
	}

	private void onClickPerviewBtn() {
		// Preview opens the detail screen in preview mode with the model. If the post is published
		// there, the RC_PERVIEW branch of onResultReceive closes this screen.
		if (control.checkDataCompleted(mRecruitJobInfo)) {
			Bundle args = new Bundle();
			args.putSerializable("post_obj", mRecruitJobInfo);
			args.putString("view_type", "perview");
			startActivityForResultByKey(QInentAction.Q_ACTION_JOB_POST_DETAIL, args, RC_PERVIEW);
		}
	}

	/** 跳转到发布福利页面 */
	private void onClickWelfare() {
		Bundle args = new Bundle();
		args.putString("type", "type_post");
		// The current tags go out under "choosed_data", the same key the result is read from in
		// onResultReceive.
		args.putParcelableArrayList("choosed_data", mRecruitJobInfo.getWelfaresNewTagList());
		startActivityForResultByKey(QInentAction.Q_ACTION_WELFTAG_CHOOSE, args, RC_WELFARE);
	}

	/** 跳转到联系方式 */
	private void onClickLinkInfo() {
		// The contact object goes out and comes back under "contact_data_key"; the summary row
		// shows getLinkInfoStr.
		ContactInformation cInfo = mRecruitJobInfo.getLinkInfo();
		Bundle bundle = new Bundle();
		bundle.putParcelable("contact_data_key", cInfo);
		startActivityForResultByKey(QInentAction.Q_ACTION_CONTACTINFOMATION, bundle, RC_CONTACT_INFO);
	}

	/** 跳转到地图选择工作地点 */
	private void onclickWorkLocate() {
		// The current address and coordinates are passed so the map picker can start from them.
		String lat = mRecruitJobInfo.getGisLatitude();
		String lng = mRecruitJobInfo.getGisLongitude();
		String workLocate = mRecruitJobInfo.getDetailAddr();
		Bundle args = new Bundle();
		args.putString("locate_name", workLocate);
		args.putString("lat", lat);
		args.putString("lng", lng);
		startActivityForResultByKey(QInentAction.Q_ACTION_MAP_LOCATE_PICK, args, RC_WORK_LOCATE);
	}

	/** 跳转到工作内容页面 */
	private void onclickWorkContent() {
		String desc = mRecruitJobInfo.getOtherDesc();
		Bundle args = new Bundle();
		args.putString("data", desc);
		args.putString("title",
				getResources().getString(R.string.new_post_work_title));
		args.putString("hint", getResources()
				.getString(R.string.new_post_work_hint));
		// Both free-text fields use the shared text input screen with a 300-character limit; only
		// the request code decides which field the returned "data" fills.
		args.putInt("number_limit", 300);
		startActivityForResultByKey(IntentAction.ACTION_TEXTINPUT, args, RC_DESC_OTHER);
	}

	/** 跳转到岗位要求页面 */
	private void onClickRequire() {
		String requireDesc = mRecruitJobInfo.getRequirementsDesc();
		Bundle args = new Bundle();
		args.putString("data", requireDesc);
		args.putString("title",
				getResources().getString(R.string.new_post_intojob_text));
		args.putString("hint", getResources().getString(
				R.string.new_post_into_want_text));
		args.putInt("number_limit", 300);
		startActivityForResultByKey(IntentAction.ACTION_TEXTINPUT, args, RC_REQUIREMENT);
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		// Each branch updates the model and the matching summary view together. The requirement,
		// work content and welfare branches also refresh the "n/4" counter; contact and location
		// do not count toward it.
		super.onResultReceive(requestCode, resultCode, resultData);
		if (requestCode == RC_REQUIREMENT) {
			String descContent = resultData.getString("data"); // 获取岗位要求相关数据
			mRecruitJobInfo.setRequirementsDesc(descContent);
			requireLayout.setContentText(descContent);
			setWelfareRequireCountText();
		} else if (requestCode == RC_DESC_OTHER) {
			String otherDesc = resultData.getString("data"); // 获取工作内容补充的数据
			mRecruitJobInfo.setOtherDesc(otherDesc);
			workContentLayout.setContentText(otherDesc);
			setWelfareRequireCountText();
		} else if (requestCode == RC_WELFARE) {
			ArrayList<NewTag> tags = resultData.getParcelableArrayList("choosed_data");
			// Tags come back as NewTag objects and are stored and shown as the plain strings
			// control derives from them.
			List<String> strTags = control.getStingTags(tags);
			mRecruitJobInfo.setWelfaresTag(strTags);
			welfareLayout.setConentTag(strTags);
			setWelfareRequireCountText();
		} else if (requestCode == RC_CONTACT_INFO) {
			ContactInformation tempInformation = resultData.getParcelable("contact_data_key");
			mRecruitJobInfo.setLinkInfo(tempInformation); // 保存联系方式数据类
			linkInfoLayout.setContent(mRecruitJobInfo.getLinkInfoStr());
		} else if (requestCode == RC_WORK_LOCATE) {
			String lng = resultData.getString("lng");
			String lat = resultData.getString("lat");
			String workLocate = resultData.getString("locate_name");
			String workLocateCode = resultData.getString("locate_code");
			// Sets the same five address fields as the location callback, so a picked place
			// replaces the automatic one.
			mRecruitJobInfo.setWorkDetailAddr(workLocate);
			mRecruitJobInfo.setDetailAddr(workLocate);
			mRecruitJobInfo.setWorkAreaCode(workLocateCode);
			mRecruitJobInfo.setGisLatitude(lat);
			mRecruitJobInfo.setGisLongitude(lng);
			workLocateLayout.setContent(workLocate); // 显示工作地点内容
		} else if (requestCode == RC_PERVIEW && resultCode == JobPostDetailAcitivty.RESULT_KEY_PUBLISH_OK) {
			finishAndReturnDatas();
		}
	}

	/** 获取非重要条件，被隐藏的部分数据个数 */
	private int getNotImportantCount() {
		// No counter shows this value; it only decides in initViewInfoByData whether the section
		// starts open. Experience and education are tested by id, age by its display text.
		int count = 0;
		if (!TextUtils.isEmpty(mRecruitJobInfo.getAgeShow()))
			count++;
		if (!TextUtils.isEmpty(mRecruitJobInfo.getLmtExperienceId()))
			count++;
		if (!TextUtils.isEmpty(mRecruitJobInfo.getLmtEduId()))
			count++;
		return count;
	}

	/** 获取福利待遇与岗位要求，被隐藏的部分数据个数 */
	private int getWelfareRequireCount() {
		// Counts the four fields behind the folded section, which matches the "/4" denominator
		// shown by setWelfareRequireCountText.
		int count = 0;
		if (!TextUtils.isEmpty(mRecruitJobInfo.getPeopleNum())
				&& !"若干".equals(mRecruitJobInfo.getPeopleNum())) {
			count++;
		}
		if (!TextUtils.isEmpty(mRecruitJobInfo.getRequirementsDesc()))
			count++;
		if (!TextUtils.isEmpty(mRecruitJobInfo.getOtherDesc()))
			count++;
		if (!TextUtils.isEmpty(mRecruitJobInfo.getWelfaresTag()))
			count++;
		return count;
	}

	/** 设置福利待遇与岗位要求的数量 */
	private void setWelfareRequireCountText() {
		int count = getWelfareRequireCount();
		welfareRequireCount.setText(count + "/4");
	}

	/** 保存发布岗位相关数据 */
	private void finishAndReturnDatas() {
		// The post goes back to the caller under KEY_RECRUIT_POST_OBJ; this runs after publishing
		// here or from the preview screen.
		Bundle data = new Bundle();
		data.putSerializable(KEY_RECRUIT_POST_OBJ, mRecruitJobInfo);
		setResultForKey(RESULT_OK, data);
		finish();
	}

	private void initLocation() {
		// The callback unregisters itself after its first success or failure, so it fills the
		// address at most once per request.
		mLocationManager = RecruitApplication.getLocationManager(this);
		mLocationCallBack = new LocationCallBack() {
			@Override
			public void onSuccess(MyLocation location) {
				mLocationManager.unregsterLocationCallBack(this);
				String lng = location.getLongitude();
				String lat = location.getLatitude();
				String workLocate = location.getAddrStr(); // 地址
				// The area code is looked up from the location through the data manager.
				String workLocateCode = location.findWorkLocateCodes(getDataManager());

				mRecruitJobInfo.setWorkDetailAddr(workLocate);
				mRecruitJobInfo.setDetailAddr(workLocate);
				mRecruitJobInfo.setWorkAreaCode(workLocateCode);
				mRecruitJobInfo.setGisLatitude(lat);
				mRecruitJobInfo.setGisLongitude(lng);

				workLocateLayout.setContent(workLocate); // 显示工作地点内容
			}

			@Override
			public void onFail(String error) {
				// On failure the address fields stay as they were and only a message is shown.
				ToastUtils.showMsg(getActivity(), R.string.locate_fail);
				mLocationManager.unregsterLocationCallBack(this);
			}

		};
		mLocationManager.registerLocationCallBack(mLocationCallBack);
		mLocationManager.requestLocation();
	}

	/** 返回监听方法 */
	@Override
	public void onBackPressed() {
		// The back key never closes the screen directly; the confirmation dialog decides.
		backPromptDailog();
	}

	/** 弹出确定是否要离开当前页 */
	public void backPromptDailog() {
		// Only the dialog's cancel callback closes the screen; the confirm callback leaves it
		// open.
		CommonDialog dailog = new CommonDialog(getActivity(), new CommonDialog.OnFinishInterface() {
			@Override
			public void onConfirm(String msg) {
			}

			@Override
			public void onCancel(String msg) {
				finish();
			}
		});
		dailog.setTitleGone();
		dailog.setBottomText(getResources().getString(R.string.ok), getResources()
				.getString(R.string.btn_cancel));
		dailog.setMessage(getResources().getString(R.string.new_post_leave_confirm_text));
		dailog.show();
	}

}
