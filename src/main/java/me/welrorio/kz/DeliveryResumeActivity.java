/*
 * Collects an applicant's name, phone, education, experience and gender, then either submits the
 * application or passes the entries on to registration or resume completion. Education and
 * experience come from the "edu_type" and "exp_type" dictionary lists through wheel pickers.
 * Gender is tracked as "1" or "2" from the radio group. Both action buttons first require all four
 * text fields to be non-blank, and they branch on whether a user code is stored. A successful
 * submit broadcasts a success event, opens the success screen and finishes. A FinishActivityEvent
 * from the bus also closes the screen.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.WheelViewUtil;
import com.rentalor.appformwork.view.InputItem;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.FinishActivityEvent;
import me.welrorio.kz.events.OperalSuccessEvent;
import me.welrorio.kz.parsers.AppJobResultParser;
import me.welrorio.kz.type.AppJobResult;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 职位-投递-编辑简历
 * 
 */
public class DeliveryResumeActivity extends BaseTitleActvity implements View.OnClickListener {

	/**
	 * Keys for the registration and resume-confirmation bundles. PERSON_NAME through PERSON_GENDER
	 * have the same text as the POST field names written literally in createAjaxParms, and
	 * JOB_CODE is used in both places.
	 */
	public final static String PERSON_NAME = "person_name";
	public final static String LINK_MOBILE = "link_mobile";
	public final static String EDU_CODE = "edu_code";
	public final static String EXPERIENCE_CODE = "experience_code";
	public final static String PERSON_GENDER = "person_gender";
	public final static String JOB_CODE = "job_code";
	public final static String RESUME_CODE = "resumeCode";

	private RadioGroup genderRg;
	private CheckBox resumeOtherSend, subscriptionCheck;

	private InputItem usernameText;

	private InputItem experienceText;

	private InputItem educationText;
	private InputItem phoneText;

	private RadioButton manRg, femaleRg;

	private TextView descTv;

	private TextView deliveryText;
	private TextView perfectResumeText;

	/**
	 * Dictionary entries shown by the experience wheel; educations below feeds the education
	 * wheel.
	 */
	private List<CfgCommonType> experience;

	private List<CfgCommonType> educations;

	/**
	 * Stays null until the education wheel is confirmed; createAjaxParms reads its id, as it does
	 * for selectExperience.
	 */
	private CfgCommonType education;

	private CfgCommonType selectExperience;

	private String jobCode;

	/**
	 * 候选人性别
	 */
	protected String gender = "1";

	private MicroRecruitSettings mSettings;

