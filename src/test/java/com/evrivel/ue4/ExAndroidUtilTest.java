/*
 * Robolectric tests of ExAndroidUtil's local notifications and Xigncode calls on a freshly built
 * GameActivity. Alarms are read through ShadowAlarmManager, and reserved notification IDs come
 * from the LocalNotificationPreferences shared preferences, where they are one dash-joined string.
 * Native calls are read from ShadowGameActivity.calls, which is static and so is cleared in setUp
 * after the activity starts.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ExAndroidUtilTest
{
	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp()
	{
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		ShadowGameActivity.calls.clear();
	}

	@After
	public void tearDown()
	{
		controller.destroy();
	}

	/**
	 * Formats now plus the given minutes, in the given zone, as yyyy-MM-dd HH:mm:ss. The 60000L
	 * makes the product a long, so 5 adds 300000 ms with no int overflow.
	 */
	private String minutesFromNow(int minutes, TimeZone zone)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(zone);
		return format.format(new Date(System.currentTimeMillis() + minutes * 60000L));
	}

	private String storedIDs()
	{
		return activity.getSharedPreferences("LocalNotificationPreferences", Context.MODE_PRIVATE).getString("notificationIDs", null);
	}

	/**
	 * Schedules a push five minutes ahead, written in UTC (the false argument), with body and
	 * event derived from the title so that each notification can be traced to its push; the tests
	 * expect the ID back.
	 */
	private int push(int notificationID, String title)
	{
		return activity.exAndroidUtil.SendLocalPush(activity, notificationID, minutesFromNow(5, TimeZone.getTimeZone("UTC")), false, title, title + " body", "open", title + "-event");
	}

	@Test
	public void localNotificationGetIDGivesTheLowestUnusedID()
	{
		// With 1, 2 and 4 taken, the lowest free ID is 3, and it is appended at the end, not
		// sorted in.
		activity.getSharedPreferences("LocalNotificationPreferences", Context.MODE_PRIVATE).edit().putString("notificationIDs", "1-2-4").commit();

		assertEquals(3, ExAndroidUtil.LocalNotificationGetID(activity));
		assertEquals("1-2-4-3", storedIDs());
	}

	@Test
	public void twoPushesGiveTwoAlarmsWhoseReceiverShowsTheirNotifications() throws Exception
	{
		int first = ExAndroidUtil.LocalNotificationGetID(activity);
		assertEquals(first, push(first, "first"));
		int second = ExAndroidUtil.LocalNotificationGetID(activity);
		assertEquals(second, push(second, "second"));
		assertEquals("1-2", storedIDs());

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled)
		{
			assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
			// send() fires each alarm's PendingIntent, and idling the main looper lets the
			// receiver run before the notifications are read.
			alarm.operation.send();
		}
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		Notification shown = shadowOf(notifications).getNotification(second);
		assertEquals(2, shadowOf(notifications).size());
		assertEquals("second", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("second body", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(activity.getApplicationInfo().icon, shown.getSmallIcon().getResId());
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("second-event", tap.getStringExtra("local-notification-activationEvent"));
	}

	@Test
	public void aPastOrUnreadableDateReturnsMinusOneAndFreesTheID()
	{
		int past = ExAndroidUtil.LocalNotificationGetID(activity);
		// The date is five minutes in the past, read in the default zone since true asks for local
		// time. The result is -1 and the ID is freed, leaving an empty string rather than null.
		assertEquals(-1, activity.exAndroidUtil.SendLocalPush(activity, past, minutesFromNow(-5, TimeZone.getDefault()), true, "t", "b", "a", "e"));
		assertEquals("", storedIDs());

		int unreadable = ExAndroidUtil.LocalNotificationGetID(activity);
		assertEquals(-1, activity.exAndroidUtil.SendLocalPush(activity, unreadable, "tomorrow", true, "t", "b", "a", "e"));
		assertEquals("", storedIDs());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void theDateIsReadAsUtcUnlessTheLocalZoneIsAsked()
	{
		TimeZone before = TimeZone.getDefault();
		try
		{
			// Under GMT+05:00 the same wall-clock text is five hours apart when read as local and
			// as UTC: 12:00 local is 07:00 UTC, five hours before 12:00 UTC.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
			String localInOneHour = minutesFromNow(60, TimeZone.getDefault());
			activity.exAndroidUtil.SendLocalPush(activity, 1, localInOneHour, true, "t", "b", "a", "e");
			activity.exAndroidUtil.SendLocalPush(activity, 2, localInOneHour, false, "t", "b", "a", "e");
		} finally {
			TimeZone.setDefault(before);
		}

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Rounding to whole hours absorbs the milliseconds between the two calls, and abs ignores
		// which alarm is listed first.
		long hours = Math.round((scheduled.get(1).triggerAtTime - scheduled.get(0).triggerAtTime) / 3600000.0);
		assertEquals(5, Math.abs(hours));
	}

	@Test
	public void removeLocalPushCancelsTheAlarmAndFreesTheIDAfterARestart()
	{
		int id = ExAndroidUtil.LocalNotificationGetID(activity);
		push(id, "removed");

		// A new ExAndroidUtil, as after a restart, must still cancel the alarm and free the ID, so
		// nothing may depend on the instance that scheduled them.
		new ExAndroidUtil().RemoveLocalPush(activity, id);

		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals("", storedIDs());
	}

	@Test
	public void getXigncodeCookieHandsTheCookieToTheEngineWithTheMessage()
	{
		activity.exAndroidUtil.SetXigncodeUserInfo(activity, "user-1");
		activity.exAndroidUtil.GetXigncodeCookie(activity, "key-a", "message-1");

		assertEquals(1, ShadowGameActivity.calls.size());
		// The engine hears the cookie as 64 lowercase hex characters, followed by the unchanged
		// message.
		assertTrue(ShadowGameActivity.calls.get(0).matches("nativeXigncodeCookie\\([0-9a-f]{64}, message-1\\)"));
	}

	@Test
	public void theCookieChangesWithTheKeyAndTheUserInfo()
	{
		activity.exAndroidUtil.SetXigncodeUserInfo(activity, "user-1");
		activity.exAndroidUtil.GetXigncodeCookie(activity, "key-a", "m");
		activity.exAndroidUtil.GetXigncodeCookie(activity, "key-b", "m");
		activity.exAndroidUtil.SetXigncodeUserInfo(activity, "user-2");
		activity.exAndroidUtil.GetXigncodeCookie(activity, "key-a", "m");
		activity.exAndroidUtil.SetXigncodeUserInfo(activity, "user-1");
		activity.exAndroidUtil.GetXigncodeCookie(activity, "key-a", "m");

		List<String> calls = ShadowGameActivity.calls;
		// Another key or another user info changes the cookie, while going back to user-1 with
		// key-a gives the first cookie again.
		assertNotEquals(calls.get(0), calls.get(1));
		assertNotEquals(calls.get(0), calls.get(2));
		assertEquals(calls.get(0), calls.get(3));
	}
}
