/*
 * Stand-in for the CC channel SDK (sign-in and billing service). login answers once with a guest
 * account made here, or a failed result when a test sets loginSucceeds false; pay answers unpaid
 * ("0003", cancelled) unless a test sets paid ("0000").
 */
package com.lion.ccpay;

import android.app.Activity;

import com.lion.ccpay.login.LoginListener;
import com.lion.ccpay.pay.PayListener;
import com.lion.ccpay.pay.vo.PayResult;
import com.lion.ccpay.user.vo.LoginResult;

import java.util.Random;

public class CCPaySdk {
	public static boolean loginSucceeds = true;
	public static boolean paid = false;
	private static final CCPaySdk instance = new CCPaySdk();

	public static CCPaySdk getInstance() {
		return instance;
	}

	public void init(Activity activity) {}

	public void login(Activity activity, LoginListener listener) {
		LoginResult result = new LoginResult();
		result.isSuccess = loginSucceeds;
		if (loginSucceeds) {
			result.userId = 100000 + new Random().nextInt(900000);
			result.displayName = "guest" + result.userId;
		}
		listener.onComplete(result);
	}

	public void pay(Activity activity, String productId, String orderId, PayListener listener) {
		PayResult result = new PayResult();
		result.statusCode = paid ? "0000" : "0003";
		listener.onComplete(result);
	}

	public static class Stats {
		public static void onResume(Activity activity) {}
		public static void onPause(Activity activity) {}
	}
}
