// Stand-in for the Baidu search SDK: the address found for a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	String address;

	ReverseGeoCodeResult() {
	}

	public String getAddress() {
		return address;
	}
}
