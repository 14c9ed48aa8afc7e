/*
 * Holds a latitude and longitude with province, city and address; OrderBiz sends each field.
 */
package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

public class LocationEntity extends Entity {

	// 纬度
	public double latitude;
	// 经度
	public double longitude;

	public String province;

	public String city;

	public String addr;

}
