/*
 * Lists the records of who has viewed the user's resume. BaseListActivity drives the loading: it
 * takes the URL from getRequestUrl, the rows from parseResponse and the adapter from
 * onCreateAdapter. Each parse also clears the resume badge. Tapping a row opens the company detail
 * screen when the record has both a company code and a name; otherwise it shows a tip.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.type.Group;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.List;

import me.welrorio.kz.adapter.WhoSeeMyResumeAdapter;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.base.BaseListActivity;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.fragment.CompanyDetailFragment;
import me.welrorio.kz.parsers.WhoSeeMyResumeParser;
import me.welrorio.kz.type.WhoSeeMyResume;
import me.welrorio.umeng.MobclickAgentProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：谁查阅我的简历<br/>
 */
public class WhoSeeMyResumeActivity extends BaseListActivity<WhoSeeMyResume> {

	private WhoSeeMyResumeAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.who_see_myresume);
		addBackBtn(null);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Returns early when there are no items, so a tap on a non-item row never indexes
				// the adapter.
				if (mAdapter.isEmpty()) {
					return;
				}
				// The adapter index is position minus one, so list position 1 maps to the first
				// record.
				WhoSeeMyResume whoSeeMyResume = mAdapter.getItem(position - 1);
				if (!TextUtils.isEmpty(whoSeeMyResume.getCompanyCode())
						&& !TextUtils.isEmpty(whoSeeMyResume.getCompanyName())) {
					Bundle bd = new Bundle();
					bd.putString("company_code", whoSeeMyResume.getCompanyCode());
					// Here tab_idx carries the fragment's simple class name.
					bd.putString("tab_idx", CompanyDetailFragment.class.getSimpleName());
					startActivityByKey(IntentAction.ACTION_COM_JOB, bd);
				} else {
					ToastUtils.showMsg(getApplicationContext(),
							getResources().getString(R.string.who_see_company_null_tips));
				}

			}

		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	protected BaseListAdapter<WhoSeeMyResume> onCreateAdapter() {
		mAdapter = new WhoSeeMyResumeAdapter(this);
		return mAdapter;
	}

	@Override
	protected String getRequestUrl() {
		return Urls.RESUME_LISTRESUMEVIEWLOG;
	}

	@Override
	protected List<WhoSeeMyResume> parseResponse(String json) {
		// 通知我的简历查询数,隐藏红点
		BadgeViewManager.setNoResumeView();
		Group<WhoSeeMyResume> group = null;
		try {
			JSONObject object = new JSONObject(json);
			// 解析响应数据
			GroupParser<WhoSeeMyResume> groupParser = new GroupParser<>(new WhoSeeMyResumeParser());
			group = groupParser.parse(object.getJSONArray("entries"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when the body is not JSON or lacks an "entries" array, because the JSONException is
		// only printed.
		return group;
	}

	@Override
	protected void onDataIsEmpty() {
		setCommonEmptyView(getResources().getString(R.string.who_see_no_new_record_tips));
	}
}
