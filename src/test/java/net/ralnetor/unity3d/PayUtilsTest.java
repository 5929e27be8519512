/*
 * Pay from Unity through the configured channel; the rules of Pay's callback.
 */
package net.ralnetor.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;

import net.ralnetor.AppTest;
import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayChannelsTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * PayUtils is driven through the BDGameSDK stub. The order from PayChannelsTest.order is expected
 * to report cpoint gem_60 and price 600 alongside its id.
 */
public class PayUtilsTest extends AppTest {

	/**
	 * paid is static, so a paid test would otherwise leak into the unpaid ones.
	 */
	@After
	public void unpaid() {
		BDGameSDK.paid = false;
	}

	@Test
	public void unpaidOrderReportsCancel() throws Exception {
		// An unpaid answer reports STATE_CANCEL with the order's cpoint, orderId and price, and
		// sends nothing to analytics.
		PayUtils.pay(PayChannelsTest.order("A1"));
		idle();
		JSONObject json = new JSONObject(sent("OnPayCallBack").get(0));
		assertEquals(Pay.STATE_CANCEL, json.getInt("state"));
		assertEquals("gem_60", json.getString("cpoint"));
		assertEquals("A1", json.getString("orderId"));
		assertEquals("600", json.getString("price"));
		assertTrue(logs("Analytics").isEmpty());
	}

	@Test
	public void paidOrderReportsSuccessAndReachesAnalytics() throws Exception {
		BDGameSDK.paid = true;
		PayUtils.pay(PayChannelsTest.order("A2"));
		idle();
		assertEquals(Pay.STATE_SUCCESS, new JSONObject(sent("OnPayCallBack").get(0)).getInt("state"));
		// Only a paid order reaches analytics, and the order id appears there as orderId=A2.
		assertTrue(logs("Analytics").get(0).contains("orderId=A2"));
	}

	@Test
	public void callbackWithoutAnOrderIsSkippedAndTheOrderIsNotReportedTwice() {
		PayUtils.pay(PayChannelsTest.order("A3"));
		idle();
		// After the order has been reported, a second notifyCallback adds no second OnPayCallBack.
		// It logs "Paycallback is null." under Pay instead, so the callback is cleared once it is
		// used.
		PayUtils.mPay.notifyCallback(Pay.STATE_FAILURE);
		assertEquals(1, sent("OnPayCallBack").size());
		assertTrue(logs("Pay").contains("Paycallback is null."));
	}
}
