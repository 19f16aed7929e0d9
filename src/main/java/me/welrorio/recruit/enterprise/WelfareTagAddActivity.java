/*
 * Lets a company pick welfare tags from a server list and returns the chosen ones to the caller.
 * onCreate restores the chosen list, builds the tag list (its check icons are colored by
 * membership in choosedWelfTags) and requests the welfare-class tags. Tapping search opens
 * SearchFragment over the screen. The fragment filters suggestions, toggles tags in the same
 * shared list, and can post a new tag; a successful add stores that tag and closes the activity.
 * The back arrow, the back key and a successful add all leave through finishAndReturnData, which
 * sets RESULT_OK with the list.
 */
package me.welrorio.recruit.enterprise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.NewTag;
import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.adapter.CompanyTagCompleteResultsAdapter;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

/**
 * NewApi is suppressed for calls such as View.setBackground, which needs API level 16.
 */
@SuppressLint("NewApi")
public class WelfareTagAddActivity extends BaseTitleActvity {
	/**
	 * The same key names the chosen list in the incoming intent, the saved state and the returned
	 * bundle.
	 */
	public static final String TAG_CHOOSED_DATAS = "choosed_data";
	private CommonAdapter<NewTag> tagAdapter;

	/*
	 * 返回全部的企业福利列表(提前设置好标识tag_class=1，即可只返回企业福利相关标签)
	 */
	private GsonCallBackHandler<List<NewTag>> mGetCompanyTagCallback = new GsonCallBackHandler<List<NewTag>>() {
		@Override
		public void onResultSuccess(List<NewTag> result) {
			// The loading view is hidden in both outcomes; a null or empty result replaces the
			// list with the empty view's message.
			hideLoadingView();
			if (result != null && (!result.isEmpty())) {
				tagAdapter.setData(result);
			} else {
				setCommonEmptyView("没有企业福利列表信息!");
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideLoadingView();
			// Tapping the failure view retries getWelfData, which shows the loading view again.
			setCommonEmptyLoadingFaileView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getWelfData();
				}
			});
		}
	};
	/*
	 * 点击增加福利标签
	 */
	private GsonCallBackHandler<List<NewTag>> mAddTagCallback = new GsonCallBackHandler<List<NewTag>>() {
		@Override
		public void onResultSuccess(List<NewTag> result) {
			// Success ends the activity at once, so the SearchFragment that sent the request
			// closes with it.
			dismissLoadDialog();
			if (result != null && (!result.isEmpty())) {
				/*
				 * 注意这里选择_result的第一项作为默认选中的项， 因为返回那个不是一个单独的值，而是一个list,
				 * 且第0个元素为已经添加的福利标签那个值。
				 */
				NewTag welfareTag = result.get(0);
				choosedWelfTags.add(welfareTag);
				finishAndReturnData();
			} else {
				ToastUtils.showMsg(WelfareTagAddActivity.this, "未成功添加福利标签!");
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(WelfareTagAddActivity.this, strMsg);
		}
	};

	/**
	 * Shared selection: the main list, the search fragment and the returned bundle all read or
	 * change this one list. Membership uses contains, so it follows NewTag's equals.
	 */
	private ArrayList<NewTag> choosedWelfTags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_company_tag_add_layout);
		setupNavigationBar(R.id.navigation_bar);

		setupEmptyLoadingView(R.id.emptyLayout);
		setTitle("选择福利");
		addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishAndReturnData();
			}
		});

		// Saved state takes priority over the intent extra, so a recreated activity keeps the
		// toggles made after launch. If neither holds a list, it falls back to an empty one, so
		// later contains and add calls never see null.
		if (savedInstanceState != null) {
			choosedWelfTags = savedInstanceState
					.getParcelableArrayList(TAG_CHOOSED_DATAS);
		} else if (getIntent().hasExtra(TAG_CHOOSED_DATAS)) {
			choosedWelfTags = getIntent().getParcelableArrayListExtra(
					TAG_CHOOSED_DATAS);
		}
		if (choosedWelfTags == null) {
			choosedWelfTags = new ArrayList<NewTag>();
		}
		RelativeLayout searchLayout = ((RelativeLayout) findViewById(R.id.q_choose_search_layout));
		searchLayout.setBackground(MaterialUtils.createSolidStrokeBg(1,
				Color.parseColor("#dddddd")));
		TextView searchTv = (TextView) findViewById(R.id.q_choose_search_tv);
		searchTv.setText("搜索福利");
		searchTv.setCompoundDrawablesWithIntrinsicBounds(
				AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH,
						Color.parseColor("#dddddd")), null, null, null);
		// The search fragment is added over fragment_stub and put on the back stack, so its own
		// back arrow can pop it.
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment newFragment = SearchFragment.newInstance();
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.add(R.id.fragment_stub, newFragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});

		ListView resultListview = (ListView) findViewById(R.id.q_choose_auto_complete_result_list);

		tagAdapter = new CommonAdapter<NewTag>(this,
				R.layout.q_company_taglist_item) {
			@Override
			protected void convert(ViewHolderEntity entity, NewTag info,
					int itemViewType) {
				TextView tagNameTv = (TextView) entity
						.getView(R.id.q_company_taglist_item_name);
				tagNameTv.setText(info.getTagValue());
				TextView tagAddTv = (TextView) entity
						.getView(R.id.q_company_taglist_item_add);
				tagAddTv.setText("{" + IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE
						+ "}");
				// The check icon is colored for chosen tags and grey otherwise, and the list
				// recolors it whenever notifyDataSetChanged runs.
				if (choosedWelfTags.contains(info)) {
					tagAddTv.setTextColor(AppMaterial.NUMBER_1_INT);
				} else {
					tagAddTv.setTextColor(Color.parseColor("#C0C0C0"));
				}
				IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, tagAddTv);
			}
		};
		// Tapping a row toggles its tag in the chosen list, then redraws so convert recolors the
		// icon.
		resultListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						NewTag selectTag = tagAdapter.getItem(position);
						if (choosedWelfTags.contains(selectTag)) {
							choosedWelfTags.remove(selectTag);
						} else {
							choosedWelfTags.add(selectTag);
						}
						tagAdapter.notifyDataSetChanged();
					}
				});
		resultListview.setAdapter(tagAdapter);

		getWelfData();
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(TAG_CHOOSED_DATAS, choosedWelfTags);
	}

	/**
	 * super is not called, so the back key closes the activity with the result even while the
	 * search fragment is showing, instead of popping it.
	 */
	@Override
	public void onBackPressed() {
		finishAndReturnData();
	}

	/**
	 * 查询企业福利列表
	 */
	private void getWelfData() {
		// setLoadingView here pairs with hideLoadingView in both outcomes of
		// mGetCompanyTagCallback.
		setLoadingView();
		String requestUrl = QUrls.getUrlAppendPath(
				QUrls.Q_COMPANYTAG_GETLIST,
				new BasicNameValuePair("tag_class", "1"),
				new BasicNameValuePair("num", "9999"));
		getFinalHttp().get(requestUrl, mGetCompanyTagCallback);
	}

	/**
	 * 添加福利标签
	 * 
	 * @param keyword
	 */
	private void requestAddWelfareTag(String keyword) {
		// One callback object serves every add, so a request still running on it is cancelled
		// before the new one starts.
		if (mAddTagCallback != null) {
			mAddTagCallback.cancelTask();
		}
		showLoadDialog();
		AjaxParams params = new AjaxParams();
		params.put("tag_class", "1");
		params.put("tag_value", keyword);
		getFinalHttp().post(QUrls.Q_COMPANYTAG_ADD, params, mAddTagCallback);
	}

	private void finishAndReturnData() {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(TAG_CHOOSED_DATAS, choosedWelfTags);
		// RESULT_OK is set even when nothing changed, so the caller always receives the current
		// list.
		setResultForKey(RESULT_OK, bundle);
		finish();
	}

	public static class SearchFragment extends Fragment implements
			View.OnClickListener {
		private ListView mListview;
		private EditText mSearchInputView;
		private CompanyTagCompleteResultsAdapter mAutoCompleteAdapter;
		private Filter mFilter;
		private WelfareTagAddActivity welfareTagAddActivity;
		KeyboardService service;
		private ImageView backBtn;

		public static SearchFragment newInstance() {
			SearchFragment fragment = new SearchFragment();
			return fragment;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			welfareTagAddActivity = (WelfareTagAddActivity) activity;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater
					.inflate(R.layout.q_search_welfare_tag_layout, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			welfareTagAddActivity.setupHideSoftkeyboardOnTap();
			backBtn = (ImageView) view.findViewById(R.id.left_btn);
			Drawable stateDrawable = AppMaterial.getDrawable(
					IcomoonIcon.ICON_ARROW_LEFT, Color.parseColor("#999999"),
					21, 21);
			backBtn.setImageDrawable(stateDrawable);
			backBtn.setOnClickListener(this);
			mListview = (ListView) view.findViewById(R.id.list_view);
			mSearchInputView = (EditText) view.findViewById(R.id.search_input);
			// The adapter fetches suggestions through the activity's FinalHttp. Its holder sends
			// add clicks to requestAddWelfareTag and item clicks to toggles of the shared list,
			// and it reports the chosen state from that same list.
			mAutoCompleteAdapter = new CompanyTagCompleteResultsAdapter(
					welfareTagAddActivity, welfareTagAddActivity.getFinalHttp(),
					new CompanyTagCompleteResultsAdapter.OnEventHolder() {
						@Override
						public void onAddClick(String keyword) {
							welfareTagAddActivity.requestAddWelfareTag(keyword);
						}

						@Override
						public void onItemClick(NewTag item) {
							if (welfareTagAddActivity.choosedWelfTags
									.contains(item)) {
								welfareTagAddActivity.choosedWelfTags
										.remove(item);
							} else {
								welfareTagAddActivity.choosedWelfTags.add(item);
							}
							// Both adapters are refreshed, so the suggestions and the main list
							// underneath show the same selection.
							mAutoCompleteAdapter.notifyDataSetChanged();
							welfareTagAddActivity.tagAdapter.notifyDataSetChanged();
						}

						@Override
						public boolean isChoosed(NewTag item) {
							return welfareTagAddActivity.choosedWelfTags
									.contains(item);
						}
					});
			mFilter = mAutoCompleteAdapter.getFilter();
			mListview.setAdapter(mAutoCompleteAdapter);
			mSearchInputView
					.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// Non-empty text re-attaches the adapter and filters on it. Empty text
							// clears the filter and detaches the adapter so no old suggestions
							// stay visible. Example: typing "a" and then deleting it leaves the
							// list blank.
							if (!TextUtils.isEmpty(s)) {
								mListview.setAdapter(mAutoCompleteAdapter);
								mFilter.filter(s);
							} else {
								mFilter.filter(null);
								mListview.setAdapter(null);
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});
			// Opens the keyboard on the search input when the fragment's view is ready.
			service = new KeyboardService(welfareTagAddActivity);
			service.showKeyboardDelayed(mSearchInputView);

		}

		@Override
		public void onClick(View view) {
			// Pops the back-stack entry added when the search opened, which returns to the tag
			// list.
			getFragmentManager().popBackStack();
		}
	}
}
