// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: how a LocationClient
// locates. Only the GPS switch matters to the stand-in client: it reports one last-known fix per
// request, with no address, in the platform's coordinates.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
