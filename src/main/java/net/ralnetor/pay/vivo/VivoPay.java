/*
 * Launches vivo's PaymentActivity for a purchase and turns its returned bundle into the shared
 * result codes. pay() needs both orderNumber and accessKey in the PayInfo extra params; if either
 * is missing it reports -2 at once. Otherwise it fills a bundle with product data and the player
 * data held by VivoLogin, then starts the activity with REQUESTCODE. When that code comes back,
 * onActivityResult maps pay_result to 1 or 0.
 */
package net.ralnetor.pay.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bbk.payment.PaymentActivity;

import net.ralnetor.login.Login;
import net.ralnetor.login.vivo.VivoLogin;
import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class VivoPay extends Pay {
	/**
	 * Ties the PaymentActivity launch to the matching case in onActivityResult; results with other
	 * request codes are ignored.
	 */
	static final int REQUESTCODE = 1010;
	private static final String TAG = "vivo";
	
	public VivoPay(Activity mActivity) {
		super(mActivity);
	}
	
	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);

		String orderNumber = (String) payInfo.getExtraParams().get("orderNumber");
		String accessKey  = (String) payInfo.getExtraParams().get("accessKey");
		if(orderNumber!=null && accessKey!=null){
			Bundle localBundle = new Bundle();
			localBundle.putString("transNo", orderNumber);
			localBundle.putString("accessKey", accessKey);
			localBundle.putString("productName", payInfo.getName());
			// Falls back to the product name when the description is null or empty.
			localBundle.putString("productDes", payInfo.getDesc()!=null &&payInfo.getDesc().length()>0 ? payInfo.getDesc():payInfo.getName());
			// Price is passed unconverted as a long, with no division by 100.
			localBundle.putLong("price", payInfo.getPrice());
			localBundle.putString("appId", mConfig.appId);
			// Login.getInstance must return a VivoLogin here, or the cast throws. Its PlayInfo
			// supplies the balance, vip, level, role and server fields below.
			VivoLogin.PlayInfo playInfo = ((VivoLogin)Login.getInstance(mContext)).getPlayInfo();
			//玩家余额（单位：钻石）
			localBundle.putString("blance", playInfo.balance+"钻石");
			localBundle.putString("vip", "vip"+playInfo.vip);
			localBundle.putInt("level", playInfo.roleLevel);
			//所属帮派。若没有，填入“无”
			localBundle.putString("party", "无");
			localBundle.putString("roleId", playInfo.roleId);
			localBundle.putString("roleName", playInfo.gameRole);
			//区服名
			localBundle.putString("serverName", playInfo.gameArea);
			//true---调试模式/false---上线模式
			localBundle.putBoolean("logOnOff",LogUtils.D);
			//拉起VIVO支付，并调用传递信息
			Intent target = new Intent(mContext, PaymentActivity.class);
			target.putExtra("payment_params", localBundle);
			mContext.startActivityForResult(target, REQUESTCODE);
		}else {
			LogUtils.e(TAG,"order error.(orderNumber:"+orderNumber+",accessKey:"+accessKey+")");
			notifyCallback(STATE_CANCEL);
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d(TAG, "requestCode:"+requestCode);
		switch (requestCode) {
		case REQUESTCODE: {
			// Leaving the screen with Back can bring no intent or no pay_info, which is a failure.
			Bundle extras = data != null ? data.getBundleExtra("pay_info") : null;
			if (extras == null) extras = new Bundle();
			// Only pay_result decides the outcome; result_code and pay_msg are just logged.
			boolean pay_result = extras.getBoolean("pay_result");
			String res_code = extras.getString("result_code");
			String pay_msg = extras.getString("pay_msg");
			LogUtils.d(TAG, "onActivityResult(code:"+res_code+",msg:"+pay_msg+")");
			if(pay_result){
				notifyCallback(STATE_SUCCESS);
			}else {
				notifyCallback(STATE_FAILURE);
			}
		}
			break;
		default:
			break;
		}
	}
}
