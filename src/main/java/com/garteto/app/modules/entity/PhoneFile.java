/*
 * Pairs a title string with a filebase string, with no behavior.
 */
package com.garteto.app.modules.entity;

import com.garteto.app.common.entity.Entity;

public class PhoneFile extends Entity {
	private static final long serialVersionUID = -4883552709333971880L;
	public String title;
    public String filebase;
}
