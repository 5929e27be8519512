/*
 * Stand-in for the Huawei floating game box; it shows nothing.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;

import java.util.HashMap;

/**
 * Holds one shared instance; every other method does nothing.
 */
public class BuoyOpenSDK {
	private static final BuoyOpenSDK instance = new BuoyOpenSDK();

	public static BuoyOpenSDK getIntance() {
		return instance;
	}

	public void setShowType(int type) {}
	public void showSmallWindow(Activity activity) {}
	public void hideSmallWindow(Activity activity) {}
	public void hideBigWindow(Activity activity) {}
	public void saveRoleInfo(HashMap<String, String> role, Activity activity) {}
	public void destroy(Activity activity) {}
}
