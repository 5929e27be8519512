/*
 * Connects Huawei's OpenSDK login and floating buoy to the shared Login flow. onCreate points
 * ChangeUserReceiver's static logout listener at notifyLogout. login() initialises OpenSDK lazily,
 * repeating init on each call until it returns 0, and then starts it. The init callback passes
 * user data to notifyLogin and sets mLoginSuccess. That flag then controls role upload in
 * setPlayerInfo and the buoy show and hide in onResume and onPause. onDestroy clears the static
 * listener and releases the SDK resources.
 */
package net.ralnetor.login.huawei;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gb.huawei.ChangeUserReceiver;
import com.huawei.gb.huawei.LogoutListener;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;

import java.util.HashMap;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiLogin extends Login {

	final String TAG = "HuaweiLogin";
	public HuaweiLogin(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		ChangeUserReceiver.logoutListener = new LogoutListener() {
			@Override
			public void logout(boolean success) {
				notifyLogout(success, null);
			}
		};
	}

	private boolean mLoginSuccess = false;
	/**
	 * -1 means init has not run yet. Any value other than 0 makes the next login() call init
	 * again.
	 */
	private int mInitCode = -1;
	@Override
	public void login() {
		super.login();

		if (mInitCode != 0) {
			// The configured appKey is passed to init as the private key, and the PAY_ID value
			// from other params is passed in its string form.
			String privateKey = mConfig.appKey;
			mInitCode = OpenSDK.init(mContext, mConfig.appId, mConfig.getOtherParams("PAY_ID").toString(), privateKey, new UserInfo() {

				@Override
				public void dealUserInfo(HashMap<String, String> userInfo) {
					// A null map reports failure. A map whose loginStatus is not "1" produces no
					// notification here.
					if (userInfo == null) {
						notifyLogin(false, null);
					} else if ("1".equals(userInfo.get("loginStatus"))) {

						// Every key and value, including the access token, is logged only when
						// LogUtils.D is set.
						if (LogUtils.D) {
							for (String key : userInfo.keySet()) {
								LogUtils.d(TAG, "userInfo:" +  key + "=" + userInfo.get(key));
							}
						}
						
						LoginInfo loginInfo = new LoginInfo();
						loginInfo.channelUserId = userInfo.get("userID");
						loginInfo.sdkToken = userInfo.get("accesstoken");
						// The Huawei userID serves as both channelUserId and uid, and accesstoken
						// is carried as sdkToken.
						loginInfo.uid = loginInfo.channelUserId;
						notifyLogin(true, loginInfo);
						
					    mLoginSuccess = true;
						BuoyOpenSDK.getIntance().showSmallWindow(mContext);
					}
				}
			});
			LogUtils.d(TAG, "OpenSDK init retCode is:" + mInitCode);
			// This runs after every init attempt, whatever code init returned.
			BuoyOpenSDK.getIntance().setShowType(2);
			
		}

		// This check is separate from the one above, so a call whose init has just succeeded
		// starts at once. Later calls skip init and only start.
		if (mInitCode == 0) {
			OpenSDK.start();
		}

	}

	
	@Override
	public void logout() {
		super.logout();
	}

	@Override
	public void showToolBar() {
		super.showToolBar();	
	}
	
	@Override
	public void setPlayerInfo(String playerInfoJson) {
		super.setPlayerInfo(playerInfoJson);
		LogUtils.d(TAG, playerInfoJson);
		
		// Role data is saved only after a successful login. zoneName fills both gameArea and
		// gameSociaty, and roleLevel 12 becomes gameRank "12".
		if (mLoginSuccess && playerInfoJson != null) {
			try {
				JSONObject json = new JSONObject(playerInfoJson);
				HashMap<String, String> role = new HashMap<String, String>();
				int gameRank = json.optInt("roleLevel");
				String gameRole= json.optString("roleName");
				String gameArea  = json.optString("zoneName");
				role.put("gameRank", Integer.toString(gameRank));
				role.put("gameRole", gameRole);
				role.put("gameArea", gameArea);
				role.put("gameSociaty", gameArea);
				BuoyOpenSDK.getIntance().saveRoleInfo(role, mContext);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if (mLoginSuccess) {
			BuoyOpenSDK.getIntance().showSmallWindow(mContext);	
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both the small and big windows are hidden, but onResume shows only the small one again.
		if (mLoginSuccess) {
			BuoyOpenSDK.getIntance().hideSmallWindow(mContext);
			BuoyOpenSDK.getIntance().hideBigWindow(mContext);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static listener stops ChangeUserReceiver from calling into this destroyed
		// instance.
		ChangeUserReceiver.logoutListener = null;
		OpenHwID.releaseResouce();
		BuoyOpenSDK.getIntance().destroy(mContext);
	}
}
