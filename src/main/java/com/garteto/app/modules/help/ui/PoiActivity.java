/*
 * Searches for places by keyword within a city using the Baidu map SDK's PoiSearch and shows the
 * hits in a list. The city comes from the shared static LocationConstants: the end location's city
 * when the current event is the end and that city is set, otherwise the start location's city.
 * Each edit to the query runs a search. Tapping the title opens CityActivity, and on return the
 * title and the search are refreshed from LocationConstants. The PoiSearch instance is created in
 * onCreate and destroyed in onDestroy.
 */
package com.garteto.app.modules.help.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garteto.app.R;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.adapter.PoiAdapter;
import com.garteto.app.modules.help.entity.LocationConstants;

/**
 * 地址搜索：在起点或终点所在城市按关键字查找地点
 */
public class PoiActivity extends Activity {
	private TextView titleTv;
	private EditText queryEditText;
	private ListView listView;
	private PoiSearch poiSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_layout);
		titleTv = (TextView) findViewById(R.id.headtitle);
		titleTv.setText(getCity());
		// 点击标题切换城市
		titleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses request code 1; onActivityResult ignores the codes and just reads the city
				// again.
				startActivityForResult(new Intent(PoiActivity.this, CityActivity.class), 1);
			}
		});
		listView = (ListView) findViewById(R.id.lv);
		queryEditText = (EditText) findViewById(R.id.queryEditText);
		queryEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search();
			}
		});
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				// A null or failed result clears the list so old hits do not stay on screen beside
				// the toast.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					listView.setAdapter(null);
					ViewUtil.showShortToast(PoiActivity.this, "未找到结果");
					return;
				}
				listView.setAdapter(new PoiAdapter(result, PoiActivity.this));
			}
		});
		ViewUtil.doReturn(this);
	}

	/**
	 * 搜索城市：终点未选城市时用起点城市
	 */
	private String getCity() {
		// E.g. when choosing the end point with the end city set, this returns the end city. If
		// that city is empty or there is no end location, it returns the start city, and with no
		// start location it returns "".
		if (LocationConstants.CUR_EVENT == LocationConstants.EVENT_TYPE_END
				&& LocationConstants.endLocation != null
				&& !TextUtils.isEmpty(LocationConstants.endLocation.city)) {
			return LocationConstants.endLocation.city;
		}
		return LocationConstants.startLocation == null ? "" : LocationConstants.startLocation.city;
	}

	private void search() {
		String keyword = queryEditText.getText().toString().trim();
		// An empty or blank query runs no search and leaves the current list as it is.
		if (!TextUtils.isEmpty(keyword)) {
			poiSearch.searchInCity(new PoiCitySearchOption().city(getCity()).keyword(keyword));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code, even a cancelled pick, reading the city again from
		// LocationConstants.
		titleTv.setText(getCity());
		search();
	}

	@Override
	protected void onDestroy() {
		// Releases the SDK search object before the activity is torn down.
		poiSearch.destroy();
		super.onDestroy();
	}
}
