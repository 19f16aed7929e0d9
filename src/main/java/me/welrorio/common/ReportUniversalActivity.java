/*
 * Shows a report form for one item, builds a list of reasons as check boxes, checks the phone and
 * the chosen reason, and posts the report. onCreate reads the item's type and id from the intent
 * extras and picks the endpoint from the current app type. It then prefills the phone from
 * settings and loads the reason tags stored for that item type. Each box's listener writes
 * reportReasonTag and selectIndex, and the submit button reads that field before getReportParams
 * sends it with the typed phone and text. A reply of either kind closes the screen.
 */
package me.welrorio.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.type.ReportTag;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.umeng.MobclickAgentProxy;

public class ReportUniversalActivity extends BaseTitleActvity implements
		TextWatcher {
	/**
	 * Intent extra keys read in onCreate; both values are sent unchanged as the topicType and
	 * topicId form fields.
	 */
	public static final String KEY_TOPIC_TYPE = "topic_type";
	public static final String KEY_TOPIC_ID = "topic_id";

	private EditText reportTextET;
	private EditText reportPhoneET;
	private Button reportBtn;
	private TextView tvCount;
	private LinearLayout llReport;

	private KeyboardService service;// 隐藏软键盘

	/**
	 * Values of the topic_type extra; each one selects which stored tag list onCreate loads. Any
	 * other value loads no list, so no reason can be picked and submit always stops at the reason
	 * check.
	 */
	public static final String TOPIC_TYPE_JOB = "1"; // 职位
	public static final String TOPIC_TYPE_COMPANY = "2"; // 企业
	public static final String TOPIC_TYPE_USER = "3"; // 求职者
	public static final String TOPIC_TYPE_COMMENT = "7";
	public static final String TOPIC_TYPE_RESUME = "6"; // 简历

	private MicroRecruitSettings.APP_TYPE currType;
	private List<ReportTag> reportTags;
	/**
	 * Keys passed to getDataManager().getReportTags, one per topic type.
	 */
	private final String KEY_REPORT_COMPANY_TAG = "report_company_tag";
	private final String KEY_REPORT_JOB_TAG = "report_job_tag";
	private final String KEY_REPORT_USER_TAG = "report_user_tag";
	private final String KEY_REPORT_COMMENT_TAG = "report_comment_tag";
	private final String KEY_REPORT_RESUME_TAG = "report_resume_tag";

	/**
	 * Name of the chosen reason; it stays empty until a box is checked, and the submit button
	 * refuses to send while it is empty.
	 */
	private String reportReasonTag = "";
	private String topicType = "";
	private String topicId = "";
	/**
	 * Holds the check boxes in the same order as reportTags, so an index in one list names the
	 * same reason in the other.
	 */
	private ArrayList<CheckBox> checkBoxs;
	private int selectIndex;

	/**
	 * Default endpoint; onCreate switches it to QUrls.Q_REPORT for the recruit app type and keeps
	 * it for every other type.
	 */
	private String reportUrl = Urls.OTHER_REPORT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_commary_layout);
		setupHideSoftkeyboardOnTap();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			topicType = bundle.getString(KEY_TOPIC_TYPE);
			topicId = bundle.getString(KEY_TOPIC_ID);
		}
		service = new KeyboardService(this);

		currType = RecruitApplication.getSettings(this).CURR_ENTY_APP_TYPE
				.getValue();
		if (currType == MicroRecruitSettings.APP_TYPE.JOB_WANTED) {
			reportUrl = Urls.OTHER_REPORT;
		} else if (currType == MicroRecruitSettings.APP_TYPE.RECRUIT) {
			reportUrl = QUrls.Q_REPORT;
		}

		initTitles();
		// initViews must run before any tag list is built, since it creates checkBoxs and finds
		// llReport, which initReportList fills.
		initViews();
		initEvents();
		MicroRecruitSettings settings = RecruitApplication
				.getSettings(ReportUniversalActivity.this);
		String strPhone = settings.USER_INFO_PHONE.getValue();
		if (TextUtils.isEmpty(strPhone)) {
			strPhone = settings.Q_VERIFY_MOBILE.getValue();
		}
		// A number that begins with 86 loses its first three characters before it is shown.
		if (strPhone.startsWith("86")) {
			strPhone = strPhone.substring(3);
		}
		reportPhoneET.setText(strPhone);

		service.hideKeyboard(reportTextET);
		if (TOPIC_TYPE_JOB.equals(topicType)) {
			reportTags = getDataManager().getReportTags(KEY_REPORT_JOB_TAG);
			if (reportTags != null) {
				initReportList();
			}
		} else if (TOPIC_TYPE_COMPANY.equals(topicType)) {
			reportTags = getDataManager().getReportTags(KEY_REPORT_COMPANY_TAG);
			if (reportTags != null) {
				initReportList();
			}
		} else if (TOPIC_TYPE_USER.equals(topicType)) {
			reportTags = getDataManager().getReportTags(KEY_REPORT_USER_TAG);
			if (reportTags != null) {
				initReportList();
			}
		} else if (TOPIC_TYPE_RESUME.equals(topicType)) {
			reportTags = getDataManager().getReportTags(KEY_REPORT_RESUME_TAG);
			if (reportTags != null) {
				initReportList();
			}
		} else if (TOPIC_TYPE_COMMENT.equals(topicType)) {
			reportTags = getDataManager().getReportTags(KEY_REPORT_COMMENT_TAG);
			if (reportTags != null) {
				initReportList();
			}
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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the typed length over 100, for example 37 characters gives "37/100".
		tvCount.setText(reportTextET.getText().length() + "/100");
	}

	private void initTitles() {
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.report);
		addBackBtn(null);
	}

	/**
	 * Inflates one row per tag into llReport, giving each row a check box with icon-font states
	 * and the tag's name as its label.
	 */
	public void initReportList() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (ReportTag reportTag : reportTags) {
			LinearLayout llanswer = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.interview_feedback_table, null);
			llReport.addView(llanswer, params);

			final CheckBox checkBox = (CheckBox) llanswer
					.findViewById(R.id.check_box);
			Drawable drawable = AppMaterial.getStateDrawable(
					IcomoonIcon.ICON_IC_CHECK_BOX,
					IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE, 20, 20);
			checkBox.setButtonDrawable(drawable);
			// The box is added in the same loop pass as its tag is read, so it keeps the same
			// index as that tag.
			checkBoxs.add(checkBox);
			TextView tvContent = (TextView) llanswer
					.findViewById(R.id.tvContent);
			tvContent.setText(reportTag.getItemName());
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// single choice: clear all, remember the tapped reason
						for (int i = 0; i < checkBoxs.size(); i++) {
							checkBoxs.get(i).setChecked(false);
							// Matches the tapped box by identity; its index picks the tag from
							// reportTags, so tapping the third row stores the name from
							// reportTags.get(2).
							if (checkBoxs.get(i) == checkBox) {
								reportReasonTag = reportTags.get(i).getItemName();
								selectIndex = i;
							}
						}
						checkBox.setChecked(true);
					}
				}
			});
		}
	}

	private void initEvents() {
		reportBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reportPhone = reportPhoneET.getText().toString().trim();
				String reportText = reportTextET.getText().toString().trim();
				// A phone that is empty or fails VerifyUtils.isMobileNO stops the submit with a
				// hint; the explanation text may be empty.
				if (TextUtils.isEmpty(reportPhone)
						|| !VerifyUtils.isMobileNO(reportPhone)) {
					ToastUtils.showMsg(ReportUniversalActivity.this,
							getResources().getString(R.string.report_phone_tips));
					return;
				}

				if (TextUtils.isEmpty(reportReasonTag)) {
					ToastUtils
							.showMsg(
									ReportUniversalActivity.this,
									getResources().getString(
											R.string.report_season_tips));
					return;
				}
				sendReport(reportPhone, reportText);
			}
		});
	}

	private void initViews() {
		reportTextET = (EditText) findViewById(R.id.report_explain_input);
		reportPhoneET = (EditText) findViewById(R.id.you_phone_input);
		reportBtn = (Button) findViewById(R.id.confirm_btn);

		tvCount = (TextView) findViewById(R.id.report_explain_text_count);
		llReport = (LinearLayout) findViewById(R.id.llReport);
		checkBoxs = new ArrayList<CheckBox>();

		reportTextET.addTextChangedListener(this);
	}

	/**
	 * Builds the form body from the current fields, so reportReasonTag must already be set when
	 * this runs.
	 */
	private AjaxParams getReportParams(String contact, String content) {
		AjaxParams params = new AjaxParams();
		params.put("topicType", topicType);
		params.put("topicId", topicId);
		params.put("contact", contact);
		params.put("content", content);
		params.put("reportTag", reportReasonTag);
		return params;
	}

	private void sendReport(String contact, String content) {
		showLoadDialog();
		getFinalHttp().post(reportUrl, getReportParams(contact, content),
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						// Success and failure both close the dialog and the screen, then show the
						// toast through the application context after finish().
						super.onSuccess(t);
						dismissLoadDialog();
						finish();
						ToastUtils.showMsg(getApplication(),
								getResources().getString(R.string.report_success_tips));
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dismissLoadDialog();
                        finish();
                        // Shows the message passed to onFailure.
                        ToastUtils.showMsg(getApplication(),strMsg);
					}
				});
	}

}
