// Stand-in for the WeChat SDK (billing): the API to the WeChat app, made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	/**
	 * Takes only PayReq here; the WeChat SDK's sendReq takes any BaseReq.
	 */
	boolean sendReq(PayReq req);
}
