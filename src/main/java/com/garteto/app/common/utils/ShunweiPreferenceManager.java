/*
 * Lazily created singleton with a private constructor; it holds no state yet.
 */
package com.garteto.app.common.utils;

public class ShunweiPreferenceManager {

	private static ShunweiPreferenceManager	preferenceManager;
	
	private ShunweiPreferenceManager() { }

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized ShunweiPreferenceManager instance() {
		if (preferenceManager == null) {
			preferenceManager = new ShunweiPreferenceManager();
		}
		return preferenceManager;
	}
	
}
