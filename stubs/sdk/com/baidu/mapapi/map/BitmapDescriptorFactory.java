// Stand-in for the Baidu map SDK: makes marker icons from drawable resources (the id is kept).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
