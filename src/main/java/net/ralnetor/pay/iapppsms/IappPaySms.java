/*
 * Starts an SMS payment through the AppTache SDK. The SDK's global notify URL is set to the server
 * callback address. An MD5 signature is built over the order fields and the app key, and
 * requestPay receives it along with the price and order id. The SDK callback maps the success flag
 * to success or failure. onResume re-initializes the SDK on every resume.
 */
package net.ralnetor.pay.iapppsms;

import android.app.Activity;
import android.util.Log;

import com.iapppay.smspay.data.AppData;
import com.iapppay.smspay.pay.AppTache;
import com.iapppay.smspay.util.MD5;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class IappPaySms extends Pay {
	static final String TAG = "IappPAY";
	static final String URL = "servlet/iappPaySms";

	public IappPaySms(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		// The same URL is stored in AppData and included in the signed string, so both places
		// always carry an identical value.
		String paramUrl = getMyServerUrl() + URL;
		String goods_name = payInfo.getName();

		LogUtils.d(TAG, "appId = " + AppData.appID);
		// AppData.notify_url is static, so every payment from this class overwrites it for the
		// whole SDK.
		AppData.notify_url = paramUrl;

		LogUtils.d(TAG, "notifyUrl = " + paramUrl + "," + AppData.notify_url);
		// The signed source ends with the app key, so it is not logged
		String beforesign = "" + AppData.appID + "&" + payInfo.getPlatformId() + "&" + goods_name + "&" + payInfo.getPrice() + "&" + 1 + "&" + payInfo.getOrderId() + "&" + paramUrl + "&" + AppData.appKey;
		// Changing the order of the joined fields, or any single field, changes this digest.
		String sign = MD5.encode(beforesign);
		LogUtils.d(TAG, "sign = " + sign);
		// The price and the quantity of 1 passed here must equal the values that were signed
		// above.
		AppTache.getInstance().requestPay(0, true, payInfo.getPrice(), 1, payInfo.getCpoint(), goods_name, payInfo.getOrderId(), sign, new AppTache.PayCallback() {
			@Override
			public void callbackHandler(int what, boolean is_success, int real_price, String user_order_id, String error_code, String error_msg) {
				// The SDK reports only a boolean, so a cancelled payment is reported as
				// STATE_FAILURE.
				if(is_success){
					notifyCallback(STATE_SUCCESS);
				}else{
					notifyCallback(STATE_FAILURE);
				}

				StringBuilder sRetInfo = new StringBuilder();
				String result = sRetInfo.append("is_success=").append(is_success)
						.append("&real_price=").append(real_price)
						.append("&user_order_id=").append(user_order_id)
						.append("&error_code=").append(error_code)
						.append("&error_msg=").append(error_msg)
						.append("&").toString();
				Log.d(TAG, result);
			}
		});
	}

	@Override
	public void onResume() {
		// The static onResume runs before the instance is initialized with the same context.
		AppTache.onResume(mContext);
		AppTache.getInstance().init(mContext);
	}
}
