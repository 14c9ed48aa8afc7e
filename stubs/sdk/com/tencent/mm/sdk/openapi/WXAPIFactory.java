// Stand-in for the WeChat SDK (billing): the API answers as a device without WeChat
// (supported API 0, sendReq false) unless a test set other answers with setTestAnswers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static volatile int supportApi;
	private static volatile boolean sendReqAnswer;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return supportApi;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return sendReqAnswer;
			}
		};
	}

	/** For tests only: what every IWXAPI answers; (0, false) restores "no WeChat". */
	public static void setTestAnswers(int wxAppSupportApi, boolean sendReq) {
		supportApi = wxAppSupportApi;
		sendReqAnswer = sendReq;
	}
}
