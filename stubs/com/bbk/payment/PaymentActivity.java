/*
 * Stand-in for the vivo checkout screen (billing service): it finishes at once with a "pay_info"
 * result that says unpaid, or paid when a test sets paid.
 */
package com.bbk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle info = new Bundle();
		info.putBoolean("pay_result", paid);
		info.putString("result_code", paid ? "9000" : "6001");
		info.putString("pay_msg", paid ? "paid" : "unpaid");
		setResult(RESULT_OK, new Intent().putExtra("pay_info", info));
		finish();
	}
}
