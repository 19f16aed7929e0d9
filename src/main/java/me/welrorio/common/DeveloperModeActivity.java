/*
 * Developer screen that switches the server environment between TEST, SIT and PRODUCE. onCreate
 * checks the radio button that matches the mode saved in DEVELOPER_MODE_URL and shows that mode's
 * endpoints. Each later change saves the mode, applies it through Urls.setDeveloperMode, logs the
 * user out and refreshes the endpoint list.
 */
package me.welrorio.common;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;

public class DeveloperModeActivity extends BaseTitleActvity implements RadioGroup.OnCheckedChangeListener {
	
	private MicroRecruitSettings mSettings;
	
	private RadioGroup mDeveloperModeChange;
	private RadioButton mDeveloperModeTest, mDeveloperModeSit,mDeveloperModeProduce;
	private TextView mUrlInfoText;
	/**
	 * Last selected environment; it keeps its previous value when the checked id matches none of
	 * the three buttons.
	 */
	private Urls.DeveloperMode mode;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mSettings = RecruitApplication.getSettings(this);
		setContentView(R.layout.about_developer_mode_layout);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle(R.string.developer_mode_title);

		mDeveloperModeChange = (RadioGroup) findViewById(R.id.developer_mode_change);
		mDeveloperModeChange.setBackgroundDrawable(AppMaterial.TAB_BAR_BG());
		mDeveloperModeTest = (RadioButton) findViewById(R.id.test_rg);
		// The three buttons share one tint and get left, centre and right corner backgrounds, so
		// together they read as a single segmented bar.
		mDeveloperModeTest.setBackgroundDrawable(AppMaterial.TAB_BAR_CORNER_BG_LEFT(Color.parseColor("#C0D4DF")));
		mDeveloperModeSit = (RadioButton) findViewById(R.id.sit_rg);
		mDeveloperModeSit.setBackgroundDrawable(AppMaterial.TAB_BAR_CORNER_BG_CENTER(Color.parseColor("#C0D4DF")));
		mDeveloperModeProduce = (RadioButton) findViewById(R.id.produce_rg);
		mDeveloperModeProduce.setBackgroundDrawable(AppMaterial.TAB_BAR_CORNER_BG_RIGHT(Color.parseColor("#C0D4DF")));
		mUrlInfoText = (TextView) findViewById(R.id.info_text);

		mode = mSettings.DEVELOPER_MODE_URL.getValue();
		switch (mode) {
			case TEST:
				mDeveloperModeTest.setChecked(true);
				break;
			case SIT:
				mDeveloperModeSit.setChecked(true);
				break;
			case PRODUCE:
				mDeveloperModeProduce.setChecked(true);
				break;
			default:
				break;
		}
		setUrlInfo(mode);
		// The listener is attached only after the initial setChecked call. Attached earlier, that
		// call would run onCheckedChanged and log the user out just by opening the screen.
		mDeveloperModeChange.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.test_rg://test
			mode = Urls.DeveloperMode.TEST;
			break;
		case R.id.sit_rg:// sit
			mode = Urls.DeveloperMode.SIT;
			break;
		case R.id.produce_rg:// produce
			mode = Urls.DeveloperMode.PRODUCE;
			break;
		default:
			break;
		}
		// Saving and applying the mode together keeps the stored setting and the live Urls in
		// step. The logout follows every change that reaches this point.
		mSettings.DEVELOPER_MODE_URL.setValue(mode);
		Urls.setDeveloperMode(mode);
		mSettings.logoutUser();
		setUrlInfo(mode);
		
		ToastUtils.showMsg(this, getResources().getString(R.string.developer_mode_tips));
	}
	
	/**
	 * Lists the seven endpoints of the given mode, one per line, between two dashed rules.
	 */
	private void setUrlInfo(Urls.DeveloperMode mode) {
		String search = mode.getSearch();
		String person = mode.getPerson();
		String company = mode.getCompany();
		String learn = mode.getLearn();
		String file = mode.getFile();
		String webperson = mode.getWebperson();
		String appcompany = mode.getAppcompany();

		mUrlInfoText.setText("---------------------------------------------------------\n" 
    	+search+"\n" 
    	+person+"\n"
    	+company+"\n" 
    	+learn+"\n" 
    	+file+"\n" 
    	+webperson+"\n" 
    	+appcompany+"\n" 
    	+ "---------------------------------------------------------");
	}
}
