/*
 * Runs when an alarm's broadcast arrives. It reads the ID, the texts and the tap data from the
 * broadcast's extras, and it builds a notification whose tap opens GameActivity with the action
 * and the activation event. It posts that notification under the same ID, so a later broadcast
 * with that ID replaces it rather than adding a second one.
 */
package com.evrivel.ue4;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows the notification that ExAndroidUtil.SendLocalPush scheduled, when its alarm fires. A tap
 * opens GameActivity with the action and the activation event.
 */
public class LocalNotificationReceiver extends BroadcastReceiver
{
	private static final String CHANNEL_ID = "local-notification";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A missing ID gives 0, so such broadcasts share notification 0 and its PendingIntent.
		int notificationID	= intent.getIntExtra("local-notification-ID", 0);
		GameActivity.Log.debug("LocalNotificationReceiver notificationID : " + notificationID);

		Intent notificationIntent = new Intent(context, GameActivity.class);
		notificationIntent.putExtra("local-notification-action",			intent.getStringExtra("local-notification-action"));
		notificationIntent.putExtra("local-notification-activationEvent",	intent.getStringExtra("local-notification-activationEvent"));
		// The ID is also the request code, so each ID gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT makes a reused ID carry the newest extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Channels exist only from Android O, and creating a channel that already exists with
			// the same values does nothing, so it is created on every receive.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local notifications", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		builder.setSmallIcon(context.getApplicationInfo().icon)
			.setContentTitle(intent.getStringExtra("local-notification-title"))
			.setContentText(intent.getStringExtra("local-notification-body"))
			.setContentIntent(contentIntent)
			.setAutoCancel(true);
		notificationManager.notify(notificationID, builder.build());
	}
}
