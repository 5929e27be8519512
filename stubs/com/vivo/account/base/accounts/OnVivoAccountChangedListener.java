/*
 * Stand-in for the vivo account SDK's sign-in callback.
 */
package com.vivo.account.base.accounts;

public interface OnVivoAccountChangedListener {
	void onAccountLogin(String name, String openid, String authtoken);
	void onAccountLoginCancled();
	void onAccountRemove(boolean isRemoved);
}
