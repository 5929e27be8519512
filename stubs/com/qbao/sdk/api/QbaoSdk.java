/*
 * Stand-in for the Qbao SDK (sign-in and billing service). initSDK answers the login callback once
 * with 1 and a guest user id made here, or 3 (cancelled) when a test sets loginSucceeds false; pay
 * answers unpaid (3, cancelled) unless a test sets paid (1); exit confirms.
 */
package com.qbao.sdk.api;

import android.app.Activity;

import java.util.Random;

public class QbaoSdk {
	public static boolean loginSucceeds = true;
	public static boolean paid = false;

	public interface ILoginCallback {
		void onResult(int resultCode, String userId, Object extra);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String propId, Object extra);
	}

	public interface IExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}

	public static void initSDK(Activity activity, String appCode, String loginNo, ILoginCallback callback) {
		if (loginSucceeds) {
			callback.onResult(1, Integer.toString(1000000 + new Random().nextInt(9000000)), null);
		} else {
			callback.onResult(3, null, null);
		}
	}

	public static void pay(Activity activity, String payInfo, IPayCallback callback) {
		callback.onResult(paid ? 1 : 3, payInfo, null);
	}

	public static void exit(Activity activity, IExitCallback callback) {
		callback.onConfirmExit();
	}

	public static void exitApp() {}
}
