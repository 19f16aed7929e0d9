/*
 * Lets the user pick job categories from a grouped list, up to a cap, and returns the picks to the
 * caller. The activity reads the preselected items and the cap from its intent, loads the grouped
 * categories on a background task, and then adds a browsing fragment. A search fragment can
 * replace the browser and is popped back off the back stack. Both fragments hold the same list
 * object from getChooseData and edit it in place, so picks made during search show up in the
 * browser. finishAndReturnData sends that list back, and with a cap of one any pick replaces the
 * list and finishes at once.
 */
package me.welrorio.kz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ClearEditText;
import com.rentalor.appformwork.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.welrorio.kz.adapter.HopePostChooseListener;
import me.welrorio.kz.adapter.HopePostSearchAdapter;
import me.welrorio.kz.adapter.HopePostSelectAdapter;

/**
 * 期望职位职能选择
 */
public class HopePostChooseActivity extends BaseTitleActvity {
	/**
	 * Grouped categories, read by the search fragment as one parent key per map with that parent's
	 * child list; null until the load task finishes.
	 */
	private List<Map<CfgCommonType, List<CfgCommonType>>> mDatas;
	/**
	 * The selected items, shared by reference with both fragments, which add and remove in place;
	 * never null once onCreate has run.
	 */
	private ArrayList<CfgCommonType> chooseDatas = new ArrayList<CfgCommonType>();
	/**
	 * Selection cap from the intent; at one or below, a pick finishes the activity immediately and
	 * the chosen-items strip is hidden.
	 */
	private int maxChoose;
	/**
	 * Kept so onDestroy can cancel the load.
	 */
	private AsyncTask<Void, Void, Void> mLoadTask;
	public static final String KEY_MAX_COUNT = "max_count";
	public static final String KEY_CHOOSED_DATA = "choosed_data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored, because the data they read is loaded again below.
		super.onCreate(null);
		// getParcelableArrayListExtra gives null when the extra is absent, hence the fallback
		// below.
		chooseDatas = getIntent().getParcelableArrayListExtra(KEY_CHOOSED_DATA);
		if (chooseDatas == null) {
			chooseDatas = new ArrayList<CfgCommonType>();
		}
		
