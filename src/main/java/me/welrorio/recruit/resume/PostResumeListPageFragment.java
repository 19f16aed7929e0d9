/*
 * Shows the resumes submitted for one job, filtered by the status code in the fragment arguments,
 * in a sticky-header list with pull-to-refresh and load-more. onAttach reads the status and job
 * code and builds the adapter and a PostResumeListControl. onViewCreated wires up the list and
 * starts a refresh 200 ms later. A refresh fetches page 1 and replaces the rows, while load-more
 * fetches the next page and appends it; both callbacks share pageNum and the adapter. After each
 * result, checkLoadMore updates the host's tab counts and decides whether more pages remain.
 */
package me.welrorio.recruit.resume;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersListView;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.resume.adapter.PostResumeListAdapter;
import me.welrorio.recruit.resume.type.ResumeInfo;
import me.welrorio.recruit.resume.type.ResumeInfoList;

public class PostResumeListPageFragment extends BaseTitleFragment implements
		SSXStickyListHeadersListView.OnStickyHeaderChangedListener, SSXStickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener,PostResumeListActivity.IBatchOpation {

	/**
	 * Sent as page_size on every request; checkLoadMore compares the server total with the loaded
	 * row count, not with this size.
	 */
	private static final int DEF_PAGE_SIZE = 10;

	public static final String KEY_STATUS = "status";
	public static final String STATUS_ALL = "-1"; // 全部
	public static final String STATUS_UNREAD = "0"; // 未读
	public static final String STATUS_READ = "10"; // 已读
	public static final String STATUS_INVITE = "70"; // 已邀请
	private PostResumeListActivity mActivity;
	private PostResumeListAdapter mAdapter;
	private BitmapLoader mBitmapLoader;
	private FinalHttp mFinalHttp;
	private Handler mUIHandler = new Handler();
	private SSXStickyListHeadersListView mSSXListView;
	private PostResumeListControl control;
	/**
	 * Last page loaded with rows: 0 before any success, set to 1 by a refresh and raised by each
	 * non-empty load-more.
	 */
	private int pageNum = 0;
	private String status=STATUS_ALL;
	private String jobCode="";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a PostResumeListActivity, because checkLoadMore later calls refTabCount
		// on it.
		mActivity=(PostResumeListActivity)activity;
		// The arguments must carry KEY_STATUS, since checkLoadMore calls equals on this value.
		status=getArguments().getString(KEY_STATUS);
		jobCode=getArguments().getString("job_code");
		mBitmapLoader = RecruitApplication.getBitmapLoader(activity);
		mAdapter = new PostResumeListAdapter(activity, mBitmapLoader);
		this.mFinalHttp = getFinalHttp();
		// The control is created before any view exists; its views are handed over in
		// onViewCreated.
		control=new PostResumeListControl(this,status);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.q_resume_list_page_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mSSXListView = (SSXStickyListHeadersListView) view
				.findViewById(R.id.listView);
		mSSXListView.setOnItemClickListener(this);
		mSSXListView.setOnStickyHeaderChangedListener(this);
		mSSXListView.setOnStickyHeaderOffsetChangedListener(this);
		mSSXListView.setDrawingListUnderStickyHeader(true);
		mSSXListView.setAreHeadersSticky(true);
		mSSXListView.setMenuCreator(mAdapter);
		mSSXListView.setPullLoadEnable(false);
		mSSXListView.setPullRefreshEnable(true);
		mSSXListView.setXListViewListener(this);
		mSSXListView.setAdapter(mAdapter);
		// The control receives the root view and the list only after the list is fully configured.
		control.initBottomLayout(getView());
		control.setListView(mSSXListView, mAdapter);
		pageNum = 0;
		// The refresh is posted 200 ms later on the UI handler rather than run inline.
		delayedRefreshData();
	}

	private void delayedRefreshData() {
		mUIHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mSSXListView.toRefreshing();
			}

		}, 200);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is the position minus one; for example, tapping position 1 reads
		// adapter item 0. A null item is ignored.
		ResumeInfo itemClickInfo = mAdapter.getItem(position-1);
		if(itemClickInfo!=null){
			control.toResumeDetail(itemClickInfo);
		}
	}

	@Override
	public void onRefresh() {
		requestRefResumeList();
	}

	@Override
	public void onLoadMore() {
		requestLoadResumeList();
	}

	private void requestRefResumeList() {
		// Both pending requests are cancelled, so a late load-more result cannot append onto
		// freshly refreshed rows.
		mRefCallback.cancelTask();
		mLoadCallback.cancelTask();
		mSSXListView.stopLoadMore();
		// A refresh always asks for page 1; pageNum changes only once the request succeeds.
		getFinalHttp().get(getRequestUrlList(1), mRefCallback);
	}

	private void requestLoadResumeList() {
		mLoadCallback.cancelTask();
		// pageNum itself is not advanced here. With pageNum 2 this requests page 3, and a failed
		// load asks for page 3 again next time.
		int tempPage=pageNum+1;
		mFinalHttp.get(getRequestUrlList(tempPage),mLoadCallback);
	}

	private String getRequestUrlList(int pageNum) {
		return QUrls
				.getUrlAppendPath(
						QUrls.Q_RECRUITMNG_GETAPPLYLIST,
						new NameValue("job_code", jobCode),
						new NameValue("status", status),
						new NameValue("page_no", Integer.toString(pageNum)),
						new NameValue("page_size",
								Integer.toString(DEF_PAGE_SIZE)),
						new NameValue("page_info", "1"));
	}

	private void checkLoadMore(ResumeInfoList result,int localCount) {
		// A status other than the four known codes leaves this empty, which parses to 0 and turns
		// load-more off.
		String strCount="";
		if(status.equals(STATUS_ALL)){
			strCount=result.getCount();
		}else if(status.equals(STATUS_UNREAD)){
			strCount=result.getUnreadCount();
		}else if(status.equals(STATUS_INVITE)){
			strCount=result.getInterviewCount();
		}else if(status.equals(STATUS_READ)){
			strCount=result.getReadCount();
		}
		// The tab counts are refreshed from every result whatever the current status; the read
		// count is not passed on.
		mActivity.refTabCount(result.getCount(), result.getUnreadCount(), result.getInterviewCount());
		// An empty count parses to the default 0 and switches load-more off. Example: count "25"
		// with 10 rows loaded turns load-more on.
		int totCount=CommonUtils.parserStrToInt(strCount, 0);
		if(totCount>localCount){
			mSSXListView.setPullLoadEnable(true);
		}else{
			mSSXListView.setPullLoadEnable(false);
		}
	}
	
	/**
	 * The refresh callback replaces the adapter contents with the first page.
	 */
	private GsonCallBackHandler<ResumeInfoList> mRefCallback = new GsonCallBackHandler<ResumeInfoList>() {

		@Override
		public void onResultSuccess(ResumeInfoList result) {
			mSSXListView.stopRefresh();
			if (result != null) {
				// The rows are cleared before the list is checked, so an empty first page leaves
				// the list empty and shows a toast.
				mAdapter.removeAll();
				List<ResumeInfo> list = result.getList();
				if (list == null || list.isEmpty()) {
					ToastUtils.showMsg(getActivity(),
							getSafeString(R.string.no_data));
				} else {
					mAdapter.setData(list);
					pageNum = 1;
				}
				mAdapter.notifyDataSetChanged();
				checkLoadMore(result, mAdapter.getCount());
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// On failure the existing rows stay visible and only the spinner stops.
			mSSXListView.stopRefresh();
			ToastUtils.showMsg(getActivity(), strMsg);
		}

	};
	/**
	 * The load-more callback appends the next page to the rows already shown.
	 */
	private GsonCallBackHandler<ResumeInfoList> mLoadCallback=new GsonCallBackHandler<ResumeInfoList>(){
		@Override
		public void onResultSuccess(ResumeInfoList result) {
			mSSXListView.stopLoadMore();
			if(result!=null){
				List<ResumeInfo> list=result.getList();
				if(list!=null&&!list.isEmpty()){
					mAdapter.addAll(list);
					// The page counter advances only when rows arrived.
					pageNum++;
				}
				checkLoadMore(result, mAdapter.getCount());
			}
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			mSSXListView.stopLoadMore();
			ToastUtils.showMsg(getActivity(), strMsg);
		}
	};

	private boolean fadeHeader = true;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderOffsetChanged(SSXStickyListHeadersListView l,
			View header, int offset) {
		if (fadeHeader && Build.VERSION.SDK_INT >= 11) {
			// Alpha is 1 - offset / height; with offset 20 and height 80 it is 0.75. The SDK 11
			// check guards setAlpha.
			header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderChanged(SSXStickyListHeadersListView l,
			View header, int itemPosition, long headerId) {
		// A new sticky header starts fully opaque, so a fade left on a previous header does not
		// carry over.
		header.setAlpha(1);
	}
	
	@Override
	public boolean isBatchOpationMode() {
		// Batch mode state lives in the control.
		return control.isBatchOpationMode();
	}
	@Override
	public void setBatchOpationMode(boolean isBatchMode) {
		control.setBatchOpationMode(isBatchMode);
	}
	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// The base class handles the result first, then the control.
		control.onResultReceive(requestCode, resultCode, resultData);
	}
	
}
