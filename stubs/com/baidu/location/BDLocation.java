// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one location fix. The
// stand-in client fills in the coordinates and, near a given place, the address parts.
package com.baidu.location;

public class BDLocation {

	private double latitude = 4.9E-324;
	private double longitude = 4.9E-324;
	String province;
	String city;
	String district;
	String street;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
