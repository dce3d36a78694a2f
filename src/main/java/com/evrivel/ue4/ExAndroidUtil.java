package com.evrivel.ue4;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ExAndroidUtil {

	private Intent notificationIntent	= null;
 
	public int SendLocalPush(Context context, int notificationID, String targetDate, boolean useLocalTimeZone, String title, String body, String action, String activationEvent)
	{
		GameActivity.Log.debug("SendLocalPush notificationID : " + notificationID);		
		notificationIntent = new Intent(context, LocalNotificationReceiver.class);
		notificationIntent.putExtra("local-notification-ID",					notificationID);
		notificationIntent.putExtra("local-notification-title",				title);
		notificationIntent.putExtra("local-notification-body",				body);
		notificationIntent.putExtra("local-notification-action",				action);
		notificationIntent.putExtra("local-notification-activationEvent",	activationEvent);
		// The request code is the notification ID, so a second push with the same ID replaces this
		// PendingIntent's extras. Setting an alarm with it replaces the earlier alarm instead of
		// adding one.
		PendingIntent contentIntent	= PendingIntent.getBroadcast(context, notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// targetDate is read as UTC unless the device's local zone is requested.
		TimeZone	tz		= TimeZone.getTimeZone("UTC");
		if (useLocalTimeZone)
			tz				= TimeZone.getDefault();

		DateFormat	df		= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(tz);
		Date		targetDateTime	= new Date();
		
		try {
			targetDateTime	= df.parse(targetDate);
		} catch (ParseException e) {
			GameActivity.Log.debug("SendLocalPush : targetDate");
			e.printStackTrace();
			LocalNotificationRemoveID(context, notificationID);
			return -1;
		}
		GameActivity.Log.debug("SendLocalPush targetDateTime : " + df.format(targetDateTime));
		Date		nowDateTime	= new Date();
		long		msDiff = targetDateTime.getTime() - nowDateTime.getTime();
		
		// target time already passed
		if (msDiff < 0){
			GameActivity.Log.debug("SendLocalPush : msDiff < 0");
			LocalNotificationRemoveID(context, notificationID);
			return -1;
		}
		// Turns the wall-clock gap into boot-relative time, so later clock changes do not move the
		// alarm. For example, a target 30 s ahead gives msDiff 30000 and an alarm at
		// elapsedRealtime() + 30000.
		long msTime = SystemClock.elapsedRealtime() + msDiff;	

		AlarmManager alarmManager	= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, msTime, contentIntent);
		GameActivity.Log.debug("SendLocalPush : alarmManager.set");

		return notificationID;
	}
	
	public void RemoveLocalPush(Context context, int notiID)
	{
		GameActivity.Log.debug("RemoveLocalPush");
		
		if (notificationIntent == null)
			notificationIntent = new Intent(context, LocalNotificationReceiver.class);
		AlarmManager alarmManager 	= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Rebuilds the scheduled PendingIntent from the same request code and receiver so it can
		// be cancelled. Extras are not compared, so this also works on an instance that has not
		// scheduled a push itself, for example after the app restarts.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, notiID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		contentIntent.cancel();
		alarmManager.cancel(contentIntent);
		LocalNotificationRemoveID(context, notiID);
	}
	
	/**
	 * Context must be a GameActivity.
	 */
	public void GetXigncodeCookie(Context context, String key, String msg)
	{
		((GameActivity)context).GetXigncodeCookie(key, msg);
	}
	
	public void SetXigncodeUserInfo(Context context, String userInfo){
		((GameActivity)context).SetXigncodeUserInfo(userInfo);
	}
	
	/**
	 * IDs are stored as one hyphen-joined string. This returns the lowest unused ID from 1 up and
	 * appends it, e.g. "1-2-4" gives 3 and stores "1-2-4-3".
	 */
	public static int LocalNotificationGetID(Context context){
		int result = 1;
		
		SharedPreferences prefs		= context.getSharedPreferences("LocalNotificationPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String notificationIDs 		= prefs.getString("notificationIDs", "");   
		int len = notificationIDs.length();
			
		if (len == 0)
			editor.putString("notificationIDs", Integer.toString(result));        			
		else {
			ArrayList<Integer>  nids   = new ArrayList<Integer>();
			String[]	values     = notificationIDs.split("-");

			for(String v: values){
				if(v.length() > 0)
					nids.add(Integer.parseInt(v));
			}
			// find the lowest unused ID
			while(nids.contains(result)){		result++;	}

	
			notificationIDs	+= "-" + result;
			editor.putString("notificationIDs", notificationIDs);        			
		}
		
		editor.commit();
				
		return result;		
	}
	
	private void LocalNotificationRemoveID(Context context, int notiID){
		SharedPreferences prefs		= context.getSharedPreferences("LocalNotificationPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String notificationIDs 		= prefs.getString("notificationIDs", "");   
		ArrayList<String>  nids   = new ArrayList<String>();
		
		int len = notificationIDs.length();
		
		if (len == 0)
			return;
		else {
			String[]	values     = notificationIDs.split("-");
			for(String v: values){
				if(v.length() > 0)
					nids.add(v);
			}
		}
		// Removes only the first matching entry and does nothing if it is absent, e.g. "1-3-2"
		// without 3 becomes "1-2".
		nids.remove(Integer.toString(notiID));
		
		String order = "";
		for(String s : nids)
		{
			if(order.length() == 0){
				order = s;
			}
			else{
				order += "-"+s;
			}
		}
		
		editor.putString("notificationIDs", order);
		editor.commit();
	}
	
}
