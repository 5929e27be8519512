/*
 * Stand-in for the Coolpad account SDK (sign-in service). login and loginNew answer once with an
 * auth code made here; a test may set answer to ERROR or CANCEL instead.
 */
package com.coolcloud.uac.android.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.coolcloud.uac.android.gameassistplug.GameAssistApi;

import java.util.UUID;

public class Coolcloud {
	public static final int OK = 0, ERROR = 1, CANCEL = 2;
	public static int answer = OK;

	public static Coolcloud get(Activity activity, String appId) {
		return new Coolcloud();
	}

	public Object getGameAssistApi(Activity activity) {
		return new GameAssistApi();
	}

	public void login(Activity activity, Bundle input, Handler handler, OnResultListener listener) {
		if (answer == ERROR) {
			listener.onError(new ErrInfo());
		} else if (answer == CANCEL) {
			listener.onCancel();
		} else {
			Bundle result = new Bundle();
			result.putString("code", UUID.randomUUID().toString());
			listener.onResult(result);
		}
	}

	public void loginNew(Activity activity, Bundle input, Handler handler, OnResultListener listener) {
		login(activity, input, handler, listener);
	}

	public void logout(Activity activity) {}
}
