/*
 * Stand-in for the Lenovo game SDK (sign-in and billing service). doAutoLogin answers once with a
 * token made here, or false when a test sets loginSucceeds false; doPay answers unpaid (1003,
 * cancelled) unless a test sets paid (1001); doQuit confirms.
 */
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import java.util.UUID;

public class LenovoGameApi {
	public static boolean loginSucceeds = true;
	public static boolean paid = false;

	public interface IAuthResult {
		void onFinished(boolean ret, String data);
	}

	public interface IQuitCallback {
		void onFinished(String data);
	}

	public interface IPayResult {
		void onPayResult(int resultCode, String signValue, String resultInfo);
	}

	public static class GamePayRequest {
		final StringBuilder params = new StringBuilder();

		public void addParam(String key, Object value) {
			params.append(key).append('=').append(value).append('&');
		}
	}

	public static void doInit(Activity activity, String appId) {}

	public static void doAutoLogin(Activity activity, IAuthResult result) {
		result.onFinished(loginSucceeds, loginSucceeds ? UUID.randomUUID().toString() : null);
	}

	public static void doQuit(Activity activity, IQuitCallback callback) {
		callback.onFinished("quit");
	}

	public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
		result.onPayResult(paid ? 1001 : 1003, null, paid ? "paid" : "cancelled");
	}
}
