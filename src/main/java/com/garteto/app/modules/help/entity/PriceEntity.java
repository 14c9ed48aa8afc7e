package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

/**
 * startKmf is an int, while dealPrice compares it directly with a float distance.
 */
public class PriceEntity extends Entity {

	// 开始价格
	public float startPricef;

	// 起步公里数
	public int startKmf;

	// 每公里价格
	public float kmPricef;

	// 车型
	public String namef;

	// 是否是冷冻的(1/冷藏 0/非冷藏)
	public int isColdf;

}
