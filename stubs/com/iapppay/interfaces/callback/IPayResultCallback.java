/*
 * Stand-in for the iapppay (Coolpad) billing callback.
 */
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
