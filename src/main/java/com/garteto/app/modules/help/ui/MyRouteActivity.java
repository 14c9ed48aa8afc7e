/*
 * Lists the user's trips, fetched through OrderBiz.loadRoute in a RouteTask on create and again
 * after any started activity returns, whatever its result. Each successful response is parsed into
 * OrderListEntity, and its rows become a new MyRouteAdapter; a failed response leaves the list as
 * it was.
 */
package com.garteto.app.modules.help.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.adapter.MyRouteAdapter;
import com.garteto.app.modules.help.biz.OrderBiz;
import com.garteto.app.modules.help.entity.OrderListEntity;

/**
 * 我的行程
 */
public class MyRouteActivity extends Activity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myroute_layout);
		((TextView) findViewById(R.id.headtitle)).setText("我的行程");
		listView = (ListView) findViewById(R.id.lv);
		ViewUtil.doReturn(this);
		new RouteTask().execute();
	}

	// 支付或评价返回后刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new task is made each time because an AsyncTask instance runs only once.
		new RouteTask().execute();
	}

	private class RouteTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(String... params) {
			return new OrderBiz(MyRouteActivity.this).loadRoute();
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				OrderListEntity entity = gson.fromJson(result.returnObject.toString(), OrderListEntity.class);
				listView.setAdapter(new MyRouteAdapter(entity.rows, MyRouteActivity.this));
			}
		}
	}
}
