/*
 * Stand-in for the ZZ payment SDK's result.
 */
package com.zz.sdk;

public class PaymentCallbackInfo {
	public int statusCode;
}
