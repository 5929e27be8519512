/*
 * Login implementation for the Baidu game SDK. onCreate sets up the ad page, analytics and two SDK
 * listeners, so it must run before the other lifecycle methods that use those objects. login calls
 * BDGameSDK.login and, on code 0, builds a LoginInfo from the SDK uid and access token and reports
 * it through notifyLogin. An account switch from the suspend window reports a login the same way,
 * and an invalid session starts login again. Once the first login succeeds, onResume and onPause
 * also show and close the float view.
 */
package net.ralnetor.login.baidu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;
import net.ralnetor.utils.LogUtils;

public class BaiduLogin extends Login{
	static final String TAG = "BaiduLogin";
	/**
	 * Stays false until the first successful login.
	 */
	private boolean mIsShowFloat = false; 
	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;
	
	public BaiduLogin(Activity mActivity) {
		super(mActivity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * 百度SDK初始化
	 */
	private void init() {
		mActivityAnalytics = new ActivityAnalytics (mContext);
		mActivityAdPage = new ActivityAdPage(mContext, new ActivityAdPage.Listener() {
			@Override
			public void onClose() { LogUtils.d(TAG, "AdClose");}
		});
		
		/**
		 * 监听悬浮窗切换账号，切换成功后通知登录结果
		 */
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				LogUtils.i(TAG, "setSuspendWindowChangeAccountListener." + resultCode);
				// Only code 0 is handled; any other code is only logged.
				switch(resultCode) {
				case 0:
					LoginInfo info = new LoginInfo();
					info.uid = BDGameSDK.getLoginUid();
					info.channelUserId = info.uid;
					info.sdkToken = BDGameSDK.getLoginAccessToken();
					notifyLogin(true, info);
					break;
				}
			}
		});

		/**
		 * sid失效监听
		 */
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				LogUtils.i(TAG, "setSessionInvalidListener." + resultCode);
				// Code 0 restarts login, whose outcome reaches the callback through notifyLogin.
				if (resultCode == 0) {
					login();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		if (mIsShowFloat) {
			BDGameSDK.showFloatView(mContext);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mActivityAdPage.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		if (mIsShowFloat) {
			BDGameSDK.closeFloatView(mContext);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivityAdPage.onDestroy();
		// The SDK is destroyed after the ad page is told.
		BDGameSDK.destroy();
	}
	
	@Override
	public void login() {
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				Log.d(TAG, "this resultCode is " + resultCode);
				switch(resultCode) {
				case 0://登录成功
					LoginInfo info = new LoginInfo();
					info.uid = BDGameSDK.getLoginUid();
					info.channelUserId = info.uid;
					info.sdkToken = BDGameSDK.getLoginAccessToken();
					notifyLogin(true, info);
					// The guard shows the float view only once here; afterwards onResume shows it.
					if (!mIsShowFloat) {
						mIsShowFloat = true;
						BDGameSDK.showFloatView(mContext);
					}
					break;
				default:
					// Any non-zero code reports failure with null info.
					notifyLogin(false, null);
					break;
				}
			}
		});
	}
}
