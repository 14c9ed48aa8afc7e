/*
 * Immutable pair of an int image value and a text string for a menu item, both set once in the
 * constructor.
 */
package com.garteto.app.modules.help.entity;

/**
 * 菜单项实体
 */
public class ContentEntity {

	// 图标
	private int imageView;

	// 文字
	private String text;

	public ContentEntity(int imageView, String text) {
		this.imageView = imageView;
		this.text = text;
	}

	public int getImageView() {
		return imageView;
	}

	public String getText() {
		return text;
	}
}
