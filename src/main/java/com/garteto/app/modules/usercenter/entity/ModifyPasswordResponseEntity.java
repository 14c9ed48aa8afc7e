/*
 * Holds the result string returned by a password modification reply.
 */
package com.garteto.app.modules.usercenter.entity;

import com.garteto.app.common.entity.Entity;

public class ModifyPasswordResponseEntity extends Entity {
	private static final long serialVersionUID = 202874193925036762L;
	
	public String result;

}
