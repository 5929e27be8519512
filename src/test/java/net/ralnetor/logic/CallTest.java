/*
 * The incoming call from Unity: ring, answer with the voice and a running timer, reject,
 * hang up, the missed call, and the outcome that MainActivity hands back once.
 */
package net.ralnetor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import net.ralnetor.AppTest;
import net.ralnetor.MainActivity;
import net.ralnetor.logic.call.CallActivity;
import net.ralnetor.unity3d.logic.CallUtils;
import net.ralnetor.unity3d.logic.GirlServiceUtils;
import net.ralnetor.utils.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Each test rings through CallUtils from MainActivity, builds CallActivity from the intent
 * MainActivity started, and drives it with clicks and the Robolectric clock.
 */
public class CallTest extends AppTest {
	String voice;

	@Before
	public void girl() {
		// Girls are static state, so each test starts from one active girl, id 7 named Amy.
		GirlServiceUtils.clear();
		GirlServiceUtils.setPlayerGirls("[{\"id\":7,\"name\":\"Amy\"}]");
		voice = new File(activity.getFilesDir(), "7.ogg").getPath();
		// Registers a 60-second duration for the voice file's URI so the shadowed MediaPlayer can
		// prepare it although the test writes no such file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(new File(voice))),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private ActivityController<CallActivity> ring() {
		// Ringing must succeed for girl 7; the intent it started is taken from MainActivity's
		// shadow and used to build the call screen.
		assertTrue(CallUtils.start(7, voice));
		Intent call = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(CallActivity.class, call).setup();
	}

	private View view(CallActivity call, String id) {
		// View ids are looked up by name through R.get at run time.
		return call.findViewById(R.get(call).id(id));
	}

	@Test
	public void onlyAnActiveGirlCalls() {
		// Girl 8 was never set, so start returns false and starts no activity.
		assertFalse(CallUtils.start(8, voice));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void answerPlaysTheVoiceAndHangUpReturnsTheOutcomeOnce() {
		ActivityController<CallActivity> controller = ring();
		CallActivity call = controller.get();
		assertEquals("Amy", ((TextView) view(call, "textView_title")).getText().toString());
		// Answering shows the timer and the hang-up button.
		view(call, "button_answer").performClick();
		TextView time = (TextView) view(call, "text_time");
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals(View.VISIBLE, view(call, "button_off").getVisibility());
		// 2.1 s of clock make two whole seconds, shown as "00 : 02".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals("00 : 02", time.getText().toString());
		// a voice that could not be played would have ended the call
		assertFalse(call.isFinishing());

		view(call, "button_off").performClick();
		// Hang-up finishes the call; the pause that follows starts MainActivity again.
		assertTrue(call.isFinishing());
		controller.pause();
		Intent back = shadowOf(call).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Building MainActivity from that intent makes the outcome available: girl 7, the voice
		// path and state 2.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, back).setup();
		assertEquals("{\"girl_id\":7,\"voice\":\"" + voice + "\",\"state\":2}", CallUtils.getResult());
		// getResult hands the outcome out once; a second call and a later pause and resume of
		// MainActivity both give null.
		assertNull(CallUtils.getResult());
		main.pause().resume();
		assertNull(CallUtils.getResult());
	}

	@Test
	public void rejectEndsTheCallWithoutOutcome() {
		ActivityController<CallActivity> controller = ring();
		// Reject finishes the call without starting MainActivity, so there is no outcome.
		view(controller.get(), "button_reject").performClick();
		controller.pause();
		assertTrue(controller.get().isFinishing());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void unansweredCallBecomesAMissedCallAfter30Seconds() {
		ActivityController<CallActivity> controller = ring();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// At 29 s the call still rings with no notification; by 30.5 s it has finished and posted
		// a missed-call notification whose text begins with the girl's name.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29000));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(controller.get().isFinishing());
		Notification missed = shadowOf(nm).getAllNotifications().get(0);
		assertTrue(missed.extras.getString(Notification.EXTRA_TEXT).startsWith("Amy "));
		// Pausing the finished call adds no second notification.
		controller.pause();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}
}
