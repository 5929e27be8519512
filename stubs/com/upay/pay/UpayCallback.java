/*
 * Stand-in for the Upay checkout's result callback.
 */
package com.upay.pay;

import org.json.JSONObject;

public interface UpayCallback {
	void onSuccess(JSONObject payResult);
	void onFail(JSONObject payResult);
	void onCancel(JSONObject payResult);
}
