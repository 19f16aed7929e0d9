/*
 * After a resume is delivered, this screen shows the hoped-for work area, job class and salary
 * from the subscription passed in the intent, and lets the user pick each one again. The area
 * comes from the city filter screen and the job from the job filter screen, both through
 * onResultReceive. The salary comes from a wheel picker. The picks are held in locationArea,
 * jobsList and hopeSalary. Two check boxes keep the flags switch_instead and switch_subscribe as
 * "1" or "0". The bottom button copies the picks into the subscription and hands everything, with
 * the resume code, to the resume-completion screen.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.WheelViewUtil;
import com.rentalor.appformwork.view.InputItem;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.JobsFilterActivity;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.type.UserInfoSubscribe;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 投递简历成功之后的提示界面
 * 
 *
 */
public class DeliveryResumeSeccessActivity extends BaseTitleActvity implements View.OnClickListener{
	
	
	private InputItem hopeAddressText;
	private InputItem hopeJobText;
	private InputItem hopeSalaryText;
	private CheckBox resumeOtherSend;
	private CheckBox subscriptionCheck;
	private TextView perfectResume;
	private UserInfoSubscribe subscribe;
	private List<CfgCommonType> jobsList = new ArrayList<CfgCommonType>();
	protected CfgCommonType hopeSalary;
	private CfgCommonType locationArea;
	/**
	 * These flags are sent as the strings "1" for checked and "0" for unchecked. They start at "1"
	 * and change only through the check-box listeners below.
	 */
	protected String switch_instead = "1";
	protected String switch_subscribe = "1";
	private String resumeCode;
	private List<CfgCommonType> allSalarys;
	/**
	 * Request code for the city filter screen, matched in onResultReceive.
	 */
	private static final int CITY_SELECT = 0x04;// 地区选择
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliveryresume_seccess_activity);
		// The subscription may be absent. In that case the three fields stay blank here, and a new
		// subscription is created when the button is clicked.
		subscribe = (UserInfoSubscribe) getIntent().getSerializableExtra("subscribe");
		resumeCode = getIntent().getStringExtra("resumeCode");
		// The salary dictionary list becomes the set of options for the salary wheel.
		allSalarys = getDataManager().getDictType("salary");
		perfectResume = (TextView) findViewById(R.id.perfect_resume);
		hopeAddressText = (InputItem) findViewById(R.id.hope_address_text);
		hopeJobText = (InputItem) findViewById(R.id.hope_job_text);
		hopeSalaryText = (InputItem) findViewById(R.id.hope_salary_text);
        resumeOtherSend = (CheckBox) findViewById(R.id.resume_other_send);
        subscriptionCheck = (CheckBox) findViewById(R.id.subscription_check);
		
        resumeOtherSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					switch_instead="1";
				}else{
					switch_instead="0";
				}
			}
		});
        subscriptionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					switch_subscribe="1";
				}else{
					switch_subscribe="0";
				}
			}
		});
        perfectResume.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
        // Sends the check-box flags, the subscription with the hopes picked here and the resume
        // code on to the resume-completion screen.
        perfectResume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (subscribe == null) {
					subscribe = new UserInfoSubscribe();
				}
				// A field is overwritten only when a pick was made on this screen. For example, if
				// only the salary was picked, the area and job class keep the values from the
				// incoming subscription.
				if (locationArea != null) {
					subscribe.setHopeWorkArea(locationArea.getId());
				}
				if (jobsList != null && jobsList.size() > 0) {
					// Only the first job is used, which matches the max_select_num of 1 sent to
					// the job filter.
					subscribe.setHopeJobClass(jobsList.get(0).getId());
				}
				if (hopeSalary != null) {
					subscribe.setHopeSalary(hopeSalary.getId());
				}
				Bundle  bd = new Bundle();
				bd.putBoolean("deliverySeccess", true);
				bd.putSerializable("subscribe", subscribe);
				bd.putString("switchInstead", switch_instead);
				bd.putString("switchSubscribe", switch_subscribe);
				bd.putString("resumeCode", resumeCode);
				startActivityByKey(IntentAction.ACTION_PERFECTRESUME, bd);
				// Finishing takes this screen off the back stack, so going back from the
				// completion screen does not return here.
				finish();
			}
		});
        if (subscribe!=null) {
        	// The stored ids are turned into display names through the "addr", "job_type" and
        	// "salary" dictionaries.
        	String  workArea = getDataManager().getName("addr", subscribe.getHopeWorkArea());
        	hopeAddressText.setInputText(workArea);
        	hopeJobText.setInputText(getDataManager().getName("job_type", subscribe.getHopeJobClass()));
        	hopeSalaryText.setInputText(getDataManager().getName("salary", subscribe.getHopeSalary()));
		}
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.resume_apply_success_tips);
		addBackBtn(null);
		hopeAddressText.setOnClickListener(this);
		hopeJobText.setOnClickListener(this);
		hopeSalaryText.setOnClickListener(this);
		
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hope_job_text:// 期望职位 -> 调到职位选择
			Bundle resultData= new Bundle();
			// The current selection is sent under "jobs" with a limit of one. The answer comes
			// back in onResultReceive under JOBS_SELECT. The cast holds because jobsList is only
			// ever assigned an ArrayList or null.
			resultData.putParcelableArrayList("jobs", (ArrayList<CfgCommonType>) jobsList);
			resultData.putInt("max_select_num", 1);
			startActivityForResultByKey(IntentAction.ACTION_JOBS_FILTER, resultData, JobsFilterActivity.JOBS_SELECT);
			break;
		case R.id.hope_address_text:// 期望地点
			startActivityForResultByKey(IntentAction.ACTION_CITY_FILTER, CITY_SELECT);
			
			break;
		case R.id.hope_salary_text:// 期望薪酬
			WheelViewUtil.OnCfgWheelListener listener1 = new WheelViewUtil.OnCfgWheelListener() {
				@Override
				public void Confirm(CfgCommonType select, int index) {// 单一薪酬
					 // Only a single wheel pick is stored; the custom-range callback below does
					 // nothing, so hopeSalary stays unchanged on that path.
					 DeliveryResumeSeccessActivity.this.hopeSalary = select;
					 hopeSalaryText.setInputText(select.getName());
				}
				@Override
				public void CustomSalayConfirm(String start, String end) {// 自定义薪酬
					
				}
			};
			// The field's current text is passed along with the salary options and the title.
			WheelViewUtil.showSingleWheel(this, hopeSalaryText, allSalarys, listener1,
				getResources().getString(R.string.expect_salary), hopeSalaryText.getInputText().toString());
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// A result without data is ignored, so earlier picks stay as they were.
		if (resultData != null) {
			switch (requestCode) {
			case CITY_SELECT:
				 locationArea = (CfgCommonType) resultData.getSerializable("data");
				 hopeAddressText.setInputText(locationArea.getName());
				
				break;
			case JobsFilterActivity.JOBS_SELECT:
					// jobsList can become null here if "jobs" is missing. The size checks here and
					// in the button handler guard against that.
					jobsList = resultData.getParcelableArrayList("jobs");
					if (jobsList != null && jobsList.size() > 0) {
						String hopeJobNames = jobsList.get(0).getName();
						hopeJobText.setInputText(hopeJobNames);
					}
				break;
				
			default:
				break;
			}
		}
	}


}
