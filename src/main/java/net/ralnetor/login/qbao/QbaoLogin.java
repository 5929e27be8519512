/*
 * Drives the Qbao SDK login. onCreate builds the result callback. login makes a fresh login number
 * and passes it, with the app id and the callback, to initSDK. The callback maps the result code
 * to notifyLogin and uses that number as the token. onCreate must run before login, or initSDK
 * receives a null callback; exit reports only a confirmed exit, and onDestroy shuts the SDK down.
 */
package net.ralnetor.login.qbao;

import android.app.Activity;
import android.os.Bundle;

import com.qbao.sdk.api.QbaoSdk;

import java.security.SecureRandom;

import net.ralnetor.login.Login;
import net.ralnetor.login.LoginInfo;

public class QbaoLogin extends Login {
	QbaoSdk.ILoginCallback loginCallback = null;

	private LoginInfo loginInfo = null;
	private boolean firstLogin = true;

	public QbaoLogin(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loginCallback = new QbaoSdk.ILoginCallback() {
			@Override
			public void onResult(int resultCode, String userId, Object extra) {
				switch (resultCode) {
				case 1:
	        		showToast("用户登录成功>>uid=" + userId);
	        		loginInfo = new LoginInfo();
	        		loginInfo.channelUserId = userId;
	        		loginInfo.uid = userId;
	        		// The token is the loginNo made by the latest login() call, read at the moment
	        		// the callback fires.
	        		loginInfo.sdkToken = loginNo;
	        		notifyLogin(true, loginInfo);
	        		if (!firstLogin)
	        			loginInfo = null;
					break;
				case 3:
	        		showToast("用户取消登录");
	        		notifyLogin(false, null);
					break;
				default:
					notifyLogin(false, null);
				}

			}
		};
	}
	
	private String loginNo;
	@Override
	public void login() {
		// login() sets this to false before initSDK, so after any success the callback drops its
		// loginInfo reference once it has been passed to notifyLogin.
		firstLogin = false;
		loginNo = getRandomNum();
		QbaoSdk.initSDK(mContext, mConfig.appId, loginNo, loginCallback);
	}
	
	@Override
	public void exit() {
		QbaoSdk.exit(mContext, new QbaoSdk.IExitCallback() {
			@Override
			public void onConfirmExit() {
				notifyExit(true);
			}

			@Override
			public void onCancelExit() {
				
			}
		});
	}
	
	@Override
	public void onDestroy() {
		QbaoSdk.exitApp();
	}

	 private static final SecureRandom RANDOM = new SecureRandom();

	 /**
	  * Returns a value in [start, end), because nextInt excludes its bound, so random(97, 123)
	  * yields 97 to 122; end must be greater than start or the call throws.
	  */
	 public static int random(int start, int end) {

		 if (end <= start)
		 throw new IllegalArgumentException("Start value must be less than the end value");
		 return RANDOM.nextInt(end - start) + start;

	 }
	 static final String FORMAT_CODE = "%s%s%s%s%s%s%s%s";

	 /**
	  * Builds seven random lowercase letters, 'a' to 'z' from character codes 97 to 122, followed
	  * by the current time in milliseconds as decimal digits, for example "kqzmabt" and then the
	  * clock digits.
	  */
	 public static String getRandomNum() {

		 int r1 = random(97, 123);
		 int r2 = random(97, 123);
		 int r3 = random(97, 123);
		 int r4 = random(97, 123);
		 int r5 = random(97, 123);
		 int r6 = random(97, 123);
		 int r7 = random(97, 123);
		 String m = Long.toString(System.currentTimeMillis());
		 String code = String.format(FORMAT_CODE,(char)r1, (char)r2, (char)r3,(char)r4, (char)r5, (char)r6, (char)r7, m);
		 return code;
	 }
}
