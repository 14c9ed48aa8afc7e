// Stand-in for the Baidu location SDK. start() takes the GPS provider's last known location
// from Android's LocationManager, names it after the nearest place of the place table and
// hands it to the listeners later on the main looper (once per start); with no position it
// hands nothing. stop() drops a fix not yet handed over.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private int stops;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		Location fix = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			fix = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			fix = null;
		}
		// No callback comes without a fix; the SDK reports a failed fix with an error location
		// type.
		if (fix == null) {
			return;
		}
		PlaceTable.Place place = PlaceTable.nearest(new LatLng(fix.getLatitude(), fix.getLongitude()));
		final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(),
				place == null ? null : place.address, place == null ? null : place.city,
				place == null ? null : place.province);
		final int stopsAtStart = stops;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (stops != stopsAtStart) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		stops++;
	}
}
