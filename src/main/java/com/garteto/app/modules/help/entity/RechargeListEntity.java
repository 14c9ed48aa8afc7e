/*
 * Holds an array of RechargeEntity rows and their total count.
 */
package com.garteto.app.modules.help.entity;

public class RechargeListEntity {

	public RechargeEntity[] rows;

	public int totalCount;

}
