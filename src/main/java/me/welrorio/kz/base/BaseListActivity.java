/*
 * Abstract paged list screen: subclasses supply the adapter, request URL, JSON parser and
 * empty-state handling, and onCreate builds the XListView and requests the first page. Each
 * request adds page_no (one past the pages already loaded) and a page_size of 10 to the base URL.
 * A non-empty page is appended to the adapter and advances the page count, and load-more stays
 * enabled only while full pages come back. Pull-to-refresh is off and onRefresh does nothing; a
 * failed first page shows a retry view that calls reLoadData.
 */
package me.welrorio.kz.base;

import android.os.Bundle;
import android.view.View;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseListActivity<T> extends BaseTitleActvity implements
		XListView.IXListViewListener {

	protected abstract BaseListAdapter<T> onCreateAdapter();

	protected abstract List<T> parseResponse(String json);

	protected abstract String getRequestUrl();

	protected abstract void onDataIsEmpty();

	/**
	 * Number of pages loaded successfully; 0 means nothing has been shown yet.
	 */
	private int currPage = 0;
	private int DEF_PAGE_SIZE = 10;

	private BaseListAdapter<T> mAdapter;
	public XListView mListView;

	private String baseUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_list_layout_with_title);

		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);

		// Must be set before loadData, because getBaseUrlAppendPage reads it.
		baseUrl = getRequestUrl();
		mListView = (XListView) findViewById(R.id.listview);
		mAdapter = onCreateAdapter();
		mListView.setPullRefreshEnable(false);
		// Load-more stays off until a first full page arrives.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setAdapter(mAdapter);
		loadData();
	}

	private String getBaseUrlAppendPage(int page) {
		return Urls.getUrlAppendPath(baseUrl, new BasicNameValuePair(
				"page_no", String.valueOf(page)), new BasicNameValuePair(
				"page_size", String.valueOf(DEF_PAGE_SIZE)));
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	@SuppressWarnings("unchecked")
	private AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideLoadingView();
			mListView.stopLoadMore();
			ToastUtils.showMsg(getActivity(), strMsg);
			// currPage is unchanged by a failure, so the next attempt asks for the same page.
			onRequestError(currPage);
		};

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			hideLoadingView();
			List<T> datas = parseResponse(json);
			if (datas != null && !datas.isEmpty()) {
				mAdapter.addAll(datas);
				// 返回的data小于分页的数据量，设置加载更多不可用
				if (datas.size() < DEF_PAGE_SIZE) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				mAdapter.notifyDataSetChanged();
				currPage++;
			} else {
				// 首页无数据时提示空数据，否则关闭加载更多
				if (currPage == 0) {
					onDataIsEmpty();
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		};
	};

	private void loadData() {
		callBack.cancelTask();

		// With currPage at 0 the request asks for page_no 1; after two loaded pages it asks for 3.
		int tempPage = currPage + 1;
		getFinalHttp().get(getBaseUrlAppendPage(tempPage), callBack);
	}

	/**
	 * reLoad data for up fail
	 **/
	public void reLoadData() {
		// Going back to 0 makes the next request fetch page 1 and lets another failure show the
		// retry view again.
		currPage = 0;
		setLoadingView();
		loadData();
	}

	protected void onRequestError(int currPage) {
		// Only a failed first page replaces the content with the retry view; later failures just
		// show the toast and stop the load-more spinner.
		if (currPage == 0) {
			setCommonEmptyLoadingFaileView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reLoadData();
				}
			});
		}
	}

	/**
	 * @return 获得实际ListView实例对象
	 */
	public XListView getListView() {
		return mListView;
	}

}
