/*
 * Stand-in for China Mobile's MM purchase SDK (billing service). init answers 100 (ready); order
 * answers unpaid (401, a failure to its caller) unless a test sets paid (102).
 */
package mm.purchasesdk;

import android.app.Activity;

import java.util.HashMap;

public class Purchase {
	public static boolean paid = false;
	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		return code == 100 ? "init ok" : code == 102 ? "paid" : code == 401 ? "cancelled" : "code " + code;
	}

	public void setAppInfo(String appId, String appKey) {}

	public void init(Activity activity, OnPurchaseListener listener) {
		listener.onInitFinish(100);
	}

	public void order(Activity activity, String payCode, int count, String tradeId, boolean multi,
			OnPurchaseListener listener) {
		listener.onBillingFinish(paid ? 102 : 401, new HashMap<String, String>());
	}
}
