/*
 * Holds a list of CityEntity entries and their total count.
 */
package com.garteto.app.modules.help.entity;

import java.util.List;

/**
 * 
* @ClassName: CityListEntity 
* @Description: 省市集合  
*
 */
public class CityListEntity {

	public List<CityEntity> rows;
	public int totalCount;
	
}
