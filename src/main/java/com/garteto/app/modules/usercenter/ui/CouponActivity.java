/*
 * Shows coupons in a list. onCreate binds the views, sets the title and back handling, then starts
 * CouponAsyncTask, which calls CouponBiz.loadCoupon off the main thread. Its onPostExecute parses
 * the returned JSON with Gson into a CouponListEntity and hands the rows array to a new
 * CouponAdapter. When the call fails or returns a non-OK status, no adapter is set and the list
 * stays empty.
 */
package com.garteto.app.modules.usercenter.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.usercenter.adapter.CouponAdapter;
import com.garteto.app.modules.usercenter.biz.CouponBiz;
import com.garteto.app.modules.usercenter.entity.CouponEntity;
import com.garteto.app.modules.usercenter.entity.CouponListEntity;

/** 
 * 优惠券列表页面
 */
public class CouponActivity extends Activity {
	private ListView listView;// 列表
	private TextView titleTV;// 标题
	Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.discoupon);
		listView = (ListView) this.findViewById(R.id.calist);
		// A transparent cache hint stops the list from painting a solid colour behind rows while
		// it scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		titleTV = (TextView) this.findViewById(R.id.headtitle);
		titleTV.setText("优惠劵");
		ViewUtil.doReturn(this);
		// Loading starts only after every view is bound, because onPostExecute writes to listView.
		new CouponAsyncTask().execute();
	}

	class CouponAsyncTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(String... params) {
			CouponBiz biz = new CouponBiz(CouponActivity.this);
			InvokeResult result;
			result = biz.loadCoupon();
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// A null result or any status other than RESULT_OK leaves the list without an adapter.
			if(result!=null&&result.status == InvokeResult.RESULT_OK){
				Gson gson = new Gson();
				CouponListEntity listEntity = gson.fromJson(result.returnObject.toString(), CouponListEntity.class);
				CouponEntity[] couponArr = listEntity.rows;
				CouponAdapter adapter = new CouponAdapter(couponArr,mContext);
				listView.setAdapter(adapter);
			}
		}
	}

}
