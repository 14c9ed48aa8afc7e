/*
 * Generic list reply: a total count plus an ArrayList of rows of type T.
 */
package com.garteto.app.modules.usercenter.entity;

import java.util.ArrayList;

/**
 * 列表请求结果
 */
public class RequestResult<T> {
	public int totalCont;
	public ArrayList<T> rows;
}
