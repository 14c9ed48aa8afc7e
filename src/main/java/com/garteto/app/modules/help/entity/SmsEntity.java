/*
 * Holds a numeric status code and a result string.
 */
package com.garteto.app.modules.help.entity;

public class SmsEntity {

	// 状态码
	public int status;

	// 返回结果
	public String result;

}
