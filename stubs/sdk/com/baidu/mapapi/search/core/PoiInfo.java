// Stand-in for the Baidu search SDK: one place found by PoiSearch (a row of the place table).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
