/*
 * Stand-in for the WeiXun one-key SDK's signed-in user; the channel ids are the user id.
 */
package com.wx.onekeysdk.proxy;

public class WXUser {
	private final String userId, userName, token;

	public WXUser(String userId, String userName, String token) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}

	public String getUserId() { return userId; }
	public String getChannelUserId() { return userId; }
	public String getChannelUserName() { return userName; }
	public String getToken() { return token; }
}
