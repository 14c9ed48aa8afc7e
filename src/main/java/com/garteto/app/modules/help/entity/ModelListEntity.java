/*
 * Holds an array of ModelEntity records and their total count.
 */
package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

public class ModelListEntity extends Entity {

	public ModelEntity[] rows;
	public int totalCount;

}
