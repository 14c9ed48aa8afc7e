/*
 * Declares only one parameter field, idf, on top of whatever Entity supplies.
 */
package com.garteto.app.modules.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 
 * 包含各种service请求参数的实体
 * 
 */
public class RequestEntity extends Entity {
	private static final long serialVersionUID = 4630296106255596484L;
	public String idf;
	
}
