/*
 * Lets the user add a company to a blacklist, either by typing a name into the search field in the
 * title bar or by picking a suggestion from a filtered list. Each change to the typed text runs
 * the adapter's filter, and the list view shows the results. Both the OK button and a tapped
 * suggestion go through addBlackList, which posts the company name to the server. On success the
 * chosen SearchCompanyInfo is returned to the caller as a Parcelable under ADD_COMPANY_DATA_KEY
 * with RESULT_OK and the activity finishes; on failure the server message is toasted and the
 * screen stays open.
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
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.adapter.CompanySearchCompleteResultsAdapter;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.type.SearchCompanyInfo;

/**
 * 添加黑名单
 */
public class CompanyBlacklistAddActivity extends BaseTitleActvity implements
		CompanySearchCompleteResultsAdapter.OnEventHolder {

	/**
	 * Bundle key under which the caller finds the added company in the result data.
	 */
	public static final String ADD_COMPANY_DATA_KEY = "add_black_key";

	private FinalHttp mFinalHttp;

	private EditText searchEdit;

	private Filter mFilter;

	private CompanySearchCompleteResultsAdapter mAutoCompleteAdapter;

	private ListView mListview;

	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_blacklist_add);
		this.mInflater = LayoutInflater.from(this);
		initTitleView();
		// initTitleView installs a text watcher that uses mListview and mFilter, which only
		// initView assigns; this works because the watcher fires on user typing, after onCreate
		// has run both calls.
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initTitleView() {
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		ViewGroup titleView = (ViewGroup) mInflater.inflate(
				R.layout.navigation_bar_search, null);
		// Insets the search bar 30 dp from the left and 10 dp from the right, converted to pixels
		// for the current screen density.
		int padding_left = DeviceConfiger.dp2px(30);
		int padding_right = DeviceConfiger.dp2px(10);
		titleView.setPadding(padding_left, 0, padding_right, 0);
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
		searchEdit = (EditText) titleView.findViewById(R.id.search_input);
		searchEdit
				.setHint(getResources().getString(
						R.string.company_blacklist_add_input_hint_text));
		searchEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// Non-empty text attaches the suggestion adapter and filters it by the text;
				// clearing the field resets the filter and detaches the adapter, so the list shows
				// nothing.
				if (!TextUtils.isEmpty(s)) {
					mListview
							.setAdapter(CompanyBlacklistAddActivity.this.mAutoCompleteAdapter);
					mFilter.filter(s);
				} else {
					mFilter.filter(null);
					mListview.setAdapter(null);
				}
			}

			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			public void afterTextChanged(Editable s) {
			}
		});
		TextView cancelTextView = (TextView) titleView.findViewById(R.id.cancel);
		// The layout's cancel view is relabelled with the OK string and acts as the submit button
		// for a typed name.
		cancelTextView.setText(getResources().getString(R.string.ok));
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String companyName = searchEdit.getText().toString();
				if (TextUtils.isEmpty(companyName)) {
					ToastUtils
							.showMsg(
									CompanyBlacklistAddActivity.this,
									CompanyBlacklistAddActivity.this
											.getResources()
											.getString(
													R.string.company_blacklist_add_input_tips));
				} else {
					// A typed name is wrapped in a fresh SearchCompanyInfo that carries only the
					// company name, so the result sent back holds no other search fields.
					SearchCompanyInfo info = new SearchCompanyInfo();
					info.setCompanyName(companyName);
					addBlackList(info);
				}
			}
		});

	}

	private void initView() {
		// 初始化UI
		mListview = (ListView) findViewById(R.id.search_company_result_list);
		
		
		mFinalHttp = getFinalHttp();
		
		mAutoCompleteAdapter = new CompanySearchCompleteResultsAdapter(this,
				mFinalHttp, this);
		mFilter = mAutoCompleteAdapter.getFilter();
	}

	/**
	 * Called by the suggestion adapter through OnEventHolder when a result row is chosen; a null
	 * item is ignored.
	 */
	public void onItemClick(SearchCompanyInfo item) {
		if (item != null) {
			addBlackList(item);
		}
	}

	private void addBlackList(final SearchCompanyInfo info) {
		// The loading dialog stays up until one of the callbacks below dismisses it, on success or
		// failure.
		showLoadDialog();
		AjaxParams params = new AjaxParams();
		params.put("block_company", info.getCompanyName());
		mFinalHttp.post(Urls.USER_ADD_BLACKLIST_URL, params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						dismissLoadDialog();
						Bundle bundleData = new Bundle();
						// The same info object whose name was posted is put in the result, so the
						// caller receives exactly the name sent to the server.
						bundleData.putParcelable(ADD_COMPANY_DATA_KEY, info);
						setResultForKey(RESULT_OK, bundleData);
						finish();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dismissLoadDialog();
						ToastUtils.showMsg(CompanyBlacklistAddActivity.this,
								strMsg);
					}

				});
	}

}
