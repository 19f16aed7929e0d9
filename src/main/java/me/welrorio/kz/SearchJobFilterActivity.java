/*
 * Lets the user pick one CfgCommonType from a list passed in under JOB_FILTER_KEY by typing into a
 * search field in the title bar. The typed text is run through the adapter's Filter. The list
 * shows nothing until text is entered, and clearing the text resets the filter and detaches the
 * adapter again. An item chosen through the adapter's onItemClick is returned under the same key
 * with RESULT_OK, and the screen finishes.
 */
package me.welrorio.kz;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.List;

import me.welrorio.kz.adapter.SearchJobFilterAdapter;

/**
 * 搜索职位的二级分类信息选择界面
 */
public class SearchJobFilterActivity extends BaseTitleActvity implements
		View.OnClickListener, SearchJobFilterAdapter.OnEventHolder {

	/**
	 * One key serves both the incoming parcelable list and the outgoing serializable result.
	 */
	public static final String JOB_FILTER_KEY = "job_filter_key";

	private LayoutInflater mInflater;
	private EditText mSearchInputView;
	private ListView mListview;

	private SearchJobFilterAdapter mAutoCompleteAdapter;
	private Filter mFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_title_listview_layout);
		mInflater = LayoutInflater.from(this);
		initTitleView();
		mListview = (ListView) findViewById(R.id.q_search_industry_result_list);
		// Extras are assumed present. A missing list shows a toast and finishes, leaving the
		// adapter and filter null.
		List<CfgCommonType> jobList = getIntent().getExtras()
				.getParcelableArrayList(JOB_FILTER_KEY);
		if (jobList == null) {
			ToastUtils.showMsg(this,
					getResources().getString(R.string.search_job_data_null_text));
			finish();
		} else {
			// The adapter is built here but attached to the list only once text is typed.
			mAutoCompleteAdapter = new SearchJobFilterAdapter(this, 0, this,
					jobList);
			mFilter = mAutoCompleteAdapter.getFilter();
		}
	}

	private void initTitleView() {
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		ViewGroup titleView = (ViewGroup) mInflater.inflate(
				R.layout.navigation_bar_search, null);
		int paddingLeft = DeviceConfiger.dp2px(30);
		int paddingRight = DeviceConfiger.dp2px(10);
		titleView.setPadding(paddingLeft, 0, paddingRight, 0);
		setMiddleView(titleView);

		LinearLayout inputLayout = (LinearLayout) titleView
				.findViewById(R.id.input_layout);
		inputLayout.setBackgroundDrawable(MaterialUtils
				.createCompleteSolidCornerBg(Color.parseColor("#e1f2ff"),
						Color.parseColor("#e1f2ff")));

		ImageView mSearchIcon = (ImageView) titleView
				.findViewById(R.id.search_icon_view);
		mSearchIcon.setImageDrawable(AppMaterial
				.getDrawable(IcomoonIcon.ICON_IC_SEARCH));

		TextView cancelTv = (TextView) titleView.findViewById(R.id.cancel);
		// The cancel button is hidden, so the back button added above is the way out without
		// choosing.
		cancelTv.setVisibility(View.GONE);

		mSearchInputView = (EditText) titleView.findViewById(R.id.search_input);
		mSearchInputView.setHint(getResources().getString(R.string.input_text_hint));
		mSearchInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text attaches the adapter and filters by that text. Empty text passes
				// null to the filter and detaches the adapter so the list shows nothing.
				if (!TextUtils.isEmpty(s)) {
					mListview.setAdapter(mAutoCompleteAdapter);
					mFilter.filter(s);
				} else {
					mFilter.filter(null);
					mListview.setAdapter(null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onAddClick(String keyword) {

	}

	@Override
	public void onItemClick(CfgCommonType item) {
		finishAndReturnData(item);
	}

	/**
	 * 选择职位后返回所选结果
	 * 
	 * @param info 选中的职位
	 */
	private void finishAndReturnData(CfgCommonType info) {
		// The chosen item goes back under JOB_FILTER_KEY as a Serializable, while the incoming
		// list was read as Parcelable.
		Bundle data = new Bundle();
		data.putSerializable(JOB_FILTER_KEY, info);
		setResultForKey(RESULT_OK, data);
		finish();
	}

}
