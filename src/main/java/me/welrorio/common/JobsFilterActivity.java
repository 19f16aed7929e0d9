/*
 * Screen for picking job categories from an expandable two-level list, capped at a maximum count
 * that defaults to five. Preselected jobs and the cap arrive in the intent extras. The category
 * tree loads in RequsetAllJobTask and is handed to the adapter, which is also given
 * mJobFilterHandler so UPDATE_SELECT_JOB_UI messages make addSelected redraw the chosen items.
 * Tapping the search header flattens every child job into preJobList once and opens the search
 * screen, and a job returned from there replaces the whole selection. Leaving the screen goes
 * through backAndSaveData, which returns the selection under KEY_JOBS_SELECT.
 */
package me.welrorio.common;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.welrorio.common.adapter.ExpandableJobAllJobAdapter;
import me.welrorio.kz.R;
import me.welrorio.recruit.config.QInentAction;

public class JobsFilterActivity extends BaseTitleActvity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener {
	public static final int JOBS_SELECT = 1 << 20;
	public static final String KEY_JOBS_SELECT = "jobs";
	public static final String MAX_SELECT_NUM = "max_select_num";
	private static final int SEARCH_LOCATION = 1002;
	public static final int UPDATE_SELECT_JOB_UI = 1000;
	public static final int FINISH_ACTIVITY = 1001;
	public static final int JOB_REQUEST = 2;

