/*
 * Feeds an array of CouponEntity into a list view, one row per element. Row views are inflated
 * once and reused. Each row's ViewHolder is kept in its tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.garteto.app.modules.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.modules.usercenter.entity.CouponEntity;
import com.garteto.app.modules.usercenter.ui.CouponActivity;

public class CouponAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * The row count and item lookups come straight from this array. A null array fails in
	 * getCount.
	 */
	CouponEntity[] couponList;
	CouponActivity mContext;
	
	public CouponAdapter(CouponEntity[] inCouponList,Context inContext) {
		
		this.inflater = LayoutInflater.from(inContext);
		this.couponList = inCouponList;
		// The context is cast to CouponActivity, so building the adapter from any other context
		// throws ClassCastException.
		this.mContext = (CouponActivity)inContext;
	}
	
	@Override
	public int getCount() {
	
		return couponList.length;
	}

	@Override
	public Object getItem(int position) {
	
		return couponList[position];
	}

	@Override
	public long getItemId(int position) {
	
		// The array index doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// attachToRoot is false because the ListView attaches the returned row itself.
			convertView = inflater.inflate(R.layout.discouponlist, parent,false);
			ViewHolder holder = new ViewHolder();
			holder.titleTv = (TextView)convertView.findViewById(R.id.titleTv);
			holder.couponCountTv = (TextView)convertView.findViewById(R.id.couponCountTv);
			holder.expiryDateTv = (TextView)convertView.findViewById(R.id.expiryDateTv);
			convertView.setTag(holder);
		}
		// The holder is read from the tag for both new and recycled rows. Every row therefore
		// passes through the same binding code below.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		
		// String.valueOf ensures setText receives text, since setText(int) would treat a number as
		// a resource id.
		holder.couponCountTv.setText(String.valueOf(couponList[position].couponCountf));
		// The count background is set to red on every bind, so recycled rows keep the same look.
		holder.couponCountTv.setBackgroundColor(Color.RED);
	
		holder.expiryDateTv.setText(couponList[position].expiryDatef);
		holder.titleTv.setText(couponList[position].titlef);
		
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView couponCountTv;
		private TextView expiryDateTv;
		private TextView titleTv;
	}
	
	

}
