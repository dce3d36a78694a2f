// The README's start command, a stand-in for the engine playing its part once: it starts
// GameActivity under Robolectric and calls it as the engine's native code would, while the engine
// stand-in (ShadowGameActivity, ShadowFacebookHelper) prints what the engine hears. Not a test: it
// asserts nothing, and surefire's default includes leave it out.
package com.evrivel.ue4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class EngineExample
{
	@Test
	public void playTheEngineOnce() throws Exception
	{
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ShadowActivity screen = shadowOf(activity);

		// A Facebook login, answered in its dialog as a user would.
		activity.facebookHelper.FacebookLogin(0, "public_profile,email");
		Intent loginDialog = screen.getNextStartedActivityForResult().intent;
		screen.receiveResult(loginDialog, Activity.RESULT_OK, new Intent()
			.putExtra("access_token", "example-token").putExtra("user_id", "1000").putExtra("name", "Example Player"));
		shadowOf(Looper.getMainLooper()).idle();

		// A local notification a minute from now, shown when its alarm fires.
		int notificationID = ExAndroidUtil.LocalNotificationGetID(activity);
		String inOneMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
		System.out.println("SendLocalPush returned " + activity.exAndroidUtil.SendLocalPush(activity, notificationID, inOneMinute, true,
			"Energy is full", "Come back and play", "open", "energy-full"));
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification shown : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications())
		{
			System.out.println("Notification shown: " + shown.extras.getString(Notification.EXTRA_TITLE) + " / " + shown.extras.getString(Notification.EXTRA_TEXT));
		}

		// An anti-cheat cookie for the logged-in user.
		activity.exAndroidUtil.SetXigncodeUserInfo(activity, "1000");
		activity.exAndroidUtil.GetXigncodeCookie(activity, "login", "example-message");
	}
}