	/**
	 * Current selection; it is replaced by the extras list when one is passed, and it is returned
	 * as the result.
	 */
	private ArrayList<CfgCommonType> mJobListsSelect = new ArrayList<CfgCommonType>();
	private ExpandableListView expandableListView;
	private TextView tvTips;
	private View bgView;
	private RelativeLayout rlLayoutCheckBox;
	private LinearLayout llSelectListLayout;
	private EditText etSearch;
	private ExpandableJobAllJobAdapter adapter;
	/**
	 * Stays null until the background load succeeds; toSearchJob does nothing before then.
	 */
	private List<Map<CfgCommonType, List<CfgCommonType>>> allJobList = null;
	/**
	 * Flat list of all child jobs, filled once on the first search and reused afterwards.
	 */
	private List<CfgCommonType> preJobList = new ArrayList<CfgCommonType>();
	private int selection = 0;
	private int maxChooseNum = 5;
	private boolean isSearching = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.jobs_search_layout);
		initTitleBatView();
		initContentView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backAndSaveData();
			break;
		default:
			break;
		}
		// For the back key, backAndSaveData has already set the result and called finish before
		// super handles the key.
		return super.onKeyDown(keyCode, event);
	}

	public void backAndSaveData() {
		Bundle resultData = new Bundle();
		resultData.putParcelableArrayList(KEY_JOBS_SELECT, mJobListsSelect);
		setResultForKey(RESULT_OK, resultData);
		finish();
	}

	private void initTitleBatView() {
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backAndSaveData();
			}
		});
		setTitle(R.string.choose_job);
	}

	private void initContentView() {
		if (null != getIntent().getExtras()) {
			ArrayList<CfgCommonType> jobs = getIntent().getExtras()
					.getParcelableArrayList(KEY_JOBS_SELECT);
			if (jobs != null) {
				mJobListsSelect = jobs;
			}
			// A missing MAX_SELECT_NUM falls back to five. A value of 1 hides the selection toggle
			// and the delete icons in addSelected.
			maxChooseNum = getIntent().getExtras().getInt(MAX_SELECT_NUM, 5);

		}
		rlLayoutCheckBox = (RelativeLayout) this
				.findViewById(R.id.rlLayoutCheckBox);

		expandableListView = (ExpandableListView) this
				.findViewById(R.id.elvSearch);
		expandableListView.setVisibility(View.VISIBLE);
		View headView = LayoutInflater.from(JobsFilterActivity.this).inflate(
				R.layout.job_search_head, null);
		bgView = headView.findViewById(R.id.llSearch);
		bgView.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_STROKE(getResources()
				.getColor(R.color.white)));
		bgView.setOnClickListener(this);
		expandableListView.addHeaderView(headView);
		llSelectListLayout = (LinearLayout) this.findViewById(R.id.llPosi);
		// The chosen-job list starts hidden while the toggle starts selected; onClick flips both
		// together.
		llSelectListLayout.setVisibility(View.GONE);
		tvTips = (TextView) this.findViewById(R.id.tvTip);
		tvTips.setText(getString(R.string.text_tip_select,
				mJobListsSelect.size(), "" + maxChooseNum));

		adapter = new ExpandableJobAllJobAdapter(
				getActivity());
		expandableListView.setAdapter(adapter);
		adapter.setMaxChooseNum(maxChooseNum);
		expandableListView.setOnChildClickListener(this);

		rlLayoutCheckBox.setOnClickListener(this);
		rlLayoutCheckBox.setSelected(true);
		etSearch = (EditText) headView.findViewById(R.id.search_btn);
		etSearch.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// The job tree loads asynchronously, so the adapter receives the selection and the handler
		// first, and its data only in onPostExecute.
		new RequsetAllJobTask().execute();
		adapter.setSelectData(mJobListsSelect);
		adapter.setUpUiHandler(mJobFilterHandler);
		expandableListView.setSelection(selection);

		addSelected();
	}

	/**
	 * Handles codes passed in through the adapter. UPDATE_SELECT_JOB_UI redraws the selection and
	 * SEARCH_LOCATION scrolls back to selection. Any other code, FINISH_ACTIVITY among them, saves
	 * and closes the screen.
	 */
	private Handler mJobFilterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_SELECT_JOB_UI:
				addSelected();
				break;
			default:
				backAndSaveData();
				break;
			case SEARCH_LOCATION:
				isSearching = false;
				expandableListView.setSelection(selection);
				break;
			}

		};
	};

	/**
	 * Rebuilds the chosen-job rows from scratch on each call, so removeAllViews must run first or
	 * the rows would pile up.
	 */
	private void addSelected() {
		llSelectListLayout.removeAllViews();
		if (maxChooseNum == 1) {
			rlLayoutCheckBox.setVisibility(View.GONE);
		} else {
			rlLayoutCheckBox.setVisibility(View.VISIBLE);
		}
		for (final CfgCommonType cc : mJobListsSelect) {
			final View view = View.inflate(getActivity(),
					R.layout.jobs_selected_list_item, null);
			view.findViewById(R.id.item_cb).setVisibility(View.GONE);
			final ImageView ivDelete = (ImageView) view
					.findViewById(R.id.itemArrow);
			ivDelete.setVisibility(View.VISIBLE);
			ivDelete.setImageResource(R.drawable.delete_job_choose);
			view.findViewById(R.id.itemCount).setVisibility(View.GONE);
			TextView tv = (TextView) view.findViewById(R.id.item_tv);
			tv.setTextColor(getResources().getColor(R.color.app_green));
			tv.setText(cc.getName());
			// Hides the divider under the last row; with three jobs, only the row at index 2 loses
			// it.
			if (mJobListsSelect.indexOf(cc) == mJobListsSelect.size() - 1) {
				view.findViewById(R.id.vForDiv).setVisibility(View.GONE);
			}
			llSelectListLayout.addView(view);
			// In single-choice mode the row stays but cannot be deleted, so continue skips
			// attaching the click listener.
			if (maxChooseNum == 1) {
				ivDelete.setVisibility(View.GONE);
				continue;
			}
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llSelectListLayout.removeView(view);
					// Deleting removes both the row and the job from mJobListsSelect, then
					// refreshes the count text.
					mJobListsSelect.remove(cc);
					tvTips.setText(getString(R.string.text_tip_select,
							mJobListsSelect.size(), "" + maxChooseNum));
				}
			});
		}
		tvTips.setText(getString(R.string.text_tip_select,
				mJobListsSelect.size(), "" + maxChooseNum));
		// Refreshes the expandable list after the rows are rebuilt.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// 判断是否显示选中的职业
		if (v == rlLayoutCheckBox) {
			rlLayoutCheckBox.setSelected(!rlLayoutCheckBox.isSelected());
			if (llSelectListLayout.getVisibility() == View.GONE) {
				llSelectListLayout.setVisibility(View.VISIBLE);
			} else {
				llSelectListLayout.setVisibility(View.GONE);
			}
		} else if (v == bgView || etSearch == v) {
			toSearchJob();
		}
	}

	private void toSearchJob() {
		// Search is unavailable until the job tree has loaded.
		if (allJobList == null || allJobList.size() <= 0) {
			return;
		}
		// Flattening runs on a worker thread behind a loading dialog. Handler message 0 then
		// brings control back to the main thread, which dismisses the dialog and opens search.
		if (preJobList.size() == 0) {
			showLoadDialog();
			new Thread() {
				@Override
				public void run() {
					for (Map<CfgCommonType, List<CfgCommonType>> cfgMap : allJobList) {
						Iterator<Map.Entry<CfgCommonType, List<CfgCommonType>>> iter = cfgMap
								.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<CfgCommonType, List<CfgCommonType>> entry = iter
									.next();
							List<CfgCommonType> tempList = entry.getValue();
							preJobList.addAll(tempList);
						}
					}
					handler.obtainMessage(0).sendToTarget();
				};
			}.start();

		} else {
			startToSearch();
		}

	}

	/**
	 * Created on the main thread to receive the worker's message; 0 is the only code sent to it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			if (msg.what == 0) {
				startToSearch();
			}
		};
	};

	private void startToSearch() {
		Bundle bundle = new Bundle();
		// The cast holds because preJobList is created as an ArrayList and never reassigned.
		bundle.putParcelableArrayList(
				"job_filter_key",
				(ArrayList<CfgCommonType>) preJobList);
		startActivityForResultByKey(QInentAction.Q_ACTION_CHOOSE_JOB_SEARCH,
				bundle, JOB_REQUEST);
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// A job picked in search replaces the whole selection and closes this screen at once; a
		// null result leaves the selection untouched.
		if (requestCode == JOB_REQUEST) {
			CfgCommonType data = (CfgCommonType) resultData
					.getSerializable("job_filter_key");
			if (data != null) {
				mJobListsSelect.clear();
				mJobListsSelect.add(data);
				backAndSaveData();
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true marks each child click as handled, and this activity takes no action on
		// it.
		return true;
	}

	private class RequsetAllJobTask extends
			AsyncTask<Void, Void, List<Map<CfgCommonType, List<CfgCommonType>>>> {
		@Override
		protected List<Map<CfgCommonType, List<CfgCommonType>>> doInBackground(
				Void... arg0) {
			return getDataManager().getJobTypesForExpandable("");
		}

		@Override
		protected void onPostExecute(
				List<Map<CfgCommonType, List<CfgCommonType>>> result) {
			super.onPostExecute(result);
			// A null result leaves allJobList null, so the list stays empty and search stays
			// disabled.
			if (result != null) {
				allJobList = result;
				adapter.setData(allJobList);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
