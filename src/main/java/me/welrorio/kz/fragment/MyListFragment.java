package me.welrorio.kz.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class MyListFragment<T> extends BaseTitleSelfFragment
		implements XListView.IXListViewListener {

	public static final String tag = MyListFragment.class.getSimpleName();

	private View rootView;

	private XListView mListView;

	protected abstract List<T> parseResponse(String json);

	protected abstract BaseListAdapter<T> onCreateAdapter();

	protected abstract void onDataIsEmpty();

	protected abstract String getRequestUrl();

	private BaseListAdapter<T> mAdapter;

	private int currPage = 0;

	private boolean listViewLoadable;

	private int DEF_PAGE_SIZE = 10;

	private String baseUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.storeposition_layout, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAdapter = onCreateAdapter();
		baseUrl = getRequestUrl();
	}

	private AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideLoadingView();
			mListView.stopLoadMore();
			ToastUtils.showMsg(getActivity(), strMsg);
			onRequestError(currPage);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			hideLoadingView();
			List<T> datas = parseResponse(json);
			if (datas != null && !datas.isEmpty()) {
				mAdapter.addAll(datas);
				mAdapter.notifyDataSetChanged();

				if (datas.size() < DEF_PAGE_SIZE)
					listViewLoadable = false;
				else
					listViewLoadable = true;

				currPage++;
			} else {
				if (currPage == 0) {
					onDataIsEmpty();
					listViewLoadable = false;
				} else {
					listViewLoadable = false;
				}
			}

			mListView.setPullLoadEnable(listViewLoadable);
		}
	};

	private void loadData() {
		int tempPage = currPage + 1;
		getFinalHttp().get(getBaseUrlAppendPage(tempPage), callBack);
	}

	public void reloadingDatas() {
		if (isVisible()) {
			callBack.cancelTask();
			currPage = 0;
			mAdapter.removeAll();

			setLoadingView();
			loadData();
		}
	}

	private String getBaseUrlAppendPage(int page) {
		return Urls.getUrlAppendPath(baseUrl, (NameValuePair) new BasicNameValuePair("page_no",
				String.valueOf(page)), (NameValuePair) new BasicNameValuePair("page_size",
				String.valueOf(DEF_PAGE_SIZE)));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupEmptyLoadingView(R.id.emptyLayout);
		rootView = view;
		mListView = (XListView) rootView.findViewById(R.id.listview);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(listViewLoadable);
		mListView.setXListViewListener(this);
		mListView.setAdapter(mAdapter);

		if (mAdapter.isEmpty())
			loadData();
		else
			hideLoadingView();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		callBack.cancelTask();
	}

	protected void onRequestError(int currPage) {
		if (currPage == 0) {
			setCommonEmptyLoadingFaileView(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					reloadingDatas();
				}
			});
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		loadData();
	}
}
