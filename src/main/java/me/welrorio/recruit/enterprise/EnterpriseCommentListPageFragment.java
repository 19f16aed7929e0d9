/*
 * Loads enterprise comments one page at a time for the type given in the REQUEST_TYPE argument
 * ("0" all, "1" awaiting reply, "2" replied), shows them in a pull-to-refresh list and lets the
 * user reply to one. pageNum is shared by the request builder, the response callback, refresh,
 * load-more and retry. It is reset to 1 to start over and advanced only after a page arrives with
 * data. Replying takes two steps: replyComment remembers the comment and its position and opens a
 * text-input screen, then the returned text is posted as a hand-built JSON string, and on success
 * that row is updated in place.
 */
package me.welrorio.recruit.enterprise;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;

import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.adapter.CommentListAdapter;
import me.welrorio.recruit.enterprise.type.CommentInfo;
import me.welrorio.recruit.enterprise.type.CommentListInfo;

import org.apache.http.message.BasicNameValuePair;

public class EnterpriseCommentListPageFragment extends BaseTitleFragment implements XListView.IXListViewListener,CommentListAdapter.IReplyComment{

	/**
	 * Argument key read in onAttach; the three constants below are its values and are sent
	 * unchanged as the type query parameter.
	 */
	public final static String REQUEST_TYPE = "request_type";
	
	public final static String ALL_COMMENT = "0";
	
	public final static String WAIT_COMMENT = "1";
	
	public final static String ALREADY_COMMENT = "2";
	
	private XListView commentListview;
	private CommentListAdapter commentListAdapter;
	/**
	 * Next page to request, starting at 1; page 1 replaces the adapter's rows and later pages
	 * append to them.
	 */
	private int pageNum  = 1;
	private String pageSize = "10"; 
	
