/*
 * Shows one saved job subscription and the jobs that match it. The summary labels are filled from
 * the Subscription passed in the intent. The job list comes from a GET request keyed by the
 * subscription's searcher code, and its "jobList" array is parsed into the adapter. The title
 * bar's right button opens an action sheet: the first entry posts a change of the notification
 * cycle, and the second posts a delete and then closes the screen. Taps on job rows arrive as bus
 * events and open the job or company detail screen. The subscription must be read before any of
 * these run, because each of them dereferences it.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ActionSheet;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.adapter.SearchJobItemAdapter;
import me.welrorio.kz.adapter.SubscriptionAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.searchresult.SearchResultItemClickEvent;
import me.welrorio.kz.fragment.CompanyDetailFragment;
import me.welrorio.kz.fragment.JobDetailFragment;
import me.welrorio.kz.parsers.SearchJobItemParser;
import me.welrorio.kz.type.SearchJobItem;
import me.welrorio.kz.type.Subscription;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：订阅职位 <br/>
 */
public class SubscribeJobActivity extends BaseTitleActvity implements ActionSheet.ActionSheetListener {
	private TextView tvJobArea;// 工作地
	private TextView tvTags;// 福利
	private TextView tvNotifyRate;// 通知频率
	private Subscription subscription;
	public static final int RESULTCODE_delete = 2;// 删除订阅
	public static final int RESULTCODE_edit = 3;// 编辑订阅

	private ListView mListView;
	private SearchJobItemAdapter mJobAdapter;

