/*
 * Holds one Wi-Fi MAC address string in a public field.
 */
package com.garteto.app.common.entity;

/***
 * 用来保存wifi信息
 */
public class WifiInfo {
	public String mac;

}
