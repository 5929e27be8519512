/*
 * Wraps the mm purchase SDK. onCreate creates the shared listener and starts initialisation. The
 * inner listener records in initState whether init succeeded and reports billing results through
 * notifyCallback. pay places an order only after init has succeeded and otherwise just retries
 * init.
 */
package net.ralnetor.pay.cmcc;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class CMCCPay extends Pay {
	private static final String TAG = "Pay.CMCC";
	private MyListener mListener;
	private Purchase mPurchase;
	/**
	 * 0 means not started or failed, 2 means waiting for onInitFinish, and 1 means ready.
	 */
	private int initState = 0;

	public CMCCPay(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mListener = new MyListener();
		init();
	}

	public void init() {
		// Init is skipped while one is pending (state 2) or has already succeeded (state 1).
		if (initState == 0) {
			mPurchase = Purchase.getInstance();
			mPurchase.setAppInfo(mConfig.appId, mConfig.appKey);
			// Set before calling init, so a callback that sets 1 or 0 during init is not
			// overwritten afterwards.
			initState = 2;
			mPurchase.init(mContext, mListener);
		}
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		// When not ready, no order is placed; init is retried and the caller has to pay again
		// later.
		if (initState == 1) {
			// 购买道具
			mPurchase.order(mContext, payInfo.getCpoint(), 1,
					payInfo.getOrderId(), false, mListener);
		} else {
			init();
		}
	}

	public class MyListener implements OnPurchaseListener {

		@Override
		public void onAfterApply() {
			LogUtils.d(TAG, "onAfterApply");
		}

		@Override
		public void onAfterDownload() {
			LogUtils.d(TAG, "onAfterDownload");
		}

		@Override
		public void onBeforeApply() {
			LogUtils.d(TAG, "onBeforeApply");

		}

		@Override
		public void onBeforeDownload() {
			LogUtils.d(TAG, "onBeforeDownload");
		}

		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			// 102 and 104 both count as success; every other billing code is a failure.
			if (code == 102 || code == 104) {
				notifyCallback(STATE_SUCCESS);
			} else {
				notifyCallback(STATE_FAILURE);
			}
			LogUtils.d(TAG, "onBillingFinish:" + code + "," + arg1 + ","
					+ Purchase.getReason(code));
		}

		@Override
		public void onInitFinish(int code) {
			LogUtils.d(TAG, "onInitFinish:" + code + ","
					+ Purchase.getReason(code));
			// 100 marks success; any other code resets to 0, so the next init or pay call tries
			// again.
			if (code == 100) {
				initState = 1;
			} else {
				initState = 0;
			}
		}

		@Override
		public void onQueryFinish(int code, HashMap arg1) {
			LogUtils.d(TAG, "onQueryFinish:" + code + "," + arg1 + ","
					+ Purchase.getReason(code));
		}

		@Override
		public void onUnsubscribeFinish(int code) {
			LogUtils.d(TAG, "onUnsubscribeFinish:" + code + ","
					+ Purchase.getReason(code));
		}

	}

}
