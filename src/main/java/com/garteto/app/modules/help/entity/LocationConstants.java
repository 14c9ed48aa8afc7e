/*
 * Static shared state that OrderBiz reads: start and end locations, distance, ton, price and the
 * current order, plus event type codes, with CUR_EVENT starting at 1. No field is final, so every
 * screen sees and can change the same values.
 */
package com.garteto.app.modules.help.entity;

public class LocationConstants {

	/**
	 * 开始坐标
	 */
	public static LocationEntity startLocation;

	/**
	 * 事件类型
	 */
	public static int CUR_EVENT = 1;

	/**
	 * 开始事件
	 */
	public static int EVENT_TYPE_START = 0;

	/**
	 * 结束事件
	 */
	public static int EVENT_TYPE_END = 1;

	/**
	 * 订单
	 */
	public static int EVENT_TYPE_ORDER = 2;

	/**
	 * 结束坐标
	 */
	public static LocationEntity endLocation;

	public static float distance = 0;
	
	public static float ton;
	
	public static float pricef;
	
	public static OrderEntity order;

}
