/*
 * Shows a driver's orders and total income, loading both through one IncomeTask on create and
 * again whenever a started activity returns. The task parses the response into OrderListEntity,
 * puts the income in the header and the rows in the list.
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
import com.garteto.app.modules.help.adapter.IncomeAdapter;
import com.garteto.app.modules.help.biz.IncomeBiz;
import com.garteto.app.modules.help.entity.OrderListEntity;

import java.math.BigDecimal;

/**
 * 司机的订单和收入
 */
public class IncomeActivity extends Activity {
	private TextView incometx;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_layout);
		((TextView) findViewById(R.id.headtitle)).setText("我的订单");
		incometx = (TextView) findViewById(R.id.incometx);
		listView = (ListView) findViewById(R.id.ds_content_lv);
		ViewUtil.doReturn(this);
		new IncomeTask().execute();
	}

	// 评价返回后刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request or result code, so a cancelled child screen also triggers a
		// fetch.
		new IncomeTask().execute();
	}

	private class IncomeTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(String... params) {
			return new IncomeBiz(IncomeActivity.this).loadIncome();
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// On failure the header and the list keep their previous contents.
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				OrderListEntity entity = gson.fromJson(result.returnObject.toString(), OrderListEntity.class);
				// Rounds half up to two places and prints without an exponent: 12.5 shows "12.50",
				// 3.14159 shows "3.14" and 7.125 shows "7.13".
				incometx.setText(new BigDecimal(entity.income).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
				listView.setAdapter(new IncomeAdapter(entity.rows, IncomeActivity.this));
			}
		}
	}
}
