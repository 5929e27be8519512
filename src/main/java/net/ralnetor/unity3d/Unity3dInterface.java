/*
 * Holds the host activity that the other classes read, and forwards callbacks to the Unity object
 * MESSAGE_RECEIVE_OBJ. The receiving method is named by one of the MESSAGE_RECEIVE_* constants.
 * init must run before any code reads mContext.
 */
package net.ralnetor.unity3d;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import net.ralnetor.utils.LogUtils;

public class Unity3dInterface {

	/**
	 * Stays null until init is called.
	 */
	public static Activity mContext;

	/**
	 * When false, sendMessage only logs the call, so this code can run without a Unity player.
	 */
	public static boolean unityProject = true;

	static final String TAG = "Unity3dInterface";

	public static final String MESSAGE_RECEIVE_OBJ = "UNI_MessageReceive";
	
	// 定义登陆回调的Handler
	public static final String MESSAGE_RECEIVE_LOGIN = "OnLoginCallBack";
	// 定义登出回调的Handler
	public static final String MESSAGE_RECEIVE_LOGOUT = "OnLogoutCallBack";

	public static final String MESSAGE_RECEIVE_EXIT = "OnExitCallBack";

	// 定义支付回调的Handler
	public static final String MESSAGE_RECEIVE_PAY = "OnPayCallBack";
	
	//下载回调
	public static final String MESSAGE_RECEIVE_DOWNLOAD_STATE="OnDownloadSateCallBack";
	public static final String MESSAGE_RECEIVE_DOWNLOAD_PROGRESS="OnDownloadProgressCallBack";

	public static void sendMessage(String methodName, String parameter) {
		if (unityProject)
			UnityPlayer.UnitySendMessage(MESSAGE_RECEIVE_OBJ,
					methodName, parameter);
		else
			LogUtils.d(TAG, "SendMessage(" + methodName + "," + parameter + ")");
	}

	public static void init(Activity activity) {

		
		mContext = activity;
	

	}
	
	
	public static void destroy() {

	}



}
