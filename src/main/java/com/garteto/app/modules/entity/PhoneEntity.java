/*
 * Holds one icon's name, file path and loaded Bitmap, plus two flags that decide whether its
 * delete or add control shows.
 */
package com.garteto.app.modules.entity;

import android.graphics.Bitmap;

import com.garteto.app.common.entity.Entity;

/**
 * 手机中的应用信息
 * 
 * 
 */
public class PhoneEntity extends Entity {

	private static final long serialVersionUID = 3825472734076527556L;

	public boolean isShowDelete;

	public String iconName;

	public String iconPath;

	public Bitmap bitmap;

	// 判断是否显示添加按钮
	public boolean isShowAdd;
}
