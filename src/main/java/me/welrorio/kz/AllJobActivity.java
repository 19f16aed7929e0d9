/*
 * Shows every job category grouped under its parent, and turns a tap on a child category into a
 * job search. onCreate builds a custom title bar whose search box opens the search input screen,
 * then initData attaches the adapter and starts MyDestTask. The task shows the loading view, reads
 * the grouped job types on a background thread, and then gives them to the adapter on the main
 * thread. mDatas is written in doInBackground and read in onPostExecute, which AsyncTask runs
 * after it.
 */
package me.welrorio.kz;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;

import java.util.List;
import java.util.Map;

import me.welrorio.kz.adapter.AllJobAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.umeng.MobclickAgentProxy;

public class AllJobActivity extends BaseTitleActvity {
	/**
	 * Each map pairs a parent category with its child categories.
	 */
	private List<Map<CfgCommonType, List<CfgCommonType>>> mDatas;
	private ListView mListView;

	private AllJobAdapter mAllJobAdapter;
	
	private TextView mSearchTagView;
	private TextView mSearchKeywordView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_alljob);
		
		// This must run before the task starts, because onPreExecute calls setLoadingView.
		setupEmptyLoadingView(R.id.emptyLayout);
		
		initTitles();
		
		initData();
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
	private void initData() {
		mListView = (ListView) findViewById(R.id.list_view);

		mAllJobAdapter = new AllJobAdapter(this, new AllJobAdapter.ChildItemClickListener() {
			@Override
			public void onChildItemClick(CfgCommonType job) {
				// A null job gives an empty id, so the search still starts with an empty
				// job_category.
				String id = "";
				if (job != null) {
					id = job.getId();
				}
				Log.d("test", "search id:" + id);
				Bundle args = new Bundle();
				args.putString("job_category", id);
				startActivityByKey(IntentAction.ACTION_SEARCH, args);
			}
		});

		mListView.setAdapter(mAllJobAdapter);

		// The "" argument is not read by doInBackground.
		new MyDestTask().execute("");
	}

	private void initTitles() {
		setupNavigationBar(R.id.navigation_bar);

		View titleView = View.inflate(this, R.layout.navigation_bar_result_filter,
				null);

		titleView.findViewById(R.id.back_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mSearchTagView = (TextView) titleView.findViewById(R.id.search_input_tag);
		// The tag view is hidden because this screen has no search tag to show.
		mSearchTagView.setVisibility(View.GONE);
		
		ImageView mSearchIcon = (ImageView) titleView.findViewById(R.id.search_icon_view);
		mSearchIcon.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH));
		
		mSearchKeywordView = (TextView) titleView.findViewById(R.id.input_search_keyword);
	
		mSearchKeywordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the keyword box starts a search; it opens the search input screen with no
				// arguments.
				SearchInputActivity.startSearchInput(AllJobActivity.this, null);
			}
		});
		
		LinearLayout inputLayout = (LinearLayout) titleView.findViewById(R.id.input_layout);
		inputLayout.setBackgroundDrawable(MaterialUtils.createCompleteSolidCornerBg(Color.parseColor("#e1f2ff")));
		
		setMiddleView(titleView);
	}
	
	class MyDestTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoadingView();
		}
		@Override
		protected String doInBackground(String... params) {
			mDatas = getDataManager().getExpandableJobTypes("");
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mAllJobAdapter.setData(mDatas);
			mAllJobAdapter.notifyDataSetChanged();
			hideLoadingView();
		}
	}
}
