/*
 * Stand-in for the 91 platform SDK's app settings; it only holds them.
 */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
	Context ctx;
	int appId;
	String appKey;

	public void setCtx(Context ctx) { this.ctx = ctx; }
	public void setAppId(int appId) { this.appId = appId; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
}
