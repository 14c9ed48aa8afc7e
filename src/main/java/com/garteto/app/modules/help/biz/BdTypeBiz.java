/*
 * Two server queries returning InvokeResult unchanged: loadBdType sends only requestType, while
 * loadMarks posts caller-built params to the same endpoint that GoodPointBiz.loadGoodPoint uses.
 */
package com.garteto.app.modules.help.biz;

import android.content.Context;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.HashMap;
import java.util.Map;

public class BdTypeBiz  extends BaseBiz {

	private Context mContext;
	
	public BdTypeBiz(Context context) {
		mContext = context;
	}

	public InvokeResult loadBdType() {
		// 生成调用参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestType", AppConstants.requestType);
		InvokeResult result = HttpClientComponent.getInstance_2(mContext).invokeNetMethod(
				"http://www.freight-api.example/ApptoPointType.shtml", params);

		return result;
	}
	
	/**
	 * Unlike loadBdType, nothing is added to the map here, so the caller must put requestType in
	 * it.
	 */
	public InvokeResult loadMarks(Map<String, String> params) {
		InvokeResult result = HttpClientComponent.getInstance_2(mContext).invokeNetMethod(
				"http://www.freight-api.example/GoodpointtoMarks.shtml", params);

		return result;
	}
	
	/**
	 * Nothing to cancel.
	 */
	@Override
	public void cancel() {

	}
}
