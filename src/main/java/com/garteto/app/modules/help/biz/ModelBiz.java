/*
 * Posts caller-supplied params to fetch model data, taking the Context on each call instead of
 * storing it, and returns the InvokeResult unchanged.
 */
package com.garteto.app.modules.help.biz;

import android.content.Context;

import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.Map;

public class ModelBiz extends BaseBiz {

	public InvokeResult loadModel(Context mContext, Map<String, String> params) {
		InvokeResult result = HttpClientComponent.getInstance_2(mContext).invokeNetMethod(
				"http://www.freight-api.example/FreighttoModel.shtml", params);
		return result;
	}
	
	@Override
	public void cancel() {

	}
}
