/*
 * Sends a score for an order to the server through HttpClientComponent and hands the InvokeResult
 * back unchanged.
 */
package com.garteto.app.modules.help.biz;

import android.content.Context;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.HashMap;
import java.util.Map;

public class AssessBiz extends BaseBiz {

	private Context mContext;
	
	public AssessBiz(Context context) {
		mContext = context;
	}

	/**
	 * Each argument becomes a "vo."-prefixed form field; the int score is turned into text, e.g. 5
	 * becomes "5", and requestType from AppConstants is added.
	 */
	public InvokeResult doInsertAssess(String orderIdf, String objTypef, int scoref, String mobilef) {
		// 生成调用参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("vo.orderIdf", orderIdf);
		params.put("vo.objTypef", objTypef);
		params.put("vo.scoref", String.valueOf(scoref));
		params.put("vo.mobilef", mobilef);
		params.put("requestType", AppConstants.requestType);
		InvokeResult result = HttpClientComponent.getInstance_2(mContext).invokeNetMethod(
				"http://www.freight-api.example/AssessdoInsert.shtml", params);

		return result;
	}
	/**
	 * Nothing to cancel.
	 */
	@Override
	public void cancel() {

	}

}
