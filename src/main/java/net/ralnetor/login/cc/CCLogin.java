/*
 * Connects the CCPaySdk channel to the shared Login lifecycle. onCreate initialises the SDK and
 * installs a logout listener on LogoutBroadcastReceiver. login() turns the SDK's result into a
 * notifyLogin call, and onResume and onPause report to the SDK's Stats. The listener sits in a
 * static field, so onCreate must run before a logout broadcast can reach this instance, and
 * onDestroy clears it.
 */
package net.ralnetor.login.cc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.lion.ccpay.CCPaySdk;
import com.lion.ccpay.login.LoginListener;
import com.lion.ccpay.user.vo.LoginResult;

import ralnetor.lion.ccpay.LogoutBroadcastReceiver;
import ralnetor.lion.ccpay.LogoutListener;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;
import net.ralnetor.utils.LogUtils;

public class CCLogin extends Login {

	private final static String TAG = "CCLogin";
	
	public CCLogin(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d(TAG, "onCreate");
		CCPaySdk.getInstance().init(mContext);
		
		// The field is static, so the most recently created instance receives logout broadcasts.
		// It reports the flag that arrives.
		LogoutBroadcastReceiver.logoutListener = new LogoutListener() {
			
			@Override
			public void logout(boolean success) {
				notifyLogout(success, null);	
			}

		};
	}	

	@Override
	public void login() {
		CCPaySdk.getInstance().login(mContext, new LoginListener(){
			@Override
			public void onComplete(LoginResult result) {
				if (LogUtils.D) {
				Toast.makeText(mContext, "结果：" +result,
						Toast.LENGTH_SHORT).show();
				}
				// Only a non-null successful result builds LoginInfo. The numeric userId becomes
				// text used as both channelUserId and uid, so 1234 gives "1234" for each.
				if (result != null && result.isSuccess) {
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.channelUserName = result.displayName;
					loginInfo.channelUserId = Integer.toString(result.userId);
					loginInfo.uid = Integer.toString(result.userId);
					notifyLogin(true, loginInfo);
				} else {
					notifyLogin(false, null);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static hook stops broadcasts reaching a destroyed instance.
		LogoutBroadcastReceiver.logoutListener = null;
	}
	
	@Override
	public void logout() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		CCPaySdk.Stats.onResume(mContext);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		CCPaySdk.Stats.onPause(mContext);
	}
	
}
