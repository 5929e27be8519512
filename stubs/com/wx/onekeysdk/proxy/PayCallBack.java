/*
 * Stand-in for the WeiXun one-key SDK's billing callback.
 */
package com.wx.onekeysdk.proxy;

public interface PayCallBack {
	void onPayCallback(int code, String message);
}
