/*
 * Asks the server for the income of the logged-in driver, keyed by the user name in
 * AppConstants.loginUerEntity, and returns the InvokeResult unchanged.
 */
package com.garteto.app.modules.help.biz;

import android.content.Context;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.HashMap;
import java.util.Map;

public class IncomeBiz extends BaseBiz {

	private Context mContext;
	
	public IncomeBiz(Context context) {
		mContext = context;
	}
	
	public InvokeResult loadIncome() {
		Map<String, String> params = new HashMap<String, String>();
		// 生成调用参数
		params.put("queryMap.driverIdf", AppConstants.loginUerEntity.userNamef);
		params.put("requestType", AppConstants.requestType);
		InvokeResult result = HttpClientComponent.getInstance_2(mContext).invokeNetMethod(
				"http://www.freight-api.example/OrdertoIncome.shtml", params);
		return result;
	}
	
	@Override
	public void cancel() {

	}
}
