/*
 * Shows the user's saved collection in one StorePositionFragment under a titled navigation bar
 * with a back button, and reports resume and pause to the analytics proxy. The fragment reports
 * its item count through titleCountCallback, and the title appends that count unless it is "0".
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rentalor.appformwork.base.BaseTitleActvity;

import me.welrorio.kz.fragment.StorePositionFragment;
import me.welrorio.umeng.MobclickAgentProxy;

public class MyCollectActivity extends BaseTitleActvity implements StorePositionFragment.TitleCountListener {
	private static final String tag = MyCollectActivity.class.getSimpleName();
	private final String TAB_MYPOSITION = "TAB_myPosition";
	private final String TAB_MYCOMPANY = "TAG_myCompany";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		setupNavigationBar(R.id.navigation_bar);
		setTitle();
		
		// After recreation the fragment manager restores the fragment, so it is added only on a
		// fresh start to avoid a duplicate.
		if (savedInstanceState == null) {
			initData();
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
	private void setTitle() {
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.my_collect);
		addBackBtn(null);
	}

	private void initData() {
		Fragment newFragment = new StorePositionFragment();
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.mycollect_frameLayout, newFragment).commit();
	}

	@Override
	public void titleCountCallback(String count) {
		// Example: count "3" shows the collect title followed by "(3)", while "0" shows the plain
		// title.
		if("0".equals(count)){
			setTitle(getResources().getString(R.string.my_collect));
		}else{
			setTitle(getResources().getString(R.string.my_collect)+"(" + count + ")");
		}
	}
}
