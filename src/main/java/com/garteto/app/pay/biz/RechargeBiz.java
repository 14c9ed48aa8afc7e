/*
 * Wallet requests: the balance, the recharge history, a new recharge number and saving a recharge.
 * Each one posts the caller's parameter map unchanged to its own URL through the shared second
 * HTTP client and returns the raw InvokeResult. Required keys are therefore the caller's job, and
 * the calls belong on a background thread.
 */
package com.garteto.app.pay.biz;

import android.content.Context;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.Map;

/**
 * 钱包与充值
 */
public class RechargeBiz extends BaseBiz {

	public RechargeBiz(Context context) {
		mContext = context;
	}

	/**
	 * 余额
	 */
	public InvokeResult loadBalance(Map<String, String> map) {
		return HttpClientComponent.getInstance_2(mContext).invokeNetMethod(AppConstants.URL_BALANCE, map);
	}

	/**
	 * 充值记录
	 */
	public InvokeResult loadRecord(Map<String, String> map) {
		return HttpClientComponent.getInstance_2(mContext).invokeNetMethod(AppConstants.URL_RECHARGELIST, map);
	}

	/**
	 * 充值单号
	 */
	public InvokeResult loadNumber(Map<String, String> map) {
		return HttpClientComponent.getInstance_2(mContext).invokeNetMethod(AppConstants.URL_NUMBER, map);
	}

	/**
	 * 保存充值记录
	 */
	public InvokeResult doInsertRecharge(Map<String, String> map) {
		return HttpClientComponent.getInstance_2(mContext).invokeNetMethod(AppConstants.URL_RECHARGE, map);
	}

	/**
	 * Does nothing, so a request that has already started is not stopped.
	 */
	@Override
	public void cancel() {

	}
}
