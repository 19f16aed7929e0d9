/*
 * Lists the second-level places for the parent id passed under PARENT_ID: dictionary entries for
 * "addr", followed by area entries. A tap returns a new CfgCommonType under
 * CityFilterActivity.KEY_DATA with RESULT_OK, which CityFilterActivity forwards as its own result.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentalor.appformwork.adapter.CityOfProvinceAdapter;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择2级页面
 */
@SuppressLint("InflateParams")
public class CityOfProvinceFilterActivity extends BaseTitleActvity implements AdapterView.OnItemClickListener {
	public static final int TYPE_SINGLE = 1;
	public static final int TYPE_MULTI = 2;
	public static final int CITY_SELECT = 111;
	private ListView lvCity;
	private CityOfProvinceAdapter adapter;
	private AppSettings settings;
	public static String RESULT_DATA = "result_data";
	private List<CfgCommonType> cityListsSelect = new ArrayList<CfgCommonType>();
	public static final String PARENT_ID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_of_province_layout);
		settings = ((BaseApplication) getApplicationContext()).getSettings();
		String parentId = getIntent().getStringExtra(PARENT_ID);
		// The order matters: onItemClick treats element 0 as the parent entry for every row.
		cityListsSelect.addAll(getDataManager().getDictType("addr", parentId));
		cityListsSelect.addAll(getDataManager().getAreaDictType("addr", parentId));
		initTitle();
		initView();
	}

	private void initTitle() {
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle(R.string.city_choose_title);
	}

	private void initView() {
		lvCity = (ListView) findViewById(R.id.lvSearch);
		adapter = new CityOfProvinceAdapter(this);
		adapter.setData(cityListsSelect);
		lvCity.setAdapter(adapter);
		lvCity.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with rows [A, B], tapping B gives id B, pid A's id and name "A-B". Tapping A at
		// position 0 gives id A, pid A and name "A".
		CfgCommonType at = cityListsSelect.get(position);
		CfgCommonType passData = new CfgCommonType();
		CfgCommonType first = cityListsSelect.get(0);
		passData.setId(at.getId());
		passData.setPid(first.getId());
		if (position > 0) {
			passData.setName(first.getName() + "-" + at.getName());
		} else {
			passData.setName(first.getName());
		}
		Bundle b = new Bundle();
		b.putSerializable(CityFilterActivity.KEY_DATA, passData);
		Intent intent = new Intent();
		intent.putExtras(b);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
