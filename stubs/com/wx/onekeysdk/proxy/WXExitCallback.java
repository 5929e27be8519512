/*
 * Stand-in for the WeiXun one-key SDK's exit callback.
 */
package com.wx.onekeysdk.proxy;

public interface WXExitCallback {
	void onExit();
	void onNo3rdExiterProvide();
}
