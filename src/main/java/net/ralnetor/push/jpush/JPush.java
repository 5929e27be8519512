/*
 * The push helper for ExternalConst.PUSH = "JPush": starts the JPush client and reports the game's
 * resume and pause to it. Each resume and pause also records the time in the game as
 * my_last_login_time, which MyJPushReceiver compares with a pushed prompt_login_time.
 */
package net.ralnetor.push.jpush;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import net.ralnetor.push.Push;
import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.Prefs;

public class JPush extends Push {
	static final String TAG = "JPush";
	public static final String LAST_LOGIN_TIME = "my_last_login_time";

	public JPush(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		JPushInterface.setDebugMode(LogUtils.D);
		JPushInterface.init(mContext);
	}

	@Override
	public void onResume() {
		JPushInterface.onResume(mContext);
		Prefs.getPrefs(mContext).setLong(LAST_LOGIN_TIME, System.currentTimeMillis());
	}

	@Override
	public void onPause() {
		JPushInterface.onPause(mContext);
		Prefs.getPrefs(mContext).setLong(LAST_LOGIN_TIME, System.currentTimeMillis());
	}
}
