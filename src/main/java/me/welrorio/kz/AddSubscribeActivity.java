/*
 * Collects the criteria for a job subscription, sends them to the server, and hands the saved
 * Subscription back to the caller. onCreate binds the rows, routes their clicks to onClick, and
 * seeds the subscription's area code from the city currently selected in settings. City and job
 * choices come back through onResultReceive from pickers started for a result. Salary, welfare,
 * experience, education and credit choices arrive through SelectCallBack, which writes the chosen
 * id into mSubscription and its name into the row. Submitting requires a chosen job, and a
 * successful post returns mSubscription as the result and finishes.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.WheelViewUtil;
import com.rentalor.appformwork.view.InputItem;

import java.util.ArrayList;

import me.welrorio.common.JobsFilterActivity;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.type.Subscription;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * The activity is its own click listener, so onClick picks the action by view id.
 */
@SuppressLint("NewApi")
public class AddSubscribeActivity extends BaseTitleActvity implements View.OnClickListener {
	/**
	 * Request code for the city picker.
	 */
	private final static int CITY_SELECT = 9;
	/**
	 * addSubscribe reads the text shown in each row to decide whether to send the matching field,
	 * so row text and subscription ids must be updated together.
	 */
	private InputItem itemArea, itemJobPositon, itemSalary, itemWelfare, itemExperience, 
						itemEducationBackground, itemCreditworthiness; 
	private TextView tvSubscribe;
	private EditText etKeyWords;

	private MicroRecruitSettings mSettings;

	/**
	 * Holds the last city returned by the city picker.
	 */
	private CfgCommonType locationArea;

