/*
 * Parity checks by remainder; a null argument throws NullPointerException on unboxing.
 */
package com.garteto.app.common.utils;

public class MathUtil {
	
	/**
	 * 判断数字是否为奇数
	 * @return
	 */
	public static boolean isOdd(Integer num){
		// Negatives work: -3 % 2 is -1, not 0, so isOdd(-3) is true.
		return num % 2 == 0 ? false : true;
	}
	
	/**
	 * 判断数字是否为偶数
	 * @return
	 */
	public static boolean isEven(Integer num){
		return num % 2 == 0 ? true : false;
	}

}
