/*
 * Stand-in for the vivo payment set-up; it holds nothing.
 */
package com.bbk.payment;

import android.app.Activity;

public class PaymentActionDetailsInit {
	public PaymentActionDetailsInit(Activity activity, String appId) {}
}
