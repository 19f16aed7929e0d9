/*
 * Lists the user's job applications through BaseListActivity, which uses getRequestUrl,
 * parseResponse and onCreateAdapter to load and show pages. A tap on a record opens its job detail
 * with the job and company codes. parseResponse parses the "entries" array and marks the first
 * record that FriendDateFormat.hasSevenDayLater accepts. isGet then records that a record was
 * marked, so records from later responses are not marked again.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.FriendDateFormat;

import java.util.List;

import me.welrorio.kz.adapter.ApplyRecordAdapter;
import me.welrorio.kz.base.BaseListActivity;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.JobApplyParser;
import me.welrorio.kz.type.JobApply;
import me.welrorio.umeng.MobclickAgentProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRecordActivity extends BaseListActivity<JobApply> {
	private ApplyRecordAdapter mAdapter;
	/**
	 * Becomes true once a record has been marked and stops marking in all later parses; it is
	 * reset in onDestroy.
	 */
	private boolean isGet = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.apply_record);
		addBackBtn(null);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter index is position minus one, which assumes one row in the list view
				// ahead of the records.
				JobApply apply = mAdapter.getItem(position - 1);
				Bundle bd = new Bundle();
				bd.putString("job_code", apply.getJobCode());
				bd.putString("company_code", apply.getCompanyCode());
				startActivityByKey(IntentAction.ACTION_COM_JOB, bd);
			}
		});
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
	protected BaseListAdapter<JobApply> onCreateAdapter() {
		mAdapter = new ApplyRecordAdapter(this);
		return  mAdapter;
	}
		
	@Override
	protected String getRequestUrl() {
		return Urls.RECRUITMNG_LISTJOBAPPLY;
	}

	@Override
	protected List<JobApply> parseResponse(String response) {
		List<JobApply> dataList = null;
		try {
			// If the response is not valid JSON or has no "entries" array, the exception is caught
			// and null is returned.
			dataList = new GroupParser<JobApply>(new JobApplyParser()).parse(new JSONObject(response).getJSONArray("entries"));
			if (!isGet) {
				dataList = getLaterList(dataList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 *  标记第一条创建时间在7天以前的投递记录
	 * @param dataList
	 * @return
	 */
	private List<JobApply> getLaterList(List<JobApply> dataList){
		// A null or empty list is returned unchanged and leaves isGet false.
		if (dataList == null || dataList.isEmpty()) {
			return dataList;
		}
		boolean isHave = false;
		for (JobApply jobItem : dataList) {
			String createTime = jobItem.getCreateTime();
			// Only the first matching record is flagged; the loop stops at it.
			isHave = FriendDateFormat.hasSevenDayLater(createTime);
			if (isHave) {
				isGet = true;
				jobItem.setHaveLater(true);
				break;
			}
		}
		return dataList;
	}

	@Override
	protected void onDataIsEmpty() {
		setCommonEmptyView(getString(R.string.apply_record_empty_tips));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isGet = false;
	}
	
}
