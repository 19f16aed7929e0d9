/*
 * Shows paged company search results for the keyword passed in the "words" intent extra. When the
 * keyword is empty, onCreate shows a toast and finishes at once. Otherwise it sets up the adapter
 * and list, shows a loading view and requests the first page. Each request asks for page+1, and
 * one shared callback either replaces or appends rows depending on whether page is still 0. It
 * advances page only when rows arrive and turns pull-to-load-more on or off, and load-more repeats
 * the same request. Tapping a row opens the company's job screen, keyed by its company code.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;

import java.util.List;

import me.welrorio.kz.adapter.CompanyResultAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.CompanyParser;
import me.welrorio.kz.type.Company;

import org.apache.http.message.BasicNameValuePair;

/**
 * 企业搜索结果页
 */
public class CompanyResultActivity extends BaseTitleActvity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Sent as page_size and also used as the threshold that decides whether load-more stays
	 * enabled.
	 */
	private final static int PAGESIZE = 12;

	private XListView listView;
	private CompanyResultAdapter mAdapter;
	
	/**
	 * Number of pages loaded so far. While it is 0, the callback uses setData and full-screen
	 * empty or failure views; after that it appends rows and reports problems with toasts.
	 */
	private int page = 0;
	
	private String words = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.company_result_layout);
		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);
		setTitle(R.string.choose_companyForFind);
		addBackBtn(null);
		words = getIntent().getStringExtra("words");
		if(TextUtils.isEmpty(words)) {
			ToastUtils.showMsg(this, getResources().getString(R.string.company_result_search_tips));
			this.finish();
		}else {
			mAdapter = new CompanyResultAdapter(getActivity());
			initViews();
			setLoadingView();
			loadData();
		}
	}
	
	private void initViews() {
		listView = (XListView) this.findViewById(R.id.lvResult);
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		// Load-more stays off until a successful response brings the adapter to at least PAGESIZE
		// rows.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Company company = (Company) parent.getItemAtPosition(position);
		Bundle comResult = new Bundle();
		comResult.putString("company_code", company.getComCode());
		startActivityByKey(IntentAction.ACTION_COM_JOB, comResult);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		loadData();
	}
	
	private void loadData() {
		// page is only advanced in onSuccess, so a retry after a failure asks for the same page
		// again.
		int tempPage = page+1;
		getFinalHttp().get(getSearchUrl(tempPage), searchCallBack);
	}
	
	
	private AjaxCallBack<String> searchCallBack = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			listView.stopLoadMore();
			// With nothing shown yet, a failure replaces the screen with a retry view that reloads
			// the same page; later failures only toast the message.
			if(page==0) {
				setCommonEmptyLoadingFaileView(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setLoadingView();
						loadData();
					}
				});
			}else{
				ToastUtils.showMsg(getActivity(), strMsg);
			}
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			listView.stopLoadMore();
			List<Company> coms = JSONUtils.parser(response, new GroupParser<Company>(
					new CompanyParser()));
			if (null != coms && coms.size() > 0) {
				hideLoadingView();
				if(page == 0) {
					mAdapter.setData(coms);
				}else {
					mAdapter.appendData(coms);
				}
				// Counts every row in the adapter, not just this batch. Example: page 1 returns 12
				// rows, 12 < 12 is false, so load-more is enabled. Page 2 then returns 5 rows, the
				// total is 17 and load-more stays on. The next load gets an empty reply, which
				// shows the no-more-data toast.
				if (mAdapter.getData().size() < PAGESIZE) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				page++;
			}else{
				if(page == 0) {
					setCommonEmptyView(getResources().getString(R.string.company_result_key_nodata_tips));
				}else {
					ToastUtils
					.showMsg(getActivity(), getResources().getString(R.string.company_result_no_more_data_tips));
				}
			}
		}

	};
	
	/**
	 * The parameter shadows the page field; callers pass the page to fetch, which is one above the
	 * count already loaded.
	 */
	private String getSearchUrl(int page){
		return Urls.getUrlAppendPath(Urls.URL_SEARCH_COMPANY,
				new BasicNameValuePair("words", words),
				new BasicNameValuePair("page_no", Integer.toString(page)),
				new BasicNameValuePair("page_size", Integer.toString(PAGESIZE))
				);
	}
	
}
