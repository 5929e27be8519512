/*
 * GooglePay: the purchase flow through the billing stand-in, the server notification posted to
 * the login server on 127.0.0.1, and the queue of notifications that found no server.
 */
package net.ralnetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.billing.util.IabHelper;
import com.google.android.billing.util.Purchase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import net.ralnetor.AppTest;
import net.ralnetor.pay.google.GooglePay;
import net.ralnetor.unity3d.PayUtils;
import net.ralnetor.unity3d.logic.LogicServerUtils;
import net.ralnetor.utils.Prefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests GooglePay against an in-process HttpServer that answers each /servlet/googlepay post with
 * the text in reply and records every body in posts. Static IabHelper flags choose whether billing
 * setup succeeds, whether a purchase is paid and which purchases are already owned, and stop()
 * resets them after each test. A paid purchase is posted to the login server set through
 * LogicServerUtils, and the reply decides the state Unity gets as OnPayCallBack. Posts that reach
 * no server go into a tab-separated queue in Prefs, which the next start replays one post at a
 * time.
 */
public class GooglePayTest extends AppTest {
	/**
	 * Prefs key of the tab-separated queue of notification bodies waiting for a server.
	 */
	static final String QUEUE = "CONNECT_SERVER_FAIL_ORDERLIST";
	HttpServer server;
	int port;
	/**
	 * Body of every server answer: SUCCESS confirms the order, and the tests show any other text
	 * reported as failure.
	 */
	volatile String reply = "SUCCESS";
	/**
	 * When set, the handler blocks on it before answering, so a test can hold a reply open while
	 * it destroys the channel.
	 */
	volatile CountDownLatch hold;
	/**
	 * The handler adds to it under its own monitor from the server's threads.
	 */
	final List<String> posts = new ArrayList<String>();

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which serve records and the login server URL
		// then uses.
		serve(0);
		LogicServerUtils.setLoginServer(1, "http://127.0.0.1:" + port + "/");
	}

	private void serve(int onPort) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", onPort), 0);
		server.createContext("/servlet/googlepay", exchange -> {
			synchronized (posts) {
				posts.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			}
			try {
				// A request waits here until the test counts hold down; an interrupt just ends the
				// wait.
				if (hold != null) hold.await();
			} catch (InterruptedException e) {
			}
			byte[] body = reply.getBytes("UTF-8");
			// The exact body length goes out as the content length before the body is written.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Kept so a later serve(port) can reopen the address the login server URL points at.
		port = server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
		// These static flags outlive a test, so each goes back to its default here.
		IabHelper.paid = false;
		IabHelper.setupSucceeds = true;
		IabHelper.owned.clear();
	}

	private GooglePay started() {
		PayUtils.init();
		GooglePay pay = new GooglePay(activity);
		// Results go through the Pay singleton's callback, set up by PayUtils.init, so they arrive
		// as OnPayCallBack.
		pay.payCallBack = Pay.getInstance(activity).payCallBack;
		pay.mConfig = new PayPlatformInfo();
		pay.mConfig.appKey = "base64-public-key";
		pay.onCreate(null);
		// Lets work posted during onCreate run before the channel is used.
		idle();
		return pay;
	}

	private void await(BooleanSupplier condition) throws Exception {
		// Polls for up to 15 seconds, running main-looper work between 10 ms sleeps, because
		// results can be posted to that looper from other threads.
		long end = System.nanoTime() + 15_000_000_000L;
		while (!condition.getAsBoolean() && System.nanoTime() < end) {
			Thread.sleep(10);
			idle();
		}
		// Checked again after the loop so a timeout fails with an assertion instead of returning
		// quietly.
		assertTrue(condition.getAsBoolean());
	}

	private JSONObject payResult(int n) throws Exception {
		// n is 1-based: this waits for the n-th OnPayCallBack and parses it as JSON.
		await(() -> sent("OnPayCallBack").size() >= n);
		return new JSONObject(sent("OnPayCallBack").get(n - 1));
	}

	@Test
	public void paidPurchaseIsConsumedThenConfirmedByTheServer() throws Exception {
		IabHelper.paid = true;
		started().pay(PayChannelsTest.order("G1"));
		assertEquals(Pay.STATE_SUCCESS, payResult(1).getInt("state"));
		assertEquals(1, posts.size());
		// The form body holds the purchase JSON with the order id as developerPayload, then a
		// signature, then the package name.
		assertTrue(posts.get(0), posts.get(0).matches("json=\\{.*\"developerPayload\":\"G1\".*\\}&sig=.+&pack=net.ralnetor.goddess.baidu"));
		// The per-order server URL saved in Prefs is removed once confirmation completes, which
		// can come after the callback, hence the wait.
		await(() -> Prefs.getPrefs(activity).getString("order_server_url_G1", null) == null);
	}

	@Test
	public void otherReplyReportsFailureAndForgetsTheOrder() throws Exception {
		// A reply other than SUCCESS reports failure, and neither the per-order URL nor the queue
		// keeps the order.
		reply = "ORDER_EXISTS";
		IabHelper.paid = true;
		started().pay(PayChannelsTest.order("G2"));
		assertEquals(Pay.STATE_FAILURE, payResult(1).getInt("state"));
		assertNull(Prefs.getPrefs(activity).getString("order_server_url_G2", null));
		assertNull(Prefs.getPrefs(activity).getString(QUEUE, null));
	}

	@Test
	public void cancelledPurchaseOrMissingBillingReportsCancelAndTheNextPaySetsBillingUp() throws Exception {
		GooglePay pay = started();
		pay.pay(PayChannelsTest.order("G3"));
		// With IabHelper.paid false the purchase comes back as cancel.
		assertEquals(Pay.STATE_CANCEL, payResult(1).getInt("state"));
		// Billing setup now fails for a new channel; its pay still reports cancel, and nothing is
		// posted.
		IabHelper.setupSucceeds = false;
		pay = started();
		pay.pay(PayChannelsTest.order("G4"));
		assertEquals(Pay.STATE_CANCEL, payResult(2).getInt("state"));
		assertTrue(posts.isEmpty());
		IabHelper.setupSucceeds = true;
		IabHelper.paid = true;
		// The same channel object sets billing up again on this pay, which now succeeds and is
		// paid.
		pay.pay(PayChannelsTest.order("G6"));
		assertEquals(Pay.STATE_SUCCESS, payResult(3).getInt("state"));
	}

	@Test
	public void purchasesLeftFromEarlierRunsAreConfirmedEachForItsOwnOrder() throws Exception {
		// Two owned purchases of one product, told apart only by their payloads B1 and B2.
		IabHelper.owned.add(new Purchase("gem_60", "B1"));
		IabHelper.owned.add(new Purchase("gem_60", "B2"));
		// Starting the channel alone finds them, and each is reported as its own success in either
		// order, hence the set.
		started();
		Set<String> orders = new HashSet<String>();
		for (int n = 1; n <= 2; n++) {
			JSONObject result = payResult(n);
			assertEquals(Pay.STATE_SUCCESS, result.getInt("state"));
			orders.add(result.getString("orderId"));
		}
		assertEquals(new HashSet<String>(Arrays.asList("B1", "B2")), orders);
	}

	@Test
	public void withoutServerTheNotificationIsQueuedAndReplayedOnTheNextStart() throws Exception {
		// With the server stopped the post fails, failure is reported and the body lands in QUEUE.
		server.stop(0);
		IabHelper.paid = true;
		started().pay(PayChannelsTest.order("G5"));
		assertEquals(Pay.STATE_FAILURE, payResult(1).getInt("state"));
		assertTrue(Prefs.getPrefs(activity).getString(QUEUE, "").contains("\"developerPayload\":\"G5\""));

		hold = new CountDownLatch(1);
		// Reopens on the port the login server URL names, with the handler waiting on hold.
		serve(port);
		// the game closes while the replay waits for the server
		started().onDestroy();
		hold.countDown();
		JSONObject replayed = payResult(2);
		assertEquals(Pay.STATE_SUCCESS, replayed.getInt("state"));
		assertEquals("G5", replayed.getString("orderId"));
		// The replay reports the same price, 600, that PayChannelsTest.order sets.
		assertEquals("600", replayed.getString("price"));
		assertEquals(1, posts.size());
		// The queue is emptied after the successful replay, which can come after the callback,
		// hence the wait.
		await(() -> Prefs.getPrefs(activity).getString(QUEUE, null) == null);
	}

	@Test
	public void queueDrainsOnePostAtATimeAndDropsEntriesWithoutOrderId() throws Exception {
		String q1 = "json={\"developerPayload\":\"Q1\"}&sig=s";
		String q2 = "json={\"developerPayload\":\"Q2\"}&sig=s";
		// Four entries: Q1, Q2, one with empty JSON and so no order id, then Q1 again.
		Prefs.getPrefs(activity).setString(QUEUE, q1 + "\t" + q2 + "\tjson={}&sig=x\t" + q1);
		started();
		assertEquals(Pay.STATE_SUCCESS, payResult(2).getInt("state"));
		// Posts leave in queue order, one after another.
		assertEquals(q1, posts.get(0));
		assertEquals(q2, posts.get(1));
		// the entry without an order id went unposted and ended this start's replay
		assertEquals(q1, Prefs.getPrefs(activity).getString(QUEUE, null));
		started();
		// The next start replays the second Q1 that was left, reported as its own success, after
		// which the queue is empty and three posts have been made.
		assertEquals("Q1", payResult(3).getString("orderId"));
		assertNull(Prefs.getPrefs(activity).getString(QUEUE, null));
		assertEquals(3, posts.size());
	}
}
