/*
 * Shows a list of CityEntity items for a CityActivity, one province and city pair per row, reusing
 * rows through a ViewHolder kept in the view tag. Tapping a row reads both names back from its
 * text views. It stores them in LocationConstants.endLocation or startLocation, whichever
 * LocationConstants.CUR_EVENT selects, and then finishes the activity. The choice reaches the
 * caller only through those static fields.
 */
package com.garteto.app.modules.help.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.modules.help.entity.CityEntity;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.help.ui.CityActivity;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	private LayoutInflater inflater;  
    List<CityEntity> cityList;  
    /**
     * Kept as a CityActivity so the click handler can finish it.
     */
    CityActivity mContext;//上下文对象 引用 
  
    /**
     * The context must be a CityActivity. Any other Context makes the cast throw
     * ClassCastException.
     */
    public CityAdapter(List<CityEntity> inCityList,Context inContext) {
        this.inflater = LayoutInflater.from(inContext);  
        this.cityList = inCityList;  
        mContext=(CityActivity)inContext;
    }  
  
    @Override  
    public int getCount() {  
        return cityList.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return cityList.get(position);
    }  
  
    @Override  
    public long getItemId(int position) {  
        // Uses the position as the id. getItem returns the list entry at that position.
        return position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
  
        // Inflates and looks up views only when there is no recycled row. A recycled row already
        // carries its holder in the tag.
        if (convertView == null) {   
        	convertView = inflater.inflate(R.layout.city_listview_item, parent, false);
        		
            // 初始化ViewHolder对象  
            ViewHolder viewHolder = new ViewHolder();  
            viewHolder.cityName = (TextView) convertView
                    .findViewById(R.id.cityName);
            viewHolder.provincialName = (TextView) convertView
                    .findViewById(R.id.provincialName);
            
            convertView.setTag(viewHolder);  
        }  

        // 获取ViewHolder对象的引用  
        ViewHolder viewHolder = (ViewHolder) convertView.getTag(); 
        viewHolder.cityName .setText(cityList.get(position).namef);
        viewHolder.provincialName.setText(cityList.get(position).provincialNamef);
        // A new listener is set on every bind. It reads the names from the row's own views rather
        // than from cityList, so it always matches what the row shows.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cityName=((TextView) v.findViewById(R.id.cityName)).getText().toString();
				String provincialName=((TextView) v.findViewById(R.id.provincialName)).getText().toString();
				
				// When CUR_EVENT equals neither event type, nothing is stored, but the activity
				// still finishes.
				if(LocationConstants.EVENT_TYPE_END == LocationConstants.CUR_EVENT){
					LocationConstants.endLocation.province=provincialName;
					LocationConstants.endLocation.city=cityName;
				}else if(LocationConstants.EVENT_TYPE_START == LocationConstants.CUR_EVENT){
					LocationConstants.startLocation.province=provincialName;
					LocationConstants.startLocation.city=cityName;
				}
				
				
				mContext.finish();
			}
		});
       
        return convertView;  
    }  
  
    /**
     * Inner holder for the two text views of a row, created once per inflated row.
     */
    private class ViewHolder {  
        private TextView provincialName;  
        private TextView cityName;
    }  
	
}
