/*
 * Wraps the WX_GameProxy singleton. Each lifecycle hook calls the Pay superclass first and then
 * forwards the same event to the proxy with mContext. pay() starts the proxy payment with the
 * price, the order id, a debug flag and a notify address. Its callback translates the proxy codes
 * into the shared result scale.
 */
package net.ralnetor.pay.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wx.onekeysdk.proxy.PayCallBack;
import com.wx.onekeysdk.proxy.WX_GameProxy;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.ManifestMetaData;

public class WXPay extends Pay {
	final static String TAG = "Pay.WXPay";
	
	public WXPay(Activity mActivity) {
		super(mActivity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application-level init comes before onCreate, and onDestroy below undoes the two steps
		// in reverse order, so onCreate must have run before pay is called.
		WX_GameProxy.getInstance().applicationInit(mContext);
		WX_GameProxy.getInstance().onCreate(mContext);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		WX_GameProxy.getInstance().onResume(mContext);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		WX_GameProxy.getInstance().onDestroy(mContext);
		WX_GameProxy.getInstance().applicationDestroy(mContext);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		WX_GameProxy.getInstance().onPause(mContext);
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		WX_GameProxy.getInstance().onRestart(mContext);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WX_GameProxy.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		WX_GameProxy.getInstance().onStop(mContext);
	}
	
	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}
	
	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		Object obj = ManifestMetaData.get(mContext, "WX_ONEKEY_CHANNEL_ID");
		String params = "debug=false";
		// Debug mode is on only when the WX_ONEKEY_CHANNEL_ID manifest meta-data equals this one
		// value. If the meta-data is missing, the flag stays debug=false.
		if(obj != null && obj.toString().equals("5002100")){
			params = "debug=true";
		}
		WX_GameProxy.getInstance().startPay(mContext, payInfo.getPrice(), payInfo.getOrderId(), params, "http://203.0.113.10:8080/AgentServer/servlet/weixunsdk/paynotify", new PayCallBack() {
			public void onPayCallback(int code, String arg1) {
				int result = STATE_FAILURE;
				// Code 0 gives 1 and -1 gives -2. Code -2 returns without notifying, and any other
				// code reports the initial 0.
				switch (code) {
				case -2:
					return;
				case -1:
					result = STATE_CANCEL;
					break;
				case 0:
					result = STATE_SUCCESS;
					break;
				}
				notifyCallback(result);
			}
		});
	}
}
