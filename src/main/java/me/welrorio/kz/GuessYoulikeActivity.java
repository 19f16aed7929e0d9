/*
 * Shows a "guess you like" job list. The base list activity requests Urls.JOB_JOBLIKE, turns the
 * reply into SearchJobItem entries with a group parser, and shows them through
 * SearchJobItemAdapter. An empty result shows a fixed message. A tap on an item arrives as a bus
 * event, which opens the job detail or company detail screen.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.text.TextUtils;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.JSONUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.adapter.SearchJobItemAdapter;
import me.welrorio.kz.base.BaseListActivity;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.searchresult.SearchResultItemClickEvent;
import me.welrorio.kz.fragment.CompanyDetailFragment;
import me.welrorio.kz.fragment.JobDetailFragment;
import me.welrorio.kz.parsers.SearchJobItemParser;
import me.welrorio.kz.type.SearchJobItem;
import me.welrorio.umeng.MobclickAgentProxy;

public class GuessYoulikeActivity extends BaseListActivity<SearchJobItem>{
	
	private BitmapLoader loader;
	/**
	 * Kept in a field because onResume refreshes it; this relies on onCreateAdapter having run
	 * first.
	 */
	private SearchJobItemAdapter adapter;
	
	@Override
	protected BaseListAdapter<SearchJobItem> onCreateAdapter() {
		loader = RecruitApplication.getBitmapLoader(this);
		adapter = new SearchJobItemAdapter(this, loader, false);
		return adapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}


	@Override
	protected String getRequestUrl() {
		return Urls.JOB_JOBLIKE;
	}

	@Override
	protected List<SearchJobItem> parseResponse(String response) {
		return JSONUtils.parser(response, new GroupParser<SearchJobItem>(
				new SearchJobItemParser()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.guess_yourlove);
		addBackBtn(null);
	}

	@Override
	protected void onDataIsEmpty() {
		setCommonEmptyView(getResources().getString(R.string.guess_like_null_data_text));
	}
	
	@Subscribe
	public void onSearchResultItemClickEvent(SearchResultItemClickEvent event) {
		Bundle args = new Bundle();
		args.putString("job_code", event.item.getJobCode());
		if(!TextUtils.isEmpty(event.item.getCompanyName())) {
			// 这一个字段有没有什么意义呢？
			args.putString("company_code", event.item.getCompanyCode());
		}
		// tab_idx names the fragment class the detail screen opens on: company when isToCompany is
		// set, otherwise job.
		if(event.isToCompany){
			args.putString("tab_idx", CompanyDetailFragment.class.getName());
		} else {
			args.putString("tab_idx", JobDetailFragment.class.getName());
		}
		// The item itself is handed over together with the arguments.
		startActivityByKey(IntentAction.ACTION_COM_JOB, args, event.item);
	}
}
