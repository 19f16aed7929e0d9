/*
 * Lets the user pick up to three districts of one city as hoped-for work areas. onCreate copies
 * the incoming choices into choosedAreas, then initCity picks the city and loadAreas fills areas
 * for the adapter. The adapter calls back through AreaChooseListener to test and toggle
 * selections. Switching city reloads the list but keeps the choices made in earlier cities, and
 * confirm returns all of them.
 */
package me.welrorio.kz;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.adapter.HopeAreaAdapter;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 选择期望工作地区：列出一个城市的各区，可多选（最多 3 个），可切换城市。
 * extras: datas 已选地区（ArrayList&lt;CfgCommonType&gt;，可含 null）。
 * 结果：RESULT_OK，datas 为选中的地区。
 */
public class HopeAreaActivity extends BaseTitleActvity implements HopeAreaAdapter.AreaChooseListener {

	public static final String KEY_DATAS = "datas";
	private static final int REQUEST_CITY = 111;
	/** 最多可选的地区数 */
	private static final int MAX_COUNT = 3;

	private MicroRecruitSettings mSettings;
	/**
	 * Membership is checked by id through findChoosed, not by object identity.
	 */
	private final ArrayList<CfgCommonType> choosedAreas = new ArrayList<CfgCommonType>();
	private final List<CfgCommonType> areas = new ArrayList<CfgCommonType>();
	private String cityId;
	private String cityName;

	private HopeAreaAdapter mAdapter;
	private TextView tvCity;
	private TextView tvChoosedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hope_area_layout);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle("期望工作地区");
		addRightButtonText("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		mSettings = RecruitApplication.getSettings(this);

		Bundle args = getIntent().getExtras();
		if (args != null) {
			List<CfgCommonType> datas = args.getParcelableArrayList(KEY_DATAS);
			if (datas != null) {
				for (CfgCommonType area : datas) {
					// 编号查不到的地区为 null
					if (area != null && !TextUtils.isEmpty(area.getId()) && !isAreaChoosed(area)) {
						choosedAreas.add(area);
					}
				}
			}
		}

		tvCity = (TextView) findViewById(R.id.tvCity);
		tvChoosedCount = (TextView) findViewById(R.id.choosed_count_text);
		View cityLayout = findViewById(R.id.llCityChoose);
		View.OnClickListener changeCity = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResultByKey(IntentAction.ACTION_CITY_FILTER, REQUEST_CITY);
			}
		};
		// The whole city row is clickable when it exists; otherwise only the city text is.
		if (cityLayout != null) {
			cityLayout.setOnClickListener(changeCity);
		} else if (tvCity != null) {
			tvCity.setOnClickListener(changeCity);
		}

		ListView listView = (ListView) findViewById(R.id.area_list_view);
		// The adapter holds the areas list itself. loadAreas refills it in place and notifies, so
		// the field must not be replaced by a new list.
		mAdapter = new HopeAreaAdapter(this, areas, this);
		listView.setAdapter(mAdapter);

		initCity();
		loadAreas();
	}

	/**
	 * 已选地区所在的城市优先，否则用当前选择的城市。
	 */
	private void initCity() {
		cityId = mSettings.getCurrSelectCityID();
		cityName = mSettings.getCurrSelectCityName();
		// Only the first choice decides the city. An empty pid or "0" means it has no parent. The
		// parent is used only if it has child areas. For example, a first choice with pid "12"
		// whose entry has districts switches the city to "12".
		if (!choosedAreas.isEmpty()) {
			CfgCommonType first = choosedAreas.get(0);
			String pid = first.getPid();
			CfgCommonType parent = TextUtils.isEmpty(pid) || "0".equals(pid) ? null
					: getDataManager().getCommonTypeByItemId("addr", pid);
			if (parent != null && !getDataManager().getAreaDictType("addr", parent.getId()).isEmpty()) {
				cityId = parent.getId();
				cityName = parent.getName();
			}
		}
	}

	/** 城市的各区；没有下级时列出城市本身 */
	private void loadAreas() {
		areas.clear();
		// An empty cityId leaves the list empty but still updates the city label and the count.
		if (!TextUtils.isEmpty(cityId)) {
			List<CfgCommonType> list = getDataManager().getAreaDictType("addr", cityId);
			if (list != null && !list.isEmpty()) {
				areas.addAll(list);
			} else {
				// A city with no districts is listed as its own single selectable item.
				CfgCommonType city = getDataManager().getCommonTypeByItemId("addr", cityId);
				if (city != null) {
					areas.add(city);
				}
			}
		}
		if (tvCity != null) {
			tvCity.setText(TextUtils.isEmpty(cityName) ? "选择城市" : cityName);
		}
		mAdapter.notifyDataSetChanged();
		updateChoosedCount();
	}

	private void updateChoosedCount() {
		if (tvChoosedCount != null) {
			tvChoosedCount.setText("已选 " + choosedAreas.size() + "/" + MAX_COUNT);
		}
	}

	@Override
	public void chooseChanged(CfgCommonType area) {
		// Tapping a chosen area removes it. A new area is refused with a toast once three are
		// chosen. For example, with three chosen, tapping one of them frees a slot, while tapping
		// a fourth only warns.
		CfgCommonType choosed = findChoosed(area);
		if (choosed != null) {
			choosedAreas.remove(choosed);
		} else if (choosedAreas.size() >= MAX_COUNT) {
			ToastUtils.showMsg(this, "最多只能选择" + MAX_COUNT + "个地区");
		} else {
			choosedAreas.add(area);
		}
		updateChoosedCount();
	}

	@Override
	public boolean isAreaChoosed(CfgCommonType area) {
		return findChoosed(area) != null;
	}

	private CfgCommonType findChoosed(CfgCommonType area) {
		// An area with no id never matches, so isAreaChoosed is false for it.
		if (area == null || area.getId() == null) {
			return null;
		}
		for (CfgCommonType c : choosedAreas) {
			if (area.getId().equals(c.getId())) {
				return c;
			}
		}
		return null;
	}

	private void finishWithResult() {
		// At least one area is required before a result is returned.
		if (choosedAreas.isEmpty()) {
			ToastUtils.showMsg(this, "请选择期望工作地区");
			return;
		}
		Bundle bundle = new Bundle();
		// The result gets its own copy of choosedAreas rather than the field itself.
		bundle.putParcelableArrayList(KEY_DATAS, new ArrayList<CfgCommonType>(choosedAreas));
		setResultForKey(Activity.RESULT_OK, bundle);
		finish();
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// Only a CfgCommonType result switches the city. Missing or other data keeps the current
		// city, and chosen areas are kept either way.
		if (requestCode == REQUEST_CITY && resultData != null) {
			Serializable data = resultData.getSerializable(CityFilterActivity.KEY_DATA);
			if (data instanceof CfgCommonType) {
				CfgCommonType city = (CfgCommonType) data;
				cityId = city.getId();
				cityName = city.getName();
				loadAreas();
			}
		}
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
}
