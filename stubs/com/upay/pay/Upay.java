/*
 * Stand-in for the Upay checkout (billing service). pay answers on a later pass of the main looper,
 * as the checkout screen does when it closes: onCancel (unpaid) unless a test sets paid, which
 * answers onSuccess.
 */
package com.upay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Upay {
	public static boolean paid = false;

	public void pay(Activity activity, HashMap<String, String> params, final UpayCallback callback) {
		final JSONObject result = new JSONObject();
		try {
			result.put("code", paid ? "200" : "110");
			result.put("payType", "stub");
			result.put("point", params.get("point"));
			result.put("extraInfo", params.get("extraInfo"));
			result.put("tradeId", UUID.randomUUID().toString());
			result.put("amount", params.get("point"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		final boolean success = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (success) callback.onSuccess(result);
				else callback.onCancel(result);
			}
		});
	}
}
