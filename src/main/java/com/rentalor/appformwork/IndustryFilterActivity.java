/*
 * Shows the industry entries of dictionary type "company_type" and returns the chosen industry to
 * the caller. initContentView takes any earlier selection from the intent extras and builds the
 * adapter around that list. initData then fills the adapter, and addSelected shows the current
 * selection as read-only rows above the list. Tapping a row makes it the only selection and
 * returns; the title-bar back button and the hardware back key return the current list unchanged.
 */
package com.rentalor.appformwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.JobsFilterAdapter;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.List;

public class IndustryFilterActivity extends BaseTitleActvity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout llPosi;
	private ListView lvJobs;
	private TextView tvMyTitle;

	public static final String KEY_INDUSTRY_SELECT = "industry";
	/**
	 * Serves as the result code in setResult and as the key for setResultForKey.
	 */
	public static final int INDUSTRY_SELECT = 1048577;

	private JobsFilterAdapter adapter;
	/**
	 * Starts empty and is replaced by the caller's list when the extras carry one; this instance
	 * is passed to the adapter in initContentView.
	 */
	private ArrayList<CfgCommonType> industrys = new ArrayList<CfgCommonType>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.jobs_search_layout);
		// Must run before initData, because the adapter and llPosi it uses are created here.
		initContentView();
		initTitleBatView();
		initData();
	}

	private void initData() {
		List<CfgCommonType> industryList = getDataManager().getDictType(
				"company_type");
		// An adapter with no rows takes the dictionary list through setData; otherwise the entries
		// are appended to the rows it already has.
		if (adapter.getCount() == 0) {
			adapter.setData(industryList);
		} else {
			adapter.addAll(industryList);
		}
		addSelected();
	}

	private void initTitleBatView() {
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backAndSaveData();
			}
		});
		setTitle(R.string.industry_choose);
	}

	private void backAndSaveData() {

		Intent data = new Intent();
		Bundle resultData = new Bundle();
		// The list may be empty when the caller passed none and nothing was tapped.
		resultData.putParcelableArrayList(KEY_INDUSTRY_SELECT, industrys);
		data.putExtras(resultData);
		setResult(INDUSTRY_SELECT, data);

		// The same bundle is also delivered through setResultForKey, so callers get it either way.
		setResultForKey(INDUSTRY_SELECT, resultData);
		finish();

	}

	private void initContentView() {
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(KEY_INDUSTRY_SELECT)) {
			industrys = getIntent().getExtras().getParcelableArrayList(
					KEY_INDUSTRY_SELECT);
		}

		tvMyTitle = (TextView) findViewById(R.id.tvMyTitle);
		llPosi = (LinearLayout) findViewById(R.id.llPosi);
		lvJobs = (ListView) findViewById(R.id.lvSearch);
		llPosi.setVisibility(View.VISIBLE);
		lvJobs.setVisibility(View.VISIBLE);
		tvMyTitle.setVisibility(View.VISIBLE);
		tvMyTitle.setText(R.string.all_industry);
		findViewById(R.id.rlLayoutCheckBox).setVisibility(View.GONE);
		adapter = new JobsFilterAdapter(this, "-1",
				industrys);
		lvJobs.setAdapter(adapter);
		lvJobs.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> adView, View view, int postion,
			long arg3) {
		CfgCommonType cct = (CfgCommonType) adView.getItemAtPosition(postion);
		// Clearing first keeps the selection to exactly one item, e.g. a list of two earlier picks
		// becomes just the tapped one.
		industrys.clear();
		industrys.add(cct);
		backAndSaveData();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// backAndSaveData already finishes, and super.onKeyDown still runs afterwards for the
			// same key.
			backAndSaveData();
			break;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void addSelected() {
		llPosi.removeAllViews();
		for (CfgCommonType cc : industrys) {
			View view = View.inflate(getActivity(), R.layout.jobs_list_item,
					null);
			// Each selected entry becomes a name-only row: the checkbox, count, delete icon and
			// divider are hidden, and the text is coloured green.
			view.findViewById(R.id.item_cb).setVisibility(View.GONE);
			ImageView ivDelete = (ImageView) view
					.findViewById(R.id.itemArrow);
			ivDelete.setImageResource(R.drawable.delete_job_choose);
			view.findViewById(R.id.itemCount).setVisibility(View.GONE);
			TextView tv = (TextView) view.findViewById(R.id.item_tv);
			tv.setTextColor(getResources().getColor(R.color.app_green));
			tv.setText(cc.getName());
			ivDelete.setVisibility(View.GONE);
			view.findViewById(R.id.vForDiv).setVisibility(View.GONE);

			llPosi.addView(view);
		}
		llPosi.setVisibility(View.VISIBLE);
	}
}
