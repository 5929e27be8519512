/*
 * Bridges the VG_GameCenter SDK. onCreate initialises it with LogUtils.D as the debug flag, and
 * this must happen before pay. pay() then starts a payment for mPayInfo's order id under the SDK's
 * appid.
 */
package net.ralnetor.pay.wxv5;

import android.app.Activity;
import android.os.Bundle;

import com.weixun.sdk.VG_GameCenter;
import com.weixun.sdk.pay.VG_PayBean;
import com.weixun.sdk.pay.VG_PayCallback;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class WXV5Pay extends Pay {
	final static String TAG = "Pay.WXV5Pay";

	public WXV5Pay(Activity mActivity) {
		super(mActivity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VG_GameCenter.initSDK(mContext, null,LogUtils.D);
	}
	
	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		String appID = VG_GameCenter.appid;
		LogUtils.d(TAG,"appID:"+appID+",orderId:"+mPayInfo.getOrderId());
		VG_GameCenter.getInstance().startPay(appID, mPayInfo.getOrderId(), mContext,new VG_PayCallback() {
			@Override
			public void onPayCallback(int retCode, VG_PayBean payBean) {
				// Only retCode 0 counts as success; every other code reports 0, and payBean is not
				// read.
				if(retCode==0){
					notifyCallback(STATE_SUCCESS);
				}else {
					notifyCallback(STATE_FAILURE);
				}
			}
		});
	}
}
