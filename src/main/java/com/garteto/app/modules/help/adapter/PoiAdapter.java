/*
 * Lists the places from a Baidu POI search result as rows with name, latitude, longitude and
 * address, and turns a tap on a row into the trip's start or end location. getView inflates rows,
 * caching their text views in a ViewHolder, and fills them from the POI at that position. It also
 * attaches a click listener that reads the values back out of the row's text views. The click
 * writes to the shared location chosen by LocationConstants.CUR_EVENT and then finishes the
 * hosting activity.
 */
package com.garteto.app.modules.help.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiResult;
import com.garteto.app.R;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.help.ui.PoiActivity;

public class PoiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	PoiResult result;
	PoiActivity mContext;

	public PoiAdapter(PoiResult inResult, Context inContext) {
		this.inflater = LayoutInflater.from(inContext);
		this.result = inResult;
		// The cast means the context handed in must be a PoiActivity, or construction throws
		// ClassCastException.
		this.mContext = (PoiActivity)inContext;
	}

	@Override
	public int getCount() {
		// The POI list is fetched from the result on every call, so the count always follows
		// whatever getAllPoi returns.
		return result.getAllPoi().size();
	}

	@Override
	public Object getItem(int position) {
		return result.getAllPoi().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a brand-new row is inflated; a recycled convertView already carries its ViewHolder
        // in the tag, so the lookup below works for both cases.
        if( view == null ){
        	view = inflater.inflate(R.layout.listview_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.addrName);
            viewHolder.latitude = (TextView) view.findViewById(R.id.latitude);
            viewHolder.longitude = (TextView) view.findViewById(R.id.longitude);
            viewHolder.addr = (TextView) view.findViewById(R.id.addr);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.name.setText(result.getAllPoi().get(position).name);
        // Coordinates are stored as String.valueOf text so the click handler can parse them back
        // with Double.parseDouble, e.g. 39.915 shows as "39.915" and parses back to 39.915.
        viewHolder.latitude.setText(String.valueOf(result.getAllPoi().get(position).location.latitude));
        viewHolder.longitude.setText(String.valueOf(result.getAllPoi().get(position).location.longitude));
        viewHolder.addr.setText(String.valueOf(result.getAllPoi().get(position).address));
        
        // A new listener replaces the old one on each bind, so a recycled row's click reads the
        // text of the POI it now shows.
        view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two checks are independent; if CUR_EVENT matches neither type, nothing is
				// stored but the activity still finishes.
				if (LocationConstants.CUR_EVENT == LocationConstants.EVENT_TYPE_END) {
					LocationConstants.endLocation.addr = ((TextView)v.findViewById(R.id.addrName)).getText().toString();
					LocationConstants.endLocation.latitude = Double.parseDouble(((TextView)v.findViewById(R.id.latitude)).getText().toString());
					LocationConstants.endLocation.longitude = Double.parseDouble(((TextView)v.findViewById(R.id.longitude)).getText().toString());
				}
				
				if (LocationConstants.CUR_EVENT == LocationConstants.EVENT_TYPE_START) {
					LocationConstants.startLocation.addr = ((TextView)v.findViewById(R.id.addrName)).getText().toString();
					LocationConstants.startLocation.latitude = Double.parseDouble(((TextView)v.findViewById(R.id.latitude)).getText().toString());
					LocationConstants.startLocation.longitude = Double.parseDouble(((TextView)v.findViewById(R.id.longitude)).getText().toString());
				}
				
				mContext.finish();

			}
        	
		});
		return view;
	}

	private class ViewHolder {
		private TextView name;
		private TextView latitude;
		private TextView longitude;
		private TextView addr;

	}

}
