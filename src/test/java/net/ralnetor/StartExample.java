/*
 * The start command of the README: launches MainActivity under Robolectric through create, start
 * and resume, lets the splash's three seconds pass, and prints what the screen shows and every
 * message that reached the Unity stand-in.
 */
package net.ralnetor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.unity3d.player.UnityPlayer;

/**
 * Runs as a test only so that Robolectric sets up Android; it asserts nothing and prints its
 * report to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		// Drives create, start and resume only, then stops.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		// Runs the tasks already posted to the main looper without moving the clock, so the first
		// print still shows the splash.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== screen after start");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		// Moves the Robolectric clock past the splash's three seconds; in the second print the
		// splash shows as gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("== screen 3 s later");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		System.out.println("== helpers");
		// Each factory's getInstance is asked for its helper, and only the class name of what it
		// returns is printed, showing which channel each one is set to.
		System.out.println("  " + net.ralnetor.analytics.Analytics.getInstance(activity).getClass().getSimpleName()
				+ ", " + net.ralnetor.fb.Feedback.getInstance(activity).getClass().getSimpleName()
				+ ", " + net.ralnetor.share.Share.getInstance(activity).getClass().getSimpleName()
				+ ", " + net.ralnetor.pay.Pay.getInstance(activity).getClass().getSimpleName()
				+ ", " + net.ralnetor.push.Push.getInstance(activity).getClass().getSimpleName()
				+ ", " + net.ralnetor.social.Social.getInstance(activity).getClass().getSimpleName()
				+ ", " + net.ralnetor.ad.interstitial.Interstitial.getInstance(activity).getClass().getSimpleName()
				+ ", " + net.ralnetor.login.Login.getInstance(activity).getClass().getSimpleName());
		System.out.println("== messages to Unity");
		// Each log line under UnityPlayer's tag is one message to Unity, printed as logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.LOG_TAG)) {
			System.out.println("  " + item.msg);
		}
		if (ShadowLog.getLogsForTag(UnityPlayer.LOG_TAG).isEmpty()) {
			System.out.println("  (none yet: the game has asked for nothing)");
		}
	}

	/**
	 * Prints a view and, depth first, every child two spaces deeper; TextViews show their text and
	 * ImageViews are labelled as the splash.
	 */
	static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
				: view instanceof ImageView ? " (splash loading.png)" : "";
		// Any visibility other than VISIBLE or GONE is printed as invisible.
		String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
		System.out.println(indent + view.getClass().getSimpleName() + text + " (" + shown + ")");
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
