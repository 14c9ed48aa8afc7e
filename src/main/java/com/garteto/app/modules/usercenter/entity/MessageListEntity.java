/*
 * Holds a message list reply: a total count plus message rows.
 */
package com.garteto.app.modules.usercenter.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 消息列表
 */
public class MessageListEntity extends Entity{
	public int totalCont;
	public MessageEntity[] rows;
}
