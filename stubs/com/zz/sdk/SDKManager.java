/*
 * Stand-in for the ZZ payment SDK (billing service). showPaymentView sends the caller's handler a
 * result message (arg1 1) with the payment's status, unpaid (-2, cancelled) unless a test sets
 * paid (0), then the closing message (arg2 3).
 */
package com.zz.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class SDKManager {
	public static boolean paid = false;

	public static SDKManager getInstance(Activity activity) {
		return new SDKManager();
	}

	public static void recycle() {}

	public void setConfigInfo(boolean a, boolean b, boolean c) {}

	public void showPaymentView(Handler handler, int what, String serverId, String serverName,
			String roleId, String orderId, int price, boolean fixed, String extra) {
		PaymentCallbackInfo info = new PaymentCallbackInfo();
		info.statusCode = paid ? 0 : -2;
		Message.obtain(handler, what, 1, 0, info).sendToTarget();
		Message.obtain(handler, what, 1, 3).sendToTarget();
	}
}
