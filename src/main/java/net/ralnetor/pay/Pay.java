/*
 * Base payment channel, held in a static singleton. getInstance builds the channel subclass chosen
 * by PayFactory, falls back to this class, and loads a PayPlatformInfo from the PAY_CONFIG JSON.
 * pay stores the current order. notifyCallback later hands the result, the config and the order to
 * payCallBack, records successful payments in Analytics and clears the order.
 */
package net.ralnetor.pay;

import android.app.Activity;
import android.widget.Toast;

import java.util.Iterator;

import net.ralnetor.ActivityTrigger;
import net.ralnetor.ExternalConst;
import net.ralnetor.analytics.Analytics;
import net.ralnetor.unity3d.logic.LogicServerUtils;
import net.ralnetor.utils.LogUtils;

import org.json.JSONObject;

public class Pay extends ActivityTrigger {
	/**
	 * Result codes given to notifyCallback and passed on to PayCallBack.
	 */
	public static final int STATE_SUCCESS = 1;
	public static final int STATE_FAILURE = 0;
	public static final int STATE_CANCEL = -2;
	static final String TAG = "Pay";
	static Pay _instance;
	public PayCallBack payCallBack;
	protected PayInfo mPayInfo;
	protected PayPlatformInfo mConfig;
	protected String priceCurrency = "CNY";

	public Pay(Activity mActivity) {
		super(mActivity);
	}

	public void pay(PayInfo payInfo) {
		mPayInfo = payInfo;
	}

	protected String getMyServerUrl() {
		return LogicServerUtils.getLoginServer().url;
	}

	public void notifyCallback(final int code) {
		if (LogUtils.D) {
			this.mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(mContext, "支付结果：" + code, Toast.LENGTH_SHORT).show();
				}});
		}
		// If no order is stored the callback is skipped, so a second notify for the same order
		// only logs an error.
		if (payCallBack != null && mPayInfo != null)
			payCallBack.onCallBack(mConfig, mPayInfo, code);
		else {
			LogUtils.e(TAG, "Paycallback is null.");
		}
		if (code == Pay.STATE_SUCCESS)
			Analytics.getInstance(mContext).payment(mPayInfo, priceCurrency, 1);
		// Cleared last, after Analytics has read it, so the next order starts fresh.
		mPayInfo = null;
	}

	public void setConfig(PayPlatformInfo config) {
		mConfig = config;
	}

	public static Pay getInstance(Activity context) {
		if (_instance == null) {
			_instance = PayFactory.get(context);
			if (_instance == null)
				_instance = new Pay(context);
			// If PAY_CONFIG fails to parse, mConfig stays unset but the instance is still
			// returned; every top-level key is also copied into params.
			try {
				JSONObject obj = new JSONObject(ExternalConst.PAY_CONFIG);
				PayPlatformInfo config = new PayPlatformInfo();
				config.appId = obj.optString("appId");
				config.appKey = obj.optString("appKey");
				config.serverId = obj.optString("serverId");
				config.otherInfo = obj.optString("otherInfo");
				_instance.mConfig = config;
				Iterator<String> it = obj.keys();
				while (it.hasNext()) {
					String key = it.next();
					config.params.put(key, obj.get(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Refreshed on every call, so a cached instance always uses the latest Activity passed in.
		_instance.mContext = context;
		return _instance;
	}
}
