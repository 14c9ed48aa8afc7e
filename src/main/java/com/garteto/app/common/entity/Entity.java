/*
 * Serializable base type for entities, with a free-form tag slot.
 */
package com.garteto.app.common.entity;

import java.io.Serializable;

public class Entity implements Serializable{
	/**
	 * 序列化的uid
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Any object a caller wants to carry along; starts null.
	 */
	public Object tag = null;
}
