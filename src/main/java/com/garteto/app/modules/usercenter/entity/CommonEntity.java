/*
 * Holds a generic server reply as a result string and integer status.
 */
package com.garteto.app.modules.usercenter.entity;

/**
 * 通用结果实体类
 */
public class CommonEntity {
	public String result;
	public int status;
}
