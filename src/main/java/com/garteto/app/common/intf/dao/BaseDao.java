/*
 * Data-access contract: insert, update and delete report success as a boolean, reads take a raw
 * SQL string, and query returns a Cursor.
 */
package com.garteto.app.common.intf.dao;

import android.database.Cursor;

import com.garteto.app.common.entity.Entity;

import java.util.List;

/**
 * 数据层的基类
 * 
 *
 */
public interface BaseDao<E extends Entity> {
	public boolean insert(E obj);
	public boolean update(E obj);
	public boolean delete(E obj);
	public E getEntity(String sql);
	public List<E> getList(String sql);
	public List<E> getListAll();
	public Cursor query(E obj);
}
