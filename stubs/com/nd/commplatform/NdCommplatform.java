/*
 * Stand-in for the 91 platform SDK (sign-in and billing service). ndInit answers 0 on a later
 * pass of the main looper; ndLogin answers once with 0 and a guest session, or -12 when a test sets
 * loginSucceeds false; ndUniPayAsyn answers on a later pass of the main looper, unpaid (-18004,
 * cancelled) unless a test sets paid (0).
 */
package com.nd.commplatform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
	public static boolean loginSucceeds = true;
	public static boolean paid = false;
	private static final NdCommplatform instance = new NdCommplatform();
	private boolean logined;

	public static NdCommplatform getInstance() {
		return instance;
	}

	public void ndInit(Activity activity, NdAppInfo appInfo, final OnInitCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(0);
			}
		});
	}

	public void ndSetDebugMode(int mode) {}

	public boolean isLogined() {
		return logined;
	}

	public void ndLogin(Activity activity, NdMiscCallbackListener.OnLoginProcessListener listener) {
		logined = loginSucceeds;
		listener.finishLoginProcess(loginSucceeds ? 0 : -12);
	}

	public void ndUniPayAsyn(NdBuyInfo buyInfo, Activity activity, final NdMiscCallbackListener.OnPayProcessListener listener) {
		final int code = paid ? 0 : -18004;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.finishPayProcess(code);
			}
		});
	}

	public void destory() {
		logined = false;
	}
}
