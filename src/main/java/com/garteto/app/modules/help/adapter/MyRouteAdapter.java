/*
 * Shows the current user's orders in MyRouteActivity and lets each row lead to payment, review or
 * cancellation. getView copies each OrderEntity into the row's TextViews, including raw status,
 * driver, owner, price and review-flag values that the row and cancel listeners later read back as
 * text instead of going to orderList. A row tap with status "2" opens PayActivity, and one with
 * status "3" and review flag "0" opens AssessActivity, both for a result with request code 3. The
 * cancel button, shown only for statuses 0 and 1, asks for confirmation and then runs CancelTask,
 * which calls OrderBiz.doCancel off the UI thread and, unless the result is "0", marks both the
 * OrderEntity and the row as cancelled.
 */
package com.garteto.app.modules.help.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.biz.OrderBiz;
import com.garteto.app.modules.help.entity.OrderEntity;
import com.garteto.app.modules.help.ui.AssessActivity;
import com.garteto.app.modules.help.ui.MyRouteActivity;
import com.garteto.app.modules.usercenter.entity.CommonEntity;
import com.garteto.app.pay.PayActivity;

public class MyRouteAdapter extends BaseAdapter {

	/**
	 * Shared with CancelTask, which writes the new status into the same entity objects this array
	 * holds, so later binds show it.
	 */
	OrderEntity[] orderList;
	MyRouteActivity mContext;

	private LayoutInflater inflater;

	/**
	 * The context must be a MyRouteActivity; the cast throws otherwise, and that activity receives
	 * the startActivityForResult results.
	 */
	public MyRouteAdapter(OrderEntity[] inOrderList, Context inContext) {
		inflater = LayoutInflater.from(inContext);
		orderList = inOrderList;
		mContext = (MyRouteActivity) inContext;
	}

	@Override
	public int getCount() {
		return orderList.length;
	}

	@Override
	public Object getItem(int position) {
		return orderList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// The holder and its view lookups are made only when a row is inflated; a recycled row
		// brings its holder back through the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.listview_route_item, parent, false);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.startAddrNameTv = (TextView) view
					.findViewById(R.id.startAddrNameTv);
			viewHolder.endAddrNameTv = (TextView) view
					.findViewById(R.id.endAddrNameTv);
			viewHolder.orderNoTv = (TextView) view.findViewById(R.id.orderNoTv);
			viewHolder.timeTv = (TextView) view.findViewById(R.id.timeTv);
			viewHolder.modelTv = (TextView) view.findViewById(R.id.modelTv);
			viewHolder.statusTv = (TextView) view.findViewById(R.id.statusTv);
			viewHolder.statusTextTv = (TextView) view.findViewById(R.id.statusTextTv);
			viewHolder.driverTv = (TextView) view.findViewById(R.id.driverTv);
			viewHolder.ownerIdTv = (TextView) view.findViewById(R.id.ownerIdTv);
			viewHolder.priceTv = (TextView) view.findViewById(R.id.priceTv);
			viewHolder.assessDriverTv = (TextView) view
					.findViewById(R.id.assessDriverTv);
			viewHolder.cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
			view.setTag(viewHolder);
		}

