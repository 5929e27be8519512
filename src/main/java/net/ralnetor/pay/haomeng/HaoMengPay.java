/*
 * Starts a WdGameSDK payment when the SDK reports a logged-in user and maps the SDK's result code
 * to a state for notifyCallback. Without a login it reports a cancel at once and shows a re-login
 * toast on the UI thread.
 */
package net.ralnetor.pay.haomeng;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.weedong.gamesdk.base.WdGameSDK;
import com.weedong.gamesdk.bean.OrderInfo;
import com.weedong.gamesdk.listener.WdPayListener;

import net.ralnetor.login.Login;
import net.ralnetor.login.haomeng.HaoMengLogin;
import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;

public class HaoMengPay extends Pay {

	static final String TAG = "HaoMeng";

	public HaoMengPay(Activity activity) {
		super(activity);
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		if (WdGameSDK.getInstance().isLogined()) {
			// The server id stays "0" unless the shared Login instance is a HaoMengLogin, whose
			// serverId is then sent.
			String sId = "0";
			Login mLogin = Login.getInstance(mContext);
			if (mLogin instanceof HaoMengLogin)
				sId = Integer.toString(((HaoMengLogin) mLogin).serverId);
			com.weedong.gamesdk.bean.PayInfo orderInfo = new com.weedong.gamesdk.bean.PayInfo();
			orderInfo.setCpOrderId(payInfo.getOrderId());
			orderInfo.setCpServerId(sId);
			orderInfo.setAmount(payInfo.getPrice() / 10);
			WdGameSDK.getInstance().payment(mContext, orderInfo, new WdPayListener<OrderInfo>() {
				@Override
				public void onCallBack(int code, OrderInfo response) {
					// Codes 0 and 3 both count as success, 2 as cancel, and any other code as
					// failure.
					if (code == 0) {
						notifyCallback(STATE_SUCCESS);
					} else if(code == 2) {
						notifyCallback(STATE_CANCEL);
					} else if(code == 3) {
						Log.d("91wanSDK", "测试环境下，支付成功");
		                notifyCallback(STATE_SUCCESS);
					} else {
						notifyCallback(STATE_FAILURE);
					}
				}
			});
         } else {
        	 notifyCallback(STATE_CANCEL);
        	 // The toast is posted through runOnUiThread so it runs on the main thread whichever
        	 // thread called pay.
        	 mContext.runOnUiThread(new Runnable() {
 				@Override
 				public void run() {
 					Toast.makeText(mContext, "需要重新登录", Toast.LENGTH_SHORT).show();
 				}
 			});
         }
	}
}
