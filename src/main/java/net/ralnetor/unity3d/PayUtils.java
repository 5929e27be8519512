/*
 * Sends a PayInfo from Unity to a lazily created Pay singleton on the UI thread and reports each
 * result to Unity as JSON under "OnPayCallBack"; init attaches the callback before the first
 * payment.
 */
package net.ralnetor.unity3d;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayCallBack;
import net.ralnetor.pay.PayPlatformInfo;
import net.ralnetor.utils.LogUtils;

public class PayUtils {
	final static String TAG ="PayUtils";
	final static String UNITY_PAY_RESULT_JSON = "{\"state\":%s,\"cpoint\":\"%s\"," +
			"\"orderId\":\"%s\",\"price\":\"%s\"}";
	
	static Pay mPay ;
	
	static void unitySendMessage(net.ralnetor.pay.PayInfo pInfo ,int code ){
		LogUtils.d(TAG, "PayResult:" + code);
		Unity3dInterface.sendMessage(Unity3dInterface.MESSAGE_RECEIVE_PAY, toJSON(code, pInfo));
	}
	 
	static String toJSON(int state, net.ralnetor.pay.PayInfo pInfo) {
		// state is written unquoted and the other fields are quoted: state 0, cpoint a1, orderId
		// 123 and price 6 give {"state":0,"cpoint":"a1","orderId":"123","price":"6"}.
		return String.format(UNITY_PAY_RESULT_JSON, state,
				pInfo.getCpoint(), pInfo.getOrderId(),
				pInfo.getPrice());
	}
	
	private static PayCallBack mPayCallBack =new PayCallBack() {

		@Override
		public void onCallBack(PayPlatformInfo pConfig,net.ralnetor.pay.PayInfo pInfo, int code) {
			PayUtils.unitySendMessage(pInfo, code);
		}
		
	};
	
	public static void pay(final net.ralnetor.pay.PayInfo info)
	{
		init();
		Unity3dInterface.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
             
                mPay.pay(info);

            }
        });
	}
	
    public static void init(){
    	
    	// Only the first call creates Pay and sets its callback.
    	if(mPay==null)
    	{
    		 mPay =  Pay.getInstance(Unity3dInterface.mContext);
    		 mPay.payCallBack = mPayCallBack;
    	}
    }
}
