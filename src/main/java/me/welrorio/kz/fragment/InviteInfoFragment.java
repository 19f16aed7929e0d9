/*
 * Shows interview invitations as a paged list, filtered by the status passed in the arguments, and
 * lets the user open, delete or agree to each one. The first load is started by putting the list
 * into its refreshing state, and pulling up calls onLoadMore. Both paths reuse one shared
 * callback, which parses the reply, replaces or appends rows, and counts the pages received in
 * pageNum. Deleting and agreeing post to the server and then change the matching row in place
 * instead of reloading.
 */
package me.welrorio.kz.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.appformwork.view.XListView;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.InviteInfoActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.adapter.InviteInfoAdpter;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.Interview.EvaluationInterviewEvent;
import me.welrorio.kz.parsers.InterviewParser;
import me.welrorio.kz.type.Interview;
import me.welrorio.kz.view.CommonDialogFactory;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteInfoFragment extends BaseTitleFragment implements XListView.IXListViewListener, InviteInfoAdpter.OnClickListenerHolder{

	/**
	 * Argument key read in onAttach; its value becomes the status filter sent with every list
	 * request.
	 */
	public static final String KEY_STATUS = "status";
	public static final String STATUS_AGREE = "30";/**同意面试状态*/
	public static final String STATUS_UNDEAL = "0";/**未操作状态*/
	public static final String STATUS_ALL = "-1";/**全部信息状态*/
	
	private SSXStickyListHeadersListView mSSXListView;
	private InviteInfoAdpter mAdapter;
	private FinalHttp mFinalHttp;
	private Handler mUIHandler = new Handler();
	private InviteInfoActivity mActivity;
	
	/** 初始的页号 */
	private int pageNum = 0;
	/**请求记录数*/
	private int pageSize = 20;
	
	/**状态筛选条件*/
	private String status = STATUS_ALL;
	
	/**
	 * Passed to the adapter's constructor in onAttach; after that this class never reads or writes
	 * it directly.
	 */
	private List<Interview> listData = new ArrayList<Interview>();

	/** Message of the last reply that could not be parsed, or null. */
	private String parseError;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an InviteInfoActivity, since the cast throws otherwise; the arguments
		// must carry KEY_STATUS, or status becomes null.
		mActivity = (InviteInfoActivity) activity;
		status = getArguments().getString(KEY_STATUS);
		mAdapter = new InviteInfoAdpter(activity, listData, this);
		mFinalHttp = getFinalHttp();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_invite_info, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupEmptyLoadingView(R.id.emptyLayout);
		hideLoadingView();
		mSSXListView = (SSXStickyListHeadersListView) view
				.findViewById(R.id.invite_metting_listView);
		// Load-more stays on and pull-to-refresh off; the first page is still fetched through the
		// refreshing state set in delayedRefreshData.
		mSSXListView.setPullLoadEnable(true);
		mSSXListView.setPullRefreshEnable(false);
		mSSXListView.setAdapter(mAdapter);
		mSSXListView.setXListViewListener(this);
		pageNum = 0;
		// The list stays hidden until a non-empty page arrives in the success callback, and the
		// activity's load dialog covers the wait.
		mSSXListView.setVisibility(View.GONE);
		mActivity.showLoadDialog();
		delayedRefreshData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends no request itself: 200 ms later it puts the list into its refreshing state, which
	 * onViewCreated relies on to start the first load.
	 */
	private void delayedRefreshData() {
		mUIHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mSSXListView.toRefreshing();
			}
		}, 200);
	}
	
	@Override
	public void onRefresh() {
		requestRefResumeList();
	}

	@Override
	public void onLoadMore() {
		requestLoadResumeList();
	}

	/**
	 * Shared by refresh and load-more requests, so it reads pageNum to tell a first page from a
	 * later one. On failure the rows, pageNum and the load-more state are left as they were.
	 */
	private AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			mActivity.dismissLoadDialog();
			mSSXListView.stopRefresh();
			ToastUtils.showMsg(getActivity(), strMsg);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			hideLoadingView();
			mActivity.dismissLoadDialog();
			mSSXListView.stopRefresh();
			List<Interview> datas = parseResponse(json);
			// A malformed reply leaves the rows and pageNum unchanged, so the next load-more asks
			// for the same page again.
			if (parseError != null) {
				ToastUtils.showMsg(getActivity(), getString(R.string.request_failed_tips));
				return;
			}
			// The first page replaces the list instead of appending to it.
			if (pageNum == 0) {
				mAdapter.removeAll();
			}
			// An empty page ends paging; the empty text is shown only on the first page, since
			// later pages keep the rows already loaded.
			if (datas == null || datas.isEmpty()) {
				if(pageNum == 0){
					setCommonEmptyView(getString(R.string.invite_data_tips));
				}
				mSSXListView.setPullLoadEnable(false);
			} else {
				mSSXListView.setVisibility(View.VISIBLE);
				mAdapter.addAll(datas);
				// A short page means there is no more: with pageSize 20, a reply of 13 rows turns
				// load-more off, while 20 rows keep it on.
				if (datas.size() < pageSize) {
					mSSXListView.setPullLoadEnable(false);
				} else {
					mSSXListView.setPullLoadEnable(true);
				}
				mAdapter.notifyDataSetChanged();
				// pageNum counts the pages received, so after the first page it is 1 and the next
				// load-more asks for page_no 2.
				pageNum++;
			}
		}
	};

	/**
	 * Restarts from the first page: page_no is 1-based, while pageNum 0 marks that the next reply
	 * replaces the list. The shared callback's task is cancelled first so an older request does
	 * not feed it.
	 */
	private void requestRefResumeList() {
		callBack.cancelTask();
		pageNum = 0;
		getFinalHttp().get(getRequestUrlList(1), callBack);
	}

	/**
	 * Asks for the page after the ones received; pageNum itself moves only once the reply is
	 * handled, so a failed request is repeated for the same page.
	 */
	private void requestLoadResumeList() {
		callBack.cancelTask();
		int tempPage = pageNum + 1;
		mFinalHttp.get(getRequestUrlList(tempPage), callBack);
	}

	/**
	 * The parameter shadows the pageNum field. For status "-1" and page 2, the path carries
	 * page_no=2, page_size=20 and status=-1.
	 */
	private String getRequestUrlList(int pageNum) {
		return Urls.getUrlAppendPath(Urls.RECRUITMNG_LISTINTERVIEW,
				new BasicNameValuePair("page_no", String.valueOf(pageNum)),
				new BasicNameValuePair("page_size", String.valueOf(pageSize)),
				new BasicNameValuePair("status", status));
	}
	/**
	 * Clears parseError on entry so it reflects only this reply; getJSONArray throws when the
	 * "entries" key is absent, so that case is recorded as an error, not as empty data.
	 */
	protected List<Interview> parseResponse(String json) {
		parseError = null;
		try {
			JSONObject rootObj = new JSONObject(json);
			JSONArray array = rootObj.getJSONArray("entries");
			GroupParser<Interview> parser = new GroupParser<Interview>(
					new InterviewParser());
			List<Interview> data = parser.parse(array);
			// A missing or empty list returns null. A JSON error also returns null and records
			// its message, so the caller can tell a malformed reply from "no data".
			if(data == null || data.isEmpty()){
				return null;
			}
			// The interview badge is cleared only when at least one interview was parsed.
			BadgeViewManager.setNoInterview();
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
			parseError = String.valueOf(e.getMessage());
		}
		return null;
	}

	@Override
	public void onItemLongClick(final Interview data) {
		// Deletion happens only after the user confirms; cancelling does nothing.
		Dialog dialog = CommonDialogFactory.getOkCancelDialog(getActivity(),
				new CommonDialog.OnFinishInterface() {

					@Override
					public void onConfirm(String msg) {
						requestDeleteInterView(data);
					}

					@Override
					public void onCancel(String msg) {
					}
				}, getString(R.string.invite_delete_dialog_title),
				getString(R.string.btn_cancel), getString(R.string.ok),
				getString(R.string.invite_delete_weak_tips));
		dialog.show();
	}

	private void requestDeleteInterView(final Interview data) {
		AjaxParams params = new AjaxParams();
		params.put("interview_code", data.getInterviewCode());
		mActivity.showLoadDialog();
		getFinalHttp().post(Urls.RECRUITMNG_DELINTERVIEW, params,new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mActivity.dismissLoadDialog();
				ToastUtils.showMsg(getActivity(), strMsg);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mActivity.dismissLoadDialog();
				// On success the row is dropped locally rather than reloading the list; pageNum is
				// not changed.
				mAdapter.remove(data);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(Interview data) {
		toDetail(data);
	}

	/**
	 * Posts the new process status together with the interview, resume, job, company and recruiter
	 * codes. On success the status is stored on the interview with setPerProcResult and the row is
	 * redrawn, with no reload.
	 */
	private void reportStatus(final Interview interview, final String status) {
		AjaxParams params = new AjaxParams();
		params.put("interview_code", interview.getInterviewCode());
		params.put("process", status);
		params.put("resume_code", interview.getResumeCode());
		params.put("job_code", interview.getJobCode());
		params.put("company_code", interview.getCompanyCode());
		params.put("recruiter_code",interview.getRecruiterCode());
		getFinalHttp().post(Urls.RECRUITMNG_PROCESSINtERVIEW, params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						dismissLoadingDialog();
						interview.setPerProcResult(status);
						mAdapter.notifyDataSetChanged();
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// Closes the dialog opened in onAgreeClick; the row keeps its old status.
						dismissLoadingDialog();
						ToastUtils.showMsg(getActivity(),strMsg);
					}
				});
	}

	private void toDetail(Interview interview) {
		startActivityByKey(IntentAction.ACTION_INVITE_DETAIL, null, interview);
	}

	@Override
	public void onAgreeClick(Interview data) {
		showLoadingDialog();
		reportStatus(data, STATUS_AGREE);
	}
	
	@Subscribe
	public void onInterViewChanged(EvaluationInterviewEvent event) {//已经作出评价
		requestRefResumeList();
	}

}
