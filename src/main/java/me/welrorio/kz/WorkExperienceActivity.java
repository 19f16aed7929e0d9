/*
 * A form for adding or editing one work experience entry. If the intent carries a WorkExperience
 * under WORK_DATA_KEY, the screen is in edit mode: the fields are prefilled and delete is shown.
 * Otherwise it adds a new entry. The company comes from a company search screen, the job from a
 * chooser limited to one pick, and the dates from a year/month wheel. Saving validates the form,
 * then either posts UpdateExperienceEvent with the edited object or returns the new entry as the
 * activity result. Delete posts DeleteExperienceEvent. Dates are stored as millisecond strings
 * parsed from yyyy-MM.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.WheelViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.adapter.WorkExpirenceAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.events.DeleteExperienceEvent;
import me.welrorio.kz.events.UpdateExperienceEvent;
import me.welrorio.kz.type.SearchCompanyInfo;
import me.welrorio.kz.type.WorkExperience;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.view.SummaryLayout;

/**
 * 描述：工作经历界面<br/>
 */
public class WorkExperienceActivity extends BaseTitleActvity implements View.OnClickListener {

	private LinearLayout companyNameLayout;
	private TextView companyNameInputTv;
	private SummaryLayout jobLayout;
	private SummaryLayout startLayout;
	private SummaryLayout endLayout;
	private CheckBox blackCheckbox;
	private TextView saveBtn;
	private ImageView companyLogoIv;
	private WorkExperience mWorkInfo;

