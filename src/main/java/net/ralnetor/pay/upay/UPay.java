/*
 * Adapts the Upay checkout to the shared Pay interface. pay() turns a PayInfo into the string map
 * Upay expects and opens the checkout. The Upay callback does not notify anyone; it only records
 * an outcome code in mResult. That code reaches the caller later, when onResume runs and mPayInfo
 * is non-null. The codes are 1 for success, 0 for failure and -2 for cancel.
 */
package net.ralnetor.pay.upay;

import android.app.Activity;

import com.upay.pay.Upay;
import com.upay.pay.UpayCallback;

import java.util.HashMap;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UPay extends Pay {
	static final String TAG = "Pay.Upay";
	/**
	 * Last outcome written by a Upay callback (1, 0 or -2) and read by onResume. pay() sets it to 0,
	 * where it stays until the new order's callback writes it.
	 */
	private int mResult;

	public UPay(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		mResult = STATE_FAILURE;

		if (LogUtils.D) {
			LogUtils.d(TAG, payInfo.toDebugString());
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productName", payInfo.getName());
		params.put("description", payInfo.getDesc());

		String point;
		// Price is in hundredths. Whole amounts keep an integer form, so 300 gives "3", while 250
		// goes through float division and gives "2.5".
		if (payInfo.getPrice() % 100 == 0) {
			point = ""+(payInfo.getPrice()/100);
		}else {
			point = ""+(payInfo.getPrice()/100.0f);
		}
		params.put("point", point);
		// Only the part of the order id before the first "_" is passed on
		String extraInfo = payInfo.getOrderId();
		// Because the test is index>0, an id that has no "_" or starts with one is sent whole. For
		// example, "A12_7" becomes "A12", but "_7" stays "_7".
		int index = extraInfo.indexOf("_");
		if (index>0) {
			extraInfo = extraInfo.substring(0,index);
		}
		params.put("extraInfo", extraInfo);
		params.put("showPayResult","true");
		
		// A new Upay is made for each call, and every anonymous callback writes the outer mResult.
		// So whichever callback runs last before onResume decides the reported outcome.
		Upay mUpay = new Upay();
		mUpay.pay(mContext, params, new UpayCallback() {
			
			@Override
			public void onSuccess(JSONObject payResult) {
				mResult = STATE_SUCCESS;
				if (LogUtils.D) {
					String code = null, payType = null, point = null, extraInfo = null, tradeId = null, amount = null;
					// These fields are read only for the debug log. A missing key throws, leaving
					// that field and the later ones null, but the result code is already set
					// above.
					try {
						code = payResult.getString("code");
						payType = payResult.getString("payType");
						point = payResult.getString("point");
						extraInfo = payResult.getString("extraInfo");
						tradeId = payResult.getString("tradeId");
						amount = payResult.getString("amount");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtils.d(
							TAG,
							"Upay收银台支付成功--->code=" + code + "----payType="
									+ payType + "----extraInfo=" + extraInfo
									+ "----point=" + point + "----tradeId="
									+ tradeId + "----amount=" + amount);
				}
			}
			
			@Override
			public void onFail(JSONObject payResult) {
				mResult = STATE_FAILURE;
				if (LogUtils.D) {
					String code = null, payType = null, point = null, extraInfo = null, tradeId = null, amount = null;
					try {
						code = payResult.getString("code");
						payType = payResult.getString("payType");
						point = payResult.getString("point");
						extraInfo = payResult.getString("extraInfo");
						tradeId = payResult.getString("tradeId");
						amount = payResult.getString("amount");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtils.d(
							TAG,
							"Upay收银台支付失败-->code=" + code + "----payType="
									+ payType + "----extraInfo=" + extraInfo
									+ "----point=" + point + "----tradeId="
									+ tradeId + "----amount=" + amount);
				}
			}
			
			@Override
			public void onCancel(JSONObject payResult) {
				mResult = STATE_CANCEL;
				if (LogUtils.D) {
					String code = null, payType = null, point = null, extraInfo = null, tradeId = null, amount = null;
					try {
						code = payResult.getString("code");
						
						point = payResult.getString("point");
						extraInfo = payResult.getString("extraInfo");
						tradeId = payResult.getString("tradeId");
						amount = payResult.getString("amount");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtils.d(
							TAG,
							"Upay收银台支付取消-->code=" + code + "----payType="
									+ payType + "----extraInfo=" + extraInfo
									+ "----point=" + point + "----tradeId="
									+ tradeId + "----amount=" + amount);
				}
			}
		});
		
		
	}

	@Override
	public void onResume() {
		LogUtils.d(TAG, "onResume."+mResult);
		// The result is reported only when mPayInfo is non-null, so a resume with no payment in
		// progress sends nothing.
		if(mPayInfo!=null){
			notifyCallback(mResult);
		}
	}
}
