/*
 * Plain container of settings for building a dialog: a layout id and the container it goes in, a
 * style value, button texts with their click listeners, and a flag for handling cancel.
 */
package com.garteto.app.common.entity;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class DialogParamsInfo extends Entity {

	/**
	 * Fixed so that serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 852211072683332513L;
	/**
	 * 控件ID
	 */
	public int layoutId;
	/** 
	 * 放置控件ID的容器
	 */
	public ViewGroup	layout;
	/**
	 * dialog的风格
	 */
	public int  style;
	/**
	 * 显示dialog按钮的文本显示
	 */
	public ArrayList<String> btnTexts = new ArrayList<String>();
	/**
	 * dialog 要显示的按钮
	 */
	public ArrayList<View.OnClickListener> actions = new ArrayList<View.OnClickListener>();
	
	/**
	 * 是否需要对话框自己处理取消事件
	 */
	public boolean needCancel = true;
}
