/*
 * Stand-in for the Xiaomi game centre SDK (sign-in and billing service). miLogin answers once with 0
 * and a guest account made here, or -12 (cancelled) when a test sets loginSucceeds false; miUniPay
 * answers unpaid (-18004, cancelled) unless a test sets paid (0).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Random;

public class MiCommplatform {
	public static boolean loginSucceeds = true;
	public static boolean paid = false;
	private static final MiCommplatform instance = new MiCommplatform();

	public static void Init(Activity activity, MiAppInfo appInfo) {}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (loginSucceeds) {
			listener.finishLoginProcess(0, new MiAccountInfo(1 + new Random().nextInt(Integer.MAX_VALUE)));
		} else {
			listener.finishLoginProcess(-12, null);
		}
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(paid ? 0 : -18004);
	}
}
