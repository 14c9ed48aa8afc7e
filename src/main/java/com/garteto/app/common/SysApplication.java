/*
 * Keeps one Activity per class name in a registry shared through createInstance; screens register
 * with addActivity, and finishActivity finishes each registered one and empties the map.
 */
package com.garteto.app.common;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SysApplication {
	private Map<String, Activity> mActivitys;
	private static SysApplication sysApp;
	
	public SysApplication(){
		mActivitys = new HashMap<String, Activity>();
	}
	/**
	 * 创建程序的实例
	 */
	public static SysApplication createInstance() {
		if (sysApp == null) {
			sysApp = new SysApplication();
		}
		return sysApp;
	}

	public void addActivity(Activity activity) {
		String className = activity.getClass().getName();
		// Registering another instance of the same class replaces the earlier one, so only the
		// newest is finished later.
		if (mActivitys.containsKey(className)) {
			mActivitys.remove(className);
		}
		mActivitys.put(className, activity);
	}

	/**
	 * 关闭所有已登记的Activity
	 */
	public void finishActivity() {
		Set<String> keys = mActivitys.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			mActivitys.get(key).finish();
		}
		mActivitys.clear();
	}
}
