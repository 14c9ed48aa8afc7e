/*
 * Gson target for the ad reply; result is appended to the image URL.
 */
package com.garteto.app.modules.home.entity;

public class AdEntity {
	public int status;
	public String result;
}
