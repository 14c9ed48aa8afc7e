/*
 * Holds an array of MarkEntity points and their total count.
 */
package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

public class MarkListEntity extends Entity {

	public MarkEntity[] rows;
	public int totalCount;
	
}
