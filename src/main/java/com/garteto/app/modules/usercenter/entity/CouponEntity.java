/*
 * Holds one coupon's fields as parsed from the coupon list JSON.
 */
package com.garteto.app.modules.usercenter.entity;

/**
 * 优惠券实体类
 */
public class CouponEntity {
	public String idf;
	public String titlef;
	public float couponCountf;
	public String expiryDatef;
	public int isUsef;
	public String phonef;
}
