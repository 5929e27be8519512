/*
 * Runs Xiaomi game-center payments, logging the user in first when needed. onCreate initialises
 * MiCommplatform with the configured app id and key. pay() checks uid; with no logged-in user it
 * calls login() instead, and a successful login stores the uid and reruns pay(mPayInfo) on the UI
 * thread. The loggingIn flag stops a second login from starting while one is open. Some payment
 * failures clear uid, so the next pay logs in again.
 */
package net.ralnetor.pay.xiaomi;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPay extends Pay {
	final static String TAG = "MiPay";
	/**
	 * Holds the app id, app key and vertical orientation passed to Init; it is kept after
	 * onCreate.
	 */
	public MiAppInfo appInfo;
	public MiPay(Activity mActivity) {
		super(mActivity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfo = new MiAppInfo();
		appInfo.setAppId(mConfig.appId);
		LogUtils.d(TAG, "appId:"+mConfig.appId+",appKey:"+mConfig.appKey);
		appInfo.setAppKey(mConfig.appKey);
		appInfo.setOrientation(ScreenOrientation.vertical);
		MiCommplatform.Init(mContext, appInfo);
	}
	/**
	 * Xiaomi uid of the logged-in user. Zero means no login, and isLogin tests for that.
	 */
	long uid = 0;
	
	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		if (isLogin()) {
			MiBuyInfo miBuyInfo = new MiBuyInfo();
			miBuyInfo.setCpOrderId(payInfo.getOrderId());

			String cpUserInfo = null;
			try {
				JSONObject userInfoJson = new JSONObject();
				// The server url is sent as JSON user info. If building the JSON fails, the order
				// is still sent without it.
				userInfoJson.put("server_url", getMyServerUrl());
				cpUserInfo = userInfoJson.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (cpUserInfo != null) {
				LogUtils.d(TAG,cpUserInfo);
				miBuyInfo.setCpUserInfo(cpUserInfo);
			} else {
				LogUtils.e(TAG,"JSONObject parse fail!");
			}
			
			miBuyInfo.setCount(1);
			String cpoint = payInfo.getCpoint();
			// With no cpoint, the price in hundredths is turned into a whole amount by integer
			// division, so 650 gives 6. With a cpoint, the platform product code is set and no
			// amount is set.
			if (cpoint==null || cpoint.trim().length()<=0) {
				miBuyInfo.setAmount(payInfo.getPrice()/100);
			}else {
				/**米币产品代码**/
				miBuyInfo.setProductCode(payInfo.getPlatformId());
			}
			LogUtils.d(TAG,"orderId:"+miBuyInfo.getCpOrderId()+",pcode:"+miBuyInfo.getProductCode()+",amount:"+miBuyInfo.getAmount());
			MiCommplatform.getInstance().miUniPay(mContext, miBuyInfo,
					new OnPayProcessListener() {
						@Override
						public void finishPayProcess(int code) {
							// Code 0 reports 1 and -18004 reports -2. Code -102 starts a login
							// without notifying; if that login succeeds, the payment is retried.
							// Codes -18003, -18006 and any others report 0.
							switch (code) {
							case -18004: // 取消支付
								notifyCallback(STATE_CANCEL);
								LogUtils.e(TAG,"STATE_CANCEL");
								break;
							case 0: // 支付成功
								notifyCallback(STATE_SUCCESS);
								break;
							case -18003: // 支付失败
								notifyCallback(STATE_FAILURE);
								LogUtils.e(TAG,"STATE_FAILURE");
								// Clearing uid forces a fresh login on the next pay; the -18006
								// case keeps the uid.
								uid = 0;
								break;
							case -102:
								login();
								LogUtils.e(TAG,"MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");
								break;
							case -18006:
								notifyCallback(STATE_FAILURE);
								LogUtils.e(TAG,"操作正在进行中");
								break;
							default:
								notifyCallback(STATE_FAILURE);
								LogUtils.e(TAG,"购买失败"+code);
								uid = 0;
								break;
							}
						}
					});
		} else {

			// Nothing is reported here; the login callback either resumes this payment or reports
			// 0.
			login();
		}
	}


	public boolean isLogin() {
		return uid != 0;
	}
	/**
	 * True while a miLogin call is waiting for its callback; the callback resets it first thing,
	 * so any outcome allows a new login.
	 */
	boolean loggingIn = false;
	void login() {
		if (!loggingIn) {
			loggingIn = true;
			MiCommplatform.getInstance().miLogin(mContext,
					new OnLoginProcessListener() {
						public void finishLoginProcess(int code,
								MiAccountInfo miAccountInfo) {
							loggingIn = false;
							switch (code) {
							case -102:
								LogUtils.e(TAG," 登陆失败");
								// Login failures report 0 only when a payment is pending, so a
								// login with no payment reports nothing.
								if (mPayInfo!=null) {
									notifyCallback(STATE_FAILURE);
								}
								break;
							case -12:
								LogUtils.e(TAG," 取消登录");
								if (mPayInfo!=null) {
									notifyCallback(STATE_FAILURE);
								}
								break;
							case -18006:
								LogUtils.e(TAG," 登录操作正在进行中");
								if (mPayInfo!=null) {
									notifyCallback(STATE_FAILURE);
								}
								break;
							case 0: // 登录成功

								uid = miAccountInfo.getUid();
								// Resume the pending payment now that the user is logged in
								if (mPayInfo!=null) {
									// With uid now non-zero, the rerun of pay skips login and goes
									// straight to miUniPay.
									mContext.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pay(mPayInfo);
										}
									});
								}
								break;
							default:
								LogUtils.e(TAG," 登录失败"+code);
								if (mPayInfo!=null) {
									notifyCallback(STATE_FAILURE);
								}
								break;
							}
						}
					});
		}
	}
}
