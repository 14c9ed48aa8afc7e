/*
 * Holds personal setting fields keyed by the user id, with name, email and birthday strings.
 */
package com.garteto.app.modules.usercenter.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 个人设置实体类
 */
public class PersonalSettingEntity extends Entity {
	private static final long serialVersionUID = 4186524669660006831L;
	public String userIdf;
	public String trueNamef;
	public String emailf;
	public String birthDayf;
}
