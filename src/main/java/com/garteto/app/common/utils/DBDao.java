package com.garteto.app.common.utils;

import java.util.List;

/**
 * 数据库 增删改查
 * 
 *
 * @param <T>
 */
public interface DBDao<T> {
	public List<T> getAll();
	public boolean insert(T obj);
	public boolean delete(T obj);
	public boolean upate(T obj);
	public boolean isExist(T obj);
}
