/*
 * Holds a single integer result, 0 until something else assigns it.
 */
package com.garteto.app.modules.register.entity;

import com.garteto.app.common.entity.Entity;

public class RegisterResponseEntity  extends Entity {
	
	private static final long serialVersionUID = -4657164724302993744L;
	
	public int result;
   
	public RegisterResponseEntity() {
		super();
		result = 0;
	}
}
