package com.garteto.app.common.constants;

/**
 * 输入参数时请使用这些常量以方便使用者参照,
 *<br>
 *<br>命名规则：
 *<br>e.g. Dialog_style_top_white
 *<br>位置:
 *<br>	top:最上方
 *<br>	centre:最中间
 *<br>	bottom:最下方
 *<br>suffix:
 *<br>	white:白底黑字
 *<br>	black:黑底白字
 */
public class DialogConstants {
	/**
	 * 白底黑字,最上方
	 */
	public static final int Dialog_style_top_white = 11;
	/**
	 * 黑底白字,最上方
	 */
	public static final int Dialog_style_top_black = 12;
	
	/**
	 * 白底黑字,最中间
	 */
	public static final int Dialog_style_centre_white = 21;
	/**
	 * 黑底白字,最中间
	 */
	public static final int Dialog_style_centre_black = 22;
	
	/**
	 * 白底黑字,底部
	 */
	public static final int Dialog_style_bottom_white = 31;
	/**
	 * 黑底白字,底部
	 */
	public static final int Dialog_style_bottom_black = 32;
	
	/**
	 * 自定义view
	 */
	public static final int Dialog_style_self = 41;
	
}
