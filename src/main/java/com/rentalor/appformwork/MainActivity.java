/*
 * Builds the bottom tab bar and the side menu from a framework package cached as JSON, and
 * refreshes that cache from the network. Subclasses supply the package URL and the two preferences
 * holding the cached version and the JSON. onCreate parses the cached JSON into FarmeworkMaterial
 * and hands its tab bar part to MaterialReader and its slider part, through the reader, to
 * EventDispatcher. It then downloads the package; a newer copy only replaces the cache and is
 * first used the next time onCreate runs. The selected tab index and fragment keys are saved in
 * onSaveInstanceState and restored in onCreate, and onNewIntent reselects a tab by URI.
 */
package com.rentalor.appformwork;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.core.EventDispatcher;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.core.MaterialReader;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.type.FarmeworkMaterial;
import com.rentalor.appformwork.type.SliderMaterial;
import com.rentalor.appformwork.type.TabBarMaterial;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 底部动态配置页面
 *
 */
public abstract class MainActivity extends BaseTitleActvity {

	private MaterialReader mReader;
	private EventDispatcher dispatcher;

	private LinearLayout mTabLayout;
	private FrameLayout mBottomLayut;
 
	private AppSettings settings;
	private FinalHttp mFinalHttp;


	/**
	 * Tab URI taken from the intent extra; it becomes null when the extra is absent.
	 */
	private String mDefRabUri = "";

	public abstract AppSettings.IntPreference getCacheFrameworkVer();

	public abstract AppSettings.StringPreference getCacheFrameworkPackeage();

	public abstract String getFrameworkPackageUrl();

	public static final String KEY_DEF_SELECT_TAB_URI = "def_uri";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDefRabUri = getIntent().getStringExtra(KEY_DEF_SELECT_TAB_URI);
		Log.d("test", "main activity def tab url:" + mDefRabUri);
		setContentView(R.layout.formwork_main_layout);

		mBottomLayut = (FrameLayout) findViewById(R.id.main_bottom_layout);

		mTabLayout = (LinearLayout) findViewById(R.id.tab_contain);

		dispatcher = EventDispatcher.getInstace();
		mReader = new MaterialReader(this);

		// The reader draws tabs into these containers, while the dispatcher is given R.id.content
		// as the area that shows pages.
		mReader.setTabContainer(mTabLayout, mBottomLayut);
		dispatcher.setHomeSceen(this, R.id.content);

		settings = ((BaseApplication) getApplication()).getSettings();
		mFinalHttp = ((BaseApplication) getApplication()).getFinalHttp();


		AppSettings.StringPreference data = getCacheFrameworkPackeage();

		Gson gson = new Gson();

		// With no cached package, no tabs or menu are built on this launch; they appear on a later
		// launch, once the download below has stored a package.
		if (!TextUtils.isEmpty(data.getValue())) {
			FarmeworkMaterial material = gson.fromJson(data.getValue(),
					FarmeworkMaterial.class);
			TabBarMaterial tabStyle = material.getTabbar();
			// Stays -1 on a fresh start; on recreation it is the index saved in
			// onSaveInstanceState.
			int index = -1;
			if (savedInstanceState != null) {
				index = savedInstanceState.getInt("index");
				ArrayList<String> fragmentAllkeys = savedInstanceState
						.getStringArrayList("key");
				// The saved fragment keys are restored and hidesAllFragment is called before
				// readerTabs selects a tab.
				if (fragmentAllkeys != null && !fragmentAllkeys.isEmpty()) {
					dispatcher.setFragmentAllkeys(fragmentAllkeys);
					dispatcher.hidesAllFragment();
				}
			}

			mReader.readerTabs(tabStyle, index, mDefRabUri);
			SliderMaterial menus = material.getSlider();
			dispatcher.setMenu(mReader.readerMenus(this, menus));
		}
 

		// The request is made on every create, whether or not a package is cached.
		mFinalHttp.get(getFrameworkPackageUrl(),
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t, HttpUriRequest request,
							HttpResponse response) {
						if (!TextUtils.isEmpty(t)) {
							Header befVersionBuild = response
									.getFirstHeader("bef_version_build");
							// A response without the header is never stored. A header that does
							// not parse counts as 0. Example: header "12" with cached version 10
							// stores 12 and the body; header "9" leaves the cache as it is.
							if (befVersionBuild != null) {
								String versionStr = befVersionBuild.getValue();
								int version = parseInt(versionStr, 0);
								if (version > getCacheFrameworkVer().getValue()) {
									getCacheFrameworkVer().setValue(version);
									getCacheFrameworkPackeage().setValue(t);
								}
							}
						}

					}
				});
			}

	public MaterialReader getReader() {
		return mReader;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are read back under these keys in onCreate.
		outState.putInt("index", mReader.getCurrSelectedIndex());
		outState.putStringArrayList("key", dispatcher.getFragmentAllkeys());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		mDefRabUri = intent.getStringExtra(KEY_DEF_SELECT_TAB_URI);

		// An empty or missing URI leaves the current tab selected.
		if (!TextUtils.isEmpty(mDefRabUri)) {
			mReader.setSelectedByUri(mDefRabUri);
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment back stack is popped first; the reader handles back next, and the activity
		// default runs only when the reader returns false.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else if (!mReader.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public FinalHttp getFinalHttp() {
		return mFinalHttp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mReader.onDistory();
	}

 

	public FrameLayout getBottomLayout() {
		return mBottomLayut;
	}

	/**
	 * Returns defValue when the string is not a valid integer, including null, since
	 * Integer.parseInt throws NumberFormatException for both.
	 */
	private int parseInt(String befStatusStr, int defValue) {
		try {
			defValue = Integer.parseInt(befStatusStr);
		} catch (NumberFormatException e) {
		}
		return defValue;
	}
}
