/*
 * Stand-in for the iapppay SMS billing service. requestPay answers unpaid (is_success false)
 * unless a test sets paid.
 */
package com.iapppay.smspay.pay;

import android.app.Activity;

public class AppTache {
	public static boolean paid = false;
	private static final AppTache instance = new AppTache();

	public interface PayCallback {
		void callbackHandler(int what, boolean is_success, int real_price, String user_order_id,
				String error_code, String error_msg);
	}

	public static AppTache getInstance() {
		return instance;
	}

	public static void onResume(Activity activity) {}
	public void init(Activity activity) {}

	public void requestPay(int what, boolean showUi, int price, int count, String cpoint, String name,
			String orderId, String sign, PayCallback callback) {
		callback.callbackHandler(what, paid, paid ? price : 0, orderId, paid ? "0" : "1", paid ? "paid" : "unpaid");
	}
}
