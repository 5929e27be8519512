/*
 * Stand-in for the CC channel SDK's sign-in callback.
 */
package com.lion.ccpay.login;

import com.lion.ccpay.user.vo.LoginResult;

public interface LoginListener {
	void onComplete(LoginResult result);
}