		// Defaults to 3 when the caller passes no cap.
		maxChoose = getIntent().getIntExtra(KEY_MAX_COUNT, 3);
		setContentView(R.layout.hope_post_choose_layout);
		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);
		showNavigationBar();
		setTitle(R.string.hope_post_title);
		// Fragments are added only once loading has finished, because they read getDatas in
		// onViewCreated.
		loadDatas();
	}
	
	/**
	 * 完成选择并把所有选择的期望职位返回
	 */
	public void finishAndReturnData() {
		// The list goes into a Bundle for setResultForKey and into an Intent for the standard
		// setResult, so either kind of caller finds it under KEY_CHOOSED_DATA.
		Bundle data = new Bundle();
        data.putParcelableArrayList(KEY_CHOOSED_DATA, getChooseData());
        Intent dataIntent = new Intent();
        dataIntent.putExtras(data);
        setResultForKey(Activity.RESULT_OK, data);
        setResult(Activity.RESULT_OK, dataIntent);
        finish();
	}

	/**
	 * Null until the background load completes.
	 */
	public List<Map<CfgCommonType, List<CfgCommonType>>> getDatas() {
		return mDatas;
	}

	/**
	 * 获得已选择的数据，结果不为空，所以直接返回
	 */
	public ArrayList<CfgCommonType> getChooseData() {
		return chooseDatas;
	}

	public int getMaxChoose() {
		return maxChoose;
	}

	@Override
	protected void onDestroy() {
		if (mLoadTask != null) {
			// cancel(false) does not interrupt doInBackground, but it stops onPostExecute from
			// running, so no fragment is added to a destroyed activity.
			mLoadTask.cancel(false);
		}
		super.onDestroy();
	}

	private void loadDatas() {
		mLoadTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the main thread; onPostExecute relies on mDatas having been set here.
				mDatas = getDataManager().getExpandableJobTypes("");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// 更新UI.
				hideLoadingView();
				// 初始化控件和数据.
				addAllPostFragment();
			}

			// Runs on the main thread before the background work and shows the loading view that
			// onPostExecute hides.
			protected void onPreExecute() {
				super.onPreExecute();
				setLoadingView();
			};
		}.execute();
	}

	private void addAllPostFragment() {
		Fragment newFragment = AllPostFragment.newInstance();
		// commitAllowingStateLoss lets the add go through even if loading ends after the activity
		// saved its state, which fits onCreate not restoring fragments.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_stub, newFragment).commitAllowingStateLoss();
	}

	/**
	 * Browsing screen with the grouped list and per-parent selection counts, a search entry, a
	 * strip of chosen items with a count, and a done button.
	 */
	private static class AllPostFragment extends BaseTitleFragment {
		private HopePostChooseActivity mHostActivity;
		private HopePostSelectAdapter mAllJobAdapter;
		private TextView mSearchView;
		private LinearLayout mChoosedDataLayout;
		private TextView mChoosedCountView;
		private FlowLayout mChoosedLayout;
		private ListView mAllPostListView;
		RelativeLayout mSearchLayout;;
		/**
		 * The same list object as the host's chooseDatas.
		 */
		private List<CfgCommonType> chooseDatas;

		public static AllPostFragment newInstance() {
			AllPostFragment fragment = new AllPostFragment();
			return fragment;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// The cast fails if the fragment is attached to any other activity.
			mHostActivity = (HopePostChooseActivity) activity;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflate the layout for this fragment
			View view = inflater.inflate(R.layout.hope_post_choose_all_post_layout, null);
			return view;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			chooseDatas = mHostActivity.getChooseData();
			mAllPostListView = (ListView) view.findViewById(R.id.list_view);
			mSearchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
			mSearchLayout.setBackgroundDrawable(MaterialUtils.createSolidStrokeBg(1, Color.parseColor("#dddddd")));
			mSearchView = (TextView) view.findViewById(R.id.search_tv);
			mChoosedDataLayout = (LinearLayout) view.findViewById(R.id.choosed_data_layout);
			mChoosedCountView = (TextView) view.findViewById(R.id.choosed_count_text);
			mChoosedLayout = (FlowLayout) view.findViewById(R.id.choosed_post_layout);
			mSearchView.setText(getResources().getString(R.string.search_post));
			mSearchView.setCompoundDrawablesWithIntrinsicBounds(
					AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH, Color.parseColor("#dddddd")), null, null, null);
			mSearchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment = SearchPostFragment.newInstance();
					// Search replaces this fragment on the back stack, so popping returns here and
					// onViewCreated runs again, rebuilding the strip with picks made during
					// search.
					replaceFragment(fragment, AllPostFragment.this.getFragmentManager());
				}
			});
			// With a cap of one the strip is hidden, because the first pick already finishes the
			// activity.
			if (mHostActivity.getMaxChoose() <=1) {
				mChoosedDataLayout.setVisibility(View.GONE);
			}
			else {
				mChoosedDataLayout.setVisibility(View.VISIBLE);
			}
			
			
			mAllJobAdapter = new HopePostSelectAdapter(mHostActivity, new HopePostChooseListener() {
				@Override
				public void chooseChanged(CfgCommonType chooseItem) {
					// Single choice: the new pick replaces any previous one and the result is
					// returned at once.
					if (mHostActivity.getMaxChoose() <= 1) {
						chooseDatas.clear();
						chooseDatas.add(chooseItem);
						mHostActivity.finishAndReturnData();
					}
					else {
						// Multi choice toggles. A chosen item is removed, and a new one is added
						// only while the count is below the cap. For example, with a cap of 3 and
						// 3 chosen, the toast shows and nothing is added. contains and remove rely
						// on CfgCommonType's equals.
						if (chooseDatas.contains(chooseItem)) {
							chooseDatas.remove(chooseItem);
						}
						else {
							if (mHostActivity.getMaxChoose() > chooseDatas.size()) {
								chooseDatas.add(chooseItem);
							}
							else {
								ToastUtils.showMsg(mHostActivity, getResources().getString(R.string.hope_post_cannot_choose_tips));
							}
						}
						refChoosedItemView();
					}
				}

				@Override
				public int getParentChooseCount(List<CfgCommonType> childItems) {
					int count = 0;
					if (childItems != null && chooseDatas != null) {
						for(CfgCommonType type: childItems) {
							for(CfgCommonType chooseType: chooseDatas) {
								if (type.getId().equals(chooseType.getId())) {
									count ++;
								}
							}
						}
					}
					return count;
				}

				@Override
				public boolean isChildChoosed(CfgCommonType childItems) {
					// Matches through equals via contains, unlike the id comparison used for
					// parent counts.
					return chooseDatas.contains(childItems);
				}
			});
			// getDatas is already loaded here, because this fragment is only added after the load
			// task completes.
			mAllJobAdapter.addAll(mHostActivity.getDatas());
			mAllPostListView.setAdapter(mAllJobAdapter);
			
			showNavigationBar();
			setTitle(R.string.hope_post_title);
			addRightButtonText("完成", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mHostActivity.finishAndReturnData();
				}
			});
			addBackBtn(null);
			
			// Shows the preselected items and the count on first display.
			refChoosedItemView();
		}

		/**
		 * Rebuilds the chosen-items strip from scratch, so every add or remove calls it. The count
		 * reads chosen/cap, for example "2/3".
		 */
		public void refChoosedItemView() {
			mChoosedLayout.removeAllViews();
			// With nothing chosen, the count shows 0 and the strip is hidden.
			if (chooseDatas == null || chooseDatas.isEmpty()) {
				String choosedCount = 0 + "/" + mHostActivity.getMaxChoose();
				mChoosedCountView.setText(choosedCount);
				mChoosedLayout.setVisibility(View.GONE);
			}
			else {
				mChoosedLayout.setVisibility(View.VISIBLE);
				for(final CfgCommonType type: chooseDatas) {
					View itemView = View.inflate(mHostActivity, R.layout.hope_post_choosed_item, null);
					TextView nameView = (TextView) itemView.findViewById(R.id.cfg_name_tv);
					ImageView delView = (ImageView) itemView.findViewById(R.id.cfg_del_iv);
					Drawable delDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CLOSERED, Color.parseColor("#999999"));
					delView.setImageDrawable(delDrawable);
					nameView.setText(type.getName());
					mChoosedLayout.addView(itemView);
					itemView.setTag(type);
					itemView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Removing a chip's item, then refreshing the list so its checked
							// state and parent counts update, then rebuilding the strip.
							chooseDatas.remove(type);
							mAllJobAdapter.notifyDataSetChanged();
							refChoosedItemView();
						}
					});
				}
				String choosedCount = chooseDatas.size() + "/" + mHostActivity.getMaxChoose();
				mChoosedCountView.setText(choosedCount);
			}
		}
	}

	/**
	 * Adds the replacement to the back stack, so a pop restores the previous fragment in
	 * fragment_stub.
	 */
	private static void replaceFragment(Fragment fragment, FragmentManager fragmentManager) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.fragment_stub, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Search screen that filters a flat list of all child categories as the user types and toggles
	 * picks in the shared list; back and done both pop back to the browser.
	 */
	private static class SearchPostFragment extends BaseTitleFragment {
		private List<CfgCommonType> chooseDatas;
		private ImageView backBtn;
		private ClearEditText inputTextView;
		private HopePostSearchAdapter adapter;
		private ListView mResultListView;
		private KeyboardService keyboardService;
		private TextView completeBtn;

		public static SearchPostFragment newInstance() {
			SearchPostFragment fragment = new SearchPostFragment();
			return fragment;
		}

		private HopePostChooseActivity mHostActivity;

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			mHostActivity = (HopePostChooseActivity) activity;
			keyboardService = new KeyboardService(mHostActivity);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.hope_post_choose_search_post_layout, null);
			return view;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			hideNavigationBar();

			backBtn = (ImageView) view.findViewById(R.id.back_btn);
			inputTextView = (ClearEditText) view.findViewById(R.id.search_input);
			completeBtn = (TextView) view.findViewById(R.id.complete_btn);
			mResultListView = (ListView) view.findViewById(R.id.auto_complete_result_list);
			Drawable stateDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_LEFT, Color.parseColor("#999999"),
					21, 21);
			backBtn.setImageDrawable(stateDrawable);
			
			initEvents();
			// Built from getDatas, so it needs the load to have finished.
			List<CfgCommonType> allCfgType = getAllCfgList(mHostActivity.getDatas());
			chooseDatas = mHostActivity.getChooseData();
			adapter = new HopePostSearchAdapter(mHostActivity, allCfgType, new HopePostChooseListener() {
				@Override
				public void chooseChanged(CfgCommonType chooseItem) {
					// Same selection rules as the browser, but with no strip to refresh here; the
					// browser rebuilds its strip when shown again.
					if (mHostActivity.getMaxChoose() <= 1) {
						chooseDatas.clear();
						chooseDatas.add(chooseItem);
						mHostActivity.finishAndReturnData();
					}
					else {
						if (chooseDatas.contains(chooseItem)) {
							chooseDatas.remove(chooseItem);
						}
						else {
							if (mHostActivity.getMaxChoose() > chooseDatas.size()) {
								chooseDatas.add(chooseItem);
							}
							else {
								ToastUtils.showMsg(mHostActivity, getResources().getString(R.string.hope_post_cannot_choose_tips));
							}
						}
					}
				}

				@Override
				public int getParentChooseCount(List<CfgCommonType> childItems) {
					// Search results are a flat list, so there are no parent counts.
					return 0;
				}

				@Override
				public boolean isChildChoosed(CfgCommonType childItems) {
					return chooseDatas.contains(childItems);
				}
			});

			mResultListView.setAdapter(adapter);
			
			// The keyboard is opened on entry and hidden again in onDestroyView.
			keyboardService.showKeyboardDelayed(inputTextView);
		}
		
		

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			keyboardService.hideKeyboard(inputTextView);
		}



		/**
		 * Called before the adapter is created; the text watcher reads adapter only when the text
		 * changes.
		 */
		private void initEvents() {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getFragmentManager().popBackStack();
				}
			});
			
			completeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Done only returns to the browser; the result is sent from the browser's done
					// button.
					getFragmentManager().popBackStack();
				}
			});

			inputTextView.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each change filters the adapter by the whole current text.
					adapter.getFilter().filter(s);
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
		 * Flattens the groups into one list of children. Each map's first key is taken as the
		 * parent, and only its children are added, not the parent itself.
		 */
		public List<CfgCommonType> getAllCfgList(List<Map<CfgCommonType, List<CfgCommonType>>> allType) {
			List<CfgCommonType> allTypeList = new ArrayList<CfgCommonType>();
			for(Map<CfgCommonType, List<CfgCommonType>> item : allType) {
				CfgCommonType key = item.keySet().iterator().next();
				List<CfgCommonType> value = item.get(key);
				allTypeList.addAll(value);
			}
			return allTypeList;
		}
	}
}
