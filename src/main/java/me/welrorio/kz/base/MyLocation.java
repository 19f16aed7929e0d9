/*
 * Holds a resolved location as plain strings set by callers: coordinates, province, city, city id,
 * district, street and address text, plus a separate previous city name and id. Two checks report
 * which parts are filled in. findWorkLocateCodes turns the place names into a comma-separated id
 * path through RecruitDataManager lookups, each keyed by the id found one level up.
 */
package me.welrorio.kz.base;

import android.text.TextUtils;

import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.type.CfgCommonType;

public class MyLocation {
	/**
	 * Kept apart from mCity and mCityId; no method here reads them except their own accessors.
	 */
	private String preCityName;
	private String preCityId;
	private String mLongitude;
	private String mLatitude;
	private String mProvince;
	private String mCity;
	private String mCityId;
	private String mDistrict;
	private String mStreet;
	private String mAddrStr;

	private CfgCommonType cfgCity;

	public String getPreCityName() {
		return preCityName;
	}

	public void setPreCityName(String preCityName) {
		this.preCityName = preCityName;
	}

	public String getPreCityId() {
		return preCityId;
	}

	public void setPreCityId(String preCityId) {
		this.preCityId = preCityId;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void setLongitude(String longitude) {
		mLongitude = longitude;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public void setLatitude(String latitude) {
		mLatitude = latitude;
	}

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String province) {
		mProvince = province;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getStreet() {
		return mStreet;
	}

	public void setStreet(String street) {
		mStreet = street;
	}

	public String getAddrStr() {
		return mAddrStr;
	}

	public void setAddrStr(String addrStr) {
		mAddrStr = addrStr;
	}

	/**
	 * True only when both coordinates are non-empty; a latitude alone, or an empty string, counts
	 * as unavailable.
	 */
	public boolean isAvailable() {
		return !TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude);
	}

	/**
	 * Depends on mCity alone, so a location with coordinates but no city name reports no place
	 * info.
	 */
	public boolean isHasPoiInfo() {
		return !TextUtils.isEmpty(mCity);
	}

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String mCityId) {
		this.mCityId = mCityId;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public void setDistrict(String district) {
		this.mDistrict = district;
	}

	@Override
	public String toString() {
		return "MyLocation [mLongitude=" + mLongitude + ", mLatitude="
				+ mLatitude + ", mProvince=" + mProvince + ", mCity=" + mCity
				+ ", mStreet=" + mStreet + ", mAddrStr=" + mAddrStr + "]";
	}

	/**
	 * Builds a comma-separated id path city,district,street, where each name is looked up under
	 * its parent's id. The province is looked up under "0" but its id is not appended. A level is
	 * looked up only if the id above it is non-empty. An id is appended only when found, so an
	 * unknown district after city "12" gives "12". With no province or city the result is "".
	 */
	public String findWorkLocateCodes(RecruitDataManager mDManager) {
		StringBuilder workLocateTemp = new StringBuilder();
		if (!TextUtils.isEmpty(mProvince)) {
			String proId = mDManager.findItemIdByName(mProvince, "0");
			if (!TextUtils.isEmpty(proId) && !TextUtils.isEmpty(mCity)) {
				// The city is looked up under the province id, not under "0", so the same city
				// name can resolve differently under different provinces.
				String cityId = mDManager.findItemIdByName(mCity, proId);
				workLocateTemp.append(cityId);
				if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(mDistrict)) {
					String distId = mDManager.findItemIdByName(mDistrict,
							cityId);
					if (!TextUtils.isEmpty(distId)) {
						// Example: province under "0" gives "1", city under "1" gives "12",
						// district under "12" gives "1205", street under "1205" gives "120501", so
						// the result is "12,1205,120501".
						workLocateTemp.append(",").append(distId);
					}
					if (!TextUtils.isEmpty(distId)
							&& !TextUtils.isEmpty(mStreet)) {
						String streetId = mDManager.findItemIdByName(mStreet,
								distId);
						if (!TextUtils.isEmpty(streetId)) {
							workLocateTemp.append(",").append(streetId);
						}
					}
				}
			}
		}
		return workLocateTemp.toString();
	}
}
