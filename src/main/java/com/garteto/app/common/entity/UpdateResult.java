/*
 * Holder of public update fields; nothing shown reads or fills it.
 */
package com.garteto.app.common.entity;

public class UpdateResult {

	public int force;
	public String versionNo;
	public String appSize;
	public String desc;
	public String url;
	
	
}
