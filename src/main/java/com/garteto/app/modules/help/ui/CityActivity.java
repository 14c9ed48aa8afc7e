/*
 * Lists the cities that match the typed name, starting with an empty filter. Every edit starts a
 * new CityTask with the trimmed text, and each finished task replaces the list's adapter with the
 * rows it returned. With AsyncTask.execute, tasks run one at a time in the order they were
 * started, so the adapter left on screen comes from the last edit.
 */
package com.garteto.app.modules.help.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.adapter.CityAdapter;
import com.garteto.app.modules.help.biz.CityBiz;
import com.garteto.app.modules.help.entity.CityListEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择城市
 */
public class CityActivity extends Activity {
	private EditText cityEditText;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_layout);
		((TextView) findViewById(R.id.headtitle)).setText("选择城市");
		listView = (ListView) findViewById(R.id.lv);
		cityEditText = (EditText) findViewById(R.id.cityEditText);
		cityEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so " ab " and "ab" send the same filter. A new task is made for each
				// edit because an AsyncTask instance runs only once.
				new CityTask().execute(s.toString().trim());
			}
		});
		ViewUtil.doReturn(this);
		// The first load uses an empty filter.
		new CityTask().execute("");
	}

	private class CityTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(String... params) {
			// The form keys the city service reads: the name filter and the shared request type.
			Map<String, String> map = new HashMap<String, String>();
			// 按城市名过滤
			map.put("queryMap.namef", params[0]);
			map.put("requestType", AppConstants.requestType);
			return new CityBiz().loadCitys(CityActivity.this, map);
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// On failure the current list is kept.
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				CityListEntity entity = gson.fromJson(result.returnObject.toString(), CityListEntity.class);
				// Each result gets a new adapter, which replaces the rows rather than merging with
				// them.
				listView.setAdapter(new CityAdapter(entity.rows, CityActivity.this));
			}
		}
	}
}
