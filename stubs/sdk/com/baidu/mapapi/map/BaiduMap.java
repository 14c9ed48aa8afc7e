// Stand-in for the Baidu map SDK: the map of a MapView. It keeps the status (centre, zoom),
// adds markers as child views of the MapView, and after setMapStatus tells the status listener
// (start, change, finish with the new status) later on the main looper, as a map does after a move.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	MapStatus status = new MapStatus(new LatLng(39.908722, 116.397499), 12f);
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Overlay addOverlay(OverlayOptions options) {
		return options.create(this);
	}

	Marker addMarker(LatLng position, int iconRes) {
		final Marker marker = new Marker(position);
		Context context = mapView.getContext();
		ImageView image = new ImageView(context);
		if (iconRes != 0) {
			image.setImageResource(iconRes);
		}
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setTag(marker);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerListener != null) {
					markerListener.onMarkerClick(marker);
				}
			}
		});
		int size = (int) (32 * context.getResources().getDisplayMetrics().density);
		mapView.addView(image, new FrameLayout.LayoutParams(size, size));
		marker.view = image;
		return marker;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus s = update.status;
		status = new MapStatus(s.target != null ? s.target : status.target,
				Float.isNaN(s.zoom) ? status.zoom : s.zoom);
		mapView.requestLayout();
		final MapStatus now = status;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(now);
					statusListener.onMapStatusChange(now);
					statusListener.onMapStatusChangeFinish(now);
				}
			}
		});
	}

	/**
	 * This does nothing here; in the SDK it shows the device position on the map.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}
}
