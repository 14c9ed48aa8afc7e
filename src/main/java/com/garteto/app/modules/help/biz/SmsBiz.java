/*
 * Sends an SMS request for a phone number and SMS type to the SmstoSend endpoint through the
 * HttpClientComponent from getInstance_2, adding AppConstants.requestType, and returns the
 * InvokeResult it gets back. It keeps only the context given to its constructor and holds no other
 * state between calls.
 */
package com.garteto.app.modules.help.biz;

import android.content.Context;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.HashMap;
import java.util.Map;

public class SmsBiz extends BaseBiz {

	private Context mContext;

	public SmsBiz(Context context) {
		mContext = context;
	}

	@Override
	public void cancel() {

	}

	/**
	 * 发送短信
	 * 
	 * @param phone
	 * 
	 * @return
	 */
	public InvokeResult sendSms(String phone, String smsType) {
		InvokeResult invokeResult = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("vo.smsTypef", smsType);
		params.put("vo.mobilef", phone);
		// requestType
		params.put("requestType", AppConstants.requestType);
		HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
		invokeResult = component.invokeNetMethod("http://www.freight-app.example/SmstoSend.shtml", params);
		return invokeResult;
	}

}
