/*
 * Holds a page of BdTypeEntity dictionary entries plus their total count.
 */
package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

/**
 * @ClassName: BdTypeListEntity
 * @Description: 基础数据字典列表
 * 
 */
public class BdTypeListEntity extends Entity {

	public BdTypeEntity[] rows;
	public int totalCount;

}
