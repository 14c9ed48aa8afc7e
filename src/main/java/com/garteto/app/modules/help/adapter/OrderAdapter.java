/*
 * Lists orders in OrderActivity with a take-order button on each row, and passes a taken order to
 * other code through static LocationConstants fields. getView binds each OrderEntity into the
 * row's TextViews; the button's listener reads those texts back, builds a fresh OrderEntity in
 * LocationConstants.order and parses the start coordinates into LocationConstants.startLocation.
 * Only after these fields are set does it start TakeOrderTask, which calls OrderBiz.doTakeOrder
 * with no arguments off the UI thread. Depending on the returned result, it either reloads the
 * list through OrderActivity's getOrderTask or finishes OrderActivity, and sets
 * LocationConstants.CUR_EVENT to match.
 */
package com.garteto.app.modules.help.adapter;

import android.content.Context;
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
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.help.entity.LocationEntity;
import com.garteto.app.modules.help.entity.OrderEntity;
import com.garteto.app.modules.help.ui.OrderActivity;
import com.garteto.app.modules.usercenter.entity.CommonEntity;

public class OrderAdapter extends BaseAdapter {

	OrderEntity[] orderList;
	OrderActivity mContext;

	private LayoutInflater inflater;

	public OrderAdapter(OrderEntity[] inOrderList, Context inContext) {
		inflater = LayoutInflater.from(inContext);
		orderList = inOrderList;
		// The cast throws unless the context is an OrderActivity, whose getOrderTask and finish
		// are used by TakeOrderTask.
		mContext = (OrderActivity) inContext;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// The holder is built only when a row is inflated; a recycled row brings it back through
		// the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.listview_order_item, parent, false);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.startAddrNameTv = (TextView) view
					.findViewById(R.id.startAddrNameTv);
			viewHolder.endAddrNameTv = (TextView) view
					.findViewById(R.id.endAddrNameTv);
			viewHolder.orderNoTv = (TextView) view.findViewById(R.id.orderNoTv);
			viewHolder.ownerIdTv = (TextView) view.findViewById(R.id.ownerIdTv);
			viewHolder.startLocationTv = (TextView) view
					.findViewById(R.id.startLocationTv);
			viewHolder.endLocationTv = (TextView) view
					.findViewById(R.id.endLocationTv);
			viewHolder.kmCountTv = (TextView) view.findViewById(R.id.kmCountTv);
			viewHolder.priceTv = (TextView) view.findViewById(R.id.priceTv);
			viewHolder.modelNameTv = (TextView) view
					.findViewById(R.id.modelNameTv);

			viewHolder.takeOrderBtn = (Button) view
					.findViewById(R.id.takeOrderBtn);

			view.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.startAddrNameTv.setText(orderList[position].startAddrNamef);
		viewHolder.endAddrNameTv.setText(orderList[position].endAddrNamef);
		viewHolder.orderNoTv.setText(orderList[position].orderNof);
		viewHolder.ownerIdTv.setText(orderList[position].ownerIdf);
		viewHolder.startLocationTv.setText(orderList[position].startLocationf);
		viewHolder.endLocationTv.setText(orderList[position].endLocationf);
		viewHolder.kmCountTv
				.setText(String.valueOf(orderList[position].kmCountf));
		// The price shown is base plus tip: pricef 30.0 and tipPricef 5.0 show "35.0", and the
		// button listener reads this text back, so LocationConstants.order.pricef holds the sum,
		// not the base price.
		viewHolder.priceTv.setText(String.valueOf(orderList[position].pricef
				+ orderList[position].tipPricef));
		viewHolder.modelNameTv.setText(String
				.valueOf(orderList[position].modelNamef));

		// Reattached on each bind; it finds the row's views from the button's grandparent rather
		// than the holder, so it reads whatever order the row shows at tap time and depends on the
		// button sitting two levels below that content.
		viewHolder.takeOrderBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg) {
 

				// This holder only collects views for this one tap and is never set as a tag.
				ViewHolder holder = new ViewHolder();
				View contentView = (View) arg.getParent().getParent();

				holder.startAddrNameTv = (TextView) contentView
						.findViewById(R.id.startAddrNameTv);
				holder.endAddrNameTv = (TextView) contentView
						.findViewById(R.id.endAddrNameTv);
				holder.orderNoTv = (TextView) contentView
						.findViewById(R.id.orderNoTv);
				holder.ownerIdTv = (TextView) contentView
						.findViewById(R.id.ownerIdTv);
				holder.startLocationTv = (TextView) contentView
						.findViewById(R.id.startLocationTv);
				holder.endLocationTv = (TextView) contentView
						.findViewById(R.id.endLocationTv);
				holder.kmCountTv = (TextView) contentView
						.findViewById(R.id.kmCountTv);
				holder.modelNameTv = (TextView) contentView
						.findViewById(R.id.modelNameTv);
				holder.priceTv = (TextView) contentView
						.findViewById(R.id.priceTv);

				// A new entity on each tap, so fields not copied below, such as tipPricef and
				// statusf, keep whatever a new OrderEntity starts with.
				LocationConstants.order = new OrderEntity();

				LocationConstants.order.orderNof = holder.orderNoTv.getText()
						.toString();
				LocationConstants.order.startAddrNamef = holder.startAddrNameTv
						.getText().toString();
				LocationConstants.order.endAddrNamef = holder.endAddrNameTv
						.getText().toString();
				LocationConstants.order.ownerIdf = holder.ownerIdTv.getText()
						.toString();
				// startLocation is created only if absent; otherwise the existing object's
				// latitude and longitude are overwritten.
				if (null == LocationConstants.startLocation) {
					LocationConstants.startLocation = new LocationEntity();
				}
				LocationConstants.order.startLocationf = holder.startLocationTv
						.getText().toString();

				// The start location text is split as "latitude,longitude": "30.5,114.3" gives
				// latitude 30.5 and longitude 114.3; text with no comma throws
				// ArrayIndexOutOfBoundsException, and non-numeric parts throw
				// NumberFormatException, both on the UI thread before the task starts.
				LocationConstants.startLocation.latitude = Double
						.parseDouble(holder.startLocationTv.getText()
								.toString().split(",")[0]);
				LocationConstants.startLocation.longitude = Double
						.parseDouble(holder.startLocationTv.getText()
								.toString().split(",")[1]);

				LocationConstants.order.endLocationf = holder.endLocationTv
						.getText().toString();
				// kmCountf and pricef make a round trip through String.valueOf and Float.valueOf,
				// so they come back as the float values the row displays.
				LocationConstants.order.kmCountf = Float.valueOf(holder.kmCountTv
						.getText().toString());
				LocationConstants.order.pricef = Float.valueOf(holder.priceTv
						.getText().toString());
				LocationConstants.order.modelNamef = holder.modelNameTv
						.getText().toString();

				// Started only after every LocationConstants field above is set, and created fresh
				// per tap because an AsyncTask instance can execute only once.
				new TakeOrderTask().execute();
			}
		});
		return view;
	}

	private class ViewHolder {
		public TextView startAddrNameTv;
		private TextView endAddrNameTv;
		private TextView orderNoTv;
		private TextView ownerIdTv;
		private TextView startLocationTv;
		private TextView endLocationTv;
		private TextView kmCountTv;
		private TextView modelNameTv;
		private TextView priceTv;

		private Button takeOrderBtn;
	}

	private class TakeOrderTask extends AsyncTask<String, Object, InvokeResult> {

		protected void onPreExecute() {

		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			OrderBiz orderBiz = new OrderBiz(mContext);
			InvokeResult orderResult = orderBiz.doTakeOrder();
			return orderResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// Nothing happens unless status is RESULT_OK; then the string form of returnObject is
			// parsed as JSON, and result "0" means the take failed.
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				CommonEntity commonEntity = gson.fromJson(
						result.returnObject.toString(), CommonEntity.class);
				
				if("0".equals(commonEntity.result)) {
					/**
					 * 抢单失败提示，更新界面上的内容
					 */
					mContext.getOrderTask().execute(); 
					ViewUtil.showLongToast(mContext, "该订单已被他人抢单或已取消");

					// After a failed take the shared event goes back to EVENT_TYPE_START, so it no
					// longer says an order is held.
					LocationConstants.CUR_EVENT = LocationConstants.EVENT_TYPE_START;
				} else {
					// A take after a lost one must show the order on HelpActivity's panel 3 again.
					LocationConstants.CUR_EVENT = LocationConstants.EVENT_TYPE_ORDER;
					ViewUtil.showLongToast(mContext, "接单成功");
					// finish comes after CUR_EVENT is set, so whichever screen resumes already
					// sees EVENT_TYPE_ORDER.
					mContext.finish();
				}
			}
		}
	}
}
