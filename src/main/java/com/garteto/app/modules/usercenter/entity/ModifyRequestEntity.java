/*
 * Carries a user id and password string for a modification request, as public fields.
 */
package com.garteto.app.modules.usercenter.entity;

import com.garteto.app.common.entity.Entity;

public class ModifyRequestEntity extends Entity{
	private static final long serialVersionUID = 6267201515676788749L;
	
	public String userId;
	public String password;
}
