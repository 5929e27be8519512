/*
 * Wraps the Weixun game center login. login passes a callback that reports success with the user
 * code as both uid and channel id and the sid as the token. logout simply forwards to the SDK.
 */
package net.ralnetor.login.wxv5;

import android.app.Activity;

import com.weixun.sdk.VG_GameCenter;
import com.weixun.sdk.login.VG_LoginCallBackExtend;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;
import net.ralnetor.utils.LogUtils;

public class WXV5Login extends Login{

	private static final String TAG = "WXV5Login";

	public WXV5Login(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void login() {

		VG_GameCenter.login(mContext, new VG_LoginCallBackExtend() {

			@Override
		 public void onUserLogin(String userCode, String userName, String sid) {
				LogUtils.d(TAG, "返回的userCode---->" + userCode);

				// A user code of "-1" marks failure, and any other value is treated as a login.
				if (!"-1".equals(userCode)) {
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.channelUserId = userCode;
					loginInfo.channelUserName = userName;
					loginInfo.uid = userCode;
					loginInfo.sdkToken = sid;
					notifyLogin(true, loginInfo);
				} else {
					notifyLogin(false, null);
				}

			}

		});
	}

	@Override
	public void logout() {
		VG_GameCenter.logout(mContext);
	}



}
