package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

/**
 * Order data read by OrderBiz, whose insert sends statusf 0 and whose end call resends kmCountf
 * and pricef unchanged. tipPricef is an int.
 */
public class OrderEntity extends Entity {

	// 起点名字
	public String startAddrNamef;

	// 终点名字
	public String endAddrNamef;

	// 车型
	public String modelNamef;

	// 货主ID
	public String ownerIdf;

	// 起点位置
	public String startLocationf;

	// 终点位置
	public String endLocationf;

	// 状态码（0拉取货源／1未接单／2已接单／3已到达／4已送达／5已完成／6已失效）
	public int statusf;
	// 状态名字
	public String statusTextf;

	// 终点里程（公里）
	public float kmCountf;
	// 金额
	public float pricef;

	// 货主 0是否已评价
	public int assessOwerf;

	// 创建订单时间
	public String createTimef;

	// 接单人ID
	public String driverIdf;

	// 司机 0是否已评价
	public int assessDriverf;

	// 订单号
	public String orderNof;

	// 小费
	public int tipPricef;

}
