/*
 * Runs a payment through the ZZ SDK's payment view and turns the SDK's messages into one result
 * for notifyCallback. onCreate must run before pay, because it builds the Handler and the
 * SDKManager that pay passes to showPaymentView. The SDK posts messages with what 30 to that
 * Handler. Messages with arg1 1 record callback info, and the message with arg2 3 maps the
 * recorded status code to the result.
 */
package net.ralnetor.pay.zz;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zz.sdk.PaymentCallbackInfo;
import com.zz.sdk.SDKManager;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class ZZPay extends Pay {
	static final String TAG = "Pay.ZZ";
	static final int WHAT_PAYMENT_CALLBACK_DEFAULT = 30;
	
	SDKManager mSDKManager;
	Handler mHandler;
	
	PaymentCallbackInfo mCallbackInfo;
	
	public ZZPay(Activity mActivity) {
		super(mActivity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Handler is bound to the thread that calls onCreate, so SDK messages are handled
		// there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ZZPay.this.handleMessage(msg);
			}
		};
		init();
	}
	
	void handleMessage(Message msg) {
		switch (msg.what) {
		// 支付回调结果
		case WHAT_PAYMENT_CALLBACK_DEFAULT: {
			// Once stored info has status 0, later messages no longer replace it; any other stored
			// status is overwritten.
			if(msg.arg1 == 1 && msg.arg2 != 3) {
				if(mCallbackInfo == null || mCallbackInfo.statusCode != 0) {
					mCallbackInfo = (PaymentCallbackInfo)msg.obj;
					LogUtils.d(TAG,mCallbackInfo.toString());					
				}
			}
			LogUtils.d(TAG,"arg1:" + msg.arg1 + ",arg2:" + msg.arg2 + "," );
			// arg2 3 ends the flow; if nothing was recorded, status -1 is assumed, which notifies
			// 0.
			if(msg.arg2 == 3) {
				if(mCallbackInfo == null) {
					mCallbackInfo = new PaymentCallbackInfo();
					mCallbackInfo.statusCode = -1;
				}
				// 将SDK状态码转换为支付结果
				int result = STATE_FAILURE;
				// Status 0 gives 1, -2 gives -2, and -1 or any other code gives 0; for example,
				// status 5 notifies 0.
				switch (mCallbackInfo.statusCode) {
				case 0:
					result = STATE_SUCCESS;
					break;
				case -1:
					result = STATE_FAILURE;
					break;
				case -2:
					result = STATE_CANCEL;
					break;				
				default:
					result = STATE_FAILURE;
					break;
				}
				LogUtils.d(TAG,"info----- : " + mCallbackInfo.toString());
				notifyCallback(result);
			}
		}
			break;
		}
	}



	public void init() {
		mSDKManager = SDKManager.getInstance(mContext);
		mSDKManager.setConfigInfo(false, true, true);
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		// Cleared so info from an earlier payment cannot decide this payment's result.
		mCallbackInfo = null;

		if(LogUtils.D) LogUtils.d(TAG,mPayInfo.toDebugString());
		mSDKManager.showPaymentView(mHandler, WHAT_PAYMENT_CALLBACK_DEFAULT, mConfig.serverId,
				"RALNETOR", "01", payInfo.getOrderId(), mPayInfo.getPrice(),
				true, null);
	}
	
	@Override
	public void onDestroy() {
		SDKManager.recycle();
	}

}
