/*
 * Holds one named point with a coordinate string and an address.
 */
package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

public class MarkEntity extends Entity {

	public String pointCoordinatef;
	public String pointNamef;
	public String pontAddrf;
	
}
