/*
 * Stand-in for the Huawei channel glue's account-change receiver: a broadcast tells the listener
 * that HuaweiLogin sets of a logout.
 */
package com.huawei.gb.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChangeUserReceiver extends BroadcastReceiver {
	public static LogoutListener logoutListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (logoutListener != null) logoutListener.logout(true);
	}
}