	private String request_type = ALL_COMMENT; 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		commentListAdapter = new CommentListAdapter(getActivity(),
				R.layout.q_commentlist_item);
		commentListAdapter.setReplyListener(this);
		// The type must be supplied in the arguments; it is read here, before any request is
		// built.
		request_type = getArguments().getString(REQUEST_TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.q_comment_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupEmptyLoadingView(R.id.emptyLayout);
		setCommonEmptyView(getResources().getString(R.string.q_enterprise_comment_no_data_text));
		commentListview = (XListView) view
				.findViewById(R.id.q_comment_listview);
		// Load-more starts off; checkLoadMore turns it on only when the server reports more items
		// than are held locally.
		commentListview.setPullLoadEnable(false);
		commentListview.setPullRefreshEnable(true);
		commentListview.setXListViewListener(this);

		commentListview.setAdapter(commentListAdapter);
		// When the adapter already holds rows, as when the view is rebuilt, the list is shown
		// again without a new request.
		if (commentListAdapter.isEmpty()) {
			getCommentListData(true);
		} else {
			hideLoadingView();
		}
	}
	
	
	private GsonCallBackHandler<CommentListInfo> mCommentListCallback = new GsonCallBackHandler<CommentListInfo>(){

		@Override
		public void onResultSuccess(CommentListInfo result) {
			hideLoadingView();
			commentListview.stopRefresh();
			commentListview.stopLoadMore();
			// A null result or missing data leaves the list as it is and does not advance pageNum;
			// on the first page it shows the no-data view.
			if (result!=null&&result.getData()!=null) {
				if (pageNum == 1) {
					commentListAdapter.setData(result.getData());
				} else {
					commentListAdapter.addAll(result.getData());
				}
				// Advanced only after a page with data, so a failed load-more asks for the same
				// page again.
				pageNum++;
				checkLoadMore(result,
						commentListAdapter.getCount());
			} else if (pageNum == 1) {
				setCommonEmptyView(getResources()
						.getString(R.string.q_enterprise_comment_no_data_text));
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideLoadingView();
			commentListview.stopRefresh();
			commentListview.stopLoadMore();
			setEmptyLoadView();
		}
	};
	
	/**
	 * isInit shows the full loading view; refresh and load-more pass false and rely on the list's
	 * own indicators.
	 */
	private void getCommentListData(boolean isInit) {
		if (isInit) {
			setLoadingView();
		}
		String requestUrl = QUrls.getUrlAppendPath(QUrls.Q_COMMENT_LIST,
				new BasicNameValuePair("page_no", "" + pageNum),
				new BasicNameValuePair("page_size", pageSize),
				new BasicNameValuePair("type",request_type));
		getFinalHttp().get(requestUrl, mCommentListCallback);

	}
	
	private void checkLoadMore(CommentListInfo result, int localCount) {
		// The total arrives as text and parses to 0 if unreadable, which turns load-more off.
		// Example: with a total of 25 and a page size of 10, the local count is 10 and then 20
		// (load-more on), and 25 after the third page (load-more off).
		int totCount = CommonUtils.parserStrToInt(result.getTotal(), 0);
		if (totCount > localCount) {
			commentListview.setPullLoadEnable(true);
		} else {
			commentListview.setPullLoadEnable(false);
		}
	}
	
	private void setEmptyLoadView() {
		// The retry view only replaces an empty list; with rows already shown, a failed refresh or
		// load-more just stops the indicators.
		if (commentListAdapter == null || commentListAdapter.isEmpty()) {
			setCommonEmptyLoadingFaileView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry starts from the first page, so the response replaces the rows rather
					// than appending to them.
					pageNum = 1;
					getCommentListData(true);
				}
			});
		}
	}
	
	@Override
	public void onRefresh() {
		pageNum = 1;
		getCommentListData(false);
	}

	@Override
	public void onLoadMore() {
		// Uses the current pageNum, which the last successful response already advanced.
		getCommentListData(false);
	}
	
	private CommentInfo replyInfo;
	private int replyPosition;
	@Override
	public void replyComment(CommentInfo info,int position) {
		replyPosition = position;
		replyInfo = info;
		Bundle bundle = new Bundle();
		bundle.putString("title", getResources().getString(R.string.q_enterprise_comment_reply_text));
		bundle.putString("hint", getResources().getString(R.string.q_enterprise_comment_input_text));
		bundle.putInt("number_limit", 300);
		bundle.putBoolean("is_check", true);
		startActivityForResultByKey(IntentAction.ACTION_TEXTINPUT, bundle, EDIT_REPLY_REQUEST_CODE);
	}
	
	/**
	 * Request code shared by replyComment and onResultReceive to recognize the text-input result.
	 */
	private final int EDIT_REPLY_REQUEST_CODE = 22;
	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		if (resultData!=null) {
			// Results without data, or for other request codes, are ignored.
			if (requestCode==EDIT_REPLY_REQUEST_CODE) {
				String replyContent = resultData.getString("data");
				commitReplyRequest(replyContent);
			}
		}
	}
	
	private void commitReplyRequest(final String content){
		if (replyInfo!=null) {
			// Does nothing unless replyComment stored a target. Line feeds are dropped, and
			// backslashes are doubled before quotes are escaped, so the backslashes added for
			// quotes are not doubled again; for example, input a"b becomes a\"b.
			showLoadingDialog();
			// 转义反斜杠和引号，保证拼接出的JSON有效
			String newContent = content.replaceAll("\n", "")
					.replace("\\", "\\\\").replace("\"", "\\\"")
					.replace("\r", "\\r").replace("\t", "\\t");
			// The comment parameter is one JSON object naming the replied post, the fixed
			// paper_code and the comment's user code, plus a single detail holding the question
			// id, the question index and the escaped answer.
			AjaxParams params = new AjaxParams();
			StringBuilder reply_post_id = new StringBuilder();
			reply_post_id.append("{");
			reply_post_id.append("\"reply_post_id\":\"");
			reply_post_id.append(replyInfo.getPostId());
			reply_post_id.append("\",");
			reply_post_id.append("\"paper_code\":\"company_comment\",");
			reply_post_id.append("\"link_obj_code\":\"");
			reply_post_id.append(replyInfo.getUserCode());
			reply_post_id.append("\",");
			reply_post_id.append("\"details\":[{");
			reply_post_id.append("\"question_id\":\"");
			reply_post_id.append(replyInfo.getQuestionId());
			reply_post_id.append("\",");
			reply_post_id.append("\"question_index\":\"");
			reply_post_id.append(replyInfo.getQuestionIndex());
			reply_post_id.append("\",");
			reply_post_id.append("\"answer_org\":\"");
			reply_post_id.append(newContent);
			reply_post_id.append("\"");
			reply_post_id.append("}]}");
			params.put("comment", reply_post_id.toString());
			getFinalHttp().post(QUrls.Q_COMMENT_REPLY, params, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					dismissLoadingDialog();
					ToastUtils.showMsg(getActivity(), getResources().getString(
							R.string.q_enterprise_comment_reply_text));
					// The row is found by the position stored in replyComment and gets the
					// unescaped text. The time is stored as whole seconds; for example, 1,234,567
					// ms becomes 1,234 s.
					CommentInfo item = commentListAdapter.getItem(replyPosition);
					item.setReplyContent(content);
					item.setReplyCreateTime((int) (System.currentTimeMillis() / 1000));
					commentListAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dismissLoadingDialog();
					ToastUtils.showMsg(getActivity(), strMsg);
				}
			});
		}
	}
}
