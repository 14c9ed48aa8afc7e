/*
 * Bundles three parts into one object. Unlike its neighbours, it extends no Entity base class.
 */
package com.garteto.app.modules.entity;

import com.garteto.app.modules.help.entity.OrderEntity;

public class ReLoadOrderEntity{
	public DriverInfoEntity driverinfoVo;//司机信息
	public int count;//优惠券个数
	public OrderEntity order;//司机订单信息
}
