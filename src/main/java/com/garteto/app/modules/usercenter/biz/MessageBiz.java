/*
 * Requests customer messages from the server through the shared HttpClientComponent. The request
 * carries only requestType, and the returned text is logged under "@@".
 */
package com.garteto.app.modules.usercenter.biz;

import android.content.Context;
import android.util.Log;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.HashMap;
import java.util.Map;

public class MessageBiz extends BaseBiz {

	public MessageBiz(Context context) {
		mContext = context;
	}
	
	public InvokeResult loadCaMessage() {

			HttpClientComponent httpClient = HttpClientComponent.getInstance_2(mContext);
			Map<String, String> map = new HashMap<String, String>();
			map.put("requestType", AppConstants.requestType);
			InvokeResult result = httpClient.invokeNetMethod("http://www.app.example/MessagetoCustom.shtml",map);
			// Returns the InvokeResult as-is. Parsing the message list is left to the caller.
			Log.i("@@",result.returnObject.toString());
		return result;
	}

	@Override
	public void cancel() {
		
	}


}
