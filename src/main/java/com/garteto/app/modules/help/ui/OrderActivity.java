/*
 * Lists orders from OrderBiz.getToDoneOrder, loading them on create and whenever a caller executes
 * a task obtained from getOrderTask. A successful response becomes a new OrderAdapter over the
 * parsed rows; a failed one keeps the current list.
 */
package com.garteto.app.modules.help.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.adapter.OrderAdapter;
import com.garteto.app.modules.help.biz.OrderBiz;
import com.garteto.app.modules.help.entity.OrderListEntity;

/**
 * 司机查看待接订单
 */
public class OrderActivity extends Activity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_layout);
		((TextView) findViewById(R.id.headtitle)).setText("查看订单");
		listView = (ListView) findViewById(R.id.lv);
		ViewUtil.doReturn(this);
		getOrderTask().execute();
	}

	/**
	 * 重新加载订单（抢单失败时由OrderAdapter调用）
	 */
	public OrderTask getOrderTask() {
		// Returns a new instance on every call because an AsyncTask can be executed only once;
		// callers must call execute themselves.
		return new OrderTask();
	}

	/**
	 * Public so code outside the activity can hold the returned task's type.
	 */
	public class OrderTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(String... params) {
			return new OrderBiz(OrderActivity.this).getToDoneOrder();
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				OrderListEntity entity = gson.fromJson(result.returnObject.toString(), OrderListEntity.class);
				// Passing the activity gives the adapter access to getOrderTask.
				listView.setAdapter(new OrderAdapter(entity.rows, OrderActivity.this));
			}
		}
	}
}
