/*
 * Starts a CC pay SDK purchase for the PayInfo's platform id and order id, then translates the
 * SDK's string status code into the base class's callback states.
 */
package net.ralnetor.pay.cc;

import android.app.Activity;

import com.lion.ccpay.CCPaySdk;
import com.lion.ccpay.pay.PayListener;
import com.lion.ccpay.pay.vo.PayResult;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class CCPay extends Pay {

	private static final String TAG = "CCPay";

	public CCPay(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);

		CCPaySdk.getInstance().pay(mContext, payInfo.getPlatformId(),
				payInfo.getOrderId(), new PayListener() {

					@Override
					public void onComplete(PayResult result) {
						// A null result is reported as failure instead of being dereferenced.
						if (result != null) {
							LogUtils.d(TAG, "payCallback:" + result.statusCode);
							// "0000" maps to success, "0003" to cancel, and any other code to
							// failure.
							if (result.statusCode.equals("0000")) {
								notifyCallback(STATE_SUCCESS);
							} else if (result.statusCode.equals("0003")) {
								notifyCallback(STATE_CANCEL);
							} else {
								notifyCallback(STATE_FAILURE);
							}
						} else {
							LogUtils.d(TAG, "payCallback: result is null");
							notifyCallback(STATE_FAILURE);
						}
					}
				});

	}

}
