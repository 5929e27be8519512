/*
 * Stand-in for the CC channel SDK's sign-in result.
 */
package com.lion.ccpay.user.vo;

public class LoginResult {
	public boolean isSuccess;
	public int userId;
	public String displayName;

	@Override
	public String toString() {
		return "LoginResult{isSuccess=" + isSuccess + ", userId=" + userId + ", displayName=" + displayName + "}";
	}
}
