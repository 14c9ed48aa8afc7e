/*
 * Holds one record with an id, name, remark, creator, department, creation time and sort number.
 */
package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

public class ModelEntity extends Entity {

	public long dataSortNumf;
	
	public String createIdf;
	
	public String deptIdf;
	
	public String idf;
	
	public String createTimef;
	
	public String trueNamef;
	
	public String namef;
	
	public String remarkf;
	
}
