// Stand-in for the Baidu map SDK's map view: no map tiles, a plain FrameLayout (inflatable from
// a layout) whose marker children (ImageViews tagged with their Marker) are placed by a simple
// Mercator projection around the map's current centre and zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setBackgroundColor(0xFFEAE6DC);
	}

	public void showZoomControls(boolean show) {
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		removeAllViews();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LatLng centre = map.status.target;
		// pixels per degree of longitude: a 256 px world at zoom 0, doubled per zoom level
		double scale = 256 * Math.pow(2, map.status.zoom) / 360 * getResources().getDisplayMetrics().density;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child.getTag() instanceof Marker) || ((Marker) child.getTag()).getPosition() == null) {
				continue;
			}
			LatLng p = ((Marker) child.getTag()).getPosition();
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int x = (int) ((right - left) / 2 + (p.longitude - centre.longitude) * scale) - w / 2;
			int y = (int) ((bottom - top) / 2 - (mercator(p.latitude) - mercator(centre.latitude)) * scale) - h;
			child.layout(x, y, x + w, y + h);
		}
	}

	private static double mercator(double latitude) {
		double r = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + r / 2)));
	}
}
