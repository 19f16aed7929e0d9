/*
 * Lets the user enter a minimum and a maximum salary and returns both when the title bar's finish
 * button is tapped. The fields are prefilled from the "min" and "max" string extras. onClick
 * requires both fields and requires both to parse as int. It rejects a min above a nonzero max,
 * and it rejects both values being zero. Accepted values go back as strings under the same keys
 * with RESULT_OK.
 */
package me.welrorio.recruit.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.R;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.umeng.MobclickAgentProxy;

public class CustomSalaryActivity extends BaseTitleActvity implements View.OnClickListener{
	/**
	 * These keys name both the incoming extras and the returned result values.
	 */
	public static final String KEY_MIN_SALARY = "min";
	public static final String KEY_MAX_SALARY = "max";
	
	private SummaryEditText minInputView;
	private SummaryEditText maxInputView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_custom_salary_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.custom_salary_title);
		addBackBtn(null);
		// The activity is the right button's listener, so onClick below is the finish action.
		addRightButtonText(R.string.finish, this);
		
		String minSalary = getIntent().getStringExtra(KEY_MIN_SALARY);
		String maxSalary = getIntent().getStringExtra(KEY_MAX_SALARY);
		minInputView = (SummaryEditText) findViewById(R.id.min_input_text);
		maxInputView = (SummaryEditText) findViewById(R.id.max_input_text);
		// A field is prefilled only when its extra is present and non-empty.
		if(!TextUtils.isEmpty(minSalary)){
			minInputView.setInputText(minSalary);
			minInputView.getInputTextView().setSelection(minSalary.length()-1);
		}
		if(!TextUtils.isEmpty(maxSalary)){
			maxInputView.setInputText(maxSalary);
			maxInputView.getInputTextView().setSelection(maxSalary.length()-1);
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

	
	/* 点击完成 */
	@Override
	public void onClick(View v) {
		String minSalary = minInputView.getInputText();
		String maxSalary = maxInputView.getInputText();
		// If either field is empty, the method stops here with a hint toast.
		if(TextUtils.isEmpty(minSalary) || TextUtils.isEmpty(maxSalary)){
			ToastUtils.showMsg(this, getResources().getString(R.string.custom_salary_input_salary_hint));
			return;
		}
		if(TextUtils.isEmpty(minSalary)){
			minSalary = "0";
		}else if(TextUtils.isEmpty(maxSalary)){
			maxSalary = "0";
		}
		
		try {
			// Input "abc" throws NumberFormatException and shows the input tips toast. Input min
			// "3000" with max "2000" fails the order check below.
			int min = Integer.parseInt(minSalary);
			int max = Integer.parseInt(maxSalary);
			// A max of 0 skips the order check, so min 5000 with max 0 gets through it. Min 0 with
			// max 0 is then rejected by the next check.
			if (max != 0 && min > max) {
				ToastUtils.showMsg(getActivity(), getResources().getString(R.string.custom_salary_tips));
				return;
			}
			if(max == 0 && min == 0){
				ToastUtils.showMsg(getActivity(), getResources().getString(R.string.custom_salary_worker_tips));
				return;
			}
			
			Bundle backData = new Bundle();
			// Integer.toString returns the parsed value, so an entry of "007" comes back as "7".
			backData.putString(KEY_MIN_SALARY, Integer.toString(min));
			backData.putString(KEY_MAX_SALARY, Integer.toString(max));
			setResultForKey(RESULT_OK, backData);
			finish();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ToastUtils.showMsg(getActivity(), getResources().getString(R.string.custom_salary_input_tips));
		}
	}

}
