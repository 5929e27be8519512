/*
 * Base login class that channel SDK subclasses override; its own login, logout and toolbar methods
 * do nothing, and exit reports false. getInstance lazily creates one shared instance, asking
 * LoginFactory for a channel implementation and falling back to this class. It then parses
 * ExternalConst.PAY_CONFIG into a PayPlatformInfo kept in mConfig. The notify methods show a toast
 * and forward the result to mCallBack when one is set.
 */
package net.ralnetor.login;

import android.app.Activity;

import java.util.Iterator;

import net.ralnetor.ActivityTrigger;
import net.ralnetor.ExternalConst;
import net.ralnetor.pay.PayPlatformInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONObject;

public class Login extends ActivityTrigger{
	static Login _instance = null;
	static final String TAG = "Login";
	public LoginCallBack mCallBack;//登录登出等回调
	protected PayPlatformInfo mConfig;
	
	public Login(Activity mActivity){
		super(mActivity);
	}
	public void login() {}//登录
	public void logout() {}//登出
	public void exit() { notifyExit(false);}//退出
	public void showToolBar(){}//显示浮动窗口 
	public void hideToolBar(){}//隐藏浮动窗口
	public void enterGameCenter (){}//进入游戏中心
	public void setPlayerInfo(String infoJson) {}//infoJson = {"roleId":123, "roleName":"君临天下", "roleLevel":16, "balance":888, "vip":2, "zoneId":123, "zoneName":"破最里安"}

	protected final void notifyLogin(boolean result, LoginInfo info) {
		showToast("登陆结果：" + result);
		// Details are logged only when info is non-null and LogUtils.D is set.
		if(info != null && LogUtils.D) {
			LogUtils.d(TAG, "uid:" + info.uid + ",sdkToken:"+info.sdkToken+",channelId:"+info.channelUserId);
		}
		
		// Without a callback the result is only shown as a toast.
		if (mCallBack != null) mCallBack.onLogin(result, info);
	}
	protected final void notifyLogout(boolean result, LoginInfo info) { 
		showToast("登出结果：" + result);
		if (mCallBack != null) mCallBack.onLogout(result, info);
	}
	protected final void notifyExit(boolean result) {
		showToast("游戏退出："+result);
		if (mCallBack != null) mCallBack.onExit(result);
	}
	
	/**
	 * The channel is chosen on the first call only; later calls reuse the same object.
	 */
	public static Login getInstance(Activity context) {
		if (_instance == null) {
			_instance = LoginFactory.get(context);//登录渠道版
			// LoginFactory returns null for an unrecognised PAY value.
			if (_instance == null) _instance = new Login(context);//单机版
			
			try {
				JSONObject json = new JSONObject(ExternalConst.PAY_CONFIG);
				PayPlatformInfo config = new PayPlatformInfo();
				config.appId = json.optString("appId");
				config.appKey = json.optString("appKey");
				config.serverId = json.optString("serverId");
				config.otherInfo = json.optString("otherInfo");
				// mConfig is set before the key loop, so a failure partway still leaves the four
				// fields and any params copied so far.
				_instance.mConfig = config;
				// Every top-level key, including the four read above, is copied into params.
				Iterator<String> iter = json.keys();
				while(iter.hasNext()) {
					String key = iter.next();
					Object value = json.get(key);
					config.params.put(key, value);
				}
			} catch (Exception e) {
				// If PAY_CONFIG does not parse as JSON, mConfig stays null.
				e.printStackTrace();
			}
		}
		// Runs on every call, rebinding the shared instance to the latest activity.
		_instance.mContext = context;
		
		return _instance;
	}
}
