// Stand-in for the Baidu search SDK: a driving route; its distance is the great-circle distance
// of its two points in metres.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
	private final int distance;

	DrivingRouteLine(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}
}
