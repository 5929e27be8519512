/*
 * Connects the vivo account SDK to Login. onCreate gets the account manager, registers the
 * listener and starts the assist view. login only opens the SDK login screen; the outcome arrives
 * later through the listener, which fills a LoginInfo and calls notifyLogin. setPlayerInfo parses
 * the player JSON, keeps it as a PlayInfo and reports the role to the SDK. onDestroy tears down
 * the assist view and unregisters the listener.
 */
package net.ralnetor.login.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bbk.payment.PaymentActionDetailsInit;
import com.vivo.account.base.accounts.OnVivoAccountChangedListener;
import com.vivo.account.base.accounts.VivoAccountManager;
import com.vivo.account.base.activity.LoginActivity;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoLogin extends Login {
	private VivoAccountManager mVivoAccountManager;
	private static final String TAG = "vivo";
	/**
	 * Makes the payment init run on the first successful login only, not again when the player
	 * logs in a second time.
	 */
	private boolean mPaymentActionDetailsInit = false;
	
	public VivoLogin(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVivoAccountManager = VivoAccountManager.getInstance(mContext);
		mVivoAccountManager.registeListener(mOnVivoAccountChangedListener);
		VivoAccountManager.vivoAccountStartAssistView(mContext);
	}

	@Override
	public void login() {
		Intent loginIntent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(loginIntent);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * onCreate registers it.
	 */
	OnVivoAccountChangedListener mOnVivoAccountChangedListener = new OnVivoAccountChangedListener() {
		public void onAccountLogin(String name, String openid, String authtoken) {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.channelUserId = openid;
			loginInfo.channelUserName = name;
			loginInfo.uid = openid;
			loginInfo.sdkToken = authtoken;
			notifyLogin(true, loginInfo);
			LogUtils.d(TAG, "name=" + name + ", openid=" + openid);
			if(!mPaymentActionDetailsInit){
				new PaymentActionDetailsInit(mContext, mConfig.appId);
				mPaymentActionDetailsInit = true;
			}
		}

		@Override
		public void onAccountLoginCancled() {
			notifyLogin(false, null);
			LogUtils.d(TAG, "onAccountLoginCancled");
		}

		@Override
		public void onAccountRemove(boolean isRemoved) {

		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		VivoAccountManager.vivoAccountonDestroy(mContext);
		mVivoAccountManager.unRegistListener(mOnVivoAccountChangedListener);
	}
	
	@Override
	public void setPlayerInfo(String playerInfoJson) {
		// A null string does nothing; missing keys fall back to "" for strings and 0 for numbers
		// through optString and optInt; a malformed string is printed and leaves mPlayInfo
		// unchanged.
		if (playerInfoJson!= null) {
			try {
				LogUtils.d(TAG, playerInfoJson);
				JSONObject json = new JSONObject(playerInfoJson);
				String roleId = json.optString("roleId");
				int roleLevel = json.optInt("roleLevel");
				String gameRole = json.optString("roleName");
				String gameArea = json.optString("zoneName");
				int vip = json.optInt("vip");
				int balance = json.optInt("balance");
				mPlayInfo = new PlayInfo();
				mPlayInfo.roleId = roleId;
				mPlayInfo.roleLevel = roleLevel;
				mPlayInfo.gameArea = gameArea;
				mPlayInfo.gameRole = gameRole;
				mPlayInfo.vip = vip;
				mPlayInfo.balance = balance;
				// The level is sent as text, so 12 becomes "12", and the zone name fills two
				// argument positions.
				VivoAccountManager.vivoAccountreportRoleInfo(roleId, roleLevel + "", gameArea, gameRole, mContext, gameArea);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private PlayInfo mPlayInfo;
	public class PlayInfo {
		public String roleId;
		public int roleLevel;
		public String gameArea;
		public String gameRole;
		public int vip;
		public int balance;
	}
	
	/**
	 * Returns null until setPlayerInfo has parsed a JSON string.
	 */
	public PlayInfo getPlayInfo() {
		return mPlayInfo;
	}

}
