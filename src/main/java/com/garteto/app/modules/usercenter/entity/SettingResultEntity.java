/*
 * Holds only the status code of a settings reply.
 */
package com.garteto.app.modules.usercenter.entity;

/**
 * 设置结果实体
 */
public class SettingResultEntity {
	public int status;
}
