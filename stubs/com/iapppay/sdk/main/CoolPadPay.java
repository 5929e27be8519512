/*
 * Stand-in for the iapppay billing service of the Coolpad channel. startPay answers unpaid
 * (code 2, a failure to its caller) unless a test sets paid; a paid answer carries the order's
 * transdata, signed with the key in paidSignKey.
 */
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.authentactor.AccountBean;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.utils.RSAHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class CoolPadPay {
	public static boolean paid = false;
	public static String paidSignKey;

	public static void init(Activity activity, int orientation, String appId) {}

	public static AccountBean buildAccount(Activity activity, String accessToken, String appId, String openId) {
		AccountBean account = new AccountBean();
		account.accessToken = accessToken;
		account.appId = appId;
		account.openId = openId;
		return account;
	}

	public static void startPay(Activity activity, String params, AccountBean account, IPayResultCallback callback) {
		if (!paid) {
			callback.onPayResult(2, null, "unpaid");
			return;
		}
		try {
			String transdata = URLDecoder.decode(params.substring("transdata=".length(), params.indexOf("&sign=")), "UTF-8");
			String sign = RSAHelper.signForPKCS1(transdata, paidSignKey);
			callback.onPayResult(0, "transdata=" + URLEncoder.encode(transdata, "UTF-8") + "&sign="
					+ URLEncoder.encode(sign, "UTF-8") + "&signtype=RSA", "paid");
		} catch (Exception e) {
			callback.onPayResult(3, null, e.toString());
		}
	}
}
