/*
 * Wraps the iapppay SDK: onCreate initialises it and prefetches data, and pay builds a signed
 * order request and opens the SDK payment. The SDK result code is mapped to a state, with success
 * only when the returned sign value passes the check against the app key. Each result callback
 * ends in exactly one notifyCallback.
 */
package net.ralnetor.pay.iapppay360;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class Iappay360Pay extends Pay {

	final static String TAG = "Pay.Iappay360";

	public Iappay360Pay(Activity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init();
	}

	void init() {
		SDKApi.init(mContext, 1, mConfig.appId);
		SDKApi.preGettingData(mContext); // 预取数据	
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		// startPay reads the inherited mPayInfo rather than the argument, so it works from what
		// super.pay left there.
		startPay();
	}

	final static String URL = "servlet/iappPay360";

	private void startPay() {
		PayRequest params = new PayRequest();
		// The notify URL is the base from getMyServerUrl with servlet/iappPay360 appended.
		String notifyUrl = getMyServerUrl() + URL;
		params.addParam("notifyurl", notifyUrl);
		params.addParam("appid", mConfig.appId); // appid（商户appid）
		params.addParam("waresid", mPayInfo.getPlatformId());
		params.addParam("exorderno", mPayInfo.getOrderId());
		params.addParam("price", mPayInfo.getPrice());
		params.addParam("cpprivateinfo", mPayInfo.getPack());// 业务参数
		// The request is signed with appKey, the same key later used to check the returned sign
		// value.
		String paramString = params.genSignedOrdingParams(mConfig.appKey);
		SDKApi.startPay(mContext, paramString, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				// complete starts as failure, so code 1004 (result pending) and any unknown code
				// both report failure.
				int complete = STATE_FAILURE;
				switch (resultCode) {
				case 1001:
					LogUtils.e("xx", "signValue = " + signvalue);
					// A null sign value only triggers a toast; it still goes to isLegalSign, and
					// success is reported only when that check passes.
					if (signvalue == null) {
						LogUtils.e(TAG, "signValue is null ");
						Toast.makeText(mContext, "没有签名值", Toast.LENGTH_LONG).show();
					}
					LogUtils.d(TAG, signvalue + " ");
					boolean payState = PayRequest.isLegalSign(signvalue, mConfig.appKey);
					if (payState) {
						LogUtils.d(TAG, "islegalsign: true");
						Toast.makeText(mContext, "支付成功", Toast.LENGTH_LONG).show();
						complete = STATE_SUCCESS;
					} else {
						Toast.makeText(mContext, "支付成功，但是验证签名失败", Toast.LENGTH_LONG).show();
					}
					break;
				case 1003:
					Toast.makeText(mContext, "取消支付", Toast.LENGTH_LONG).show();
					LogUtils.d(TAG, "return cancel");
					complete = STATE_CANCEL;
					break;
				case 1004:
					Toast.makeText(mContext, "稍后返回支付结果", Toast.LENGTH_LONG).show();
					LogUtils.d(TAG, "return handling");
					break;
				default:
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
					LogUtils.d(TAG, "return Error");
					break;
				}
				notifyCallback(complete);
			}
		});
	}
}
