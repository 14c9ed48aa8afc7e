/*
 * Application subclass keeping one user-name string in memory; it stays null until set.
 */
package com.garteto.app.common.constants;

import android.app.Application;

public class GlobalData extends Application {
	
	private String userNamef;

	public String getUserNamef() {
		return userNamef;
	}

	public void setUserNamef(String userNamef) {
		this.userNamef = userNamef;
	}
	
}
