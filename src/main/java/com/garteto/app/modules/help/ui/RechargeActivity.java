/*
 * Shows the user's wallet: the current balance, a list of past recharge records, and a way to
 * start a top-up. On create it shows the cached balance from AppConstants.loginUerEntity and
 * starts two background loads that refresh the balance and the record list. The button checks that
 * an amount was typed, then NumberTask fetches an order number and opens PayActivity for a result.
 * When any result comes back, the balance and the list are reloaded and the input is cleared. The
 * price field links the click handler to NumberTask, which reads it later.
 */
package com.garteto.app.modules.help.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.adapter.RechargeAdapter;
import com.garteto.app.modules.help.entity.RechargeListEntity;
import com.garteto.app.modules.home.biz.FileService;
import com.garteto.app.modules.usercenter.entity.CommonEntity;
import com.garteto.app.pay.PayActivity;
import com.garteto.app.pay.biz.RechargeBiz;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**充值
 */
public class RechargeActivity extends Activity {
	private Context mContext;
	private TextView incometx;
	private EditText moneyAmountTv;
	private ListView ds_content_lv;
	private Button rechargebtn;
	/**
	 * price holds the amount text captured at click time, and NumberTask later passes it to
	 * PayActivity.
	 */
	private String idf,price;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneybag_layout);
		mContext = this;
		((TextView)findViewById(R.id.headtitle)).setText("我的钱包");
		incometx = (TextView) findViewById(R.id.incometx);
		// Rounds half-up to two places before display, e.g. a balance of 3.456 shows as 3.46,
		// while 2.50 shows as 2.5 because String.valueOf(float) drops trailing zeros.
		float num = new BigDecimal(AppConstants.loginUerEntity.balancef).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		incometx.setText(String.valueOf(num));
		
		moneyAmountTv = (EditText) findViewById(R.id.moneyAmountTv);
		
		ds_content_lv = (ListView) findViewById(R.id.ds_content_lv);
		
		rechargebtn = (Button) findViewById(R.id.rechargebtn);
		rechargebtn.setOnClickListener(rechargeClickListener);

		ViewUtil.doReturn(this);
		// Both loads are independent, and each only touches its own view when it finishes.
		new RechargeListTask().execute();
		new BalanceTask().execute();
	}
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code, so a cancelled payment also reloads the balance
		// and the list.
		new BalanceTask().execute();
		new RechargeListTask().execute();
		moneyAmountTv.setText("");
	}
	//提交充值
	private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			price = moneyAmountTv.getText().toString();
			// Only an empty field is rejected here; any other text, even non-numeric, is passed on
			// as the price.
			if(TextUtils.isEmpty(price)){
				ViewUtil.showShortToast(RechargeActivity.this, "请输入金额");
				return;
			}
			new NumberTask().execute();
		}
	};
	/**
	 * 余额
	 */
	private class BalanceTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			RechargeBiz rechargeBiz = new RechargeBiz(mContext);
			Map<String, String> javaParams = new HashMap<String, String>();
			// The balance is looked up by the user name held in memory, while the record and order
			// requests use the mobile number read from the saved file.
			javaParams.put("vo.mobilef", AppConstants.loginUerEntity.userNamef);
			javaParams.put("requestType",AppConstants.requestType);
			InvokeResult invokeResult = rechargeBiz.loadBalance(javaParams);
			return invokeResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// On any other status the previous balance text stays on screen.
			if(result.status == InvokeResult.RESULT_OK){
				Gson gson = new Gson();
				CommonEntity entity = gson.fromJson(result.returnObject.toString(), CommonEntity.class);
				float num = new BigDecimal(entity.result).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				incometx.setText(String.valueOf(num));
				// Writes the unrounded value back to the shared entity, so later screens and the
				// next onCreate start from the fresh balance.
				AppConstants.loginUerEntity.balancef = Float.parseFloat(entity.result);
			}
		}
	}
	private class RechargeListTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			RechargeBiz rechargeBiz = new RechargeBiz(mContext);
			Map<String, String> javaParams = new HashMap<String, String>();
			FileService fileService = new FileService(mContext);
			javaParams.put("queryMap.mobilef", fileService.read(AppConstants.FILENAME));
			javaParams.put("requestType",AppConstants.requestType);
			InvokeResult invokeResult = rechargeBiz.loadRecord(javaParams);
			return invokeResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if(result.status == InvokeResult.RESULT_OK){
				Gson gson = new Gson();
				RechargeListEntity entity = gson.fromJson(result.returnObject.toString(), RechargeListEntity.class);
				// A new adapter replaces the old one on each refresh, so reloaded rows are not
				// appended to stale ones.
				RechargeAdapter adapter = new RechargeAdapter(entity.rows, RechargeActivity.this);
				ds_content_lv.setAdapter(adapter);
			}
		}
	}
	private class NumberTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			RechargeBiz rechargeBiz = new RechargeBiz(mContext);
			Map<String, String> javaParams = new HashMap<String, String>();
			FileService fileService = new FileService(mContext);
			javaParams.put("queryMap.mobilef", fileService.read(AppConstants.FILENAME));
			javaParams.put("requestType",AppConstants.requestType);
			// The reply's result field is taken as the order number for the payment screen.
			InvokeResult invokeResult = rechargeBiz.loadNumber(javaParams);
			return invokeResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if(result.status == InvokeResult.RESULT_OK){
				Gson gson = new Gson();
				CommonEntity entity = gson.fromJson(result.returnObject.toString(), CommonEntity.class);
				Intent intent = new Intent(mContext,PayActivity.class);
				intent.putExtra("orderNo", entity.result);
				intent.putExtra("price", price);
				// tradeType "0" and request code 1 are fixed here; onActivityResult does not check
				// the code.
				intent.putExtra("tradeType", "0");
				startActivityForResult(intent,1);
			}
		}
	}
}
