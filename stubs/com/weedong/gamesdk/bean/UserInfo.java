/*
 * Stand-in for the Weedong game SDK's signed-in account.
 */
package com.weedong.gamesdk.bean;

public class UserInfo {
	private final String uid, uname, sessionid;

	public UserInfo(String uid, String uname, String sessionid) {
		this.uid = uid;
		this.uname = uname;
		this.sessionid = sessionid;
	}

	public String getUid() { return uid; }
	public String getUname() { return uname; }
	public String getSessionid() { return sessionid; }
}
