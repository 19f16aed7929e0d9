/*
 * Checks the address dictionary through the RecruitDataManager held by the Robolectric
 * application: codes turned into names, a city's districts, and names turned back into codes. Each
 * test only reads from the manager fetched in setUp.
 */
package com.rentalor.appformwork.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lookups on the dictionary shipped in assets/recruit_dict.sql, loaded as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class RecruitDataManagerTest {

	private RecruitDataManager data;

	@Before
	public void setUp() {
		data = ((BaseApplication) RuntimeEnvironment.getApplication()).getRecruitDataManager();
	}

	@Test
	public void namesFromCodes() {
		assertEquals("深圳市", data.getName(RecruitDataManager.TYPE_ADDR, "4403"));
		// Several codes separated by commas give their names, joined by commas in the same order.
		assertEquals("深圳市,南山区", data.getName(RecruitDataManager.TYPE_ADDR, "4403,440305"));
		// An unknown code gives an empty string, not null.
		assertEquals("", data.getName(RecruitDataManager.TYPE_ADDR, "999999"));
		// a district is shown with its city
		assertEquals("深圳市-南山区", data.findCityById("440305"));
	}

	@Test
	public void childrenOfACityAreItsDistrictsInDisplayOrder() {
		List<String> names = new ArrayList<String>();
		for (CfgCommonType item : data.getAreaDictType(RecruitDataManager.TYPE_ADDR, "4403")) {
			assertEquals("4403", item.getPid());
			names.add(item.getName());
		}
		// Comparing whole lists checks the order of the districts as well as their names.
		assertEquals(List.of("罗湖区", "福田区", "南山区", "宝安区", "龙岗区", "盐田区", "龙华区", "坪山区", "光明区"), names);
	}

	@Test
	public void cityFoundByNameWithOrWithoutSuffix() {
		assertEquals("4403", data.findIdByCity("深圳市").getId());
		assertEquals("4403", data.findIdByCity("深圳").getId());
		// A district name gives null, so this lookup matches cities only.
		assertNull(data.findIdByCity("南山区"));
		// With parent code "0", the province name without its suffix resolves to its code.
		assertEquals("44", data.findItemIdByName("广东", "0"));
	}
}
