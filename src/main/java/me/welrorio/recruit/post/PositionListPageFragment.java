/*
 * Shows one recruitment status's job posts in a pull-to-refresh swipe-menu list and opens other
 * screens from that list. onAttach reads the status from the arguments. onViewCreated wires the
 * list and schedules a refresh. onRefresh then sends one GET through a single shared callback,
 * which fills the adapter. The swipe-menu actions first fetch the full job info, then open the
 * preview or edit screen. A row click opens the resume list, but only when the post has at least
 * one application. A RefreshPostList event repeats the delayed refresh.
 */
package me.welrorio.recruit.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuListView;
import com.squareup.otto.Subscribe;

import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.post.adapter.MyPostListAdapter;
import me.welrorio.recruit.post.event.RefreshPostList;
import me.welrorio.recruit.post.type.JobInfoResult;
import me.welrorio.recruit.post.type.JobPostItem;
import me.welrorio.recruit.post.type.MyPostList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 职位 列表ui（公用）
 */
public class PositionListPageFragment extends BaseTitleFragment implements
		XListView.IXListViewListener, XSwipeMenuListView.OnMenuItemClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Set from getView() in onViewCreated, so it is null before the view exists.
	 */
	private View mRootView;

	private XSwipeMenuListView mListView;
	private MyPostListAdapter mAdapter;

	/**
	 * Defaults to the ongoing status until onAttach replaces it with the fragment argument.
	 */
	private String mRecruitStatus = RECRUIT_STATUS_GOING;

	/**
	 * Status values are sent as the recruit_status query value, for example "2" requests stopped
	 * posts.
	 */
	public static final String RECRUIT_STATUS_GOING = "1";
	public static final String RECRUIT_STATUS_STOP = "2";
	public static final String RECRUIT_STATUS_OVERDUE = "3";

	public static final String KEY_RECRUIT_STATUS = "recruit_status";
	
	private FinalHttp mFinalHttp;

	
	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mFinalHttp = getFinalHttp();
		mAdapter = new MyPostListAdapter(getActivity());

		// getArguments() must be non-null here, so the fragment needs an arguments Bundle set
		// before it is attached.
		mRecruitStatus = getArguments().getString(KEY_RECRUIT_STATUS,
				RECRUIT_STATUS_GOING);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.q_position_list_page_layout, null);
	}

	public XSwipeMenuListView getSwipeNenuListView() {
		return mListView;
	}
	
	public MyPostListAdapter getAdapter() {
		return mAdapter;
	}

	public String getRecruitStatus() {
		return mRecruitStatus;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRootView = getView();
		mListView = (XSwipeMenuListView) mRootView.findViewById(R.id.listView);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnMenuItemClickListener(this);
		// The adapter also acts as the menu creator, so it builds each row's swipe menu.
		mListView.setMenuCreator(mAdapter);
		mListView.setAdapter(mAdapter);

		// 点击职位查看投递的简历
		mListView.setOnItemClickListener(this);

		// Clearing first means a recreated view never shows rows left from the previous view.
		mAdapter.removeAll();
		delayedRefreshData();
	}

	private void delayedRefreshData() {
		// The 200 ms delay lets the list finish layout before it starts showing its refreshing
		// state.
		mUIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.toRefreshing();
			}
		}, 200);
	}

	/**
	 * Created with the fragment, so it posts to the looper of the thread that builds the fragment.
	 */
	private Handler mUIHandler = new Handler();

	@Override
	public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {

		JobPostItem item = mAdapter.getItem(position);
		// The swipe-menu button index chooses the action: 0 previews and 1 edits.
		toJobInfoEditOrPerview(item, index);

		return false;
	}

	@Override
	public void onRefresh() {
		// The list calls this as its refresh listener, because onViewCreated registered this
		// fragment.
		refreshJobList();
	}

	@Override
	public void onLoadMore() {

	}
	
	/**
	 * One callback instance is reused for every refresh. Both success and failure stop the refresh
	 * indicator, so it never stays spinning.
	 */
	private GsonCallBackHandler<MyPostList> mMyPostListCallback=new GsonCallBackHandler<MyPostList>(){

		@Override
		public void onResultSuccess(MyPostList result) {
			mListView.stopRefresh();
			// A null result or a null list leaves the current rows as they are and shows the
			// no-data message.
			if (result != null && result.getList() != null) {
				mAdapter.setData(result.getList());
			} else {
				ToastUtils.showMsg(getActivity(), getSafeString(R.string.no_data));
			}
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			mListView.stopRefresh();
			ToastUtils.showMsg(getActivity(), strMsg);
		}
		
	};

	/**
	 * 刷新职位列表
	 */
	public void refreshJobList(){
		// Cancels the shared callback's earlier task before reusing it for the new request.
		mMyPostListCallback.cancelTask();
		mFinalHttp.get(getJobListUrl(mRecruitStatus), mMyPostListCallback);
	}
	
	public String getJobListUrl(String recruitStatus) {
		// The status becomes the recruit_status query parameter, for example recruit_status=1 for
		// ongoing posts.
		return QUrls.getUrlAppendPath(QUrls.Q_JOB_JOBLIST, new BasicNameValuePair(
				KEY_RECRUIT_STATUS, recruitStatus));
	}

	private void toJobInfoEditOrPerview(JobPostItem item, final int index) {
		// 1、编辑职位：post_obj
		// 2、预览：post_obj ,view_type:nomalview
		showLoadingDialog();
		String url = QUrls.getUrlAppendPath(QUrls.Q_JOB_GETJOBINFO,
				new NameValue("job_code", item.getJobCode()));
		mFinalHttp.get(url, new GsonCallBackHandler<JobInfoResult>() {

			@Override
			public void onResultSuccess(JobInfoResult result) {
				dismissLoadingDialog();
				// A result without an error triggers no action when the index is neither 0 nor 1.
				if (result != null) {
					Bundle bundle = new Bundle();
					if (index == 0) { // 预览
						bundle.putSerializable("post_obj", result.getInfo());
						bundle.putString("view_type", "nomalview");
						startActivityByKey(
								QInentAction.Q_ACTION_JOB_POST_DETAIL, bundle);
					} else if (index == 1) { // 编辑
						bundle.putSerializable("post_obj", result.getInfo());
						startActivityByKey(
								QInentAction.Q_ACTION_NEW_AND_EDIT_RECRUIT,
								bundle);
					}

				} else {
					ToastUtils.showMsg(getActivity(), getSafeString(R.string.getinfo_failed_text));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadingDialog();
				ToastUtils.showMsg(getActivity(), strMsg);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Subtracts one before the lookup, so a click at list position 1 reads adapter item 0.
		JobPostItem item = mAdapter.getItem(position - 1);
		if (item != null) {
			// An empty or "0" total number means nobody has applied, so the resume list is not
			// opened.
			if (TextUtils.isEmpty(item.getTotalNumber()) || "0".equals(item.getTotalNumber())){
				ToastUtils.showMsg(getActivity(), getSafeString(R.string.position_list_no_apply_text));
				return;
			}
			Bundle bundle=new Bundle();
			bundle.putString("job_name", item.getJobName());
			bundle.putString("job_code", item.getJobCode());
			startActivityByKey(QInentAction.Q_ACTION_POST_RESUME_LIST, bundle);
		}
	}

	@Subscribe
	public void onRefreshPostList(RefreshPostList event) {
		// The delay leads to the same pull-to-refresh path that the initial load uses.
		delayedRefreshData();
	}
	
}
