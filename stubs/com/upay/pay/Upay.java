/*
 * Stand-in for the Upay checkout (billing service). pay answers onCancel (unpaid) unless a test
 * sets paid, which answers onSuccess.
 */
package com.upay.pay;

import android.app.Activity;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Upay {
	public static boolean paid = false;

	public void pay(Activity activity, HashMap<String, String> params, UpayCallback callback) {
		JSONObject result = new JSONObject();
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
		if (paid) callback.onSuccess(result);
		else callback.onCancel(result);
	}
}
