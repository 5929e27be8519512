/*
 * Adapts the Lenovo game SDK to the shared Login contract. init starts the SDK with the configured
 * app id. login runs the SDK's automatic login and turns its result into a LoginInfo that it
 * reports through notifyLogin. exit shows the SDK quit flow and then reports through notifyExit.
 */
package net.ralnetor.login.lenovo;

import android.app.Activity;
import android.os.Bundle;

import com.lenovo.lsf.gamesdk.LenovoGameApi;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;

public class LenovoLogin extends Login {
	
	public LenovoLogin(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	void init() {
		LenovoGameApi.doInit(mContext, mConfig.appId);
	}

	@Override
	public void login() {
		LenovoGameApi.doAutoLogin(mContext, new LenovoGameApi.IAuthResult() {
			@Override
			public void onFinished(boolean ret, final String data) {
				if (ret) {
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.sdkToken = data;
					// The uid is built from the token with a fixed prefix, so a token "abc" gives
					// the uid "NONE_abc"; no separate user id is read from the SDK.
					loginInfo.uid = LoginInfo.NONE_SDKUID + loginInfo.sdkToken;
					loginInfo.channelUserId = LoginInfo.NONE_SDKUID;
					notifyLogin(true, loginInfo);
				} else {
					notifyLogin(false, null);
				}
			}
		});
	}
	
	@Override
	public void exit() {
		LenovoGameApi.doQuit(mContext, new LenovoGameApi.IQuitCallback() {
			
			@Override
			public void onFinished(String data) {
				// Every finished quit flow is reported as a confirmed exit, and the data string is
				// ignored.
				notifyExit(true);
			}
		});
	}
	
	
}
