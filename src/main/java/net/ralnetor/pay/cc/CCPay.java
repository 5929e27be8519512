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
						if (result != null) {
							LogUtils.d(TAG, "payCallback:" + result.statusCode);
							if (result.statusCode.equals("0000")) {
								notifyCallback(1);
							} else if (result.statusCode.equals("0003")) {
								notifyCallback(-2);
							} else {
								notifyCallback(0);
							}
						} else {
							LogUtils.d(TAG, "payCallback: result is null");
							notifyCallback(0);
						}
					}
				});

	}

}
