/*
 * Holds a creation time and an amount, both kept as strings.
 */
package com.garteto.app.modules.help.entity;

public class RechargeEntity {

	public String createTimef;

	public String amountf;

}
