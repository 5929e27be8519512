/*
 * Connects the shared Pay flow to the Baidu game SDK. onCreate starts SDK initialisation from the
 * config's app id and key, and pay turns a PayInfo into a Baidu order. The order's result code is
 * mapped onto the base class's success, cancel and failure states. If initialisation fails, the
 * hosting activity is finished.
 */
package net.ralnetor.pay.baidu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class BaiduPay extends Pay {
	private static final String TAG = "Pay.BaiduPay";

	public BaiduPay(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBDGameSDK();
	}

	private void initBDGameSDK() {
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		// appId is parsed as an int, so a non-numeric config value throws NumberFormatException
		// here.
		mBDGameSDKSetting.setAppID(Integer.parseInt(mConfig.appId));
		mBDGameSDKSetting.setAppKey(mConfig.appKey);
		// Builds with debug logging use the SDK's debug domain; all others use release.
		mBDGameSDKSetting
				.setDomain(LogUtils.D ? BDGameSDKSetting.Domain.DEBUG : BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);

		BDGameSDK.init(mContext, mBDGameSDKSetting, new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				LogUtils.d(TAG, "InitCode:" + resultCode);
				// Code 0 fetches announcement info. Any other code shows a toast asking for a
				// restart and finishes the activity.
				switch (resultCode) {
				case 0: // 初始化成功
					BDGameSDK.getAnnouncementInfo(mContext);
					break;
				default: // 初始化失败
					Toast.makeText(mContext, "百度SDK初始化失败，需重新启动！", Toast.LENGTH_SHORT)
							.show();
					mContext.finish();
					break;
				}
			}
		});
	}
	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(payInfo.getOrderId());
		payOrderInfo.setProductName(payInfo.getName());
		// The price is passed through unchanged as cents, with a ratio of 1.
		payOrderInfo.setTotalPriceCent(payInfo.getPrice());
		payOrderInfo.setRatio(1);
		BDGameSDK.pay(payOrderInfo, "http://pay.example:8080/AgentServer/servlet/baidusdk/paynotify",
				new IResponse<PayOrderInfo>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							PayOrderInfo extraData) {
						LogUtils.d(TAG, "PayCode:" + resultCode);
						// -30 is the only code treated as cancel; every non-zero code other than
						// -30 is a failure.
						switch (resultCode) {
						case 0: // 支付成功
							notifyCallback(STATE_SUCCESS);
							break;
						case -30: // 支付取消
							notifyCallback(STATE_CANCEL);
							break;
						default: // 支付失败
							notifyCallback(STATE_FAILURE);
							break;
						}
					}
				});

	}
}
