/*
 * Stand-in for the WeiXun v5 sign-in callback.
 */
package com.weixun.sdk.login;

public interface VG_LoginCallBackExtend {
	void onUserLogin(String userCode, String userName, String sid);
}
