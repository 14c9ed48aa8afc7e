/*
 * Fetches the latest splash advertisement from a fixed ad endpoint through the shared HTTP
 * component, sending only the common request type.
 */
package com.garteto.app.modules.home.biz;

import android.content.Context;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.HashMap;
import java.util.Map;

public class AdBiz extends BaseBiz{

	public AdBiz(Context context) {
		mContext = context;
	}

	@Override
	public void cancel() {
	}
	public InvokeResult loadPic() {
		HttpClientComponent httpClientComponent = HttpClientComponent.getInstance_2(mContext);
		Map<String, String> javaParams = new HashMap<String, String>();
		javaParams.put("requestType",AppConstants.requestType);
		// The returned InvokeResult is passed on unparsed; SplashActivity decodes its returnObject
		// into AdEntity.
		InvokeResult result = httpClientComponent.invokeNetMethod("http://www.adserver.example/AdgetLatest.shtml", javaParams);
		return result;
	}

}
