/*
 * Holds a status code, a message type and a result string.
 */
package com.garteto.app.modules.help.entity;

public class OrderResultEntity {

	// 状态码
	public int status;

	// 消息类型
	public String message;

	// 返回结果
	public String result;

}
