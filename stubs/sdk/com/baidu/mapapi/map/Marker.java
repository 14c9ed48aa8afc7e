// Stand-in for the Baidu map SDK: a marker, shown as a small ImageView child of the MapView
// (its tag is this Marker); a click on it goes to the map's OnMarkerClickListener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
