/*
 * Shows the bound phone number with its middle digits masked and opens the change-number screen
 * when the button is pressed. The number is read again from the bind control's phone preference on
 * each start and resume, so it shows a change made in that screen once the user returns.
 */
package me.welrorio.common.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 绑定手机
 * 
 */
public class BindPhoneInfoActivity extends BaseTitleActvity implements View.OnClickListener{
	private TextView tvPhone, tvChange;
	private IBindAccountControl mAccountControl;
	private String strPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphoneinfo);
		mAccountControl = AccountFactory.createBindControl(RecruitApplication.getSettings(this));
		findViewsById();
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.bind_phone);
		addBackBtn(null);
	}
	
	private void initData(){
		strPhone = mAccountControl.getInfoPhoneSettings().getValue();
		// Strips the country prefix, for example "86-13812345678" becomes "13812345678".
		strPhone = strPhone.startsWith("86-") ? strPhone.substring(3) : strPhone;
	}
	
	private String getSpacePhone(String phone){
		// Keeps the first three characters and everything from index 7 on, so "13812345678"
		// becomes "138 **** 5678"; a number shorter than 7 characters makes subSequence throw.
		String temp = phone.subSequence(0, 3) + " **** " + phone.subSequence(7, phone.length());
		return temp;
	}
	
	private void initViews(){
		tvPhone.setText(getSpacePhone(strPhone));
		tvChange.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		tvChange.setOnClickListener(this);
	}
	
	private void findViewsById(){
		tvPhone = (TextView) findViewById(R.id.activity_bindphone_phone);
		tvChange = (TextView) findViewById(R.id.activity_bindphone_change);
		// The same background is set again in initViews on each resume.
		tvChange.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		initData();
		initViews();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_bindphone_change:
			startActivityByKey(IntentAction.ACTION_BINDPHONECHANGE);
			break;
		default:
			break;
		}
	}
}
