/*
 * Holds the PriceEntity rows that dealPrice scans, plus a total count.
 */
package com.garteto.app.modules.help.entity;

import com.garteto.app.common.entity.Entity;

public class PriceEntityList extends Entity {

	public PriceEntity[] rows;
	public int totalCount;

}
