/*
 * Fetches update information from the server. The request entity is serialized to JSON with Gson
 * and sent through HttpClientComponent with a null URL. When the status is RESULT_OK, the returned
 * JSON string is replaced in the same InvokeResult by a parsed UpdateResponse. Otherwise the
 * result comes back untouched.
 */
package com.garteto.app.modules.update.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.modules.entity.UpdateInfoRequest;
import com.garteto.app.modules.entity.UpdateResponse;
import com.garteto.app.network.HttpClientComponent;

/**
 * 更新业务
 */
public class UpdateBiz extends BaseBiz{

	public UpdateBiz(Context context){
		mContext = context;
	}
	
    public InvokeResult getUpdateInfo(UpdateInfoRequest entity) {
    	Gson gson = new Gson();
    	String params = gson.toJson(entity);
    	HttpClientComponent httpClient = HttpClientComponent.getInstance_2(mContext);
    	InvokeResult result = httpClient.invokeNetMethod(null, params);
    	if (result.status.intValue() == InvokeResult.RESULT_OK) {
    		// On success, returnObject must be a JSON String for the cast. Callers therefore
    		// receive an UpdateResponse only when the status is RESULT_OK.
    		UpdateResponse response = gson.fromJson((String)result.returnObject,UpdateResponse.class);
    		result.returnObject = response;
    	}
        return result;
    }
	
	@Override
	public void cancel() {
		
	}

}
