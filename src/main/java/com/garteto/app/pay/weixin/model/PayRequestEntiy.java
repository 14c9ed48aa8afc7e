/*
 * Plain holder for the WeChat pay parameters the server returns, each kept as a public string,
 * including its signature.
 */
package com.garteto.app.pay.weixin.model;

/**
 * 微信支付请求结果
 */
public class PayRequestEntiy {

	public String appid;

	public String partnerid;

	public String prepayid;

	public String noncestr;

	public String timestamp;

	public String packageValue;

	public String sign;

}
