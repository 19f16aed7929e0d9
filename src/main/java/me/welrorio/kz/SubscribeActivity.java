/*
 * Lists the user's job subscriptions and lets the user open, add or delete one. onResume reloads
 * the list whenever the screen returns to the front; the load callback fills the adapter, clears
 * the subscribe badge when no subscription has new matches, and handles an empty result. Tapping a
 * row zeroes its match count in memory and opens that subscription's job screen. The context
 * menu's first item posts a delete and reloads the list on success. An empty result sends the user
 * straight to the add screen while the first-time flag is still set; later empty results show an
 * empty view instead.
 */
package me.welrorio.kz;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.adapter.SubscriptionAdapter;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.SubscriptionParser;
import me.welrorio.kz.type.Subscription;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.umeng.MobclickAgentProxy;

import org.json.JSONArray;
import org.json.JSONException;

public class SubscribeActivity extends BaseTitleActvity {
	/**
	 * Last loaded list; each successful load replaces it, and it becomes null if parsing fails.
	 */
	private List<Subscription> subscriptions = new ArrayList<Subscription>();

	private ListView subscribetoList;
	private SubscriptionAdapter mAdapter;
	/**
	 * Set in onCreate and cleared only once setNoDataView has run, so loads that return data leave
	 * it set.
	 */
	private boolean isFirstInto;
	private AjaxCallBack<String> mMySubSribeCallBack = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideLoadingView();
			// On failure the empty area shows a retry view, and clicking it repeats the load.
			setCommonEmptyLoadingFaileView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMySubscribes();
				}
			});
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			hideLoadingView();
			subscriptions = parserDatas(json);
			// Non-empty result: the adapter shows it, and the badge is cleared only when
			// hasNewSubscriptJob finds no positive match count.
			if (!CommonUtils.isCollectionEmpty(subscriptions)) {
				mAdapter.setData(subscriptions);
				mAdapter.notifyDataSetChanged();
				if (!hasNewSubscriptJob(subscriptions)) {
					BadgeViewManager.setNoSubscribe();
				}
			} else {
				// Empty result: the adapter gets a new empty list, the badge is cleared, and
				// setNoDataView chooses between redirecting and showing the empty view.
				mAdapter.setData(new ArrayList<Subscription>());
				mAdapter.notifyDataSetChanged();
				BadgeViewManager.setNoSubscribe();
				setNoDataView();
			}
		}

		// Parses the body as a JSON array through SubscriptionParser; malformed JSON logs a stack
		// trace and returns null.
		private List<Subscription> parserDatas(String json) {
			List<Subscription> subscriptions = null;
			try {
				subscriptions = new GroupParser<Subscription>(
						new SubscriptionParser()).parse(new JSONArray(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return subscriptions;
		}
	};
	private AjaxCallBack<String> mDeleteCallBack = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Both outcomes dismiss the dialog shown in onContextItemSelected; success reloads the
			// whole list instead of removing the row locally.
			dismissLoadDialog();
			ToastUtils.showMsg(getApplicationContext(), strMsg);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			dismissLoadDialog();
			loadMySubscribes();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribeto_activity);
		setupEmptyLoadingView(R.id.emptyLayout);
		isFirstInto = true;
		initTitles();
		subscribetoList = (ListView) findViewById(R.id.subscribetoList);
		mAdapter = new SubscriptionAdapter(this, getDataManager());
		subscribetoList.setAdapter(mAdapter);
		subscribetoList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Subscription subscription = mAdapter
								.getItem(position);
						// Zeroes the match count on the in-memory item only, so the row's
						// new-match state clears at once before the job screen opens.
						subscription.setMatchJobNum("0");
						mAdapter.notifyDataSetChanged();

						Bundle bd = new Bundle();
						// The Subscription is passed as a Serializable keyed by its simple class
						// name.
						bd.putSerializable(Subscription.class.getSimpleName(),
								subscription);
						startActivityByKey(IntentAction.ACTION_SUBSCRIBEJOB, bd);
					}

				});
		subscribetoList.setOnCreateContextMenuListener(this);
		addLifeCycleListener(mMySubSribeCallBack);
		addLifeCycleListener(mDeleteCallBack);
	}

	private void initTitles() {
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.my_subscription);
		addBackBtn(null);
		addRightButtonText(R.string.add_subscribe, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Adding is refused with a toast once the adapter holds 20 or more subscriptions.
				if (mAdapter != null && (mAdapter.getCount() >= 20)) // 限制订阅数量
				{
					ToastUtils.showMsg(SubscribeActivity.this,
							R.string.baby_just_subscrube_nomre_6);
				} else {
					startActivityByKey(IntentAction.ACTION_ADD_SUBSCRIBE);
				}
			}

		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info carries the adapter position of the long-pressed row.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = info.position;
		switch (item.getItemId()) {
		// Id 0 is the first entry added in onCreateContextMenu; id 1 falls to default and does
		// nothing further.
		case 0:
			showLoadDialog();
			Subscription subscription = mAdapter.getItem(position);
			getFinalHttp().post(Urls.DELSBUSCRIBE_URL,
					createDeleteAjaxParms(subscription), mDeleteCallBack);
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		// Reloading here also refreshes the list after the user returns from the add or job
		// screens.
		loadMySubscribes();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 0 and 1 are the values onContextItemSelected switches on.
		menu.add(0, 0, 0, "删除");
		menu.add(0, 1, 1, "取消");
	}

	/**
	 * loadMySubscribes(加载已订阅的职位)
	 */
	private void loadMySubscribes() {
		// Shows the loading view before the request; both load callbacks hide it.
		setLoadingView();
		getFinalHttp().get(Urls.SUBSCRIBE_GETSUBSCRIBE, mMySubSribeCallBack);
	}

	/**
	 * hasNewSubscriptJob(是否是新更新的职位)
	 * 
	 * @param subs
	 */
	public boolean hasNewSubscriptJob(List<Subscription> subs) {
		boolean hasNew = false;
		for (int i = 0; i < subs.size(); i++) {
			Subscription sub = subs.get(i);
			String matchStr = sub.getMatchJobNum();
			// Unparseable counts default to 0, so they never count as new; for example, counts
			// "0", "abc", "3" give 0, 0, 3, and the loop stops at 3 and returns true.
			int matchInt = CommonUtils.parserStrToInt(matchStr, 0);
			if (matchInt > 0) {
				hasNew = true;
				break;
			}
		}
		return hasNew;
	}

	private void setNoDataView() {
		// While the flag is set, an empty list redirects to the add screen instead of showing the
		// empty view; the flag is cleared either way, so later empty loads show the view.
		if (isFirstInto) {
			startActivityByKey(IntentAction.ACTION_ADD_SUBSCRIBE);
		} else {
			View emptyView = View.inflate(this,
					R.layout.empty_view_subscribe_list, null);
			ImageView emptyLogo = (ImageView) emptyView
					.findViewById(R.id.empty_logo);

			ImageView guideLogo = (ImageView) emptyView
					.findViewById(R.id.guide_logo);

			// The empty view shows a subscription icon tinted light grey and an arrow guide image.
			emptyLogo.setImageDrawable(AppMaterial.getDrawable(
					IcomoonIcon.ICON_IC_SUBSCRIBE,
					Color.parseColor("#dcdcdc")));

			guideLogo.setImageDrawable(AppMaterial
					.getDrawable(IcomoonIcon.ICON_IMG_ARROW));

			setEmptyView(emptyView);
		}
		isFirstInto = false;
	}

	public AjaxParams createDeleteAjaxParms(Subscription subscription) {
		AjaxParams params = new AjaxParams();
		// The delete request identifies the subscription only by its searcher code.
		params.put("searcher_code", subscription.getSearcherCode());
		return params;
	}

}
