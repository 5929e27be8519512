/*
 * Stand-in for the Huawei open SDK (sign-in service). init returns 0; start answers the UserInfo
 * given to init once, with loginStatus "1" and a guest account made here, or with null when a test
 * sets loginSucceeds false.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;
import java.util.UUID;

public class OpenSDK {
	public static boolean loginSucceeds = true;
	private static UserInfo userInfo;

	public static int init(Activity activity, String appId, String payId, String privateKey, UserInfo info) {
		userInfo = info;
		return 0;
	}

	public static void start() {
		if (!loginSucceeds) {
			userInfo.dealUserInfo(null);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("loginStatus", "1");
		map.put("userID", Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L)));
		map.put("accesstoken", UUID.randomUUID().toString());
		userInfo.dealUserInfo(map);
	}
}
