/*
 * Wraps a single-coupon reply: a status plus the coupon itself.
 */
package com.garteto.app.modules.usercenter.entity;

/**
 * 优惠券结果实体类
 */
public class ReCouponEntity {
	public int status;
	public CouponEntity result;
}
