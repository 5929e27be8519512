/*
 * Stand-in for the WeiXun one-key SDK's user callback.
 */
package com.wx.onekeysdk.proxy;

public interface WX_UserListener {
	void onLoginSuccess(WXUser user, Object customObject);
	void onLoginFailed(String errorMessage, Object customObject);
	void onLogout(Object customObject);
}
