/*
 * Stand-in for the iapppay (360) billing service. startPay answers unpaid (1003, cancelled) unless a
 * test sets paid; a paid answer (1001) hands back the signed order it was given.
 */
package com.iapppay.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
	public static boolean paid = false;

	public static void init(Activity activity, int orientation, String appId) {}
	public static void preGettingData(Activity activity) {}

	public static void startPay(Activity activity, String signedParams, IPayResultCallback callback) {
		if (paid) {
			callback.onPayResult(1001, signedParams, "paid");
		} else {
			callback.onPayResult(1003, null, "cancelled");
		}
	}
}
