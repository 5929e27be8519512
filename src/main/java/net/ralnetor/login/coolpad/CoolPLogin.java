/*
 * Connects the Coolcloud account SDK to the shared Login flow. onCreate builds the Coolcloud
 * client for the configured appId, a Handler on the creating thread's Looper, and the game-assist
 * floating bar, which it subscribes to account-switch events and shows. login() and the
 * switch-account path send the same request bundle and share mOnAuthListener, which turns the
 * returned code into LoginInfo for notifyLogin. setPlayerInfo forwards role level and zone name to
 * DCAccount. onCreate must run first, because login, logout and the switch path all dereference
 * mCoolcloud.
 */
package net.ralnetor.login.coolpad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.api.ErrInfo;
import com.coolcloud.uac.android.api.OnResultListener;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.dataeye.DCAccount;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoolPLogin extends Login {
	public final String TAG = "CoolPLogin";
	private Coolcloud mCoolcloud;
	private Handler mHandler;
	private String mAuthCode;
	private GameAssistApi mGameAssistApi;

	public CoolPLogin(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCoolcloud = Coolcloud.get(mContext, mConfig.appId);
		mHandler = new Handler();
		// This guard keeps a repeated onCreate on the same instance from registering the switch
		// listener and showing the bar twice.
		if (mGameAssistApi == null) {
			mGameAssistApi = (GameAssistApi) mCoolcloud.getGameAssistApi(mContext);
			mGameAssistApi.addOnSwitchingAccountListen(switchAccount);
			mGameAssistApi.setTransparency(0.5);
			showToolBar();
		}
	}	
	
	@Override
	public void showToolBar() {
		if (mGameAssistApi != null) {
			mGameAssistApi.setIsShowAssist(true);
		}	
	}

	@Override
	public void hideToolBar() {
		if (mGameAssistApi != null) {
			mGameAssistApi.setIsShowAssist(false);	
		}
	}

	/**
	 * Shared by login() and doSwitchAccount(), so a switched account reports through the same
	 * notifyLogin path as a first login.
	 */
	private OnResultListener mOnAuthListener = new OnResultListener() {

		@Override
		public void onResult(Bundle result) {
			mAuthCode = result.getString("code");
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.sdkToken = mAuthCode;
			// No user id is known at this point, so uid is built from the code. A code "abc" gives
			// uid "NONE_abc", while channelUserId stays the fixed "NONE_".
			loginInfo.uid = LoginInfo.NONE_SDKUID + loginInfo.sdkToken;
			loginInfo.channelUserId = LoginInfo.NONE_SDKUID;
			notifyLogin(true, loginInfo);
			showToast("登陆成功  Authcode：" + mAuthCode);
		}

		@Override
		public void onError(ErrInfo error) {
			notifyLogin(false, null);
			showToast("登陆失败");
		}

		@Override
		public void onCancel() {
			notifyLogin(false, null);
			showToast("登陆取消");
		}
	};
	
	
	
	@Override
	public void login() {

		Bundle mInput = new Bundle();
		mInput.putInt("screenOrientation", 1);
		mInput.putString("scope", "get_basic_userinfo");
		mInput.putString("responseType", "code");
		// The old code is cleared so that a code from an earlier login does not linger while the
		// new request is pending.
		mAuthCode = null;
		mCoolcloud.login(mContext, mInput, mHandler, mOnAuthListener);
	}
	
	@Override
	public void onResume() {
		if (mGameAssistApi != null) {
			mGameAssistApi.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mGameAssistApi != null) {
			mGameAssistApi.onPause();
		}	
	}

	
	/**
	 * Created along with the instance, so it already exists when onCreate registers it with the
	 * assist API.
	 */
	GameAssistApi.SwitchingAccount switchAccount = new GameAssistApi.SwitchingAccount() {
		@Override
		public void onSwitchingAccounts() {
			doSwitchAccount();
		}
	};

	private void doSwitchAccount() {
		Bundle mInput = new Bundle();
		mInput.putInt("screenOrientation", 1);
		mInput.putString("scope", "get_basic_userinfo");
		mInput.putString("responseType", "code");
		mAuthCode = null;
		// Sends the same parameters through loginNew instead of login. The result still arrives at
		// mOnAuthListener.
		mCoolcloud.loginNew(mContext, mInput, mHandler, mOnAuthListener);
	}
	@Override
	public void logout() {
		mCoolcloud.logout(mContext);
	}
	@Override
	public void setPlayerInfo(String playerInfoJson) {
		// Null input is ignored and malformed JSON is printed and dropped. Missing keys fall back
		// to the org.json opt defaults instead of throwing.
		if (playerInfoJson != null) {
			try {
				LogUtils.d(TAG, playerInfoJson);
				JSONObject json = new JSONObject(playerInfoJson);
				int roleLevel = json.optInt("roleLevel");
				String gameArea = json.optString("zoneName");
				
				DCAccount.setLevel(roleLevel);
				DCAccount.setGameServer(gameArea);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