	private KeyboardService service;
	/**
	 * Used both as the request code for registration and as the result code that onResultReceive
	 * expects back.
	 */
	public static final int LOGIN_EVENT = 1;
	private boolean isComfirmResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_resume_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.delivery_resume);
		addBackBtn(null);
		mSettings = RecruitApplication.getSettings(this);
		// The login shortcut is added only when no user code is stored; onResultReceive removes it
		// after a successful login.
		if(TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())) {
			addRightButtonText(R.string.login, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityByKey(IntentAction.ACTION_LOGIN);
				}
			});
		}
		service = new KeyboardService(this);
		jobCode = getIntent().getStringExtra("job_code");
		// Loaded once here; the wheels in onClick show these lists as they are at this point.
		experience = getDataManager().getDictType("exp_type");

		educations = getDataManager().getDictType("edu_type");
		mSettings = RecruitApplication.getSettings(getActivity());
		initView();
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

	@SuppressLint({ "CutPasteId", "NewApi" }) @TargetApi(16) public void initView() {

		resumeOtherSend = (CheckBox) findViewById(R.id.resume_other_send);
		subscriptionCheck = (CheckBox) findViewById(R.id.subscription_check);

		genderRg = (RadioGroup) findViewById(R.id.gender_rg);
		usernameText = (InputItem) findViewById(R.id.username_text);
		
		experienceText = (InputItem) findViewById(R.id.experience_text);
		educationText = (InputItem) findViewById(R.id.education_text);
		phoneText = (InputItem) findViewById(R.id.phone_text);
		// Sets the phone field to a phone-number keyboard.
		phoneText.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		descTv = (TextView) findViewById(R.id.desc_tv);
		deliveryText = (TextView) findViewById(R.id.delivery_text);
		perfectResumeText = (TextView) findViewById(R.id.perfect_resume_text);
		manRg = (RadioButton) findViewById(R.id.man_rg);
		femaleRg = (RadioButton) findViewById(R.id.female_rg);
		Drawable drawable = AppMaterial.getStateDrawable(IcomoonIcon.ICON_ARROW_DOWN, Color.BLACK, IcomoonIcon.ICON_ARROW_UP, 
				Color.BLACK, 16, 16);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		experienceText.setOnClickListener(this);
		educationText.setOnClickListener(this);
		// The name field accepts at most 4 characters.
		usernameText.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		manRg.setBackgroundDrawable(AppMaterial.TAB_BAR_CORNER_STORKE_BG_LEFT(Color.parseColor("#ffffff"), AppMaterial.NUMBER_1_INT, 
				AppMaterial.NUMBER_1_INT, 1));
		femaleRg.setBackgroundDrawable(AppMaterial.TAB_BAR_CORNER_STORKE_BG_RIGHT(Color.parseColor("#ffffff"), AppMaterial.NUMBER_1_INT, 
				AppMaterial.NUMBER_1_INT, 1));
		manRg.setTextColor(AppMaterial.COLOR_STATE(Color.BLACK, Color.WHITE));
		femaleRg.setTextColor(AppMaterial.COLOR_STATE(Color.BLACK, Color.WHITE));
		deliveryText.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		perfectResumeText.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		deliveryText.setOnClickListener(this);
		perfectResumeText.setOnClickListener(this);

		genderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// man_rg sets "1" and female_rg sets "2"; any other id leaves the previous value,
				// which starts as "1".
				switch (checkedId) {
				case R.id.man_rg:
					gender = "1";
					break;
				case R.id.female_rg:
					gender = "2";
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Hides the keyboard on every click before the branch on the view id.
		service.hideKeyboard(view);
		switch (view.getId()) {
		case R.id.education_text:
			hideSoftKeyBoard();
			WheelViewUtil.OnCfgWheelListener listener = new WheelViewUtil.OnCfgWheelListener() {

				@Override
				public void Confirm(CfgCommonType select, int index) {
					// Keeps the selected entry itself, because the submit sends its id rather than
					// the displayed name.
					education = select;
					educationText.setInputText(select.getName());
				}

				@Override
				public void CustomSalayConfirm(String min, String max) {

				}
			};
			// Passes the currently displayed education name along with the list, the title and the
			// listener.
			WheelViewUtil.showSingleWheel(this, view, educations, listener, getResources().getString(R.string.delivery_resume_higeset_edu_text),
					educationText.getInputText().toString());
			break;

		case R.id.experience_text:
			hideSoftKeyBoard();
			WheelViewUtil.OnCfgWheelListener listenerExperience = new WheelViewUtil.OnCfgWheelListener() {

				@Override
				public void Confirm(CfgCommonType select, int index) {
					selectExperience = select;
					experienceText.setInputText(select.getName());
				}

				@Override
				public void CustomSalayConfirm(String min, String max) {

				}
			};
			WheelViewUtil.showSingleWheel(this, view, experience, listenerExperience,getResources().getString(R.string.delivery_resume_job_exp_text),
					experienceText.getInputText().toString());
			break;
		case R.id.delivery_text:
			// Validation runs before the login check, so even a logged-in user must fill all four
			// fields before anything is sent.
			if (!loginPrepared()) {
				return;
			}
			// Without a stored user code, the entries go to registration in a bundle. With one,
			// they are posted straight to the create-resume-and-apply endpoint.
			if(TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())) {
				Bundle bd = new Bundle();
				bd.putString(PERSON_NAME, usernameText.getInputText().toString());
				bd.putString(LINK_MOBILE, phoneText.getInputText().toString());
				bd.putSerializable(EDU_CODE, education);
				bd.putSerializable(EXPERIENCE_CODE, selectExperience);
				bd.putString(PERSON_GENDER, gender);
				bd.putString(JOB_CODE, jobCode);
				startActivityByKey(IntentAction.ACTION_REGISTER, bd);
			}else {
				getFinalHttp().post(Urls.RECRUITMNG_CREATERESUMEANDAPPLYJOB, createAjaxParms(), new ApplyCallBack());
			}
			break;
		case R.id.perfect_resume_text:
			if (!loginPrepared()) {
				return;
			}
			// Without a user code, registration is started for a result and onResultReceive
			// continues to the confirmation screen. With one, the confirmation screen opens
			// directly.
			if(TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())) {
				Bundle bd = new Bundle();
				bd.putString(PERSON_NAME, usernameText.getInputText().toString());
				bd.putString(LINK_MOBILE, phoneText.getInputText().toString());
				bd.putSerializable(EDU_CODE, education);
				bd.putSerializable(EXPERIENCE_CODE, selectExperience);
				bd.putString(PERSON_GENDER, gender);
				bd.putString(JOB_CODE, jobCode);
				this.startActivityForResultByKey(IntentAction.ACTION_REGISTER, LOGIN_EVENT);
			}else {
				toComfirmResume();
			}
			
			break;
		}
	}
	
	/**
	 * Builds the same bundle as the logged-out delivery path and opens the resume-confirmation
	 * screen with it.
	 */
	private void toComfirmResume() {
		Bundle bd = new Bundle();
		bd.putString(PERSON_NAME, usernameText.getInputText().toString());
		bd.putString(LINK_MOBILE, phoneText.getInputText().toString());
		bd.putSerializable(EDU_CODE, education);
		bd.putSerializable(EXPERIENCE_CODE, selectExperience);
		bd.putString(PERSON_GENDER, gender);
		bd.putString(JOB_CODE, jobCode);
		startActivityByKey(IntentAction.ACTION_PERFECTRESUME, bd);
	}

	/**
	 * Checks name, phone, education and experience in that order and toasts the hint for the first
	 * blank one. Trimming means a value made only of spaces counts as blank.
	 */
	private boolean loginPrepared() {
		if (TextUtils.isEmpty(usernameText.getInputText().toString().trim())) {
			ToastUtils.showMsg(this, getResources().getString(R.string.delivery_resume_name_hint));
			return false;
		} else if (TextUtils.isEmpty(phoneText.getInputText().toString().trim())) {
			ToastUtils.showMsg(this, getResources().getString(R.string.delivery_resume_phone_hint));
			return false;
		} else if (TextUtils.isEmpty(educationText.getInputText().toString().trim())) {
			ToastUtils.showMsg(this, getResources().getString(R.string.delivery_resume_edu_hint));
			return false;
		} else if (TextUtils.isEmpty(experienceText.getInputText().toString().trim())) {
			ToastUtils.showMsg(this, getResources().getString(R.string.delivery_resume_jobexp_hint));
			return false;
		} 
		return true;
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// Both codes must equal LOGIN_EVENT. Passing empty text and a null listener then takes
		// down the login shortcut before moving on to resume confirmation.
		if (requestCode == LOGIN_EVENT  && resultCode == LOGIN_EVENT ) {
			addRightButtonText("", null);
			toComfirmResume();
		}

	}

	/**
	 * Closes the soft keyboard for both typed fields, name and phone, before a wheel opens.
	 */
	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(usernameText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(phoneText.getWindowToken(), 0);
	}



	/**
	 * Invoked through the Otto bus when a FinishActivityEvent is posted, closing this screen.
	 */
	@Subscribe
	public void onFinishActivityEvent(FinishActivityEvent event) {
		this.finish();
	}

	/**
	 * Dereferences education and selectExperience, so it only works after both wheels have been
	 * confirmed.
	 */
	public AjaxParams createAjaxParms() {
		AjaxParams params = new AjaxParams();
		params.put("person_name", usernameText.getInputText().toString());
		params.put("link_mobile", phoneText.getInputText().toString());
		params.put("edu_code", education.getId());
		params.put("experience_code", selectExperience.getId());
		params.put("person_gender", gender);
		params.put(JOB_CODE, jobCode);
		return params;
	}

	/**
	 * Shows a blocking load dialog from onStart until either onFailure or onSuccess dismisses it.
	 */
	private class ApplyCallBack extends AjaxCallBack<String> {

		@Override
		public void onStart() {
			super.onStart();
			showLoadDialog();
		};

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(DeliveryResumeActivity.this, strMsg);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			dismissLoadDialog();
			// 申请职位成功后更改状态
			BusProvider.getInstance().post(new OperalSuccessEvent());
			// If parsing yields null, the success event has still been posted, but the screen
			// stays open and nothing else happens.
			AppJobResult appJob = JSONUtils.parser(json, new AppJobResultParser());
			if (appJob != null) {
				Bundle bd = new Bundle();
				// Hands the subscription data and resume code to the success screen, then finishes
				// so that Back does not return to this form.
				bd.putSerializable("subscribe", appJob.getSubscribe());
				bd.putString("resumeCode", appJob.getResumeCode());
				startActivityByKey(IntentAction.ACTION_DELIVERYRESUMESECCESS, bd);
				finish();
			}

		}
	}

}
