/*
 * Stand-in for the Baidu game SDK (sign-in and billing service). Each answer comes once on the
 * main thread: init succeeds (0); login answers loginResultCode, 0 by default, with a guest account
 * made here; pay answers unpaid (-30, which BaiduPay maps to cancel) unless a test sets paid.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	public static int loginResultCode = 0;
	public static boolean paid = false;

	private static String uid;
	private static String accessToken;

	static <T> void answer(final IResponse<T> response, final int code, final T data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				response.onResponse(code, code == 0 ? "success" : "failure", data);
			}
		});
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		answer(response, 0, null);
	}

	public static void getAnnouncementInfo(Activity activity) {}

	public static void login(IResponse<Void> response) {
		if (loginResultCode == 0) {
			uid = "guest" + Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000000L);
			accessToken = UUID.randomUUID().toString();
		}
		answer(response, loginResultCode, null);
	}

	public static String getLoginUid() { return uid; }
	public static String getLoginAccessToken() { return accessToken; }

	public static void pay(PayOrderInfo info, String notifyUrl, IResponse<PayOrderInfo> response) {
		answer(response, paid ? 0 : -30, info);
	}

	public static void showFloatView(Activity activity) {}
	public static void closeFloatView(Activity activity) {}
	public static void destroy() {}
	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {}
	public static void setSessionInvalidListener(IResponse<Void> listener) {}
}
