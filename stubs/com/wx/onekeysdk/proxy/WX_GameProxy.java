/*
 * Stand-in for the WeiXun one-key SDK proxy (sign-in and billing service). login answers the user
 * listener once with a guest user made here, or a failure when a test sets loginSucceeds false;
 * logout answers onLogout; exit confirms; startPay answers unpaid (-1, cancelled) unless a test sets
 * paid (0). The notify URL is never called.
 */
package com.wx.onekeysdk.proxy;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

public class WX_GameProxy {
	public static boolean loginSucceeds = true;
	public static boolean paid = false;
	private static final WX_GameProxy instance = new WX_GameProxy();
	private WX_UserListener userListener;

	public static WX_GameProxy getInstance() {
		return instance;
	}

	public void setUserListener(Activity activity, WX_UserListener listener) {
		userListener = listener;
	}

	public void login(Activity activity, Object customObject) {
		if (loginSucceeds) {
			String id = UUID.randomUUID().toString();
			userListener.onLoginSuccess(new WXUser(id, "guest-" + id.substring(0, 8), UUID.randomUUID().toString()), customObject);
		} else {
			userListener.onLoginFailed("refused", customObject);
		}
	}

	public void logout(Activity activity, Object customObject) {
		userListener.onLogout(customObject);
	}

	public void exit(Activity activity, WXExitCallback callback) {
		callback.onExit();
	}

	public void setExtData(Activity activity, String data) {}

	public void startPay(Activity activity, int price, String orderId, String params, String notifyUrl,
			PayCallBack callback) {
		callback.onPayCallback(paid ? 0 : -1, orderId);
	}

	public void applicationInit(Activity activity) {}
	public void applicationDestroy(Activity activity) {}
	public void onCreate(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onPause(Activity activity) {}
	public void onRestart(Activity activity) {}
	public void onStop(Activity activity) {}
	public void onDestroy(Activity activity) {}
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
