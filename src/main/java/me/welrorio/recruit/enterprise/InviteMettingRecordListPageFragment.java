/*
 * Shows a pull-to-refresh list of interview invitation records for the status string passed in the
 * arguments, loading them page by page from the record list URL. onViewCreated starts the first
 * request with the loading view. onRefresh resets the shared pageNum to 1 and onLoadMore reuses
 * it, and the single callback either replaces or appends adapter data depending on that page
 * number. Load-more is on only while the server's total count exceeds the rows held, and tapping a
 * row opens the invite details screen with the item attached.
 */
package me.welrorio.recruit.enterprise;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.view.XListView;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersListView;

import me.welrorio.kz.R;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.adapter.InterviewListListAdapter;
import me.welrorio.recruit.enterprise.type.InterviewItemData;
import me.welrorio.recruit.enterprise.type.InterviewListData;

import org.apache.http.message.BasicNameValuePair;

public class InviteMettingRecordListPageFragment extends
		BaseTitleFragment implements XListView.IXListViewListener {

	/**
	 * Argument key whose string value is sent unchanged as the status query parameter.
	 */
	public static final String REQUEST_TYPE="request_type";
	public static final String METTING_ALL="-1";
	public static final String METTING_AGREE="30";
	private BitmapLoader mBitmapLoader;
	private SSXStickyListHeadersListView reCordListview;
	private InterviewListListAdapter mAdapter;
	private String request_type=METTING_AGREE;
	/**
	 * Next page to request: starts at 1, goes up only after a non-empty page arrives, and is reset
	 * to 1 by onRefresh.
	 */
	private int pageNum = 1;

	private String pageSize = "10";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBitmapLoader = BaseApplication.getInstance().getBitmapLoader();
		mAdapter = new InterviewListListAdapter(getActivity(),
				R.layout.q_interview_record_item_layout, mBitmapLoader);
		// getArguments() must be non-null when the fragment attaches, and a missing key makes
		// request_type null, replacing the METTING_AGREE default.
		request_type=getArguments().getString(REQUEST_TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.q_invite_metting_record_list_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupEmptyLoadingView(R.id.emptyLayout);
		initView(view);
		getRecordListData(true);
	}

	private void initView(View view) {
		reCordListview = (SSXStickyListHeadersListView) view
				.findViewById(R.id.q_interviewlist_result_listview);
		// Load-more stays off until checkLoadMore sees more records on the server than the adapter
		// holds.
		reCordListview.setPullLoadEnable(false);
		reCordListview.setPullRefreshEnable(true);
		reCordListview.setXListViewListener(this);
		reCordListview.setAdapter(mAdapter);
		reCordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is reduced by one before the adapter lookup, so list position 1
				// maps to adapter index 0, and a null item opens nothing.
				InterviewItemData interviewItemData = mAdapter
						.getItem(position - 1);
				if (interviewItemData != null) {
					Bundle bundle=new Bundle();
					bundle.putSerializable("invite_item_data", interviewItemData);
					startActivityByKey(QInentAction.Q_ACTION_INVITE_DETAILS,
							bundle);
				}
			}
		});
	}

	private void getRecordListData(boolean isInit) {
		// Only the initial load shows the loading view; refresh and load-more are ended by
		// stopRefresh and stopLoadMore in the callback.
		if (isInit) {
			setLoadingView();
		}
		// Example: status "30", pageNum 2 and pageSize "10" build the record list URL with
		// status=30, page_no=2 and page_size=10.
		String requestUrl = QUrls.getUrlAppendPath(
				QUrls.Q_INTERVIEW_RECORD_LIST_GET, new BasicNameValuePair(
						"status", request_type), new BasicNameValuePair(
						"page_no", pageNum + ""), new BasicNameValuePair(
						"page_size", pageSize));
		getFinalHttp().get(requestUrl, mGetInterviewListCallback);
	}

	private void checkLoadMore(InterviewListData result, int localCount) {
		// A count that fails to parse falls back to 0, which turns load-more off. Example: count
		// "25" with 20 rows held enables it, and count "20" with 20 rows disables it.
		int totCount = CommonUtils.parserStrToInt(result.getCount(), 0);
		if (totCount > localCount) {
			reCordListview.setPullLoadEnable(true);
		} else {
			reCordListview.setPullLoadEnable(false);
		}
	}

	private GsonCallBackHandler<InterviewListData> mGetInterviewListCallback = new GsonCallBackHandler<InterviewListData>() {
		@Override
		public void onResultSuccess(InterviewListData result) {
			hideLoadingView();
			reCordListview.stopRefresh();
			reCordListview.stopLoadMore();
			if (result != null && result.getList() != null
					&& !result.getList().isEmpty()) {
				// Page 1 (the initial load or a refresh) replaces the adapter contents, and later
				// pages are appended.
				if (pageNum == 1) {
					mAdapter.setData(result.getList());
				} else {
					mAdapter.addAll(result.getList());
				}
				pageNum++;
				hideLoadingView();
				checkLoadMore(result, mAdapter.getCount());
			} else {
				// An empty or missing page leaves pageNum unchanged. setEmptyLoadView shows the
				// empty view only when the adapter holds nothing, so an empty later page keeps the
				// existing rows.
				setEmptyLoadView();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideLoadingView();
			reCordListview.stopRefresh();
			reCordListview.stopLoadMore();
			setEmptyLoadView();
		}

	};

	// 设置空视图 面试邀请
	private void setEmptyLoadView() {
		if (mAdapter == null || mAdapter.isEmpty()) {
			Drawable drawable = AppMaterial.getDrawable(
					IcomoonIcon.ICON_REQUEST_Q,
					Color.parseColor("#C0C0C0"), 45, 45);
			setCommonEmptyView(
					drawable,
					getResources().getString(
							R.string.no_invite_send_text), null);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the callback replace the data rather than append to it.
		pageNum = 1;
		getRecordListData(false);
	}

	@Override
	public void onLoadMore() {
		getRecordListData(false);
	}
}
