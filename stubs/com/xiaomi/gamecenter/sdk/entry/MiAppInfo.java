/*
 * Stand-in for the Xiaomi game centre's app settings; it only holds them.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
	String appId, appKey;
	ScreenOrientation orientation;

	public void setAppId(String appId) { this.appId = appId; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public void setOrientation(ScreenOrientation orientation) { this.orientation = orientation; }
}
