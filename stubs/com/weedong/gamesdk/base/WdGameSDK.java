/*
 * Stand-in for the Weedong game SDK of the HaoMeng channel (sign-in and billing service). login
 * answers once with a guest account made here (code 0), or code 1 when a test sets loginSucceeds
 * false; payment answers unpaid (2, cancelled) unless a test sets paid (0); exit and logout answer 0.
 */
package com.weedong.gamesdk.base;

import android.app.Activity;

import com.weedong.gamesdk.bean.OrderInfo;
import com.weedong.gamesdk.bean.PayInfo;
import com.weedong.gamesdk.bean.UserInfo;
import com.weedong.gamesdk.listener.WdExitListener;
import com.weedong.gamesdk.listener.WdLoginListener;
import com.weedong.gamesdk.listener.WdLogoutListener;
import com.weedong.gamesdk.listener.WdPayListener;

import java.util.UUID;

public class WdGameSDK {
	public static boolean loginSucceeds = true;
	public static boolean paid = false;
	private static final WdGameSDK instance = new WdGameSDK();
	private boolean logined;

	public static void initialize(Activity activity, String appId, String appKey, int orientation) {}

	public static WdGameSDK getInstance() {
		return instance;
	}

	public void createGameBar(Activity activity) {}
	public void showGameBar() {}
	public void hideGameBar() {}
	public void destroyGameBar() {}
	public void uploadGameInfo(String serverId) {}

	public boolean isLogined() {
		return logined;
	}

	public void login(Activity activity, WdLoginListener listener) {
		logined = loginSucceeds;
		if (loginSucceeds) {
			String uid = UUID.randomUUID().toString();
			listener.onCallBack(0, new UserInfo(uid, "guest-" + uid.substring(0, 8), UUID.randomUUID().toString()));
		} else {
			listener.onCallBack(1, null);
		}
	}

	public void logout(Activity activity, WdLogoutListener listener) {
		logined = false;
		listener.onCallBack(0, "logout");
	}

	public void exit(Activity activity, WdExitListener listener) {
		listener.onCallBack(0, "exit");
	}

	public void payment(Activity activity, PayInfo payInfo, WdPayListener<OrderInfo> listener) {
		listener.onCallBack(paid ? 0 : 2, new OrderInfo());
	}
}
