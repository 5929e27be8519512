/*
 * The pay channels of PayFactory, each built with MainActivity as the factory builds it and given
 * PayUtils' callback, against its stand-in: an order reports the state that the channel's own
 * mapping gives for the unpaid answer, then for the paid one. Channels that ask a sign server get
 * one on 127.0.0.1.
 */
package net.ralnetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.bbk.payment.PaymentActivity;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.sdk.main.CoolPadPay;
import com.iapppay.smspay.pay.AppTache;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.lion.ccpay.CCPaySdk;
import com.nd.commplatform.NdCommplatform;
import com.qbao.sdk.api.QbaoSdk;
import com.sun.net.httpserver.HttpServer;
import com.upay.pay.Upay;
import com.weedong.gamesdk.base.WdGameSDK;
import com.weixun.sdk.VG_GameCenter;
import com.wx.onekeysdk.proxy.WX_GameProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zz.sdk.SDKManager;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import mm.purchasesdk.Purchase;

import net.ralnetor.AppTest;
import net.ralnetor.login.Login;
import net.ralnetor.login.vivo.VivoLogin;
import net.ralnetor.pay.anysdk.AnySDKPay;
import net.ralnetor.pay.cc.CCPay;
import net.ralnetor.pay.cmcc.CMCCPay;
import net.ralnetor.pay.coolpad.CoolPPay;
import net.ralnetor.pay.haomeng.HaoMengPay;
import net.ralnetor.pay.huawei.HuaweiPay;
import net.ralnetor.pay.iapppay.IappPay;
import net.ralnetor.pay.lenovo.LenovoPay;
import net.ralnetor.pay.m91.M91Pay;
import net.ralnetor.pay.qbao.QbaoPay;
import net.ralnetor.pay.upay.UPay;
import net.ralnetor.pay.vivo.VivoPay;
import net.ralnetor.pay.wx.WXPay;
import net.ralnetor.pay.wxv5.WXV5Pay;
import net.ralnetor.pay.xiaomi.MiPay;
import net.ralnetor.pay.zz.ZZPay;
import net.ralnetor.unity3d.PayUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each pay channel class through an order that is not paid and then one that is, checking the
 * state each reports to Unity as OnPayCallBack. created() runs PayUtils.init, gives the channel
 * the Pay singleton's callback and a fixed config, and starts it; assertStates pays U1, sets the
 * channel's static paid flag, pays P1 and ends the lifecycle. unpaid() clears those flags after
 * each test, and an in-process HttpServer answers /sign with fixed JSON for channels that fetch a
 * signature. Some channels need more: RSA keys written into private fields, a swapped Login
 * singleton, or a result handed back from a checkout activity.
 */
public class PayChannelsTest extends AppTest {
	HttpServer signServer;
	String signUrl;

