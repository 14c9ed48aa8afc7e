package com.garteto.app.common.intf.dao;

import com.garteto.app.common.entity.Entity;

/**
 * 数据域的基本实现
 * 
 *
 */
public abstract class BaseDaoImpl<E extends Entity> implements BaseDao<E>{
	
}
