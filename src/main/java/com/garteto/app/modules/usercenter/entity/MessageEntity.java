/*
 * Holds one message: its id, text content and creation time string.
 */
package com.garteto.app.modules.usercenter.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 消息实体类
 */
public class MessageEntity extends Entity {
	public String idf;
	public String contentf;
	public String createTimef;
}
