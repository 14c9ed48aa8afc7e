/*
 * Wraps a driver review reply: a status plus the submitted driver info.
 */
package com.garteto.app.modules.usercenter.entity;

import com.garteto.app.modules.entity.DriverInfoEntity;

/** 
 * 审核信息实体
 */
public class DriverResultEntity {
	public int status;
	public DriverInfoEntity result;
}
