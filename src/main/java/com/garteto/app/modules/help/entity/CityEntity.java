package com.garteto.app.modules.help.entity;

/**
 * 
* @ClassName: CityEntity 
* @Description: 省市实体
*
 */
public class CityEntity {

	/**
	 * A city name paired with the name of its province.
	 */
	public String namef;
	
	public String provincialNamef;
	
}