		// The listener reads status and IDs from the tapped row's TextViews, so it acts on
		// whatever order the row was last bound to, not on position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TextView orderNoTv = (TextView) v.findViewById(R.id.orderNoTv);
				TextView driverTv = (TextView) v.findViewById(R.id.driverTv);
				TextView ownerIdTv = (TextView) v.findViewById(R.id.ownerIdTv);
				TextView priceTv = (TextView) v.findViewById(R.id.priceTv);
				TextView statusTv = (TextView) v.findViewById(R.id.statusTv);
				TextView assessDriverTv = (TextView) v
						.findViewById(R.id.assessDriverTv);
				// Both checks compare text: status "2" gives the payment branch, status "3" with
				// review flag "0" the review branch; the statuses differ, so at most one runs, and
				// any other status does nothing.
				if ("2".equals(statusTv.getText().toString())) {
					Intent intent = new Intent(mContext, PayActivity.class);
					intent.putExtra("orderNo", orderNoTv.getText());
					intent.putExtra("driverMobile", driverTv.getText());
					intent.putExtra("ownerId", ownerIdTv.getText());
					intent.putExtra("price", priceTv.getText());
					intent.putExtra("tradeType", "1");
					mContext.startActivityForResult(intent, 3);
				}
				if ("3".equals(statusTv.getText().toString())
						&& "0".equals(assessDriverTv.getText().toString())) {
					Intent intent = new Intent(mContext, AssessActivity.class);

					intent.putExtra("orderNo", orderNoTv.getText());
					intent.putExtra("mobile", driverTv.getText());
					intent.putExtra("ownerId", ownerIdTv.getText());
					intent.putExtra("assessType", String.valueOf(1));
					intent.putExtra("price", priceTv.getText());
					mContext.startActivityForResult(intent, 3);
				}
			}
		});

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.startAddrNameTv.setText(orderList[position].startAddrNamef);
		viewHolder.endAddrNameTv.setText(orderList[position].endAddrNamef);
		viewHolder.orderNoTv.setText(orderList[position].orderNof);
		viewHolder.timeTv.setText(orderList[position].createTimef);
		viewHolder.modelTv.setText(orderList[position].modelNamef);
		viewHolder.statusTextTv.setText(String.valueOf(orderList[position].statusTextf));
		viewHolder.priceTv.setBackgroundColor(Color.RED);
		// For status 3 the review flag replaces the text taken from statusTextf: flag 0 and flag 1
		// each set their own fixed label, and any other flag keeps statusTextf.
		if (orderList[position].statusf == 3
				&& orderList[position].assessDriverf == 0) {
			viewHolder.statusTextTv.setText("待评价");
		}
		if (orderList[position].statusf == 3
				&& orderList[position].assessDriverf == 1) {
			viewHolder.statusTextTv.setText("已评价");
		}
	 
		// Raw values are written as text because the click listeners parse them back from these
		// views; for example statusf 2 becomes "2", which the row listener matches.
		viewHolder.statusTv.setText(String.valueOf(orderList[position].statusf));
		viewHolder.driverTv
				.setText(String.valueOf(orderList[position].driverIdf));
		viewHolder.ownerIdTv
				.setText(String.valueOf(orderList[position].ownerIdf));
		viewHolder.priceTv.setText(String.valueOf(orderList[position].pricef));
		viewHolder.assessDriverTv.setText(String
				.valueOf(orderList[position].assessDriverf));
  
		// Cancel is offered only while status is 0 or 1 (not once cancelled, -4); reused rows must
		// reset visibility both ways.
		if (orderList[position].statusf > 1 || orderList[position].statusf < 0) {
			viewHolder.cancelBtn.setVisibility(View.GONE);
		} else {
			viewHolder.cancelBtn.setVisibility(View.VISIBLE);
		}

		// Reattached on each bind; nothing changes until the user confirms, and the negative
		// button's empty handler just lets the dialog close.
		viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View cancelBtn) {
				Dialog dialog = new AlertDialog.Builder(mContext)
						.setTitle("确认")
						.setMessage("您确认要取消吗？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The order number and status views are found under the
										// button's parent and the status text view under its
										// grandparent, so this depends on how listview_route_item
										// nests them.
										View currentView = (View) cancelBtn.getParent();
										View gView = (View) cancelBtn.getParent().getParent();
										
										TextView orderNoTv = (TextView) currentView.findViewById(R.id.orderNoTv);
										TextView statusTv = (TextView) currentView.findViewById(R.id.statusTv);
										TextView statusTextTv = (TextView) gView.findViewById(R.id.statusTextTv);
										
										/**
										 *  点击取消订单需要订单状态变成-4已取消
										 */
										new CancelTask(cancelBtn, statusTv, statusTextTv, orderList[position]).execute("0", orderNoTv.getText().toString());

									}
								})

						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).create();
				dialog.show();
			}
		});
		return view;
	}

	private class ViewHolder {
		public TextView startAddrNameTv;
		private TextView endAddrNameTv;
		private TextView orderNoTv;
		private TextView timeTv;
		private TextView modelTv;
		private TextView statusTv;
		private TextView statusTextTv;
		private TextView driverTv;
		private TextView ownerIdTv;
		private TextView priceTv;
		private TextView assessDriverTv;
		private Button cancelBtn;
	}
	
	/**
	 * Holds the row views and entity captured at confirmation so onPostExecute, which runs on the
	 * UI thread, can update them after doCancel returns; execute must get two strings, which
	 * doCancel receives in order: "0" and the order number.
	 */
	public class CancelTask extends AsyncTask<String, Object, InvokeResult> {
		
		private View cancelBtn;
		
		private TextView statusTv;
		
		private TextView statusTextTv;
		
		private OrderEntity order;
		
		public CancelTask(View inCancelBtn, TextView inStatusTv, TextView inStatusTextTv, OrderEntity inOrder) {
			this.cancelBtn = inCancelBtn;
			this.statusTv = inStatusTv;
			this.statusTextTv = inStatusTextTv;
			this.order = inOrder;
		}

		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			OrderBiz orderBiz = new OrderBiz(mContext);
			// params[0] and params[1] are used as given; fewer than two arguments throws
			// ArrayIndexOutOfBoundsException on the worker thread.
			InvokeResult cancelResult = orderBiz.doCancel(params[0], params[1]);
			return cancelResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			Gson gson = new Gson();
			
			// The string form of returnObject is parsed as JSON into CommonEntity, and only its
			// result field decides the outcome.
			String resultString = gson.fromJson(result.returnObject.toString(), CommonEntity.class).result;
			
			// Result "0" means a driver already took the order, so the row is left unchanged; any
			// other value marks it cancelled as -4, in the list too so a redrawn row stays cancelled.
			if("0".equals(resultString)){
				ViewUtil.showLongToast(mContext, "该订单已被司机抢单，无法取消");
			} else {
				order.statusf = -4;
				order.statusTextf = "已取消";
				cancelBtn.setVisibility(View.GONE);
				statusTv.setText("-4");
				statusTextTv.setText("已取消");
			}
		 
		}
	}

}
