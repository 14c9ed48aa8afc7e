/*
 * Holds a coupon list reply: a total count and the coupon rows.
 */
package com.garteto.app.modules.usercenter.entity;

/**
 * 优惠券列表
 */
public class CouponListEntity {
	public int totalCont;
	public CouponEntity[] rows;
}
