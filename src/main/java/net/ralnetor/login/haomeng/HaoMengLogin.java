/*
 * Connects the WdGameSDK channel to the shared Login flow. onCreate initialises the SDK with appId
 * and appKey and creates the floating game bar already hidden. A login callback with code 0 builds
 * LoginInfo, sets loginSuccess and shows the bar. After that, onResume shows the bar again, while
 * onPause always hides it and onDestroy destroys it. setPlayerInfo uploads the zone id only when
 * it differs from the last one, which is tracked in serverId. exit and logout pass SDK callbacks
 * on to notifyExit and notifyLogout.
 */
package net.ralnetor.login.haomeng;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.weedong.gamesdk.base.WdGameSDK;
import com.weedong.gamesdk.bean.UserInfo;
import com.weedong.gamesdk.listener.WdExitListener;
import com.weedong.gamesdk.listener.WdLoginListener;
import com.weedong.gamesdk.listener.WdLogoutListener;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HaoMengLogin extends Login {

	
	static final String TAG = "HaoMeng";

	public HaoMengLogin(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WdGameSDK.initialize(mContext, mConfig.appId, mConfig.appKey, 1);
		WdGameSDK.getInstance().createGameBar(mContext);
		WdGameSDK.getInstance().hideGameBar();
	}
	
	/**
	 * Holds the last zone id uploaded. Because it starts at 0, a zone id of 0, including a missing
	 * zoneId, is never uploaded.
	 */
	public int serverId = 0;
	/**
	 * Set only by a successful login and never reset in this class. It controls whether onResume
	 * shows the bar again.
	 */
	private boolean loginSuccess = false;
	@Override
	public void login() {
		super.login();
		WdGameSDK.getInstance().login(mContext, new WdLoginListener() {
			
			@Override
			public void onCallBack(int paramInt, UserInfo paramResponse) {
				
				// Code 0 is the only success path. Every other code reports failure with no
				// LoginInfo.
				if (paramInt == 0) {
					Log.d("91wanSDK", "登录成功！ 用户名："+ paramResponse.getUname());
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.sdkToken = paramResponse.getSessionid();
					loginInfo.channelUserId = paramResponse.getUid();
					// The SDK uid serves as both channelUserId and uid, and the session id is
					// carried as sdkToken.
					loginInfo.uid = loginInfo.channelUserId;
					notifyLogin(true, loginInfo);
					loginSuccess = true;
					WdGameSDK.getInstance().showGameBar();
				} else if (paramInt == 2) {
					notifyLogin(false, null);
				} else {
					notifyLogin(false, null);
				}
			}
		});
	}
	
	@Override
	public void exit() {
		WdGameSDK.getInstance().exit(mContext, new WdExitListener() {

			@Override
			public void onCallBack(int paramInt, String message) {
				// notifyExit(false) is sent only when the callback returns 0. Other codes notify
				// nothing.
				if (paramInt == 0) {
					notifyExit(false);
				}
			}
		});
	}
	
	@Override
	public void logout() {
		super.logout();	
		WdGameSDK.getInstance().logout(mContext, new WdLogoutListener(){

			@Override
			public void onCallBack(int paramInt, String paramResponse) {
            // Only code 0 notifies a logout. Codes 0, 1 and 2 each show the SDK's message as a
            // long toast, and other codes are silent.
            if (paramInt == 0) { // 注销成功
            	
            	notifyLogout(true, null);
            	
				Toast.makeText(mContext, paramResponse, Toast.LENGTH_LONG).show();
            	
			} else if (paramInt == 1) {
			
				Toast.makeText(mContext, paramResponse, Toast.LENGTH_LONG).show();
			} else if (paramInt == 2) {
			
				Toast.makeText(mContext, paramResponse, Toast.LENGTH_LONG).show();
			}
			}
			
		});
	}
	
	@Override
	public void setPlayerInfo(String playerInfoJson) {
		super.setPlayerInfo(playerInfoJson);
		
		try {
			// Malformed JSON is printed and ignored, and serverId stays unchanged.
			JSONObject json = new JSONObject(playerInfoJson);
			int sId = json.optInt("zoneId");
			LogUtils.d(TAG, "setPlayerInfo: sid:" + sId);
			// For example, zoneId 5 after 0 uploads "5" and stores 5, while a second 5 uploads
			// nothing.
			if (sId != serverId) {
				serverId = sId;
				WdGameSDK.getInstance().uploadGameInfo(Integer.toString(sId));	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (loginSuccess) {
			WdGameSDK.getInstance().showGameBar();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		WdGameSDK.getInstance().hideGameBar();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		WdGameSDK.getInstance().destroyGameBar();
	}
	

}
