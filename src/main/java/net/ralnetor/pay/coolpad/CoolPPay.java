/*
 * Runs Coolpad iapppay payments. onCreate initialises the SDK and reads the RSA app private key
 * and platform public key from ExternalConst.PAY_CONFIG. pay builds a signed transdata request and
 * starts payment. The result callback verifies the returned signature with the platform key before
 * reporting success. The keys stay empty until onCreate parses the config, so pay relies on
 * onCreate having run first.
 */
package net.ralnetor.pay.coolpad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iapppay.interfaces.authentactor.AccountBean;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.CoolPadPay;
import com.iapppay.utils.RSAHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import net.ralnetor.ExternalConst;
import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酷派支付
 */
public class CoolPPay extends Pay {
	
	final static String TAG = "Pay.CoolpadPay";
	/**
	 * Filled in onCreate; stays empty if config parsing fails.
	 */
	private String appPrivateKey = "";
	private String platPublicKey = "";

	public CoolPPay(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoolPadPay.init(mContext, 1, mConfig.appId);
		try {
			// Both keys must be present. A missing key throws, which leaves the fields empty and
			// shows a toast without notifying any callback.
			JSONObject json = new JSONObject(ExternalConst.PAY_CONFIG);
			appPrivateKey = json.getString("app_private_key");
			platPublicKey = json.getString("plat_public_key");
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("参数解析错误");
		}
	}

	/**
	 * Serialises the order fields to JSON and signs that JSON with PKCS#1 RSA using the app
	 * private key. Returns the URL-encoded string transdata=...&sign=...&signtype=RSA, which is
	 * passed to startPay.
	 */
	private String genUrl(String appid, String appuserid, String cpprivateinfo,
			String appPrivateKey, int waresid, double price, String cporderid)
			throws UnsupportedEncodingException {
		String json = "";
		JSONObject obj = new JSONObject();

		try {
			// 设置参数......
			obj.put("appid", appid);
			obj.put("waresid", waresid);
			obj.put("cporderid", cporderid);
			obj.put("price", price);
			obj.put("appuserid", appuserid);
			// cpprivateinfo is left out when null or empty; pay always passes null.
			if (!TextUtils.isEmpty(cpprivateinfo)) {
				obj.put("cpprivateinfo", cpprivateinfo);
			}
			json = obj.toString();
		} catch (Exception e) {
			// If building the JSON fails, json stays empty and the empty string is what gets
			// signed.
			e.printStackTrace();
		}

		String sign = "";
		try {
			sign = RSAHelper.signForPKCS1(json, appPrivateKey);
		} catch (Exception e) {
			// A signing failure leaves sign empty, and the request is still built with it.
			e.printStackTrace();
		}

		return "transdata=" + URLEncoder.encode(json, "UTF-8") + "&sign="
				+ URLEncoder.encode(sign, "UTF-8") + "&signtype=RSA";
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		// access_token and openid are read from the PayInfo extra params; a missing entry gives
		// null.
		String accessToken = (String) payInfo.getExtraParams()
				.get("access_token");
		String openid = (String) payInfo.getExtraParams().get("openid");
		LogUtils.d(TAG, "openid:" + openid);
		AccountBean account = CoolPadPay.buildAccount(mContext, accessToken,
				mConfig.appId, openid);

		String params = "";
		try {
			// The platform id must parse as an int ware id. The price goes from cents to units, so
			// 650 becomes 6.5.
			params = genUrl(mConfig.appId, openid, null, appPrivateKey,
					Integer.parseInt(payInfo.getPlatformId()),
					payInfo.getPrice() / 100f, payInfo.getOrderId());
			showToast(params);
		} catch (Exception e1) {
			e1.printStackTrace();
			// Any failure here, such as a non-numeric platform id, is reported as cancel, and
			// payment is not started.
			notifyCallback(STATE_CANCEL);
			LogUtils.e(TAG, e1.getMessage());
			return;
		}

		CoolPadPay.startPay(mContext, params, account,
				new IPayResultCallback() {

					public void onPayResult(int resultCode, String signvalue,
							String resultInfo) {
						// Only code 0 goes on to signature verification; every other code is a
						// failure.
						switch (resultCode) {
						case 0:
							dealPaySuccess(signvalue);
							break;
						default:
							dealPayError(resultCode, resultInfo);
							break;
						}
						Log.d("GoodsActivity", "requestCode:" + resultCode
								+ ",signvalue:" + signvalue + ",resultInfo:"
								+ resultInfo);
					}

					private void dealPaySuccess(String signValue) {
						Log.i(TAG, "sign = " + signValue);
						// A success that arrives without a sign value is downgraded to failure.
						if (TextUtils.isEmpty(signValue)) {
							Log.e(TAG,
									"pay success,but it's signValue is null");
							showToast("pay success, but sign value is null");
							notifyCallback(STATE_FAILURE);
							return;
						}
						boolean isvalid = false;
						// An exception while parsing or verifying leaves isvalid false, so it
						// counts as failure.
						try {
							isvalid = signCpPaySuccessInfo(signValue);
						} catch (Exception e) {
						}
						if (isvalid) {
							showToast("pay success");
							notifyCallback(STATE_SUCCESS);
						} else {
							showToast("pay success, sign error");
							notifyCallback(STATE_FAILURE);
						}
					}

					// Expects signValue in the form transdata=...&sign=...&signtype=.... Splits it
					// at the &sign= and &signtype= markers, URL-decodes the first two parts, and
					// verifies transdata against sign with the platform public key. Returns true
					// only when the type is RSA and verification passes.
					private boolean signCpPaySuccessInfo(String signValue)
							throws Exception {
						boolean result = true;
						// If a marker is missing, indexOf returns -1 and substring throws, which
						// dealPaySuccess treats as invalid.
						int transdataLast = signValue.indexOf("&sign=");

						String transdata = URLDecoder.decode(signValue
								.substring("transdata=".length(),
										transdataLast));

						int signLast = signValue.indexOf("&signtype=");
						String sign = URLDecoder.decode(signValue.substring(
								transdataLast + "&sign=".length(), signLast));

						String signtype = signValue.substring(signLast
								+ "&signtype=".length());

						boolean isSign = RSAHelper.verify(transdata, platPublicKey, sign);
						if (signtype.equals("RSA") && isSign) {
							result = true;
						} else {
							Log.e(TAG, "wrong type ");
							result = false;
						}
						return result;
					}

					private void dealPayError(int resultCode, String resultInfo) {
						Log.e(TAG, "failure pay, callback cp errorinfo : "
								+ resultCode + "," + resultInfo);
						// Failure is notified before the toast, which shows the code and the info,
						// or "unkown error" when the info is empty.
						notifyCallback(STATE_FAILURE);
						showToast("payfail:[resultCode:"
								+ resultCode
								+ ","
								+ (TextUtils.isEmpty(resultInfo) ? "unkown error"
										: resultInfo) + "]");
					}
				});
	}    
}
