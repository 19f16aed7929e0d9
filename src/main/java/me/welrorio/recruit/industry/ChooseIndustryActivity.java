/*
 * Shows the company industry dictionary as a list and lets the user pick one, either from the full
 * list or through a search fragment that filters by characters and highlights the matches.
 * chooseType is read from the launching Intent and decides what a pick does. In hint mode the
 * choice is posted to the server and cached in settings before finishing; otherwise it is returned
 * to the caller as a Parcelable result. The search fragment reads the activity's datas list and
 * calls the activity's methods. Its confirm button can also create a custom industry on the
 * server, and the record the server returns then takes the same path as a pick.
 */
package me.welrorio.recruit.industry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.umeng.MobclickAgentProxy;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ChooseIndustryActivity extends BaseTitleActvity implements View.OnClickListener {

	/**
	 * HINT mode is a prompt with a skip button that goes home; CHOOSE, the default, hands the
	 * selection back to the caller.
	 */
	public static final int CHOOSE_TYPE_HINT = 1;
	public static final int CHOOSE_TYPE_CHOOSE = 2;

	/**
	 * KEY_CHOOSE_TYPE is the Intent extra that selects the mode, and RETURN_DATA is the result
	 * Bundle key for the chosen CfgCommonType.
	 */
	public static final String KEY_CHOOSE_TYPE = "choose_type";
	public static final String RETURN_DATA = "data";

	private RelativeLayout searchLayout;
	private TextView searchTv;
	private ListView industryList;

	private CommonAdapter<CfgCommonType> mAdapter;
	private MicroRecruitSettings mSettings;
	/**
	 * Filled in initData and read by the search fragment in onAttach, so it is in place before the
	 * search bar can be tapped.
	 */
	private List<CfgCommonType> datas;
	/**
	 * Stays CHOOSE when the Intent carries no KEY_CHOOSE_TYPE extra.
	 */
	private int chooseType = CHOOSE_TYPE_CHOOSE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The search fragment is not restored; it opens again from the search bar.
		super.onCreate(null);
		setContentView(R.layout.q_choose_industry_layout);
		setupNavigationBar(R.id.navigation_bar);
		mSettings = RecruitApplication.getSettings(this);
		if (getIntent().hasExtra(KEY_CHOOSE_TYPE)) {
			chooseType = getIntent().getIntExtra(KEY_CHOOSE_TYPE, CHOOSE_TYPE_CHOOSE);
		}
		// Hint mode gets no back button; the right-hand skip button opens the home action and
		// closes this screen without saving an industry.
		if (chooseType == CHOOSE_TYPE_HINT) {
			setTitle(R.string.industry_you_is_text);
			addRightButtonText(R.string.industry_jump_text, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityByKey(QInentAction.Q_ACTION_HOME);
					finish();
				}
			});
		} else {
			addBackBtn(null);
			setTitle(R.string.industry_choose_text);
		}
		// initView must run first, because initData sets its adapter on the industryList that
		// initView looks up.
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking through the proxy is paired between onResume and onPause.
		MobclickAgentProxy.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	private void initView() {
		searchLayout = (RelativeLayout) findViewById(R.id.q_choose_search_layout);
		searchLayout.setBackground(MaterialUtils.createSolidStrokeBg(1, Color.parseColor("#dddddd")));
		searchTv = ((TextView) findViewById(R.id.q_choose_search_tv));
		searchTv.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH, Color.parseColor("#dddddd")), null, null, null);
		industryList = (ListView) findViewById(R.id.q_choose_auto_complete_result_list);
		searchLayout.setOnClickListener(this);
		industryList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds datas in list order, so position maps straight to the tapped
				// industry.
				CfgCommonType info = mAdapter.getItem(position);
				if (chooseType == CHOOSE_TYPE_HINT) {
					setNetIndustry(info);
				} else {
					finishAndRetrueData(info);
				}

			}
		});
	}

	private void initData() {
		// The list comes from the data manager's dictionary under the company_type key, not from a
		// network request. The same list object is later shared with the search fragment.
		datas = getDataManager().getDictType("company_type");
		mAdapter = new CommonAdapter<CfgCommonType>(this, datas, R.layout.list_sigin_text_layout) {

			@Override
			protected void convert(ViewHolderEntity entity, CfgCommonType info, int itemViewType) {
				TextView indystrtText = (TextView) entity.getView(R.id.text_view);
				indystrtText.setText(info.getName());
			}
		};
		industryList.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.q_choose_search_layout:
			// Each tap creates and adds a new fragment. The back stack entry lets either the
			// system back key or the fragment's own back arrow remove it.
			Fragment newFragment = SearchFragment.newInstance();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Add the search fragment over the stub and put the transaction on the back stack
			ft.add(R.id.fragment_stub, newFragment);
			ft.addToBackStack(null);
			ft.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the pick to the caller under RETURN_DATA with RESULT_OK and closes the screen;
	 * putParcelable requires CfgCommonType to be Parcelable.
	 */
	private void finishAndRetrueData(CfgCommonType data) {
		Bundle returnData = new Bundle();
		returnData.putParcelable(RETURN_DATA, data);
		setResultForKey(RESULT_OK, returnData);
		finish();
	}

	/**
	 * Asks the server to create a custom industry from the typed name, which is appended to the
	 * URL as a name parameter. The CfgCommonType the server returns then follows the same mode
	 * split as a list tap. On failure the dialog is dismissed and the server message is shown, and
	 * the user stays on the search screen.
	 */
	public void addAndSetCustomCompanyType(String name) {
		String url = Urls.getUrlAppendPath(QUrls.Q_COMPANY_ADDCUSTOMCOMPANYTYPE, new NameValue("name", name));
		showLoadDialog();
		getFinalHttp().get(url, new GsonCallBackHandler<CfgCommonType>() {
			@Override
			public void onResultSuccess(CfgCommonType info) {
				super.onResultSuccess(info);
				dismissLoadDialog();
				if (chooseType == CHOOSE_TYPE_HINT) {
					setNetIndustry(info);
				} else {
					finishAndRetrueData(info);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				ToastUtils.showMsg(ChooseIndustryActivity.this, strMsg);
			}
		});
	}

	/**
	 * Saves the industry on the company profile. owner_industry_code is sent as a JSON array
	 * holding one object; for id 12 and name IT it looks like [{"item_id":"12","item_name":"IT"}],
	 * though key order may vary. The id and name are cached in settings and the activity finishes
	 * only after the server reports success. No result is set for the caller in this mode.
	 */
	public void setNetIndustry(final CfgCommonType industry) {
		AjaxParams params = new AjaxParams();
		Map<String, String> tempListIndustry = new HashMap<String, String>();
		tempListIndustry.put("item_id", industry.getId());
		tempListIndustry.put("item_name", industry.getName());
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject(tempListIndustry);
		jsonArray.put(jsonObject);
		params.put("owner_industry_code", jsonArray.toString());
		showLoadDialog();
		getFinalHttp().post(QUrls.Q_COMPANYINFO_SET, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dismissLoadDialog();
				mSettings.Q_INDUSTRY_ITEM_ID.setValue(industry.getId());
				mSettings.Q_INDUSTRY_ITEM_NAME.setValue(industry.getName());
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				ToastUtils.showMsg(ChooseIndustryActivity.this, strMsg);
			}
		});
	}

	/**
	 * Search screen placed over fragment_stub that filters the host's industry list. It reaches
	 * the host through mHostActivity, so the cast in onAttach requires a ChooseIndustryActivity as
	 * host.
	 */
	private static class SearchFragment extends Fragment implements View.OnClickListener {

		private EditText mSearchInputView;
		private TextView confirmBtn;
		private ImageView backBtn;
		private ListView searchListview;

		private ChooseIndustryActivity mHostActivity;
		private List<CfgCommonType> allIndustry;
		private CommonAdapter<CfgCommonType> adapter;

		public static SearchFragment newInstance() {
			SearchFragment fragment = new SearchFragment();
			return fragment;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			mHostActivity = (ChooseIndustryActivity) activity;
			// Keeps a reference to the host's list, not a copy, so filtering reads whatever datas
			// holds at that moment.
			allIndustry = mHostActivity.datas;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.q_search_industry_layout, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			backBtn = (ImageView) view.findViewById(R.id.left_btn);
			Drawable stateDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_LEFT, Color.parseColor("#999999"), 21, 21);
			backBtn.setImageDrawable(stateDrawable);
			backBtn.setOnClickListener(this);

			confirmBtn = (TextView) view.findViewById(R.id.cancel);
			confirmBtn.setText(getResources().getString(R.string.ok));
			confirmBtn.setTextColor(Color.parseColor("#666666"));
			confirmBtn.setOnClickListener(this);

			mSearchInputView = (EditText) view.findViewById(R.id.search_input);
			mSearchInputView.setHint(getResources().getString(R.string.industry_input_key_hint));

			searchListview = (ListView) view.findViewById(R.id.q_search_industry_result_list);
			// Picks from the search results follow the same mode split as the main list, through
			// the host's methods.
			searchListview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					CfgCommonType info = adapter.getItem(position);
					if (mHostActivity.chooseType == ChooseIndustryActivity.CHOOSE_TYPE_HINT) {
						mHostActivity.setNetIndustry(info);
					} else {
						mHostActivity.finishAndRetrueData(info);
					}
				}
			});

			mSearchInputView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Non-empty text attaches the adapter and starts an asynchronous filter. Empty
					// text clears the filter and detaches the adapter, so no stale results stay
					// visible.
					if (!TextUtils.isEmpty(s)) {
						searchListview.setAdapter(adapter);
						serarchFilter.filter(s);
					} else {
						serarchFilter.filter(null);
						searchListview.setAdapter(null);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// Starts empty and is filled only by publishResults. Rows show getShowKeyword, the
			// highlighted text built by keywordHighlight, rather than the raw name.
			adapter = new CommonAdapter<CfgCommonType>(getActivity(), R.layout.list_sigin_text_layout) {

				@Override
				protected void convert(ViewHolderEntity entity, CfgCommonType info, int itemViewType) {
					TextView indystrtText = (TextView) entity.getView(R.id.text_view);
					indystrtText.setText(info.getShowKeyword());
				}
			};

		}

		/**
		 * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
		 * thread. Matching goes through stringContains, so a name matches when it has every
		 * character of the query in any order; for example, the query ab matches bca.
		 */
		private Filter serarchFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<CfgCommonType> newResults = new ArrayList<CfgCommonType>();
				if (!TextUtils.isEmpty(constraint)) {
					for (CfgCommonType ccType : allIndustry) {
						if (stringContains(ccType.getName(), constraint.toString())) {
							newResults.add(ccType);
						}
					}
				}
				results.values = newResults;
				results.count = newResults.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The adapter is emptied before adding, so each query replaces the previous
				// results instead of appending to them; with no matches the list is simply left
				// empty.
				adapter.removeAll();
				if (results != null && results.count > 0) {
					ArrayList<CfgCommonType> newResults = (ArrayList<CfgCommonType>) results.values;
					// Each match gets its showKeyword rebuilt before display, with
					// AppMaterial.NUMBER_1_INT passed as the highlight colour.
					keywordHighlight(newResults, constraint.toString(), AppMaterial.NUMBER_1_INT);
					adapter.addAll(newResults);
				}
				adapter.notifyDataSetChanged();
			}
		};

		@Override
		public void onClick(View view) {
			if (view == backBtn) {
				getFragmentManager().popBackStack();
			} else if (view == confirmBtn) {
				// The raw typed text becomes the name of a new industry; empty input only shows a
				// hint toast.
				String name = mSearchInputView.getText().toString();
				if (TextUtils.isEmpty(name)) {
					ToastUtils.showMsg(getActivity(), getResources().getString(R.string.industry_input_name_hint));
				} else {
					mHostActivity.addAndSetCustomCompanyType(name);
				}
			}
		}
	}

	/**
	 * Colours the first contiguous occurrence of constraint in the name. For example, name
	 * Software with constraint ware gets a span over indexes 4 to 8; without a match, showKeyword
	 * is the plain name.
	 */
	private static void keywordHighlight(CfgCommonType suggestion, String constraint, int highlightColor) {
		String keyword = suggestion.getName();
		int beginIndex = keyword.indexOf(constraint);
		if (beginIndex > -1) {
			int endIndex = beginIndex + constraint.length();
			SpannableStringBuilder showKeyword = new SpannableStringBuilder(keyword);
			showKeyword.setSpan(new ForegroundColorSpan(highlightColor), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			suggestion.setShowKeyword(showKeyword);
		} else {
			suggestion.setShowKeyword(keyword);
		}
	}

	/**
	 * Rebuilds showKeyword on each suggestion using per-character highlighting, and ignores a null
	 * list. The objects are changed in place, so the shared datas items keep the highlighting from
	 * the last query.
	 */
	public static void keywordHighlight(List<CfgCommonType> suggestions, String constraint, int highlightColor) {
		CharSequence highlightName;
		if (suggestions != null) {
			for (int i = 0; i < suggestions.size(); i++) {
				CfgCommonType suggestion = suggestions.get(i);
				highlightName = stringToHighlight(suggestion.getName(), constraint, highlightColor);
				suggestion.setShowKeyword(highlightName);
			}
		}
	}

	/**
	 * Colours only the first occurrence in keyword of each character of target. For example, with
	 * keyword banana and target an, a is found at 1 and n at 2, so only indexes 1 and 2 are
	 * coloured and later repeats stay plain. An empty target returns the keyword unstyled.
	 */
	public static CharSequence stringToHighlight(String keyword, String target, int highlightColor) {
		SpannableStringBuilder highlightStr = new SpannableStringBuilder(keyword);
		for (int i = 0; i < target.length(); i++) {
			String character = target.substring(i, i + 1);
			int beginIndex = keyword.indexOf(character);
			if (beginIndex > -1) {
				int endIndex = beginIndex + character.length();
				highlightStr.setSpan(new ForegroundColorSpan(highlightColor), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return highlightStr;
	}

	/**
	 * Returns true when each single character of target occurs somewhere in source, ignoring order
	 * and how many times it occurs, with case-sensitive matching. For example, source IT Service
	 * with target SI gives true. An empty target gives true for any non-empty source, and an empty
	 * or null source always gives false.
	 */
	public static boolean stringContains(String source, String target) {
		if (!TextUtils.isEmpty(source) && target != null) {
			boolean contains = true;
			for (int i = 0; i < target.length(); i++) {
				String character = target.substring(i, i + 1);
				if (!source.contains(character)) {
					contains = false;
					break;
				}
			}
			return contains;
		}
		return false;

	}
}
