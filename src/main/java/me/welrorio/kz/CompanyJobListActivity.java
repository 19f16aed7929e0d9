/*
 * Lists every job a company has posted, loaded page by page from the server. The company code
 * comes from the starting intent. loadData requests page mPage + 1, and mCallback replaces the
 * adapter data for the first page, appends later pages and advances mPage. Pull-to-load-more is
 * switched on only after a full page arrives, and tapping a row opens that job's detail with its
 * job and company codes.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.view.XListView;

import java.util.List;

import me.welrorio.kz.adapter.CompanyJobsAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.CompanyJobsParser;
import me.welrorio.kz.type.CompanyJobs;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

/**
 * 公司全部岗位
 */
public class CompanyJobListActivity extends BaseTitleActvity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView listview;
	private CompanyJobsAdapter mAdapter;

	/**
	 * 公司代码
	 */
	private String companyCode = "";

	/**
	 * Count of pages already shown; server page numbers start at one, so the next request asks for
	 * mPage + 1.
	 */
	private int mPage = 0;
	/**
	 * Page size sent to the server and compared with each response to decide whether more pages
	 * may exist.
	 */
	private int PAGE_SIZE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_joblist_activity);
		setupEmptyLoadingView(R.id.emptyLayout);
		// Without extras companyCode stays empty and is still sent as company_code.
		if (getIntent().getExtras() != null) {
			companyCode = getIntent().getStringExtra("company_code");
		}
		mAdapter = new CompanyJobsAdapter(this);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle(R.string.all_position);
		initContentView();
		loadData();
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

	private void initContentView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setAdapter(mAdapter);
		// Both pull gestures start off; the callback turns load-more on once a full page arrives,
		// and refresh stays off.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
	}

	private AjaxCallBack<String> mCallback = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideLoadingView();
			dismissLoadDialog();
			listview.stopLoadMore();
		}

		@Override
		public void onSuccess(final String t) {
			super.onSuccess(t);
			hideLoadingView();
			listview.stopLoadMore();
			if (t != null) {
				List<CompanyJobs> jobs = parserData(t.toString());
				if (jobs != null) {
					if (!jobs.isEmpty()) {
						// The first page replaces the adapter contents; later pages are appended.
						if (mPage == 0) {
							mAdapter.setData(jobs);
						} else {
							mAdapter.addAll(jobs);
						}

						// A page shorter than PAGE_SIZE marks the end: with 45 jobs the pages hold
						// 20, 20 and 5, and the third one turns load-more off.
						if (jobs.isEmpty() || jobs.size() < PAGE_SIZE) {
							listview.setPullLoadEnable(false);
						} else {
							listview.setPullLoadEnable(true);
						}
						mPage++;
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty first page shows an empty view with a no-jobs message; an empty
						// later page only turns load-more off.
						if (mPage == 0 && jobs.isEmpty()) {
							View emptyView = View.inflate(getActivity(),
									R.layout.empty_view_interview_list,
									null);
							TextView content = (TextView) emptyView
									.findViewById(R.id.tvContent);
							content.setText(R.string.has_not_joblist);
							setEmptyView(emptyView);
						} else {
							listview.setPullLoadEnable(false);
						}
					}

				}
			}
		}
	};

	private void loadData() {
		int tempPage = mPage + 1;
		getFinalHttp().get(getParams(Urls.URL_COMPANY_JOBS, Integer.toString(tempPage)),
						mCallback);
	}

	private String getParams(String url, String pageNum) {
		return Urls.getUrlAppendPath(url, new BasicNameValuePair(
				"company_code", companyCode), new BasicNameValuePair("page_no",
				pageNum), new BasicNameValuePair("page_size", "" + PAGE_SIZE));
	}

	private List<CompanyJobs> parserData(String json) {
		List<CompanyJobs> jobs = JSONUtils.parser(json, new GroupParser<CompanyJobs>(
				new CompanyJobsParser()));
		return jobs;
	}

	/**
	 * Pull-to-refresh is disabled in initContentView, so this callback is left empty.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one to reach the adapter index, so position 1 opens
		// item 0.
		CompanyJobs companyJob = mAdapter.getItem(position - 1);
		Bundle args = new Bundle();
		args.putString("job_code", companyJob.getJobCode());
		args.putString("company_code", companyCode);
		startActivityByKey(IntentAction.ACTION_COM_JOB, args);
	}
}