	@Before
	public void serveSigns() throws Exception {
		signServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		signServer.createContext("/sign", exchange -> {
			// Every request gets the same JSON reply, whose data field the channels take as their
			// signature.
			byte[] reply = "{\"data\":\"signed\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		signServer.start();
		// Port 0 gives a free port, read back to build the URL handed to the channels.
		signUrl = "http://127.0.0.1:" + signServer.getAddress().getPort() + "/sign";
	}

	@After
	public void unpaid() {
		signServer.stop(0);
		// The paid flags are static and shared across tests, so each is reset; unpaidCode goes
		// back to 30002 after huaweiSignsThroughItsServerAndChecksTheAnswer changes it.
		CCPaySdk.paid = Purchase.paid = CoolPadPay.paid = WdGameSDK.paid = MobileSecurePayHelper.paid = false;
		SDKApi.paid = AppTache.paid = LenovoGameApi.paid = NdCommplatform.paid = QbaoSdk.paid = false;
		Upay.paid = PaymentActivity.paid = WX_GameProxy.paid = VG_GameCenter.paid = MiCommplatform.paid = false;
		SDKManager.paid = false;
		MobileSecurePayHelper.unpaidCode = "30002";
	}

	/**
	 * A sample order also used by GooglePayTest: product gem_60 at price 600, with the given order
	 * id.
	 */
	public static PayInfo order(String orderId) {
		PayInfo info = new PayInfo();
		info.setOrderId(orderId);
		info.setCpoint("gem_60");
		info.setName("60 gems");
		info.setDesc("a bag of gems");
		info.setPlatformId("12");
		info.setPrice(600);
		return info;
	}

	/** Sets the channel up as Pay.getInstance and PayUtils.init would, then starts it. */
	private <T extends Pay> T created(T pay) {
		PayUtils.init();
		// Results go through the Pay singleton's callback, so they arrive as the OnPayCallBack
		// messages that sent() returns.
		pay.payCallBack = Pay.getInstance(activity).payCallBack;
		pay.mConfig = new PayPlatformInfo();
		pay.mConfig.appId = "1001";
		pay.mConfig.appKey = "key";
		pay.onCreate(null);
		pay.onStart();
		pay.onResume();
		return pay;
	}

	/** The state of the n-th payment that reached Unity, waiting for answers that take a thread. */
	private int state(int n) throws Exception {
		// Waits up to 10 seconds, running main-looper work between sleeps, then parses the n-th
		// message (1-based); if it never came, get throws rather than returning a state.
		long end = System.nanoTime() + 10_000_000_000L;
		while (sent("OnPayCallBack").size() < n && System.nanoTime() < end) {
			Thread.sleep(10);
			idle();
		}
		return new JSONObject(sent("OnPayCallBack").get(n - 1)).getInt("state");
	}

	private void assertStates(int unpaid, Pay pay, Runnable setPaid) throws Exception {
		// Counts earlier results so the check also works on a channel that has already reported,
		// as in iappPayChoosesByKeyFlag and m91SignsInFirst.
		int before = sent("OnPayCallBack").size();
		pay.pay(order("U1"));
		assertEquals("unpaid", unpaid, state(before + 1));
		// The flag is set only between the two orders, so U1 gets the unpaid state and P1 success.
		setPaid.run();
		pay.pay(order("P1"));
		assertEquals("paid", Pay.STATE_SUCCESS, state(before + 2));
		pay.onPause();
		pay.onStop();
		pay.onDestroy();
	}

	static String[] keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit RSA pair, returned as Base64 of the PKCS#8 private key first and the X.509
		// public key second.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		return new String[] { Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()),
				Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()) };
	}

	static void set(Object target, String field, Object value) throws Exception {
		// getDeclaredField sees only fields declared on the target's own class, not inherited
		// ones, and setAccessible opens private ones.
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	@Test
	public void anySdkHasNoPaymentOfItsOwn() {
		Pay pay = created(new AnySDKPay(activity));
		pay.pay(order("U1"));
		idle();
		// AnySDKPay sends no result at all for an order.
		assertTrue(sent("OnPayCallBack").isEmpty());
	}

	@Test
	public void cc() throws Exception {
		assertStates(Pay.STATE_CANCEL, created(new CCPay(activity)), () -> CCPaySdk.paid = true);
	}

	@Test
	public void cmcc() throws Exception {
		assertStates(Pay.STATE_FAILURE, created(new CMCCPay(activity)), () -> Purchase.paid = true);
	}

	@Test
	public void coolpadChecksThePlatformSignature() throws Exception {
		// The app's private key and the platform's public key go into the channel's fields, and
		// the platform's private key goes to CoolPadPay.paidSignKey, so paid answers are signed
		// with the key the channel checks against.
		String[] appKeys = keys(), platformKeys = keys();
		CoolPPay pay = created(new CoolPPay(activity));
		set(pay, "appPrivateKey", appKeys[0]);
		set(pay, "platPublicKey", platformKeys[1]);
		CoolPadPay.paidSignKey = platformKeys[0];
		assertStates(Pay.STATE_FAILURE, pay, () -> CoolPadPay.paid = true);
	}

	@Test
	public void haoMengAfterSignIn() throws Exception {
		// A sign-in through WdGameSDK comes first, with a callback that ignores its answer.
		WdGameSDK.getInstance().login(activity, (code, user) -> { });
		assertStates(Pay.STATE_CANCEL, created(new HaoMengPay(activity)), () -> WdGameSDK.paid = true);
	}

	@Test
	public void huaweiSignsThroughItsServerAndChecksTheAnswer() throws Exception {
		String[] keys = keys();
		// Built by hand rather than with created(), which replaces mConfig, so params hold PAY_ID,
		// the public key and the sign URL before onCreate.
		HuaweiPay pay = new HuaweiPay(activity);
		pay.mConfig = new PayPlatformInfo();
		pay.mConfig.params.put("PAY_ID", "900");
		pay.mConfig.params.put("PAY_PUK", keys[1]);
		pay.mConfig.params.put("sign_url", signUrl);
		MobileSecurePayHelper.paidSignKey = keys[0];
		// created() on a CCPay serves only to run PayUtils.init and fetch the singleton's
		// callback.
		pay.payCallBack = created(new CCPay(activity)).payCallBack;
		pay.onCreate(null);
		// These order ids are 32 characters long.
		PayInfo unpaid = order("U1234567890123456789012345678901");
		pay.pay(unpaid);
		assertEquals(Pay.STATE_FAILURE, state(1));
		MobileSecurePayHelper.paid = true;
		pay.pay(order("P1234567890123456789012345678901"));
		assertEquals(Pay.STATE_SUCCESS, state(2));
		MobileSecurePayHelper.paid = false;
		// An unpaid answer with code 30000 instead of 30002 still maps to failure.
		MobileSecurePayHelper.unpaidCode = "30000";
		pay.pay(order("C1234567890123456789012345678901"));
		assertEquals("another return code", Pay.STATE_FAILURE, state(3));
	}

	@Test
	public void iappPayChoosesByKeyFlag() throws Exception {
		IappPay pay = created(new IappPay(activity));
		PayInfo sms = order("S1");
		// Key flag 1 takes the SMS path, whose unpaid state is failure.
		sms.setKeyFlag(1);
		pay.pay(sms);
		assertEquals("sms unpaid", Pay.STATE_FAILURE, state(1));
		// key flag 0: the 360 channel, signed with the app key
		assertStates(Pay.STATE_CANCEL, pay, () -> SDKApi.paid = true);
		// One result from the SMS order plus the two from assertStates.
		assertEquals(3, sent("OnPayCallBack").size());
	}

	@Test
	public void lenovo() throws Exception {
		assertStates(Pay.STATE_CANCEL, created(new LenovoPay(activity)), () -> LenovoGameApi.paid = true);
	}

	@Test
	public void m91SignsInFirst() throws Exception {
		M91Pay pay = created(new M91Pay(activity));
		// paid before the SDK's init answers: one purchase, which shows its tip and the result
		int toasts = ShadowToast.shownToastCount();
		pay.pay(order("E1"));
		assertEquals(Pay.STATE_CANCEL, state(1));
		idle();
		// idle() lets both posted toasts show before the count.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		// assertStates counts from the one result already sent, so its orders are the second and
		// third.
		assertStates(Pay.STATE_CANCEL, pay, () -> NdCommplatform.paid = true);
	}

	@Test
	public void qbaoSignsThroughItsServer() throws Exception {
		QbaoPay pay = created(new QbaoPay(activity));
		PayInfo unpaid = order("U1");
		// sign_url and notify_url travel in the order's extra params, not the config.
		unpaid.getExtraParams().put("sign_url", signUrl);
		unpaid.getExtraParams().put("notify_url", "http://127.0.0.1/notify");
		pay.pay(unpaid);
		assertEquals(Pay.STATE_CANCEL, state(1));
		QbaoSdk.paid = true;
		// The same order is paid again, now with the flag set.
		pay.pay(unpaid);
		assertEquals(Pay.STATE_SUCCESS, state(2));
	}

	@Test
	public void upayReportsWhenTheGameResumes() throws Exception {
		UPay pay = created(new UPay(activity));
		pay.pay(order("U1_1"));
		idle();
		// Nothing is reported at checkout; the outcome is sent only when onResume runs.
		assertTrue(sent("OnPayCallBack").isEmpty());
		pay.onResume();
		assertEquals(Pay.STATE_CANCEL, state(1));
		Upay.paid = true;
		pay.pay(order("P1"));
		idle();
		pay.onResume();
		assertEquals(Pay.STATE_SUCCESS, state(2));
		// a resume before the next order's checkout has answered reports no earlier outcome
		Upay.paid = false;
		pay.pay(order("U2"));
		pay.onResume();
		// The third result is failure, neither the earlier success nor a cancel.
		assertEquals(Pay.STATE_FAILURE, state(3));
	}

	@Test
	public void vivoPaysThroughItsCheckoutScreen() throws Exception {
		// The Login singleton is replaced by reflection with a VivoLogin holding player info, and
		// restored in finally so later tests see the original.
		Field instance = Login.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		Object channelLogin = instance.get(null);
		VivoLogin vivoLogin = new VivoLogin(activity);
		vivoLogin.setPlayerInfo("{\"roleId\":\"r1\",\"roleLevel\":3,\"vip\":2,\"balance\":10}");
		instance.set(null, vivoLogin);
		try {
			VivoPay pay = created(new VivoPay(activity));
			pay.pay(order("N1"));
			// Without an orderNumber in the extra params, the order is reported as cancel.
			assertEquals("no order number", Pay.STATE_CANCEL, state(1));
			for (int n = 2; n <= 3; n++) {
				PayInfo info = order("V" + n);
				info.getExtraParams().put("orderNumber", "T" + n);
				info.getExtraParams().put("accessKey", "k");
				pay.pay(info);
				Intent checkout = shadowOf(activity).getNextStartedActivity();
				// The checkout activity is built from the started intent, and its result goes back
				// through onActivityResult with request code 1010.
				PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, checkout).setup().get();
				pay.onActivityResult(1010, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
				// PaymentActivity.paid is false on the first pass and set at the end of it, so V2
				// fails and V3 succeeds.
				assertEquals(n == 2 ? Pay.STATE_FAILURE : Pay.STATE_SUCCESS, state(n));
				PaymentActivity.paid = true;
			}
			PayInfo back = order("V4");
			back.getExtraParams().put("orderNumber", "T4");
			back.getExtraParams().put("accessKey", "k");
			pay.pay(back);
			// Back leaves the checkout screen with no result intent
			pay.onActivityResult(1010, Activity.RESULT_CANCELED, null);
			assertEquals("back", Pay.STATE_FAILURE, state(4));
		} finally {
			instance.set(null, channelLogin);
		}
	}

	@Test
	public void weiXun() throws Exception {
		assertStates(Pay.STATE_CANCEL, created(new WXPay(activity)), () -> WX_GameProxy.paid = true);
	}

	@Test
	public void weiXunV5() throws Exception {
		assertStates(Pay.STATE_FAILURE, created(new WXV5Pay(activity)), () -> VG_GameCenter.paid = true);
	}

	@Test
	public void xiaomiSignsInFirst() throws Exception {
		assertStates(Pay.STATE_CANCEL, created(new MiPay(activity)), () -> MiCommplatform.paid = true);
	}

	@Test
	public void zz() throws Exception {
		assertStates(Pay.STATE_CANCEL, created(new ZZPay(activity)), () -> SDKManager.paid = true);
	}
}
