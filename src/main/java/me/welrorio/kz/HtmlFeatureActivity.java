/*
 * Shows a web page in a fragment under a titled bar, taking the title and URL from the intent
 * extras. The bar's back button and the system back key both go through checkBack, which steps
 * back in the page history before leaving the activity.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.rentalor.appformwork.base.BaseTitleActvity;

import me.welrorio.kz.fragment.WebFragment;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * html跳转通用页面
 */
@SuppressLint("NewApi")
public class HtmlFeatureActivity extends BaseTitleActvity {

	/**跳转头部*/
	public static final String TITLE = "title";
	/**
	 * Extra key for the URL to load.
	 */
	public static final String TAGERURL = "weburl";

	private String title = "";
	private String tagerUrl = "";
	private WebFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_featrue_layout);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBack();
			}
		});
		setTitle(R.string.app_name);

		// Without extras, the title stays app_name and tagerUrl keeps its initial value.
		final Bundle args = getIntent().getExtras();
		if (args != null) {
			title = args.getString(TITLE);
			setTitle(title);
			tagerUrl = args.getString(TAGERURL);
		}

		// The fragment is created only on first launch. After recreation the fragment manager
		// restores it, and webFragment is looked up from the container.
		if (null == savedInstanceState) {
			webFragment = WebFragment.newInstance(tagerUrl);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, webFragment).commit();
		} else {
			webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the matching call in onPause.
		MobclickAgentProxy.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	public void onBackPressed() {
		checkBack();
	}

	/**
	 * Steps back in the page history when possible; otherwise, or when no fragment was found, the
	 * activity handles back as usual.
	 */
	private void checkBack() {
		if (webFragment != null) {
			if (webFragment.canGoBack()) {
				webFragment.goBack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
}
