/*
 * The local push schedule from Unity, set with AlarmManager and fired by AlarmReceiver and
 * AlarmService (built here as the host would start them); the rules of CrontabConf and
 * AlarmTimeSetting.
 */
package net.ralnetor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

import net.ralnetor.AppTest;
import net.ralnetor.MainActivity;
import net.ralnetor.logic.alarm.AlarmReceiver;
import net.ralnetor.logic.alarm.AlarmService;
import net.ralnetor.logic.alarm.AlarmTimeSetting;
import net.ralnetor.logic.alarm.CrontabConf;
import net.ralnetor.logic.alarm.Push;
import net.ralnetor.logic.alarm.PushCrontabManager;
import net.ralnetor.logic.call.CallActivity;
import net.ralnetor.unity3d.Unity3dSettings;
import net.ralnetor.unity3d.logic.CrontabUtils;
import net.ralnetor.unity3d.logic.GirlServiceUtils;
import net.ralnetor.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class LocalPushTest extends AppTest {
	/**
	 * Five asterisks, each ending in a tab, fill the minute, hour, day, month and weekday fields
	 * so an entry built on it matches any minute; the tag and later fields follow straight after.
	 */
	static final String EVERY_MINUTE = "*\t*\t*\t*\t*\t";

	@Before
	public void empty() {
		CrontabUtils.clear();
		GirlServiceUtils.clear();
		// The one player girl whose name fills the %s in chat texts and whose id 7 the
		// leave-message check expects.
		GirlServiceUtils.setPlayerGirls("[{\"id\":7,\"name\":\"Amy\",\"headIconPath\":\"\"}]");
	}

	/**
	 * Reads every notification posted so far through Robolectric's shadow of the system
	 * NotificationManager.
	 */
	private List<Notification> notifications() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void scheduleFromUnityFiresWhenDue() {
		CrontabUtils.init();
		// After the tag come times, extras, title, text and icon: news has 2 firings left, chat_1
		// has a %s text, and call_7 carries a voice path in extras with no title or text.
		CrontabUtils.addCrontabs(EVERY_MINUTE + "news\t2\t\tNews\tHello\t\n"
				+ EVERY_MINUTE + "chat_1\t1\t\tChat\t%s misses you\t\n"
				+ EVERY_MINUTE + "call_7\t1\t/sdcard/voice/7.ogg\t\t\t\n");
		CrontabUtils.save();
		// Creating the service schedules the first alarm; idle() runs the queued main-looper work
		// before AlarmManager is read.
		ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class).create();
		idle();
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		long next = shadowOf(am).getNextScheduledAlarm().getTriggerAtMs();
		// With every field a wildcard, the next alarm must fall strictly after now and within the
		// coming minute.
		assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + 60000);

		// Cleared so the next started service read below is the one the receiver starts.
		shadowOf(activity).clearStartedServices();
		// The receiver starts AlarmService with the same action, and the test delivers that intent
		// to the live service as a second start command, start id 2.
		new AlarmReceiver().onReceive(activity, new Intent(AlarmTimeSetting.ACTION));
		Intent wake = shadowOf(activity).getNextStartedService();
		assertEquals(AlarmTimeSetting.ACTION, wake.getAction());
		service.withIntent(wake).startCommand(0, 2);
		idle();

		// Two notifications, not three, because call_7 starts CallActivity instead of posting.
		assertEquals(2, notifications().size());
		StringBuilder texts = new StringBuilder();
		// Each text gets a trailing bar so the checks below match whole texts rather than
		// fragments.
		for (Notification n : notifications()) texts.append(n.extras.getString(Notification.EXTRA_TEXT)).append('|');
		assertTrue(texts.toString(), texts.indexOf("Hello|") >= 0 && texts.indexOf("Amy misses you|") >= 0);
		// The chat entry also leaves a message carrying the girl's id.
		assertTrue(GirlServiceUtils.getLeaveMessage().contains("\"girlId\":7"));
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("/sdcard/voice/7.ogg", call.getStringExtra(CallActivity.BUNDLE_VOICE_KEY));

		// Read back through PushCrontabManager, news has dropped from 2 to 1 and stays, while the
		// entries that had 1 left are used up and gone.
		assertEquals(1, PushCrontabManager.getCrontabList(activity).get("news").getTimes());
		assertFalse(CrontabUtils.contains("chat_1"));
		assertFalse(CrontabUtils.contains("call_7"));
	}

	@Test
	public void tappedNotificationGivesItsEntryToUnityOnce() throws Exception {
		// Push is called directly, with no alarm, for an entry whose times is 0.
		CrontabUtils.addCrontabs(EVERY_MINUTE + "news\t0\t\tNews\tHello\t");
		Push.getInstance(activity).push();
		Notification n = notifications().get(0);
		// The intent saved behind the notification's PendingIntent is the one a tap would send.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// Launching MainActivity with that intent hands the whole entry line to CrontabUtils for
		// Unity to read.
		Robolectric.buildActivity(MainActivity.class, tap).setup();
		String entry = CrontabUtils.getPushTagOnClick();
		assertEquals("news", CrontabConf.parse(entry).getTag());
		// A second read returns null, so the entry is given out once and then cleared.
		assertNull(CrontabUtils.getPushTagOnClick());
	}

	@Test
	public void closedLocalPushPostsNothing() {
		CrontabUtils.addCrontabs(EVERY_MINUTE + "news\t0\t\tNews\tHello\t");
		// While local push is closed, push() posts nothing, and reopening it restores posting for
		// the same entry.
		Unity3dSettings.closeLocalPush();
		Push.getInstance(activity).push();
		assertTrue(notifications().isEmpty());
		Unity3dSettings.openLocalPush();
		Push.getInstance(activity).push();
		assertEquals(1, notifications().size());
	}

	@Test
	public void entriesAreSavedAndRemoved() {
		// The input mixes \r\n, a blank line and a two-field line; the saved value below shows the
		// short line was not kept.
		CrontabUtils.addCrontabs(EVERY_MINUTE + "a\t0\r\n\n" + EVERY_MINUTE + "b\t3\tx\tT\tM\ticon.png\nshort\tline");
		CrontabUtils.save();
		CrontabUtils.remove(new String[] { "a" });
		CrontabUtils.save();
		assertFalse(CrontabUtils.contains("a"));
		String saved = Prefs.getPrefs(activity).getString(PushCrontabManager.CRONTAB_KEY, null);
		// After a is removed, the saved value is b's line alone, with no trailing newline.
		assertEquals(EVERY_MINUTE + "b\t3\tx\tT\tM\ticon.png", saved);
	}

	@Test
	public void parseNeedsSevenFieldsAndKeepsTheTextAsGiven() {
		// Six fields are too few, so parse returns null rather than throwing.
		assertNull(CrontabConf.parse("1\t2\t3\t4\t5\ttag"));
		// The time fields and extras come back trimmed, the title keeps its spaces, and an icon
		// field of null reads as an empty icon.
		CrontabConf c = CrontabConf.parse(" 5 \t9\t*\t*\t1-5\tt\t2\t e \t Title \tnull-icon\tnull");
		assertEquals("5", c.getMinute());
		assertEquals("e", c.getExtras());
		assertEquals(" Title ", c.getTitle());
		assertEquals("", c.getIcon());
		// Formatting a parsed entry and parsing that text again gives the same text.
		assertEquals(c.toString(), CrontabConf.parse(c.toString()).toString());
		try {
			// With seven fields but a times that is not a number, parse throws
			// NumberFormatException instead of returning null.
			CrontabConf.parse("1\t2\t3\t4\t5\ttag\tmany");
			throw new AssertionError("times must be a number");
		} catch (NumberFormatException expected) {
		}
	}

	/**
	 * Builds a local-time instant with zero seconds and milliseconds; clear() drops the current
	 * time's leftovers, and month is given 1-based while Calendar counts from 0.
	 */
	private static long at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTimeInMillis();
	}

	@Test
	public void fieldsMatchExactValuesAndInclusiveRanges() {
		// 2026-12-18 is a Friday
		long friday0930 = at(2026, 12, 18, 9, 30);
		// Every field must match, and here each exact value equals the instant's own field, with
		// Friday as weekday 5.
		assertTrue(CrontabConf.parse("30\t9\t18\t12\t5\tt\t0").alarm(friday0930));
		// Ranges include both ends: 0-30 contains minute 30 and 8-9 contains hour 9.
		assertTrue(CrontabConf.parse("0-30\t8-9\t1-31\t1-12\t1-5\tt\t0").alarm(friday0930));
		assertFalse(CrontabConf.parse("*\t*\t*\t*\t6-7\tt\t0").alarm(friday0930));
		// Sunday counts as weekday 7, two days after that Friday.
		assertTrue(CrontabConf.parse("*\t*\t*\t*\t7\tt\t0").alarm(at(2026, 12, 20, 9, 30)));
		assertFalse(CrontabConf.parse("*\t*\t*\t11\t*\tt\t0").alarm(friday0930));
		assertFalse(CrontabConf.parse("*\t*\t17\t*\t*\tt\t0").alarm(friday0930));
		assertFalse(CrontabConf.parse("*\t10-23\t*\t*\t*\tt\t0").alarm(friday0930));
		assertFalse(CrontabConf.parse("31-59\t*\t*\t*\t*\tt\t0").alarm(friday0930));
		// Values are compared as text, so 09 does not match hour 9.
		assertFalse("text compare", CrontabConf.parse("*\t09\t*\t*\t*\tt\t0").alarm(friday0930));
	}

	@Test
	public void nextAlarmIsTheEarliestTimeAfterNowRollingToTomorrow() {
		AlarmTimeSetting setting = AlarmTimeSetting.getInstance(activity);
		// Two daily entries, at 9:30 and 15:05, saved so AlarmTimeSetting reads them back.
		CrontabUtils.addCrontabs("30\t9\t*\t*\t*\tmorning\t0\n5\t15\t*\t*\t*\tafternoon\t0");
		CrontabUtils.save();
		// From 14:30 the earliest match is 15:05 the same day.
		assertEquals(at(2026, 12, 18, 15, 5), setting.getNextAlarmTime(at(2026, 12, 18, 14, 30)));
		// The next time must be strictly after now, so at 15:05 it rolls past 15:05 to 9:30 the
		// next day.
		assertEquals(at(2026, 12, 19, 9, 30), setting.getNextAlarmTime(at(2026, 12, 18, 15, 5)));
		// ends fires at minutes 10 to 20 of any hour, and evening at every minute of hours 20 and
		// 21.
		CrontabUtils.addCrontabs("*\t20-21\t*\t*\t*\tevening\t0\n10-20\t*\t*\t*\t*\tends\t0");
		CrontabUtils.save();
		// From 15:05, ends gives 15:10, earlier than 9:30 the next day.
		assertEquals(at(2026, 12, 18, 15, 10), setting.getNextAlarmTime(at(2026, 12, 18, 15, 5)));
		// At 19:21 ends has passed for hour 19 and would next give 20:10, so evening's first
		// minute, 20:00, wins.
		assertEquals(at(2026, 12, 18, 20, 0), setting.getNextAlarmTime(at(2026, 12, 18, 19, 21)));
		// From 20:00, evening's next minute, 20:01, is the earliest.
		assertEquals(at(2026, 12, 18, 20, 1), setting.getNextAlarmTime(at(2026, 12, 18, 20, 0)));
	}
}