	/**
	 * Filled in piece by piece as the user picks values, then posted by addSubscribe and returned
	 * to the caller on success.
	 */
	private Subscription mSubscription;
	/**
	 * Sent to the job filter under the "jobs" key and replaced by the list that filter returns.
	 */
	private ArrayList<CfgCommonType> jobsList = new ArrayList<CfgCommonType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSettings = RecruitApplication.getSettings(this);
		setContentView(R.layout.activity_addsubscribe);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.add_subscribe);
		addBackBtn(null);
		// initViews must run first, because initViewEvents uses the views it looks up.
		initViews();	
		initViewEvents();
		initData();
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

	
	private void initViewEvents() {
		// The area row starts with the settings' current city name, which matches the area code
		// initData seeds, so a submit without opening the city picker still sends that city.
		itemArea.setInputText(mSettings.getCurrSelectCityName());
		itemArea.setOnClickListener(this);
		itemCreditworthiness.setOnClickListener(this);
		itemEducationBackground.setOnClickListener(this);
		itemExperience.setOnClickListener(this);
		itemJobPositon.setOnClickListener(this);
		itemSalary.setOnClickListener(this);
		itemWelfare.setOnClickListener(this);
		
		tvSubscribe.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		tvSubscribe.setOnClickListener(this);

	}
	
	private void initData(){
		mSettings = RecruitApplication.getSettings(this);
		mSubscription = new Subscription();

		mSubscription.setAreaCodeList(mSettings.getCurrSelectCityID());

	}
	
	private void initViews() {
		itemArea = (InputItem) findViewById(R.id.district_hint);
		itemJobPositon = (InputItem) findViewById(R.id.flJob);
		itemSalary = (InputItem) findViewById(R.id.salary_hint);
		itemWelfare = (InputItem) findViewById(R.id.addsubscribe_welfare);
		itemExperience = (InputItem) findViewById(R.id.experience_hint);
		itemEducationBackground = (InputItem) findViewById(R.id.addsubscribe_educationBackground);
		itemCreditworthiness = (InputItem) findViewById(R.id.addsubscribe_creditworthiness);
		etKeyWords = (EditText) findViewById(R.id.addsubscribe_et);
		tvSubscribe = (TextView) findViewById(R.id.addsubscribe_submit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.district_hint:
			Bundle bd = new Bundle();
			// The result comes back to onResultReceive under CITY_SELECT.
			bd.putInt("CHOOSE_TYPE", 2);
			startActivityForResultByKey(IntentAction.ACTION_CITY_FILTER, bd,
					CITY_SELECT);
			break;
		case R.id.flJob:
			Bundle resultData = new Bundle();
			resultData.putParcelableArrayList("jobs", jobsList);
			// Limits the job filter to one choice; onResultReceive reads only the first job
			// anyway.
			resultData.putInt("max_select_num", 1);
			startActivityForResultByKey(IntentAction.ACTION_JOBS_FILTER,
					resultData, JobsFilterActivity.JOBS_SELECT);
			break;
		case R.id.salary_hint:
			// Each wheel preselects the row's current text, and its SelectCallBack key matches the
			// dictionary type, which is how Confirm knows which field to fill; a new wheel needs a
			// branch in both places.
			WheelViewUtil.showSingleWheel(this, itemSalary,
					getDataManager().getDictType("salary"),
					new SelectCallBack("salary"), R.string.choose_salary,
					itemSalary.getInputText().toString());
			break;
		case R.id.addsubscribe_welfare:
			WheelViewUtil.showSingleWheel(this, itemWelfare,
					getDataManager().getDictType("welfare"),
					new SelectCallBack("welfare"), R.string.choose_welfare,
					itemWelfare.getInputText().toString());
			break;
		case R.id.experience_hint:
			WheelViewUtil.showSingleWheel(this, itemExperience,
					getDataManager().getDictType("exp_type"),
					new SelectCallBack("exp_type"), R.string.choose_experience,
					itemExperience.getInputText().toString());
			break;
		case R.id.addsubscribe_educationBackground:
			WheelViewUtil.showSingleWheel(this, itemEducationBackground,
					getDataManager().getDictType("edu_type"),
					new SelectCallBack("edu_type"), R.string.choose_edu,
					itemEducationBackground.getInputText().toString());
			break;
		case R.id.addsubscribe_creditworthiness:
			WheelViewUtil.showSingleWheel(this, itemCreditworthiness,
					getDataManager().getDictType("credit"),
					new SelectCallBack("credit"), R.string.choose_credit,
					itemCreditworthiness.getInputText().toString());
			break;
		case R.id.addsubscribe_submit:
			// The job is the only required field; every other criterion may be left out.
			if (TextUtils.isEmpty(itemJobPositon.getInputText())) {// 判断用户是否选了职位
				ToastUtils.showMsg(this, R.string.post_null_prompt);
			} else {
				addSubscribe();
			}
			break;
		}
	}

	private void addSubscribe() {
		AjaxParams params = new AjaxParams();
		// job_category is always sent, because submit is blocked while the job row is empty.
		params.put("job_category", mSubscription.getJobClassList());
		if (!TextUtils.isEmpty(itemArea.getInputText())) {
			params.put("city_id", mSubscription.getAreaCodeList());
		}
		// When a row still shows the literal 不限 label its parameter is omitted entirely, so that
		// criterion is not sent.
		if (!"不限".equals(itemSalary.getInputText())) {
			params.put("salary", mSubscription.getSalaryCode());
		}
		if (!"不限".equals(itemWelfare.getInputText())) {
			params.put("tag", mSubscription.getWelfareTag());
		}
		if (!"不限".equals(itemExperience.getInputText())) {
			params.put("experience", mSubscription.getExperienceCode());
		}
		if (!"不限".equals(itemEducationBackground.getInputText())) {
			params.put("edu", mSubscription.getEduCodeMin());
		}
		if (!"不限".equals(itemCreditworthiness.getInputText())) {
			params.put("cmp_credit", mSubscription.getCmpCredit());
		}
		// The keyword is trimmed, so input of only spaces is treated as no keyword and not sent.
		String keyword = etKeyWords.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			params.put("keyword", keyword);
		}
		// The load dialog is dismissed in both the success and the failure callback.
		showLoadDialog();
		getFinalHttp().post(Urls.ADDSUBSCRIBE_URL, params,
				new AjaxCallBack<String>() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						dismissLoadDialog();
						Bundle bd = new Bundle();
						// The caller receives the Subscription under the key "Subscription", the
						// class's simple name.
						bd.putSerializable(Subscription.class.getSimpleName(),
								mSubscription);
						setResultForKey(RESULT_OK, bd);
						finish();
					}

					// On failure the server's message is shown and the screen stays open, so the
					// user can submit again.
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dismissLoadDialog();
						ToastUtils.showMsg(AddSubscribeActivity.this, strMsg);
					}
				});
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode,
			Bundle resultData) {
		// A null result bundle is ignored and leaves every selection as it was.
		if (resultData != null) {
			switch (requestCode) {
			case CITY_SELECT:
				// The picker returns its choice under "data"; both the area code and the row text
				// are taken from it.
				locationArea = (CfgCommonType) resultData.getSerializable("data");
				mSubscription.setAreaCodeList(locationArea.getId());
				itemArea.setInputText(locationArea.getName());
				break;
			case JobsFilterActivity.JOBS_SELECT:
				jobsList = resultData.getParcelableArrayList("jobs");
				// A null or empty list leaves the earlier job id and row text in place.
				if (null != jobsList && !jobsList.isEmpty()) {
					mSubscription.setJobClassList(jobsList.get(0).getId());
					itemJobPositon.setInputText(jobsList.get(0).getName());
				}
				break;
			}
		}

	}

	/**
	 * One instance is created per wheel, and its type string selects the field to fill. A type
	 * that matches no branch does nothing.
	 */
	private class SelectCallBack implements WheelViewUtil.OnCfgWheelListener {
		private String type;

		public SelectCallBack(String type) {
			this.type = type;
		}

		@Override
		public void Confirm(CfgCommonType select, int index) {
			if (type.equals("salary")) {
				itemSalary.setInputText(select.getName());
				mSubscription.setSalaryCode(select.getId());
			} else if (type.equals("exp_type")) {
				mSubscription.setExperienceCode(select.getId());
				itemExperience.setInputText(select.getName());
			} else if (type.equals("edu_type")) {
				mSubscription.setEduCodeMin(select.getId());
				itemEducationBackground.setInputText(select.getName());
			} else if (type.equals("credit")) {
				mSubscription.setCmpCredit(select.getId());
				itemCreditworthiness.setInputText(select.getName());
			}else if (type.equals("welfare")) {
				mSubscription.setWelfareTag(select.getId());
				itemWelfare.setInputText(select.getName());
			}

		}

		/**
		 * Left empty, so a custom salary range from the wheel is ignored here.
		 */
		@Override
		public void CustomSalayConfirm(String min, String max) {

		}
	}
}
