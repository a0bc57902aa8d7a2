/*
 * Rebuilds alarm state whenever this receiver gets a broadcast. It loads every saved alarm from
 * AlarmRepository and posts one status-bar notification if at least one alarm has colore == 1. It
 * then hands each such alarm to AlarmScheduler to be scheduled again. onReceive stores the
 * context, the NotificationManager and the "notifica" flag in fields, and showNotification reads
 * all three, so it must only run after onReceive has set them.
 */
package com.app.impossibletosleep;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;

public class AlarmBootReceiver extends BroadcastReceiver 
{
	/**
	 * One scheduler instance serves every active alarm in a single onReceive call.
	 */
	private AlarmScheduler alarmFactory = new AlarmScheduler();
	/**
	 * Static, so every instance shares it; it is reloaded from each active alarm's hour and minute
	 * before that alarm is scheduled.
	 */
	static Alarm currentAlarm;
	/**
	 * Raw list whose entries are cast to Sveglia; each onReceive replaces it with the repository's
	 * result.
	 */
	private ArrayList alarms = new ArrayList();
	boolean notificationsEnabled = false; 		// Whether the status bar notification is shown
	NotificationManager notificationManager;
	Context context;
	NotificationCompat.Builder notificationBuilder;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// With the default false, no notification is posted unless "notifica" was saved as true.
		SharedPreferences preferenza = context.getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);
		notificationsEnabled = preferenza.getBoolean("notifica",false);
		
		alarms.clear();
		AlarmRepository mRepositoryHelper = new AlarmRepository();
		alarms = mRepositoryHelper.getAllAlarms(this.context);
		
		// Se c'è almeno una sveglia attiva mostro la notifica
		for(int i=0 ; i < alarms.size() ; i++)
		{
			// colore == 1 marks an alarm as active here; the break posts the notification at most
			// once, even with several active alarms.
			if (((Sveglia) alarms.get(i)).colore == 1) {
				showNotification();
				break;
			}
		}
		
		// Riprogrammo ogni sveglia attiva
		for(int i=0 ; i < alarms.size() ; i++)
		{
			if (((Sveglia) alarms.get(i)).colore == 1)
			{
				currentAlarm = null;
				currentAlarm = alarmFactory.loadAlarm(this.context, ((Sveglia) alarms.get(i)).ora, ((Sveglia) alarms.get(i)).minuti);
				new AlarmDateTime();
				// Called for each active alarm with the same fixed arguments 1234567 and 2.
				alarmFactory.scheduleAlarm(this.context, (Sveglia)alarms.get(i), 1234567, 2);
			}
		}
	}
	
	private void showNotification()
	{
		// Controllo le notifiche
		if(notificationsEnabled)
		{
			// Clears every notification this app has posted, so only the one with id 123 remains.
			notificationManager.cancelAll();
			
			notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder.setContentTitle(context.getString(R.string.app_name));
			
			notificationBuilder.setContentText(context.getString(R.string.titoloNotification));
			notificationBuilder.setWhen(System.currentTimeMillis());
			
			notificationBuilder.setSmallIcon(R.drawable.icona_sveglia_menu);
			// Ongoing (not swipeable) only on API 11 to 20; on 21 and later the notification can
			// be dismissed.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				notificationBuilder.setOngoing(true);
			}
			
			Intent intent = new Intent(context, MainAlarmActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Tapping the notification opens MainAlarmActivity; CLEAR_TOP with SINGLE_TOP reuses
			// an instance already at the top instead of stacking a new one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 123, intent, 0);
			notificationBuilder.setContentIntent(pendingIntent);
			
			notificationManager.notify(123, notificationBuilder.build());
		}
		// Sent on pre-Lollipop devices whether or not the notification was posted, because it sits
		// outside the notificationsEnabled check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Tells the system that an alarm is set
			sendAlarmChangedBroadcast(true);
		}
	}
	
	protected void sendAlarmChangedBroadcast(boolean isEnabled) 
	{
        // Broadcasts the ALARM_CHANGED action with "alarmSet" through the context field, which
        // only onReceive sets.
        Intent alarmChangedIntent = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChangedIntent.putExtra("alarmSet", isEnabled);
        context.sendBroadcast(alarmChangedIntent);
    }
}
