/*
 * The start, and the loading video.
 */
package net.ralnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import java.time.Duration;

import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

	/**
	 * Child 0 is the game view, and overlays added later sit above it as the last child.
	 */
	private ViewGroup content() {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void splashCoversTheGameViewForThreeSeconds() {
		// Builds its own activity so the splash's time is counted from this start.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		View splash = content().getChildAt(content().getChildCount() - 1);
		assertTrue(splash instanceof ImageView);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// At 2900 ms the splash still shows; the next 200 ms cross the three-second mark, so at
		// 3100 ms it is gone and the game view beneath is visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(View.VISIBLE, splash.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, splash.getVisibility());
		assertEquals(View.VISIBLE, content().getChildAt(0).getVisibility());
	}

	@Test
	public void debugMetaDataTurnsDebugLoggingOn() {
		// launch() left LogUtils.D true, so a false result here shows that starting MainActivity
		// writes the flag back from the meta-data.
		assertFalse("no debug meta-data: release logging", debugAfterStart(null));
		Bundle meta = new Bundle();
		meta.putString("debug", "false");
		// Only the key's presence counts: even the string "false" turns debug logging on.
		assertTrue("any value turns it on", debugAfterStart(meta));
	}

	private boolean debugAfterStart(Bundle meta) {
		// Replaces the meta-data the package manager hands out, then creates a new MainActivity so
		// it reads it again; D is static, so its value after create is the answer.
		PackageInfo info = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName());
		info.applicationInfo.metaData = meta;
		Robolectric.buildActivity(MainActivity.class).create();
		return LogUtils.D;
	}

	@Test
	public void helpersGetTheLifecycle() {
		// JPush, the configured push helper, records the time in the game on resume and pause
		Prefs prefs = Prefs.getPrefs(activity);
		// Written by the resume that setup() ran in launch().
		long resumed = prefs.getLong("my_last_login_time", 0);
		assertTrue(resumed > 0);
		// A second passes between resume and pause, so the time written on pause must be larger.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.onPause();
		assertTrue(prefs.getLong("my_last_login_time", 0) > resumed);
	}

	@Test
	public void backFallsThroughToTheActivity() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadingVideoPlaysOverTheScreenUntilTapped() {
		// The video becomes the topmost child of the content frame; a tap hides it rather than
		// removing it.
		activity.showloadingMp4();
		View video = content().getChildAt(content().getChildCount() - 1);
		assertTrue(video instanceof VideoView);
		assertEquals(View.VISIBLE, video.getVisibility());
		video.performClick();
		assertEquals(View.GONE, video.getVisibility());
	}
}
