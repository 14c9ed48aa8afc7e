// Stand-in for the Baidu search SDK: drivingSearch answers, later on the main looper (to the
// listener set by then), one route whose distance is the great-circle (haversine) distance of
// its two points in metres; RESULT_NOT_FOUND when a point is missing.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.lines.add(new DrivingRouteLine(
					(int) Math.round(PlaceTable.metres(option.from.location, option.to.location))));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}
}