	private BitmapLoader bitmapLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribejob_activity);
		setupEmptyLoadingView(R.id.emptyLayout);
		initTitles();
		bitmapLoader = RecruitApplication.getBitmapLoader(this);
		// Read before initSubcribe, loadData and the title button's listener, since each of them
		// calls methods on subscription.
		subscription = (Subscription) getIntent().getSerializableExtra(Subscription.class.getSimpleName());
		initSubcribe();
		mListView = (ListView) findViewById(R.id.list);
		mJobAdapter = new SearchJobItemAdapter(getApplicationContext(), bitmapLoader,false);
		mListView.setAdapter(mJobAdapter);
		loadData();
	}

	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	/**
	 * 填充我的订阅
	 */
	private void initSubcribe() {
		tvJobArea = (TextView) findViewById(R.id.tvSeracherName);
		tvTags = (TextView) findViewById(R.id.tvExperice);
		tvNotifyRate = (TextView) findViewById(R.id.notify_interval);
		String tagTxt = SubscriptionAdapter.getSubscriptionTitleText(getDataManager(), subscription);
		tvJobArea.setText(tagTxt);
		String notify_interval_txt = SubscriptionAdapter.getSubscriptionBookCycleText(subscription);
		tvNotifyRate.setText(notify_interval_txt);
		String tvTags_txt = SubscriptionAdapter.getSubscriptionWelfareTagTxt(getDataManager(), subscription);
		tvTags.setText(tvTags_txt);
	}

	// 获取数据
	private void loadData() {
		// Shows the loading view, then issues the request asynchronously; the result is handled
		// only in SubscribeJobCallBack.
		setLoadingView();
		getFinalHttp().get(getSearchJobUrl(), new SubscribeJobCallBack());
	}

	private class SubscribeJobCallBack extends AjaxCallBack<String> {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideLoadingView();
			ToastUtils.showMsg(getApplicationContext(), strMsg);
			// On failure the empty area becomes a retry target, and clicking it calls loadData
			// again to reissue the same request.
			setCommonEmptyLoadingFaileView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData();
				}
			});
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			hideLoadingView();
			// Null here means the body was empty, the JSON was malformed, or it had no "jobList"
			// key; an empty list means the server sent no jobs.
			List<SearchJobItem> jobItems = parserJobList(json);
			if (jobItems != null) {
				mJobAdapter.addAll(jobItems);
				mJobAdapter.notifyDataSetChanged();
				// An empty list is still handed to the adapter first, then the same no-jobs tip as
				// the null branch is shown.
				if (jobItems.isEmpty() || jobItems.size() == 0) {
					setCommonEmptyView(getResources().getString(R.string.sub_job_not_job_tips));
				}
			} else {
				setCommonEmptyView(getResources().getString(R.string.sub_job_not_job_tips));
			}
		}

		/**
		 * Builds the list with GroupParser over SearchJobItemParser; a JSONException is only
		 * printed, so malformed input returns null instead of throwing.
		 */
		private List<SearchJobItem> parserJobList(String json) {
			List<SearchJobItem> jobItems = null;
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.has("jobList")) {
						JSONArray jobListJson = jsonObj.getJSONArray("jobList");
						jobItems = new GroupParser<SearchJobItem>(new SearchJobItemParser())
								.parse(jobListJson);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jobItems;
		}
	}

	private void initTitles() {
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.subscrib_job);
		addBackBtn(null);
		addRightButtonText(R.string.edit_subscribe, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet's button order sets the indexes in onOtherButtonClick: index 0 is the
				// cycle-change title taken from the subscription, index 1 is delete.
				showActionSheet(subscription.getChangeWarnCycleName(), getResources().getString(R.string.delete));
			}
		});
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	public void showActionSheet(String... otherButtonTitles) {
		// The ActionSheetStyleIOS7 theme is applied to the activity before the sheet is built.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle(getResources().getString(R.string.btn_cancel))
				.setOtherButtonTitles(otherButtonTitles).setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Both requests identify the subscription by searcher_code; only the cycle change adds
		// book_cycle.
		AjaxParams params = new AjaxParams();
		params.put("searcher_code", subscription.getSearcherCode());
		switch (index) {
		case 0:
			params.put("book_cycle", subscription.getChangeWarnCycleId());
			showLoadDialog();
			getFinalHttp().post(Urls.MODIFY_SUBSCRIBE, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					dismissLoadDialog();
					// The rate label takes the text returned by changedSeccussed() only after the
					// server accepts the change, so a failed request leaves the label as it was.
					tvNotifyRate.setText(subscription.changedSeccussed());
					ToastUtils.showMsg(getActivity(), getResources().getString(R.string.sub_set_suc_text));
				}

				// 如果返回失败 则显示服务器返回的错误信息
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dismissLoadDialog();
					ToastUtils.showMsg(getActivity(), strMsg);
				}
			});
			break;
		case 1:
			// 删除订阅
			showLoadDialog();
			getFinalHttp().post(Urls.DELSBUSCRIBE_URL, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					dismissLoadDialog();
					// The screen closes only after a successful delete; on failure it stays open
					// and shows the server message.
					finish();
				}

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dismissLoadDialog();
					ToastUtils.showMsg(getActivity(), strMsg);
				}
			});
			break;
		}

	}

	/**
	 * 获取订阅职位接口
	 */
	private String getSearchJobUrl() {
		// The searcher code is added to the list URL as a name/value pair.
		return Urls.getUrlAppendPath(
				Urls.SUBSCRIBE_GETSUBJOBLIST,
				new BasicNameValuePair("searcher_code", subscription.getSearcherCode()));

	}

	/**
	 * 订阅职位点击事件
	 */
	@Subscribe
	public void onSearchResultItemClickEvent(SearchResultItemClickEvent event) {
		Bundle optBundle = new Bundle();
		// job_code is always sent; company_code is added only when the item has a non-empty
		// company name.
		optBundle.putString("job_code", event.item.getJobCode());
		if (!TextUtils.isEmpty(event.item.getCompanyName())) {
			optBundle.putString("company_code", event.item.getCompanyCode());
		}
		// tab_idx carries the fully qualified class name of the fragment to open, picked by
		// whether the tap was on the company part of the row.
		if (event.isToCompany) {
			optBundle.putString("tab_idx", CompanyDetailFragment.class.getName());
		} else {
			optBundle.putString("tab_idx", JobDetailFragment.class.getName());
		}
		startActivityByKey(IntentAction.ACTION_COM_JOB, optBundle, event.item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Redraws the rows each time the activity becomes visible again, such as after returning
		// from a detail screen.
		mJobAdapter.notifyDataSetChanged();
	}

}
