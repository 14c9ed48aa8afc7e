/*
 * Lists an OrderEntity array inside an IncomeActivity. getView copies every order field into the
 * row's text views. The click handlers read their data back from the tapped row's views, not from
 * the array, so those views are the only channel between binding and clicking. Tapping a row whose
 * status text is "1" builds a fresh order in the static LocationConstants.order, fills in the
 * start location and finishes the activity. Any other status falls through to assessListener,
 * which opens AssessActivity only when the row's rating text is "0".
 */
package com.garteto.app.modules.help.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.help.entity.LocationEntity;
import com.garteto.app.modules.help.entity.OrderEntity;
import com.garteto.app.modules.help.ui.AssessActivity;
import com.garteto.app.modules.help.ui.IncomeActivity;

import java.math.BigDecimal;

public class IncomeAdapter extends BaseAdapter {

	private LayoutInflater inflater;  
    OrderEntity[] orderList;
    IncomeActivity mContext;//上下文对象 引用 
  
    /**
     * The context must be an IncomeActivity, or the cast throws ClassCastException. The array is
     * kept as given, and its length is the row count.
     */
    public IncomeAdapter(OrderEntity[] inOrderList,Context inContext) {
        this.inflater = LayoutInflater.from(inContext);  
        this.orderList = inOrderList; 
        mContext=(IncomeActivity)inContext;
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
        // Uses the position as the id. getItem returns the array element at that position.
        return position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
  
        // Only a newly inflated row runs the view lookups. Its holder goes into the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {   
        	convertView = inflater.inflate(R.layout.listview_income_item, parent, false);
        		
            // 初始化ViewHolder对象  
            ViewHolder viewHolder = new ViewHolder();  
            viewHolder.startAddrNameTv = (TextView) convertView
                    .findViewById(R.id.startAddrNameTv);
            viewHolder.endAddrNameTv = (TextView) convertView
                    .findViewById(R.id.endAddrNameTv);
            viewHolder.timeTv = (TextView) convertView
                    .findViewById(R.id.timepriceTv);
            viewHolder.priceTv = (TextView) convertView
                    .findViewById(R.id.priceTv);
            viewHolder.orderNoTv = (TextView) convertView
                    .findViewById(R.id.orderNoTv);
            viewHolder.statusTextTv = (TextView) convertView
                    .findViewById(R.id.statusTextTv);
            viewHolder.statusTv = (TextView) convertView
                    .findViewById(R.id.statusTv);
            viewHolder.assessOwerTv = (TextView) convertView
                    .findViewById(R.id.assessOwerTv);
            viewHolder.assessOwerTv = (TextView) convertView
                    .findViewById(R.id.assessOwerTv);
            viewHolder.owerTv = (TextView) convertView
                    .findViewById(R.id.owerTv);
            viewHolder.startLocationTv = (TextView) convertView
                    .findViewById(R.id.startLocationTv);
            viewHolder.endLocationTv = (TextView) convertView
                    .findViewById(R.id.endLocationTv);
            viewHolder.kmCountTv= (TextView) convertView
                    .findViewById(R.id.kmCountTv);
            viewHolder.modelNameTv = (TextView) convertView
                    .findViewById(R.id.modelNameTv);
            convertView.setTag(viewHolder);  
        }  

