/*
 * Stand-in for the vivo sign-in screen (sign-in service): it answers every registered listener once
 * with a guest account made here, or cancelled when a test sets loginSucceeds false, and finishes.
 */
package com.vivo.account.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.account.base.accounts.OnVivoAccountChangedListener;
import com.vivo.account.base.accounts.VivoAccountManager;

import java.util.ArrayList;
import java.util.UUID;

public class LoginActivity extends Activity {
	public static boolean loginSucceeds = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String openid = UUID.randomUUID().toString();
		for (OnVivoAccountChangedListener l : new ArrayList<OnVivoAccountChangedListener>(VivoAccountManager.listeners)) {
			if (loginSucceeds) l.onAccountLogin("guest-" + openid.substring(0, 8), openid, UUID.randomUUID().toString());
			else l.onAccountLoginCancled();
		}
		finish();
	}
}
