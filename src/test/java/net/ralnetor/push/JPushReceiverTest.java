/*
 * Push messages through MyJPushReceiver, and the in-app browser.
 */
package net.ralnetor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import net.ralnetor.AppTest;
import net.ralnetor.BrowserActivity;
import net.ralnetor.MainActivity;
import net.ralnetor.push.jpush.MyJPushReceiver;
import net.ralnetor.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test feeds MyJPushReceiver a hand-built intent on the Robolectric application, then checks
 * either the activity it started or the notifications it posted.
 */
public class JPushReceiverTest extends AppTest {
	/**
	 * The receiver's context and the source that received and notifications read from, so every
	 * test shares this one application's started-activity queue and notification list.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every intent carries the fixed message "Come back!" and, when extra is non-null, a JSON
	 * extra. The result is the oldest activity start on Robolectric's queue that has not yet been
	 * read, or null if the receiver started nothing.
	 */
	private Intent received(String action, String extra) {
		Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_MESSAGE, "Come back!");
		if (extra != null) intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		new MyJPushReceiver().onReceive(app, intent);
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * The shadow package manager gets a component that answers the given filter, so intent
	 * resolution can find a browser. Adding the same component again does not register it twice.
	 */
	private void browser(String packageName, String className, IntentFilter http) {
		ComponentName component = new ComponentName(packageName, className);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, http);
	}

	/**
	 * Counts the notifications posted through the shadow NotificationManager up to this point.
	 */
	private int notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	@Test
	public void urlOpensTheStockBrowserOrTheInAppOne() {
		// a device without the stock browser lets the system pick one
		shadowOf(app).checkActivities(true);
		// With activity checking on, a started intent that resolves to nothing fails the test.
		// This ACTION_VIEW, default-category http filter therefore has to be registered for a
		// browser before any url message arrives, and both browsers reuse it.
		IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
		http.addCategory(Intent.CATEGORY_DEFAULT);
		http.addDataScheme("http");
		browser("org.other.browser", "org.other.browser.Main", http);
		// With only a non-stock browser installed, the intent has a url but no component, which
		// leaves the choice to the system.
		Intent picked = received(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"http://127.0.0.1/news\"}");
		assertNull(picked.getComponent());
		assertEquals("http://127.0.0.1/news", picked.getDataString());

		// After com.android.browser is registered, the same message names its BrowserActivity
		// explicitly.
		browser("com.android.browser", "com.android.browser.BrowserActivity", http);
		Intent stock = received(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"http://127.0.0.1/news\"}");
		assertEquals(Intent.ACTION_VIEW, stock.getAction());
		assertEquals("http://127.0.0.1/news", stock.getDataString());
		assertEquals("com.android.browser.BrowserActivity", stock.getComponent().getClassName());

		// An opened notification whose extra sets mybrowser to "1" goes to the app's own
		// BrowserActivity instead of an outside browser.
		Intent inApp = received(JPushInterface.ACTION_NOTIFICATION_OPENED,
				"{\"url\":\"http://127.0.0.1/news\",\"mybrowser\":\"1\"}");
		assertEquals(BrowserActivity.class.getName(), inApp.getComponent().getClassName());
		// The activity is built from the intent the receiver produced. Its content view's first
		// child must be a WebView that loaded the url.
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, inApp).setup().get();
		WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void loginReminderOnlyAfterThePromptTime() {
		// The last login is set 10 × 60000 = 600000 ms ago. A prompt time of 3600000 ms (one hour)
		// has not yet passed, so nothing opens or posts. A prompt time of 300000 ms (five minutes)
		// has passed, so one reminder is posted.
		Prefs.getPrefs(app).setLong("my_last_login_time", System.currentTimeMillis() - 10 * 60000);
		assertNull(received(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"prompt_login_time\":3600000}"));
		assertEquals(0, notifications());
		received(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"prompt_login_time\":300000}");
		assertEquals(1, notifications());
		Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// The reminder shows the push message, and tapping it opens MainActivity.
		assertEquals("Come back!", reminder.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void openedNotificationWithoutUrlBringsTheGame() {
		// A null extra takes the path with no url.
		Intent game = received(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
		assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a receiver's context,
		// which is not an activity.
		assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void malformedExtraOpensAndPostsNothing() {
		// The JSON is truncated after "url": and must neither start an activity, post a
		// notification nor throw out of onReceive.
		assertNull(received(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":"));
		assertEquals(0, notifications());
	}
}
