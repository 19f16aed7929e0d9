/*
 * Reads the page key from the starting intent, shows the not-found content built for that key, and
 * finishes the activity when that content's callback runs.
 */
package com.rentalor.appformwork;

import android.os.Bundle;

import com.rentalor.appformwork.base.BaseActivity;
import com.rentalor.appformwork.base.UriSkipUtils;
import com.rentalor.appformwork.fragment.NotFindFragment;

/**
 * 页面键没有对应的页面时打开的页面。
 */
public class NotFindActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String key = getIntent().getStringExtra(UriSkipUtils.EXTRA_PAGE_KEY);
		setContentView(NotFindFragment.createContentView(this, key, new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}));
	}
}
