/*
 * Stand-in for the WeiXun v5 game centre (sign-in and billing service). login answers once with a
 * guest user code made here, or "-1" when a test sets loginSucceeds false; startPay answers unpaid
 * (1, a failure to its caller) unless a test sets paid (0).
 */
package com.weixun.sdk;

import android.app.Activity;

import com.weixun.sdk.login.VG_LoginCallBackExtend;
import com.weixun.sdk.pay.VG_PayBean;
import com.weixun.sdk.pay.VG_PayCallback;

import java.util.Random;
import java.util.UUID;

public class VG_GameCenter {
	public static boolean loginSucceeds = true;
	public static boolean paid = false;
	public static String appid = "";
	private static final VG_GameCenter instance = new VG_GameCenter();

	public static VG_GameCenter getInstance() {
		return instance;
	}

	public static void initSDK(Activity activity, String config, boolean debug) {}

	public static void login(Activity activity, VG_LoginCallBackExtend callback) {
		if (loginSucceeds) {
			String code = Integer.toString(100000 + new Random().nextInt(900000));
			callback.onUserLogin(code, "guest" + code, UUID.randomUUID().toString());
		} else {
			callback.onUserLogin("-1", null, null);
		}
	}

	public static void logout(Activity activity) {}

	public void startPay(String appId, String orderId, Activity activity, VG_PayCallback callback) {
		callback.onPayCallback(paid ? 0 : 1, new VG_PayBean());
	}
}
