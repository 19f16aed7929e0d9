/*
 * Runs a live search over one favorites folder and opens the full resume for a tapped result. The
 * folder id comes from the starting intent and is handed to the autocomplete adapter. Text typed
 * into the title-bar search box drives the adapter's filter, and the list shows what the filter
 * publishes. Tapping a row fetches that resume's details from the server before the detail screen
 * is launched.
 */
package me.welrorio.recruit.favorite;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersListView;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.favorite.adapter.FavoriteSearchAutoCompleteResultsAdapter;
import me.welrorio.recruit.resume.type.ResumeDetailInfo;
import me.welrorio.recruit.resume.type.ResumeInfo;

/**
 * 搜索收藏夹
 */
public class FavoriteSearchActivity extends BaseTitleActvity {
	public static final String SEARCH_FAVORITE_ID_KEY = "favorite_id_key";
	private LayoutInflater mInflater;
	private BitmapLoader mBitmapLoader;
	private EditText mSearchInputView;
	private FavoriteSearchAutoCompleteResultsAdapter mAutoCompleteAdapter;
	private SSXStickyListHeadersListView mListview;
	private Filter mFilter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.q_favorite_search_activity);
		// The folder id is read once here and only handed to the adapter, which uses it for every
		// search.
		String favoritId = getIntent().getExtras().getString(SEARCH_FAVORITE_ID_KEY);
		mInflater = LayoutInflater.from(this);
		initTitleView();
		mListview = (SSXStickyListHeadersListView) findViewById(R.id.q_collected_search_listView);
		// Pull-to-refresh and load-more are both turned off, so the list changes only through the
		// filter results below.
		mListview.setPullRefreshEnable(false);
		mListview.setPullLoadEnable(false);
		mBitmapLoader = RecruitApplication.getBitmapLoader(this);
		FinalHttp finalHttp = getFinalHttp();
		mAutoCompleteAdapter = new FavoriteSearchAutoCompleteResultsAdapter(this, mBitmapLoader, finalHttp, favoritId);
		// The filter is taken once and kept, so each text change in the search box reuses the same
		// filter.
		mFilter = mAutoCompleteAdapter.getFilter();
		mListview.setAdapter(mAutoCompleteAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view's positions run one ahead of the adapter's indexes, so position 1
				// maps to adapter item 0.
				ResumeInfo item = mAutoCompleteAdapter.getItem(position - 1);
				toResumeDetailPage(item);
			}
		});
	}

	/**
	 * Puts a search layout into the middle of the navigation bar: a light blue rounded input area,
	 * a search icon, a cancel label that closes the screen, and the input box whose changes drive
	 * the filter.
	 */
	private void initTitleView() {
		setupNavigationBar(R.id.navigation_bar);
		ViewGroup titleView = (ViewGroup) mInflater.inflate(R.layout.navigation_bar_search, null);
		int paddingLeft = DeviceConfiger.dp2px(0);
		int paddingRight = DeviceConfiger.dp2px(10);
		titleView.setPadding(paddingLeft, 0, paddingRight, 0);
		setMiddleView(titleView);
		LinearLayout inputLayout = (LinearLayout) titleView.findViewById(R.id.input_layout);
		inputLayout.setBackgroundDrawable(MaterialUtils.createCompleteSolidCornerBg(Color.parseColor("#e1f2ff"),
				Color.parseColor("#e1f2ff")));
		ImageView mSearchIcon = (ImageView) titleView.findViewById(R.id.search_icon_view);
		mSearchIcon.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH));
		TextView cancelTextView = (TextView) titleView.findViewById(R.id.cancel);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FavoriteSearchActivity.this.finish();
			}
		});
		mSearchInputView = (EditText) titleView.findViewById(R.id.search_input);
		mSearchInputView.setHint(getResources().getString(R.string.input_text_hint));
		mSearchInputView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text is passed straight to the filter, so results follow each
				// keystroke.
				if (!TextUtils.isEmpty(s)) {
					mFilter.filter(s);
				} else {
					// Empty text resets the filter and also clears the adapter directly, so the
					// list empties at once instead of waiting for a filter result.
					mFilter.filter(null);
					mAutoCompleteAdapter.clear();
					mAutoCompleteAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * A null item is ignored. Otherwise a loading dialog is shown while the resume's details are
	 * fetched, using its resume code and apply code as URL parameters. The dialog is dismissed on
	 * both success and failure.
	 */
	private void toResumeDetailPage(ResumeInfo itemInfo) {
		if (itemInfo != null) {
			showLoadDialog();
			String url = QUrls.getUrlAppendPath(QUrls.Q_RESUME_DETAIL, new NameValue("resume_code",
					itemInfo.getResumeCode()), new NameValue("apply_code", itemInfo.getApplyCode()));
			getFinalHttp().get(url, new GsonCallBackHandler<ResumeDetailInfo>() {
				@Override
				public void onResultSuccess(ResumeDetailInfo result) {
					FavoriteSearchActivity.this.dismissLoadDialog();
					// The detail screen gets three values: a source marker, the tapped list item,
					// and the fetched details. A null result shows the generic failure message
					// instead.
					if (result != null) {
						Bundle args = new Bundle();
						args.putString("from_source", "from_company_collect");
						args.putSerializable("list_item_resume_info", itemInfo);
						args.putSerializable("resume_info", result);
						FavoriteSearchActivity.this.startActivityByKey(QInentAction.Q_ACTION_RESUME_DETAIL, args);
					} else {
						ToastUtils.showMsg(FavoriteSearchActivity.this,
								FavoriteSearchActivity.this.getResources().getString(R.string.getinfo_failed_text));
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					FavoriteSearchActivity.this.dismissLoadDialog();
					// On failure the toast shows the message passed to the failure callback.
					ToastUtils.showMsg(FavoriteSearchActivity.this, strMsg);
				}
			});
		}
	}

}
