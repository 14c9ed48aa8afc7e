/*
 * Binds an array of recharge records to list rows showing the amount and creation time. Rows are
 * recycled through a ViewHolder kept in the view tag, positions index straight into the array, and
 * each amount cell is given a red background.
 */
package com.garteto.app.modules.help.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.modules.help.entity.RechargeEntity;
import com.garteto.app.modules.help.ui.RechargeActivity;

public class RechargeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	RechargeEntity[] rechargeList;
	RechargeActivity mContext;

	public RechargeAdapter(RechargeEntity[] inRechargeList, Context inContext) {
		this.inflater = LayoutInflater.from(inContext);
		this.rechargeList = inRechargeList;
		// The context must be a RechargeActivity, otherwise this cast throws ClassCastException.
		this.mContext = (RechargeActivity)inContext;
	}

	@Override
	public int getCount() {
		// The count is the array length, so a null array makes this throw.
		return rechargeList.length;
	}

	@Override
	public Object getItem(int position) {
		return rechargeList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The holder is built once per inflated view; recycled views reuse the one stored in their
        // tag.
        if( view == null ){
        	view = inflater.inflate(R.layout.rechargelist, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.amountTv = (TextView) view.findViewById(R.id.amountTv);
            viewHolder.createTimeTv = (TextView) view.findViewById(R.id.createTimeTv);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The amount goes through String.valueOf while createTimef is set as it is.
        viewHolder.amountTv.setText(String.valueOf(rechargeList[position].amountf));
        viewHolder.amountTv.setBackgroundColor(Color.RED);
        viewHolder.createTimeTv.setText(rechargeList[position].createTimef);
     
	return view;
	}

	private class ViewHolder {
		private TextView amountTv;
		private TextView createTimeTv;

	}

}
