/*
 * Stand-in for a Weedong game SDK callback.
 */
package com.weedong.gamesdk.listener;

import com.weedong.gamesdk.bean.UserInfo;

public interface WdLoginListener {
	void onCallBack(int code, UserInfo user);
}
