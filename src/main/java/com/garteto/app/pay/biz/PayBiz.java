/*
 * Sends an order's payment request to the server, with one endpoint for each payment channel. Each
 * call passes the caller's map through the shared second HTTP client and returns the raw
 * InvokeResult. The caller parses that result and runs the call off the main thread.
 */
package com.garteto.app.pay.biz;

import android.content.Context;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.Map;

/**
 * 支付
 */
public class PayBiz extends BaseBiz {

	public PayBiz(Context context) {
		mContext = context;
	}

	/**
	 * 支付宝支付请求
	 */
	public InvokeResult loadAliPay(Map<String, String> map) {
		return HttpClientComponent.getInstance_2(mContext).invokeNetMethod(AppConstants.URL_ORDERTOALIPAY, map);
	}

	/**
	 * 微信支付请求
	 */
	public InvokeResult loadWeiXinPay(Map<String, String> map) {
		return HttpClientComponent.getInstance_2(mContext).invokeNetMethod(AppConstants.URL_ORDERTOPAY, map);
	}

	/**
	 * Does nothing, so a request that has already started runs to its end.
	 */
	@Override
	public void cancel() {

	}
}
