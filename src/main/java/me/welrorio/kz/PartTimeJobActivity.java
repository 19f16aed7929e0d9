/*
 * Part-time job hub with a search bar, three shortcut entries and a list of job categories, each
 * opening a search screen with a preset filter. MyDestTask loads the category data off the main
 * thread into mDatas and hands it to PartJobAdapter when the task finishes, with the loading view
 * shown meanwhile. Every route into search sets work_type to "1", plus one extra filter per entry.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;

import java.util.List;
import java.util.Map;

import me.welrorio.kz.adapter.PartJobAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * <p/>
 * Description:兼职模块
 */
@SuppressLint("NewApi")
public class PartTimeJobActivity extends BaseTitleActvity implements View.OnClickListener {

	/**
	 * Written by MyDestTask in the background and read only in its onPostExecute. Each map keys a
	 * category type to a list of types.
	 */
	private List<Map<CfgCommonType, List<CfgCommonType>>> mDatas;

	private PartJobAdapter mPartJobAdapter;

    private ListView mListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partjob);
        setupNavigationBar(R.id.navigation_bar);
        setupEmptyLoadingView(R.id.emptyLayout);
        setTitle(R.string.part_job_title);
        addBackBtn(null);
        initView();
    }

    /** 统计启用页被打开 */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgentProxy.onResume(this);
    }

    /** 统计每次跳出app时被调用page */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPause(this);
    }

    private void initView() {
        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.partjob_search_layout);
        searchLayout.setBackgroundDrawable(MaterialUtils.createSolidStrokeBg(1, Color.parseColor("#dddddd")));
        TextView searchTv = (TextView) findViewById(R.id.partjob_search_tv);
        searchTv.setText(getResources().getString(R.string.search_post));
        searchTv.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH, Color.parseColor("#dddddd")), null, null, null);
        searchLayout.setOnClickListener(this);

        TextView nearbyTv = (TextView) findViewById(R.id.partjob_nearby_tv);
        TextView dayOverTv = (TextView) findViewById(R.id.partjob_dayover_tv);
        TextView traineeTv = (TextView) findViewById(R.id.partjob_trainee_tv);

        nearbyTv.setOnClickListener(this);
        dayOverTv.setOnClickListener(this);
        traineeTv.setOnClickListener(this);

		mListview = (ListView) findViewById(R.id.partjob_list_view);
		// A tapped child category opens search filtered by its id; a null child sends an empty
		// job_category.
		mPartJobAdapter = new PartJobAdapter(this, new PartJobAdapter.ChildItemClickListener() {
			@Override
			public void onChildItemClick(CfgCommonType childType) {
				String id = "";
				if (childType != null) {
					id = childType.getId();
				}
				Bundle bundle = new Bundle();
				bundle.putString("work_type", "1");
				bundle.putString("job_category", id);
				startActivityByKey(IntentAction.ACTION_SEARCH, bundle);
			}
		});
		mListview.setAdapter(mPartJobAdapter);

		// The string argument is not read by doInBackground.
		new MyDestTask().execute("");
	}

	@Override
	public void onClick(View v) {
		Bundle b = null;
		switch (v.getId()) {
			// The search bar opens the text input screen rather than the result screen, passing
			// only work_type.
			case R.id.partjob_search_layout:
				b = new Bundle();
				b.putString("work_type", "1");
				SearchInputActivity.startSearchInput(this, b);
				break;
			// Each shortcut adds one filter beside work_type: label, part_time_type or keywords.
			case R.id.partjob_nearby_tv:
				b = new Bundle();
				b.putString("work_type", "1");
				b.putString("label", "1");
				startActivityByKey(IntentAction.ACTION_SEARCH, b);
				break;
			case R.id.partjob_dayover_tv:

				Bundle argsday = new Bundle();
				argsday.putString("work_type", "1");
				argsday.putString("part_time_type", "10");
				startActivityByKey(IntentAction.ACTION_SEARCH, argsday);

				break;
			case R.id.partjob_trainee_tv:

				Bundle argsshixi = new Bundle();
				argsshixi.putString("work_type", "1");
				// The keyword comes from a string resource rather than from user input.
				argsshixi.putString("keywords", getResources().getString(R.string.cadet));
				startActivityByKey(IntentAction.ACTION_SEARCH, argsshixi);

				break;
			default:
				break;
		}
	}


	class MyDestTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading view comes up on the main thread before the query starts and is hidden
			// in onPostExecute.
			setLoadingView();
		}

		@Override
		protected String doInBackground(String... param) {
			// Runs off the main thread; the result is passed through the field, so the task
			// returns null.
			mDatas = getDataManager().getPartJobTypes("");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// refresh adapter after get data
			mPartJobAdapter.setData(mDatas);
			mPartJobAdapter.notifyDataSetChanged();
			hideLoadingView();
		}
	}
}
