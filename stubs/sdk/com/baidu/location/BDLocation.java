// Stand-in for the Baidu location SDK: a device position with the address, city and province
// of the nearest place of the stand-ins' place table.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String addrStr, city, province;

	BDLocation(double latitude, double longitude, String addrStr, String city, String province) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
		this.province = province;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}
