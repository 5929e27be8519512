/*
 * The Unity bridges for analytics, interstitials, feedback and rating,
 * sharing, and the local-push switch.
 */
package net.ralnetor.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.HashMap;

import net.ralnetor.AppTest;

import org.junit.Test;

/**
 * Each test calls the static helpers that Unity reaches and checks what logs returns per tag, or
 * what activity was started. Calls to ADUtils, FeedbackUtils, ShareUtils and LoginUtils are
 * followed by idle() before anything is checked.
 */
public class BridgeTest extends AppTest {

	@Test
	public void eventHashMapKeepsOnlyPairs() {
		// For "level=3&mode&a=1=2", level maps to 3, "mode" has no '=' and is dropped, and "a=1=2"
		// keeps only 1. The expected text comes from a HashMap's toString, so the logged map must
		// list its keys in the same order.
		AnalyticsUtils.eventHashMap("e", "level=3&mode&a=1=2");
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("level", "3");
		expected.put("a", "1");
		assertEquals(Arrays.asList("event e " + expected), logs("Analytics"));
	}

	@Test
	public void eventHashMapWithoutPairsSendsNothing() {
		// Input with no pairs and null input both send no event. Each still leaves one
		// AnalyticsUtils entry, two in all.
		AnalyticsUtils.eventHashMap("e", "mode&x");
		AnalyticsUtils.eventHashMap("e", null);
		assertTrue(logs("Analytics").isEmpty());
		assertEquals(2, logs("AnalyticsUtils").size());
	}

	@Test
	public void eventsReachAnalytics() {
		// The one-, two- and three-argument forms must appear in the order they were called.
		AnalyticsUtils.event("start");
		AnalyticsUtils.event("level", 7);
		AnalyticsUtils.event("buy", "gem", 3);
		assertEquals(Arrays.asList("event start", "event level 7", "event buy gem 3"), logs("Analytics"));
	}

	@Test
	public void interstitialShowAndHide() {
		ADUtils.showInterstitial();
		ADUtils.hideInterstitial();
		idle();
		assertEquals(Arrays.asList("no interstitial: show", "no interstitial: hide"), logs("Interstitial"));
	}

	@Test
	public void feedbackAndRating() {
		FeedbackUtils.show();
		idle();
		assertEquals(Arrays.asList("no feedback."), logs("Feedback"));
		FeedbackUtils.rate();
		idle();
		// rate starts an ACTION_VIEW on a market: URI built from the package id. It is read from
		// the test activity, not from the application.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=net.ralnetor.goddess.baidu", store.getDataString());
	}

	@Test
	public void shareJsonReachesShareAndMalformedJsonDoesNot() {
		// Only the well-formed JSON produces the single "no Share." entry. The malformed one adds
		// nothing.
		ShareUtils.onKeyShare("{\"title\":\"t\",\"text\":\"hello\"}");
		ShareUtils.onKeyShare("{not json");
		idle();
		assertEquals(Arrays.asList("no Share."), logs("Share"));
	}

	@Test
	public void localPushSwitch() {
		// Local push starts switched on, and close and open each flip what isOpenLocalPush
		// reports.
		assertTrue(Unity3dSettings.isOpenLocalPush());
		Unity3dSettings.closeLocalPush();
		assertFalse(Unity3dSettings.isOpenLocalPush());
		Unity3dSettings.openLocalPush();
		assertTrue(Unity3dSettings.isOpenLocalPush());
	}
}
