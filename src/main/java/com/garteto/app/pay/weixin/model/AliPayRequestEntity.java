package com.garteto.app.pay.weixin.model;

/**
 * 支付宝支付请求结果
 */
public class AliPayRequestEntity {

	// 签名后的订单信息
	public String sign;

}
