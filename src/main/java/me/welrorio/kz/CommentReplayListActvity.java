/*
 * Shows the list of comment replies by filling the hooks of a base list activity: it names the
 * request URL, builds the row adapter, turns the JSON reply into items and supplies the
 * empty-state text. Tapping a row opens that reply's company page through an intent action,
 * passing the company code and a fragment class name as the tab.
 */
package me.welrorio.kz;

import android.os.Bundle;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.parsers.GroupParser;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.adapter.CommentReplyItemAdapter;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.base.BaseListActivity;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.fragment.CompanyDetailFragment;
import me.welrorio.kz.parsers.CommentReplayItemParser;
import me.welrorio.kz.type.CommentReplayItem;
import me.welrorio.umeng.MobclickAgentProxy;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 评论回复列表
 * 
 * @ClassName: CommentReplayListActvity
 * 
 */
public class CommentReplayListActvity extends
		BaseListActivity<CommentReplayItem> implements BaseListAdapter.IOnItemClickListener {

	private BitmapLoader mBitLoder;
	private CommentReplyItemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.comment_reply_text);
		addBackBtn(null);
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

	@Override
	protected BaseListAdapter<CommentReplayItem> onCreateAdapter() {
		// The bitmap loader comes from the application; the activity passes itself as the
		// adapter's item click listener, which routes taps to onItemClick.
		mBitLoder = RecruitApplication.getBitmapLoader(this);
		mAdapter = new CommentReplyItemAdapter(this, mBitLoder, this);
		return mAdapter;
	}

	@Override
	protected String getRequestUrl() {
		return Urls.COMMENT_REPLY;
	}

	@Override
	protected List<CommentReplayItem> parseResponse(String result) {
		try {
			// The response must be a JSON array; malformed text or an object throws JSONException,
			// which is logged and falls through to return null.
			JSONArray array = new JSONArray(result);
			List<CommentReplayItem> data = new GroupParser<CommentReplayItem>(
					new CommentReplayItemParser()).parse(array);
			// Null is returned both for an empty array and for a parse failure, so the caller sees
			// them alike; the badge call runs only when at least one item was parsed.
			if (null != data && !data.isEmpty()) {
				BadgeViewManager.setNoCommentReply();
				return data;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onDataIsEmpty() {
		setCommonEmptyView(getResources().getString(
				R.string.no_comment_reply_tips));
	}

	/******** implements IOnItemClickListener ，查看点击回复所属公司的首页*************/
	@Override
	public void onItemClick(Object item) {
		CommentReplayItem replyItem = (CommentReplayItem) item;
		toJobDec(replyItem);
	}

	/**
	 * 跳入公司首页
	 * 
	 * @param replyItem
	 */
	private void toJobDec(CommentReplayItem replyItem) {
		Bundle bundle = new Bundle();
		bundle.putString("company_code",
				replyItem.getCompanyCode());
		// The tab_idx key holds the fully qualified class name of CompanyDetailFragment, not a
		// numeric index.
		bundle.putString("tab_idx",
				CompanyDetailFragment.class.getName());
		startActivityByKey(IntentAction.ACTION_COM_JOB, bundle);
	}

}
