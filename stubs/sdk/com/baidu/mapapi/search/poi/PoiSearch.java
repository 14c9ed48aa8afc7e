// Stand-in for the Baidu search SDK: searchInCity answers, later on the main looper, the places
// of the place table in that city ("北京" matches "北京市") whose name or address holds the
// keyword, in table order; RESULT_NOT_FOUND with an empty list when none.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		String city = cityName(option.city);
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		for (PlaceTable.Place place : PlaceTable.all()) {
			if (!city.isEmpty() && city.equals(cityName(place.city))
					&& (place.name.contains(keyword) || place.address.contains(keyword))) {
				PoiInfo info = new PoiInfo();
				info.name = place.name;
				info.address = place.address;
				info.city = place.city;
				info.location = place.location;
				result.pois.add(info);
			}
		}
		result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static String cityName(String city) {
		String c = city == null ? "" : city.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}
}
