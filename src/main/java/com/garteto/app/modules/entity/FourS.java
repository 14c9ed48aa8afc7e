/*
 * Data holder with a name, distance, telephone and address, all kept as strings.
 */
package com.garteto.app.modules.entity;

import com.garteto.app.common.entity.Entity;

public class FourS extends Entity {
   
	public String FourSName;
	public String distance;
	public String telphone;
	public String fourSAddr;
	
	
	private static final long serialVersionUID = -3639766856853333450L;

}
