/*
 * Bundles the AsyncTasks behind the help screen: placing and cancelling an order, adding a tip,
 * loading good points and loading point types. Each task makes an OrderBiz, GoodPointBiz or
 * BdTypeBiz call in doInBackground, then writes results into fields of the HelpActivity held here
 * in onPostExecute on the UI thread. The order number links them: OrderTask stores it, TipTask
 * sends it, and CancelTask clears it on success. The getters return a fresh task each time, since
 * an AsyncTask instance can execute only once.
 */
package com.garteto.app.modules.help.biz;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.entity.BdTypeListEntity;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.help.entity.OrderResultEntity;
import com.garteto.app.modules.help.ui.HelpActivity;
import com.garteto.app.modules.usercenter.entity.CommonEntity;

import java.util.HashMap;
import java.util.Map;

public class HelpTasks {
	
	HelpActivity mContext;
	
	public HelpTasks(Context inContext){
		// The cast means this must be built with a HelpActivity, or it throws ClassCastException.
		mContext = (HelpActivity)inContext;
	}
	
	public OrderTask getOrderTask() {
		return new OrderTask();
	}
	public CancelTask getCancelTask() {
		return new CancelTask();
	}
	public TipTask getTipTask() {
		return new TipTask();
	}
	public GoodPointTask getGoodPointTask() {
		return new GoodPointTask();
	}
	public BdTypeTask getBdTypeTask() {
		return new BdTypeTask();
	}
	
	// 下单
	public class OrderTask extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			OrderBiz orderBiz = new OrderBiz(mContext);
			InvokeResult orderResult = orderBiz
					.doInsertOrder(params[0]);

			return orderResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// 下单成功后更新界面
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				OrderResultEntity entity = gson.fromJson(
						result.returnObject.toString(),
						OrderResultEntity.class);
				// Server status 1 means the order was taken: the title changes, OrderViewBiz moves
				// the line views to stage 2, and entity.result becomes the orderNum that TipTask
				// later sends; any other status shows the server's message as a toast.
				if (entity.status == 1) {
					mContext.homeTitle.setText("正在预约");
					OrderViewBiz.dealView(mContext.lines, 2);
					mContext.orderNum = entity.result;
				} else {
					ViewUtil.showShortToast(mContext,
							entity.message);
				}
			}

		}
	}
	
	public class CancelTask extends AsyncTask<String, Object, InvokeResult> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			OrderBiz orderBiz = new OrderBiz(mContext);
			// The first two params go to doCancel in order, so execute must be given at least two
			// strings.
			InvokeResult cancelResult = orderBiz.doCancel(params[0], params[1]);
			return cancelResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				// An empty orderNum marks that no order is active any more.
				mContext.orderNum = "";
			}

		}
	}
	
	public class TipTask extends AsyncTask<String, Object, InvokeResult> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			OrderBiz orderBiz = new OrderBiz(mContext);
			// The tip amount comes from params[0], but the order number is read from the activity
			// when the task runs, so it is whatever OrderTask last stored.
			InvokeResult tipResult = orderBiz.addTip(mContext.orderNum, params[0]);
			return tipResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				CommonEntity entity = gson
						.fromJson(result.returnObject.toString(), CommonEntity.class);
			}

		}
	}
	
	public class GoodPointTask extends AsyncTask<String, Object, InvokeResult> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			GoodPointBiz biz = new GoodPointBiz(mContext);
			Map<String, String> params2 = new HashMap<String, String>();
			// Province, city and coordinates come from the shared start location; coordinates are
			// joined as "lat,lng", e.g. 39.9 and 116.4 give "39.9,116.4".
			params2.put("vo.provincef", LocationConstants.startLocation.province);
			params2.put("vo.cityf", LocationConstants.startLocation.city);
			params2.put("vo.pointCoordinatef", LocationConstants.startLocation.latitude + "," + LocationConstants.startLocation.longitude);
			params2.put("requestType", AppConstants.requestType);
			InvokeResult goodPointResult = biz.loadGoodPoint(params2);
			return goodPointResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			result.status.intValue();

		}
	}
	
	public class BdTypeTask extends AsyncTask<String, Object, InvokeResult> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			BdTypeBiz biz = new BdTypeBiz(mContext);
			InvokeResult bdTypeResult = biz.loadBdType();
			return bdTypeResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				// The parsed type list is kept on the activity for later use.
				mContext.bdTypeListEntity = gson.fromJson(result.returnObject.toString(), BdTypeListEntity.class);
			}

		}
	}
}
