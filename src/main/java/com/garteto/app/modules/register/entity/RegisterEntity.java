/*
 * Plain holder for a user's login name, real name and password, each starting as an empty string
 * rather than null.
 */
package com.garteto.app.modules.register.entity;

import com.garteto.app.common.entity.Entity;

public class RegisterEntity extends Entity {

	private static final long serialVersionUID = -3521719655702564273L;
	public String userNamef;
	public String trueNamef;
	public String userPwdf;
	
	public RegisterEntity() {
		super();
		 userNamef = "";
		 trueNamef = "";
		 userPwdf = "";
	}
}