	public static final String WORK_DATA_KEY = "work_data_key";
	private boolean isEdit;
	/**
	 * Company chosen on the search screen; it stays null until a search result arrives.
	 */
	private SearchCompanyInfo info;
	private boolean isSelect;
	private final int SEARCH_COMPANY_REQUEST_CODE = 10;
	private KeyboardService service;
	private TextView deleteThisTv;
	// 求职岗位
	private final int REQUEST_CODE_CHOOSE_HOPE_POST = 11;
	private List<CfgCommonType> jobsList = new ArrayList<CfgCommonType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_experience_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.work_exp_title);
		addBackBtn(null);
		service = new KeyboardService(this);
		// A null value here selects add mode; updateUI runs after initView because it writes to
		// the views found there.
		mWorkInfo = (WorkExperience) getIntent().getExtras().getSerializable(WORK_DATA_KEY);
		initView();
		updateUI();
	}

	private void initView() {
		companyNameLayout = (LinearLayout) findViewById(R.id.work_company_name_layout);
		companyLogoIv = (ImageView) findViewById(R.id.work_company_iv);
		companyNameInputTv = (TextView) findViewById(R.id.work_company_name_tv);
		companyNameInputTv.setOnClickListener(this);
		jobLayout = (SummaryLayout) findViewById(R.id.work_job_layout);
		jobLayout.setOnClickListener(this);
		startLayout = (SummaryLayout) findViewById(R.id.work_starttime_layout);
		startLayout.setOnClickListener(this);
		endLayout = (SummaryLayout) findViewById(R.id.work_endtime_layout);
		endLayout.setOnClickListener(this);
		blackCheckbox = (CheckBox) findViewById(R.id.work_company_black_box);
		blackCheckbox.setOnClickListener(this);
		// Checked by default for a new entry; in edit mode updateUI resets it from the stored
		// blockCompany.
		blackCheckbox.setChecked(true);
		deleteThisTv = (TextView) findViewById(R.id.work_delete_this_experience_tv);
		deleteThisTv.setOnClickListener(this);
		saveBtn = (TextView) findViewById(R.id.work_save_tv);
		saveBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		saveBtn.setOnClickListener(this);
	}

	private void updateUI() {
		if (mWorkInfo == null) {
			deleteThisTv.setVisibility(View.GONE);
			return;
		}
		// The only place isEdit becomes true, so edit mode depends solely on the intent carrying
		// an entry.
		isEdit = true;
		deleteThisTv.setVisibility(View.VISIBLE);
		companyNameInputTv.setText(mWorkInfo.getCompanyName());
		jobLayout.setContent(mWorkInfo.getJobName());
		String blockCompany = mWorkInfo.getBlockCompany();
		if (TextUtils.isEmpty(blockCompany)) {
			blackCheckbox.setChecked(false);
		} else {
			blackCheckbox.setChecked(true);
		}
		String startTime = mWorkInfo.getStartDate();
		String endTime = mWorkInfo.getEndDate();

		// Dates are shown only when both are present; one stored date alone leaves both fields
		// blank.
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			String startDate = WorkExpirenceAdapter.formatTimeMillion(startTime);
			startLayout.setContent(startDate);
			String endDate = WorkExpirenceAdapter.formatTimeMillion(endTime);
			endLayout.setContent(endDate);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_save_tv:
			commitExperience();
			break;
		case R.id.work_company_name_tv: {
			 startActivityForResultByKey(IntentAction.ACTION_COMPANYBLACKLIST_ADD,SEARCH_COMPANY_REQUEST_CODE);
		}
			break;
		case R.id.work_job_layout: {
			// 选择我的求职岗位
			Bundle resultData = new Bundle();
			// The current selection is passed on so the chooser opens with it marked; max_count
			// limits the pick to one post.
			resultData.putParcelableArrayList("choosed_data", (ArrayList<CfgCommonType>) jobsList);
			resultData.putInt("max_count", 1);
			startActivityForResultByKey(IntentAction.ACTION_HOPEPOSTCHOOSE, resultData, REQUEST_CODE_CHOOSE_HOPE_POST);
		}
			break;
		case R.id.work_starttime_layout:
			setExperienceTime(v, startLayout);
			break;
		case R.id.work_endtime_layout:
			setExperienceTime(v, endLayout);
			break;
		case R.id.work_company_black_box:
			isSelect = blackCheckbox.isChecked();
			blackCheckbox.setChecked(isSelect);
			break;
		case R.id.work_delete_this_experience_tv:
			// The delete button is visible only in edit mode, so mWorkInfo is non-null when this
			// event is posted.
			BusProvider.getInstance().post(new DeleteExperienceEvent(mWorkInfo));
			finish();
			break;
		default:
			break;
		}
	}

	private void commitExperience() {
		String companyName = companyNameInputTv.getText().toString();
		if (TextUtils.isEmpty(companyName)) {
			ToastUtils.showMsg(this, getResources().getString(R.string.work_exp_perfect_tips));
			return;
		}

		String jobContent = jobLayout.getContent();
		if (TextUtils.isEmpty(jobContent)) {
			ToastUtils.showMsg(this, getResources().getString(R.string.work_exp_perfect_tips));
			return;
		}

		// getFormatTime yields "0" for content it cannot parse, such as an empty date field.
		String startDate = getFormatTime(startLayout.getContent());
		String endDate = getFormatTime(endLayout.getContent());

		// If the start parses, an empty end gives "0" and is treated as an error. For example,
		// start "2015-03" with no end gives startTime > 0 >= 0, which is true, so the toast shows.
		// Equal months also fail because the comparison is >=.
		if (!"0".equals(startDate) && dateError(startDate, endDate)) {
			ToastUtils.showMsg(this, getResources().getString(R.string.work_exp_end_time_error));
			return;
		}

		WorkExperience workInfo = null;
		if (isEdit) {
			workInfo = mWorkInfo;
			// A new search result replaces the company code and logo; without one, the stored
			// values are kept.
			mWorkInfo.setCompanyCode(info != null ? info.getCompanyCode() : mWorkInfo.getCompanyCode());
			mWorkInfo.setCompanyLogo(info != null ? info.getHomeLogo() : mWorkInfo.getCompanyLogo());
			mWorkInfo.setCompanyName(companyName);
			mWorkInfo.setJobName(jobContent);
			// A date that did not parse ("0") keeps the previously stored value.
			mWorkInfo.setStartDate("0".equals(startDate) ? mWorkInfo.getStartDate() : startDate);
			mWorkInfo.setEndDate("0".equals(endDate) ? mWorkInfo.getEndDate() : endDate);
		}else{
			workInfo = new WorkExperience();
			// In add mode the name check above ensures info is set, because the name field gets
			// text only from a search result when no entry was passed in.
			workInfo.setCompanyCode(info.getCompanyCode());
			workInfo.setCompanyLogo(info.getHomeLogo());
			workInfo.setCompanyName(info.getCompanyName());
		}
		workInfo.setJobName(jobLayout.getContent());

		// In add mode an unparsed date is simply left unset on the new entry.
		if (!"0".equals(startDate)) {
			workInfo.setStartDate(startDate);
		}

		if (!"0".equals(endDate)) {
			workInfo.setEndDate(endDate);
		}

		boolean checked = blackCheckbox.isChecked();

		if (checked) {
			// blockCompany holds the company name when the box is checked and "" otherwise;
			// updateUI uses this emptiness to restore the checkbox.
			workInfo.setBlockCompany(companyName);
		} else {
			workInfo.setBlockCompany("");
		}
		if (isEdit) {
			// Edit mode changes the passed-in object in place and announces it on the bus; add
			// mode returns the new entry to the caller under WORK_DATA_KEY.
			BusProvider.getInstance().post(new UpdateExperienceEvent(mWorkInfo));
		} else {
			Bundle workBundle = new Bundle();
			workBundle.putSerializable(WORK_DATA_KEY, workInfo);
			setResultForKey(RESULT_OK, workBundle);
		}
		finish();
	}

	private boolean dateError(String start, String end) {

		// Both arguments come from getFormatTime, so they are decimal strings, "0" included.
		long startTime = Long.parseLong(start);
		long endTime = Long.parseLong(end);

		if (startTime >= endTime) {
			return true;
		}
		return false;
	}

	/**
	 * 描述：把 yyyy-MM 格式的时间转为毫秒字符串，解析失败时为 "0"<br/>
	 * 
	 * @param content
	 * @return String
	 */
	private String getFormatTime(String content) {
		// The pattern uses the default locale and time zone, and parse(String) needs only a
		// leading match, so "2015-03-01" still yields the start of March 2015.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		long millionSeconds = 0;
		try {
			// An unparseable string throws ParseException, which leaves millionSeconds at 0, so
			// the method returns "0".
			millionSeconds = sdf.parse(content).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return millionSeconds + "";
	}

	/**
	 * 
	 * 描述：设置时间<br/>
	 * 
	 * @param v
	 * @param selectLayout
	 */
	private void setExperienceTime(View v, final SummaryLayout selectLayout) {
		// Hides the soft keyboard before the wheel opens over the form.
		service.hideKeyboard(selectLayout);

		WheelViewUtil.OnWheelViewListener yearListener = new WheelViewUtil.OnWheelViewListener() {

			@Override
			public void Confirm(String select, int index) {

			}

			@Override
			public void dateConfirm(String selectYear, String selectMouth, String selectDay, int indexYear,
					int indexMouth, int indexDate) {

			}

			@Override
			public void doubleConfirm(String selectLeft, String selectRight) {
				// Only the two-value callback is handled; the picked pair goes through
				// formatNoDayDate and then formatStandardDate before it is shown.
				String selectBirthday = CommonUtils.formatNoDayDate(selectLeft, selectRight);
				selectLayout.setContent(CommonUtils.formatStandardDate(selectBirthday));
			}

		};
		// Only a three-part value preselects the wheel. For example, "2015-03-01" gives year
		// "2015" and month "3", because a leading zero is stripped. Any other content opens the
		// wheel with empty year and month.
		String[] date = selectLayout.getContent().split("-");
		String mouth;
		String day;
		if (date.length == 3) {
			if (date[1].startsWith("0")) {
				mouth = date[1].replace("0", "");

			} else {
				mouth = date[1];
			}
			if (date[2].startsWith("0")) {
				day = date[2].replace("0", "");
			} else {
				day = date[2];
			}

			WheelViewUtil.showDateWheelView(this, v, yearListener,
					getResources().getString(R.string.work_exp_start_time_text), date[0], mouth);

		} else {
			WheelViewUtil.showDateWheelView(this, v, yearListener,
					getResources().getString(R.string.work_exp_start_time_text), "", "");
		}

	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// A null result bundle is ignored for every request code.
		if (resultData == null) {
			return;
		}
		switch (requestCode) {
		case SEARCH_COMPANY_REQUEST_CODE:
			// A result without the parcel sets info to null and returns, clearing an earlier pick
			// while leaving the name text unchanged.
			info = resultData.getParcelable("add_black_key");
			if (info == null) {
				return;
			}
			String companyName = info.getCompanyName();
			if (!TextUtils.isEmpty(companyName)) {
				companyNameInputTv.setText(companyName);
			}
			break;
		case REQUEST_CODE_CHOOSE_HOPE_POST:
			// Replaces the stored selection, so the next chooser launch starts from this result.
			jobsList = resultData.getParcelableArrayList("choosed_data");
			String hopeJobNames = hopeJobListNames(jobsList);
			jobLayout.setContent(hopeJobNames);
			break;

		default:
			break;
		}

	}

	/**
	 * 描述：获取用逗号隔开的多岗位名字字符串<br/>
	 * 
	 */
	private String hopeJobListNames(List<CfgCommonType> jobsList) {
		// Joins the names with ", ": [A, B] gives "A, B", and a null or empty list gives "".
		StringBuilder builder = new StringBuilder();
		if (jobsList != null) {
			for (int i = 0; i < jobsList.size(); i++) {
				builder.append(jobsList.get(i).getName());
				if (i < jobsList.size() - 1) {
					builder.append(", ");
				}

			}
		}

		return builder.toString();

	}
}