        // The rating branch: the row's listener below runs it for statuses other than "1".
        final View.OnClickListener assessListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
				// The row listener passes its own row view here, so these lookups read the tapped
				// row's values.
				TextView orderNoTv = (TextView) arg
						.findViewById(R.id.orderNoTv);
				TextView assessOwerTv = (TextView) arg
						.findViewById(R.id.assessOwerTv);
				TextView owerTv = (TextView) arg.findViewById(R.id.owerTv);
				// Only rating text "0" opens the rating screen. Any other text makes the tap do
				// nothing. orderNo is passed as the CharSequence from getText, assessType is
				// always "0", and mobile is taken from owerTv, which holds ownerIdf.
				if ("0".equals(assessOwerTv.getText().toString())) {
					Intent intent = new Intent(mContext, AssessActivity.class);
					intent.putExtra("orderNo", orderNoTv.getText());
					intent.putExtra("assessType",String.valueOf(0));
					intent.putExtra("mobile", owerTv.getText().toString());
					// Request code 3 comes back to the activity's onActivityResult when
					// AssessActivity returns.
					mContext.startActivityForResult(intent, 3);
				}
			}
		};
        
        // 获取ViewHolder对象的引用  
        ViewHolder viewHolder = (ViewHolder) convertView.getTag(); 
        viewHolder.startAddrNameTv .setText(orderList[position].startAddrNamef);
        viewHolder.endAddrNameTv.setText(orderList[position].endAddrNamef);
        viewHolder.timeTv.setText(orderList[position].createTimef);
        // Paints the price red for status 3 and clears it for the others, as rows are recycled.
        if(orderList[position].statusf==3){
        	viewHolder.priceTv.setBackgroundColor(Color.RED);
        } else {
        	viewHolder.priceTv.setBackgroundColor(Color.TRANSPARENT);
        }
        // Rounds half up to two decimals before display. For example, 7.456 becomes 7.46, and 12.5
        // shows as "12.5" because String.valueOf(float) keeps no trailing zero. A later tap parses
        // this rounded text, not the original price.
        float resultPrice = new BigDecimal(orderList[position].pricef).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        viewHolder.priceTv.setText(String.valueOf(resultPrice));
        viewHolder.orderNoTv.setText(String.valueOf(orderList[position].orderNof));
        viewHolder.statusTextTv.setText(String.valueOf(orderList[position].statusTextf));
        // For status 3, the label follows assessOwerf: 0 gives the pending label and 1 the done
        // label. Any other case keeps the server's statusTextf. Setting the text on every bind
        // keeps a recycled row from showing an older label.
        if(orderList[position].statusf==3&&orderList[position].assessOwerf==0){
        	viewHolder.statusTextTv.setText("待评价");
        }
        if(orderList[position].statusf==3&&1==orderList[position].assessOwerf){
        	viewHolder.statusTextTv.setText("已评价");
        }
        // The status is stored as text, so the tap handler compares it as a string: statusf 1
        // becomes "1" and leads to selection. assessOwerTv and owerTv are likewise written only so
        // the handlers can read them back.
        viewHolder.statusTv.setText(String.valueOf(orderList[position].statusf));
        viewHolder.assessOwerTv.setText(String.valueOf(orderList[position].assessOwerf));
        viewHolder.owerTv.setText(String.valueOf(orderList[position].ownerIdf));
        // The selection handler expects this text as "latitude,longitude" and splits it on the
        // comma.
        viewHolder.startLocationTv.setText(orderList[position].startLocationf);
        viewHolder.endLocationTv.setText(orderList[position].endLocationf);
        viewHolder.kmCountTv.setText(String.valueOf(orderList[position].kmCountf));
        viewHolder.modelNameTv.setText(orderList[position].modelNamef);
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tapped row's own views (its grandparent would find the first row's).
				View view=v;
				// A fresh holder is used here only to collect lookups on the tapped view. The
				// tag's holder is left untouched.
				ViewHolder viewHolder=new ViewHolder();
				viewHolder.statusTv= (TextView) view.findViewById(R.id.statusTv);
				// Orders with status "1" are selected. Other statuses go to the rating branch.
				if("1".equals(viewHolder.statusTv.getText().toString())){
					
					viewHolder.startAddrNameTv = (TextView) view
		                    .findViewById(R.id.startAddrNameTv);
					viewHolder.endAddrNameTv = (TextView) view
			                    .findViewById(R.id.endAddrNameTv);
					viewHolder.orderNoTv = (TextView) view.findViewById(R.id.orderNoTv);
			        viewHolder.owerTv = (TextView) view.findViewById(R.id.owerTv);
			        viewHolder.startLocationTv = (TextView) view.findViewById(R.id.startLocationTv);
			        viewHolder.endLocationTv = (TextView) view.findViewById(R.id.endLocationTv);
			        viewHolder.kmCountTv= (TextView) view.findViewById(R.id.kmCountTv);
			        viewHolder.modelNameTv = (TextView) view.findViewById(R.id.modelNameTv);
			        viewHolder.priceTv = (TextView) view.findViewById(R.id.priceTv);
					
					// Each selection replaces the previous order object. Fields not copied below,
					// such as status and create time, keep the defaults of a new OrderEntity.
					LocationConstants.order=new OrderEntity();
					
					LocationConstants.order.orderNof=viewHolder.orderNoTv.getText().toString();
					LocationConstants.order.startAddrNamef=viewHolder.startAddrNameTv.getText().toString();
					LocationConstants.order.endAddrNamef=viewHolder.endAddrNameTv.getText().toString();
					LocationConstants.order.ownerIdf=viewHolder.owerTv.getText().toString();
					
					// An existing startLocation is reused. Only its latitude, longitude and addr
					// are overwritten, and its other fields keep earlier values.
					if(LocationConstants.startLocation==null)
						LocationConstants.startLocation=new LocationEntity();
					LocationConstants.order.startLocationf=viewHolder.startLocationTv.getText().toString();
					// For example, "30.5,114.3" gives a latitude of 30.5 from part 0 and a
					// longitude of 114.3 from part 1.
					LocationConstants.startLocation.latitude=Double.parseDouble(viewHolder.startLocationTv.getText().toString().split(",")[0]);
					LocationConstants.startLocation.longitude=Double.parseDouble(viewHolder.startLocationTv.getText().toString().split(",")[1]);
					LocationConstants.startLocation.addr=viewHolder.startAddrNameTv.getText().toString();
					
		
					// The end location is kept only as raw text on the order.
					// LocationConstants.endLocation is not changed here.
					LocationConstants.order.endLocationf=viewHolder.endLocationTv.getText().toString();
					// Parses the displayed text back into numbers. The price is therefore the
					// two-decimal value shown in the row.
					LocationConstants.order.kmCountf=Float.valueOf(viewHolder.kmCountTv.getText().toString());
					LocationConstants.order.pricef=Float.valueOf(viewHolder.priceTv.getText().toString());
					LocationConstants.order.modelNamef=viewHolder.modelNameTv.getText().toString();
					
					// The selection goes back only through the static LocationConstants fields.
					// finish sets no result Intent.
					mContext.finish();
				} else {
					assessListener.onClick(v);
				}
			}
		});
        return convertView;  
    }  
  
    /**
     * Inner holder created once per inflated row. The selection handler also uses a throwaway
     * instance of it to gather lookups.
     */
    private class ViewHolder {  
        private TextView statusTextTv;  
        public TextView startAddrNameTv; 
        private TextView endAddrNameTv;
        private TextView timeTv;
        private TextView priceTv;
        private TextView orderNoTv;
        private TextView statusTv;
        private TextView owerTv;
        private TextView assessOwerTv;
		private TextView startLocationTv;
        private TextView endLocationTv;
		private TextView kmCountTv;
		private TextView modelNameTv;
    }  
	
}
