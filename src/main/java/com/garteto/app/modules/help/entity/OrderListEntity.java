/*
 * Holds an array of OrderEntity rows, their total count and an income figure.
 */
package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

public class OrderListEntity extends Entity {

	// 收益
	public float income;

	public OrderEntity[] rows;
	public int totalCount;

}
