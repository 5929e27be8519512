/*
 * Forwards login, logout, exit, game-center and player-info calls from Unity to a lazily created
 * Login singleton and relays its callbacks back as Unity messages. Every public method calls init
 * first, so the callback is attached before any action runs. All methods except setPlayerInfo post
 * the action to the UI thread; setPlayerInfo runs on the caller's thread.
 */
package net.ralnetor.unity3d;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginCallBack;
import net.ralnetor.login.LoginInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
	final static String TAG = "LoginUtils";
	/**
	 * Fallback template used only when JSONObject fails; success is left unquoted so it stays a
	 * JSON boolean.
	 */
	final static String UNITY_LOGIN_RESULT_JSON = "{\"success\":%s,\"uid\":\"%s\","
			+ "\"channelUserId\":\"%s\",\"channelUserName\":\"%s\",\"sdkToken\":\"%s\"}";
    static Login mLogin;
    /**
     * Wired into Login by init; each event is turned into a Unity message.
     */
    private static LoginCallBack mLoginCallBack = new LoginCallBack() {
		@Override
		public void onLogin(boolean success, LoginInfo loginInfo) {
			 LoginUtils.unitySendLoginMessage(success, loginInfo);
		}

		@Override
		public void onLogout(boolean success, LoginInfo loginInfo) {
			 LoginUtils.unitySendLogoutMessage(success, loginInfo);
		}

		@Override
		public void onExit(boolean success) {
			 LoginUtils.unitySendExitMessage(success);
		}
	};
	static void unitySendExitMessage(boolean b) {
		// Exit results go to Unity as "1" for success and "0" otherwise, not as JSON.
		Unity3dInterface.sendMessage(Unity3dInterface.MESSAGE_RECEIVE_EXIT, b ? "1" : "0");
	}
	
	/***
	 * 发送登录结果给Unity3dInterface gameobject
	 * @param success
	 * @param lInfo
	 */
	static void unitySendLoginMessage(boolean success, LoginInfo lInfo) {
		LogUtils.d(TAG, "Login:" + success);
		String JSON = toJSON(success, lInfo);
		Unity3dInterface.sendMessage(Unity3dInterface.MESSAGE_RECEIVE_LOGIN,JSON);
	}
	
	
	
	static void unitySendLogoutMessage(boolean success, LoginInfo lInfo) {
		LogUtils.d(TAG, "Logout:" + success);
		Unity3dInterface.sendMessage(Unity3dInterface.MESSAGE_RECEIVE_LOGOUT, toJSON(success, lInfo));
	}
	
	
	
	/**
	 * A null info is replaced with an empty LoginInfo and null fields become "", so the result
	 * always has all five keys, for example
	 * {"success":true,"uid":"","channelUserId":"","channelUserName":"","sdkToken":""}.
	 */
	static String toJSON(boolean success, LoginInfo info) {
		info = info != null ? info : new LoginInfo();
		String result ="";
		try {
			JSONObject json = new JSONObject();
			json.put("success", success);
			json.put("uid", info.uid != null ? info.uid : "");
			json.put("channelUserId", info.channelUserId != null ? info.channelUserId : "");
			json.put("channelUserName",info.channelUserName != null ? info.channelUserName : "");
			json.put("sdkToken", info.sdkToken != null ? info.sdkToken : "");
			result = json.toString();
			if(LogUtils.D)
			{
			  // sdkToken 不写入日志
			  LogUtils.e(TAG, "success:" + success + ",uid:" + info.uid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e(TAG, e.getMessage());
			// In the fallback, %s writes a null field as the text null inside the quotes rather
			// than "".
			result = String.format(UNITY_LOGIN_RESULT_JSON, success,
					info.uid, info.channelUserId, info.channelUserName, info.sdkToken);
		}
		return result;
	}
    
    public static void login() {
    	init();
		Unity3dInterface.mContext.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				mLogin.login();
			}
	    });
	}
    
    public static void enterGameCenter() {
    	init();
		Unity3dInterface.mContext.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				mLogin.enterGameCenter();
			}
	    });
	}
    
    public static void logout() {
    	init();
		Unity3dInterface.mContext.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				mLogin.logout();
			}
	    });
    	
	}
	
    
    public static void exit() {
    	init();
		Unity3dInterface.mContext.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				mLogin.exit();
			}
	    });
	}
    

	public static void setPlayerInfo(String playerInfo) {
		init();
		mLogin.setPlayerInfo(playerInfo);
	}
	
	public static void init()
	{
		// Runs only once; later calls reuse the same instance and callback.
		if(mLogin==null)
		{
			mLogin = Login.getInstance(Unity3dInterface.mContext);
			mLogin.mCallBack = mLoginCallBack;
		}
	}
}
