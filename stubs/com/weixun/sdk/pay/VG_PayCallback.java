/*
 * Stand-in for the WeiXun v5 billing callback.
 */
package com.weixun.sdk.pay;

public interface VG_PayCallback {
	void onPayCallback(int retCode, VG_PayBean payBean);
}
