/*
 * Reads this app's own versionName and versionCode from PackageManager. On lookup failure it logs
 * and returns null or 0.
 */
package com.garteto.app.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class VersionUtil {

	/**
	 * 日志TAG
	 */
	private static final String TAG = "VersionUtil";
	
	/**
	 * @description 获取版本名称
	 */
	public static String getVersionName(Context ctx) {
		String version = null;
		PackageManager packageManager = ctx.getPackageManager();
		try {
			// Flag 0 asks for basic package info only, which includes the version fields.
			PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e+e.getMessage());
		}
		// Null if the lookup failed, so callers must check before use.
		return version;
	}
	
	/**
	 * @description 获取版本号
	 */
	public static int getVersionCode(Context ctx) {
		int  version = 0;
		PackageManager packageManager = ctx.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e+e.getMessage());
		}
		// 0 means the lookup failed.
		return version;
	}
	
	

}
