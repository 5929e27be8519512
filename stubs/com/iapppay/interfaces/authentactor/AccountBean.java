/*
 * Stand-in for the iapppay account token holder.
 */
package com.iapppay.interfaces.authentactor;

public class AccountBean {
	public String accessToken;
	public String appId;
	public String openId;
}
