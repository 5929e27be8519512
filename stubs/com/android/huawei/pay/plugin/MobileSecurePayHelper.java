/*
 * Stand-in for the Huawei pay plug-in (billing service). startPay answers unpaid (returnCode
 * unpaidCode, "30002" unless a test sets another; a failure to its caller) unless a test sets
 * paid; a paid answer is signed with the key in paidSignKey, as Rsa.doCheck verifies it.
 */
package com.android.huawei.pay.plugin;

import android.app.Activity;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;

import java.util.HashMap;
import java.util.Map;

public class MobileSecurePayHelper implements IHuaweiPay {
	public static boolean paid = false;
	public static String paidSignKey;
	public static String unpaidCode = "30002";

	@Override
	public void startPay(Activity activity, Map<String, Object> params, IPayHandler handler) {
		Map<String, String> resp = new HashMap<String, String>();
		if (!paid) {
			resp.put("returnCode", unpaidCode);
			handler.onFinish(resp);
			return;
		}
		resp.put("returnCode", "0");
		resp.put("errMsg", "success");
		resp.put("requestId", String.valueOf(params.get("requestId")));
		resp.put("amount", String.valueOf(params.get("amount")));
		Map<String, String> signed = new HashMap<String, String>(resp);
		signed.remove("returnCode");
		resp.put("sign", Rsa.sign(HuaweiPayUtil.getSignData(signed), paidSignKey));
		handler.onFinish(resp);
	}
}
