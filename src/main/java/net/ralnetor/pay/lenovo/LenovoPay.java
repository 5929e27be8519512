/*
 * Pays through LenovoGameApi. pay chooses a ware id and parses it to an int, and startPayEx builds
 * a GamePayRequest signed with the configured app key. The result code is then mapped to a state:
 * 1001 means success, 1003 means cancel, and any other code means failure.
 */
package net.ralnetor.pay.lenovo;

import android.app.Activity;
import android.util.Log;

import com.lenovo.lsf.gamesdk.LenovoGameApi;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class LenovoPay extends Pay {
	final String TAG = "Lenovo";

	public LenovoPay(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		String wid = payInfo.getPlatformId();
		// A blank or null platform id falls back to the config's "openPrice" entry. parseInt
		// throws NumberFormatException if the chosen id is not a decimal integer, and nothing here
		// catches it.
		if(wid == null || wid.trim().length() == 0) wid = mConfig.getOtherParams("openPrice").toString();
		startPayEx(payInfo.getOrderId(), Integer.parseInt(wid), payInfo.getPrice());
	}

	public void startPayEx(String orderid, int waresid, int price) {
		LenovoGameApi.GamePayRequest mGamePayRequest = new LenovoGameApi.GamePayRequest();
		// 商户支付回调地址
		mGamePayRequest.addParam("notifyurl", "");
		/* 应用ID */
		mGamePayRequest.addParam("appid", mConfig.appId);
		/* 商品ID */
		mGamePayRequest.addParam("waresid", waresid);
		/* CP商自定义的订单号 */
		mGamePayRequest.addParam("exorderno", orderid);
		// The price goes to the SDK unchanged, in whatever units PayInfo holds.
		mGamePayRequest.addParam("price", price);
		/* 透传CP信息 */
		mGamePayRequest.addParam("cpprivateinfo", "");

		LenovoGameApi.doPay(mContext, mConfig.appKey, mGamePayRequest, new LenovoGameApi.IPayResult() {
			@Override
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
				LogUtils.d(TAG, resultInfo);
				// resultInfo is logged for every code before the code is mapped.
				if (1001 == resultCode) {
					notifyCallback(STATE_SUCCESS);
				} else if (1003 == resultCode) {
					Log.e(TAG, "return cancel");
					notifyCallback(STATE_CANCEL);
				} else {
					Log.e(TAG, "return Error");
					notifyCallback(STATE_FAILURE);
				}
			}
		});
	}
}
