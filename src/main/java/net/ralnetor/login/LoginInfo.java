/*
 * Holds the identifiers and token a channel login produces; BaiduLogin sets uid and channelUserId
 * to the same SDK uid.
 */
package net.ralnetor.login;

public class LoginInfo {
	public final static String NONE_SDKUID = "NONE_";
	public String uid;
	public String channelUserId;//渠道帐号ID
	public String channelUserName;
	public String sdkToken;
}
