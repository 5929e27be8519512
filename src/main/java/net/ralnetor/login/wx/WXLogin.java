/*
 * Bridges the WX one-key proxy to Login. onCreate registers a user listener. login and logout ask
 * the proxy with a tag string, and the listener's callbacks become notifyLogin or notifyLogout
 * calls. exit reports true when the proxy runs its exit flow and false when the channel provides
 * no exit screen of its own. setPlayerInfo forwards the raw JSON unchanged.
 */
package net.ralnetor.login.wx;

import android.app.Activity;
import android.os.Bundle;

import com.wx.onekeysdk.proxy.WXExitCallback;
import com.wx.onekeysdk.proxy.WXUser;
import com.wx.onekeysdk.proxy.WX_GameProxy;
import com.wx.onekeysdk.proxy.WX_UserListener;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;

public class WXLogin extends Login {

	public WXLogin(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WX_GameProxy.getInstance().setUserListener(mContext, mUserListener);
	}

	/**
	 * login() returns nothing, so results reach the game through this listener, which onCreate has
	 * to register first.
	 */
	private WX_UserListener mUserListener = new WX_UserListener() {

		@Override
		public void onLogout(Object customObject) {
			notifyLogout(true, null);
		}

		@Override
		public void onLoginSuccess(WXUser user, Object customObject) {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.channelUserId = user.getChannelUserId();
			loginInfo.channelUserName = user.getChannelUserName();
			// uid takes the proxy's user id, while channelUserId keeps the channel's own id.
			loginInfo.uid = user.getUserId();
			loginInfo.sdkToken = user.getToken();
			notifyLogin(true, loginInfo);
		}

		@Override
		public void onLoginFailed(String errorMessage, Object customObject) {
			notifyLogin(false, null);
		}

	};

	@Override
	public void login() {
		WX_GameProxy.getInstance().login(mContext, "login");
	}

	@Override
	public void logout() {
		WX_GameProxy.getInstance().logout(mContext, "logout");
	}

	@Override
	public void exit() {
		WX_GameProxy.getInstance().exit(mContext, new WXExitCallback() {

			@Override
			public void onNo3rdExiterProvide() {
				notifyExit(false);
			}

			@Override
			public void onExit() {
				notifyExit(true);
			}
		});
	}

	
	@Override
	public void setPlayerInfo(String playerInfoJson) {
		WX_GameProxy.getInstance().setExtData(mContext, playerInfoJson);
	}
	
}
