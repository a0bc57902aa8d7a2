/*
 * Handles an alarm going off. While a full wake lock is held, it recovers the Sveglia and its
 * snooze data from a "bundle" extra or from plain extras. If no alarm came with the intent, it
 * looks one up in the database by id or by time, or else builds a default alarm that plays the
 * predefined ringtone. When no call is active, it opens a dismissal screen (QR code, NFC tag or
 * plain dialog), starts MPlayerService with the sound path and schedules the next repeat. During a
 * call, it reschedules the alarm three minutes later. scheduleNextAlarm reads its hour and minute
 * from the static scheduledAlarm, so that field must be loaded before every call to it.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NewApi")
public class AlarmReceiver extends BroadcastReceiver
{
	private AlarmScheduler alarmFactory = new AlarmScheduler(); 

	/**
	 * The snooze fields stay 0 unless the intent carries snooze data.
	 */
	private int snoozeCount = 0;
	int snoozeAmount = 0;
	int originalMinutes = 0;
	int originalHour = 0;
	PowerManager.WakeLock wakeLock;
	Context context;
	PowerManager powerManager;
	Sveglia alarm;
	/**
	 * Static alarm whose getOra and getMinuti give scheduleNextAlarm its target time; it is
	 * reloaded before each scheduling call.
	 */
	static Alarm scheduledAlarm;
	/**
	 * A Calendar DAY_OF_WEEK value parsed from one digit of ripetiGiorniSett.
	 */
	private int nextDay;										// Next Day in which alarm should fire
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		//Impostazione wakelock per far si che la CPU non vada in standby
		//while we execute the code in this method.
		powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE
		// keeps it lit briefly after release; it is acquired with no timeout and released in the
		// finally block.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "INFO");
		wakeLock.acquire();
		try
		{
		int idSveglia;
		
			// If the "bundle" extra is absent, extra is null and the next line throws
			// NullPointerException. A missing key unboxed to int throws the same exception. Either
			// way, control moves to reading flat extras.
			try {
				Bundle extra = intent.getBundleExtra("bundle");
				
				idSveglia = (Integer) extra.getSerializable("idSveglia");
				alarm = (Sveglia) extra.getSerializable("sveglia");
				int originaleOposticipa = (Integer) extra.getSerializable("originaleOposticipa");
				// Snooze values come from the bundle only when originaleOposticipa == 1; otherwise
				// they keep their current values.
				if(originaleOposticipa == 1) {
				snoozeCount = (Integer) extra.getSerializable("numeroPosticipa");
				snoozeAmount = (Integer) extra.getSerializable("posticipaSveglia");
				originalMinutes = (Integer) extra.getSerializable("minutiOriginale");
				originalHour = (Integer) extra.getSerializable("oraOriginale");
				}
			}catch (NullPointerException e) {
				// 999 means no id was sent, which later switches the database lookup from matching
				// by id to matching by time.
				idSveglia = intent.getIntExtra("idSveglia", 999);
				snoozeCount = intent.getIntExtra("numeroPosticipa", 0);
				snoozeAmount = intent.getIntExtra("posticipaSveglia", 0);
				originalMinutes = intent.getIntExtra("minutiOriginale", 0);
				originalHour = intent.getIntExtra("oraOriginale", 0);
				alarm = (Sveglia) intent.getSerializableExtra("sveglia");
			}

		if(alarm == null)
		{
			// Se alarm è NULL cerco nel database la sveglia che corrisponde a quei dati
			Calendar calendar = Calendar.getInstance();
			int ora = calendar.get(Calendar.HOUR_OF_DAY);
			int minuti = calendar.get(Calendar.MINUTE);
			// A snoozed alarm fires later than its set time, so the original hour and minute are
			// used to find it. For example, a 7:00 alarm snoozed to 7:05 is matched as 7:00.
			if(snoozeCount!=0){
				ora = originalHour;
				minuti = originalMinutes;
			}
			
			AlarmRepository mRepositoryHelper = new AlarmRepository();
			ArrayList alarms = mRepositoryHelper.getAllAlarms(this.context);
			// Matching by id stops at the first hit. Matching by time has no break, so the last
			// alarm in the list with that hour and minute wins.
			if(idSveglia != 999){
				// Cerco la sveglia che mi interessa
				for(int i = 0; i < alarms.size(); i++)
				{
					if(idSveglia == ((Sveglia) alarms.get(i)).id)
					{	
						alarm = (Sveglia) alarms.get(i);
						break;
					}
				}
			}else{
				for(int i = 0; i < alarms.size(); i++)
				{
					if(ora == ((Sveglia) alarms.get(i)).ora && minuti == ((Sveglia) alarms.get(i)).minuti)
					{
						alarm = (Sveglia) alarms.get(i);
					}
				}
			}
			// If no alarm matched, a default Sveglia with the predefined ringtone path lets
			// playback go ahead.
			if(alarm == null)
			{
				alarm = new Sveglia();
				alarm.percorsoFile = context.getString(R.string.suoneria_path_predefinito);
			}
		}else if(alarm.percorsoFile == null) {
			AlarmRepository mRepositoryHelper = new AlarmRepository();
			// An alarm that arrived without a sound path gets one from the repository by its id.
			alarm.percorsoFile = mRepositoryHelper.getRadioLink(context, alarm.id);
		}

		Boolean isPhoneIdle = true;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		//dealing with two states of phone - when the phone is in idle state and others.
		if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE)
		{
			isPhoneIdle = true;
		}
		else
		{
			isPhoneIdle = false;
		}
		
		if (isPhoneIdle)
		{
			// QR takes priority over NFC; Boolean.TRUE.equals treats a null flag as false.
			if(alarm != null && Boolean.TRUE.equals(alarm.QRcode)){
				Intent stopIntent = new Intent(context.getApplicationContext(),StopScannerQR.class);
				stopIntent.putExtra("numeroPosticipa", snoozeCount);
				stopIntent.putExtra("oraOriginale", originalHour);
				stopIntent.putExtra("minutiOriginale", originalMinutes);
				stopIntent.putExtra("sveglia", alarm);
				stopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				context.getApplicationContext().startActivity(stopIntent);
			}else if(alarm != null && Boolean.TRUE.equals(alarm.tagNFC)){
				Intent stopIntent = new Intent(context.getApplicationContext(),StopScannerNFC.class);
				stopIntent.putExtra("numeroPosticipa", snoozeCount);
				stopIntent.putExtra("oraOriginale", originalHour);
				stopIntent.putExtra("minutiOriginale", originalMinutes);
				stopIntent.putExtra("sveglia", alarm);
				stopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				context.getApplicationContext().startActivity(stopIntent);
			}else{
				Intent stopIntent = new Intent(context.getApplicationContext(),SvegliaDialog.class);
				stopIntent.putExtra("numeroPosticipa", snoozeCount);
				stopIntent.putExtra("oraOriginale", originalHour);
				stopIntent.putExtra("minutiOriginale", originalMinutes);
				stopIntent.putExtra("sveglia", alarm);
				// Only the plain dialog is started with NO_HISTORY; the two scanner screens stay
				// in history.
				stopIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				context.getApplicationContext().startActivity(stopIntent);
			}
			
			Intent mPlayerIntent = new Intent(context, MPlayerService.class);
			// The player service receives only the sound path, not the whole alarm.
			mPlayerIntent.putExtra("percorsoFile", alarm.percorsoFile);
			context.startService(mPlayerIntent);
			
			// Only alarms with repeat days are rescheduled here. After a snooze (snoozeAmount !=
			// 0), the original time is loaded. For example, a 7:00 alarm snoozed to 7:05 is set
			// again for 7:00, not 7:05.
			if(alarm.ripetiGiorniSett != null && !alarm.ripetiGiorniSett.equals(""))
			{
				if(snoozeAmount == 0){
					scheduledAlarm = null;
					scheduledAlarm = alarmFactory.loadAlarm(context, alarm.ora, alarm.minuti);
					
					scheduleNextAlarm(alarm,context);
				} else {
					scheduledAlarm = null;
					scheduledAlarm = alarmFactory.loadAlarm(context, originalHour, originalMinutes);
					
					scheduleNextAlarm(alarm,context);	
				}
			}
		}else{
			scheduledAlarm = null;
			// Loaded three minutes past the set time, matching the minute passed to
			// scheduleSnoozeNextDay below.
			scheduledAlarm = alarmFactory.loadAlarm(context, alarm.ora, alarm.minuti + 3);
			
			// Set like a snooze, so a repeating alarm retries in three minutes too and keeps its days.
			alarmFactory.scheduleSnoozeNextDay(context, alarm, alarm.ora, alarm.minuti + 3, alarm.ora, alarm.minuti, snoozeCount, 1234567);
		}
		} finally {
			// In finally, so the lock is released even if the lookup, the activity start or the
			// scheduling throws.
			wakeLock.release();
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Computes the next fire time from the digits in ripetiGiorniSett and the hour and minute of
	 * scheduledAlarm. It then registers a broadcast back to this receiver under request code
	 * 1234567.
	 */
	private void scheduleNextAlarm(Sveglia alarm, Context context) {
		// Get the Alarm Manager
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentToFire = new Intent(context, AlarmReceiver.class);
		intentToFire.putExtra("sveglia", alarm);
		intentToFire.putExtra("idSveglia", alarm.id);
		// The id as data URI makes each alarm's intent distinct for PendingIntent matching, which
		// ignores extras; FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
		intentToFire.setData(Uri.parse(Integer.toString(alarm.id)));
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1234567, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);
		
		if(!alarm.ripetiGiorniSett.equals("")) {
			Calendar c = Calendar.getInstance();
			int giornoAttuale = c.get(Calendar.DAY_OF_WEEK);
			
			// Each digit is a Calendar day (1 = Sunday, 7 = Saturday). The loop takes the first
			// digit greater than today, or keeps the first digit if none is greater. For example,
			// with "246" and today 5 (Thursday), nextDay stays 2, which is Monday.
			nextDay = Integer.parseInt(Character.toString(alarm.ripetiGiorniSett.charAt(0)));
			if(alarm.ripetiGiorniSett.length() != 1) {
				for(int i=0; i<alarm.ripetiGiorniSett.length(); i++) {
					int giorno = Integer.parseInt(Character.toString(alarm.ripetiGiorniSett.charAt(i)));
					if(giornoAttuale < giorno) {
						this.nextDay = giorno;
						break;
					}
				}
				
				c = Calendar.getInstance();
				c.set(Calendar.DAY_OF_WEEK, nextDay);
				c.set(Calendar.HOUR_OF_DAY, scheduledAlarm.getOra());
				c.set(Calendar.MINUTE, scheduledAlarm.getMinuti());
				while(c.get(Calendar.DAY_OF_WEEK)!=nextDay) {
					c.set(Calendar.DAY_OF_WEEK, nextDay);					//Fire on that day
				}
				// If the alert time wraps to the next week, put it an extra week ahead
				if (c.compareTo(Calendar.getInstance()) == -1) 
				{
					c.add(Calendar.DAY_OF_WEEK, 7);
				}
				
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				// API 21+ uses setAlarmClock, 19 to 20 uses setExact, and older versions use set,
				// which was already exact before KitKat.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(c.getTimeInMillis(),alarmIntent);
					alarmManager.setAlarmClock(info, alarmIntent);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), alarmIntent);
				}
				else {
					alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), alarmIntent);
				}
			} else {
				// A single repeat day has just fired, so its next run is the same weekday seven
				// days ahead.
				Calendar c2 = Calendar.getInstance();
				c2.set(Calendar.DAY_OF_WEEK, nextDay);
				c2.set(Calendar.HOUR_OF_DAY, scheduledAlarm.getOra());
				c2.set(Calendar.MINUTE, scheduledAlarm.getMinuti());
				c2.add(Calendar.DAY_OF_YEAR, 7);
				c2.set(Calendar.SECOND, 0);
				c2.set(Calendar.MILLISECOND, 0);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(c2.getTimeInMillis(),alarmIntent);
					alarmManager.setAlarmClock(info, alarmIntent);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, c2.getTimeInMillis(), alarmIntent);
				}
				else {
					alarmManager.set(AlarmManager.RTC_WAKEUP, c2.getTimeInMillis(), alarmIntent);
				}
			}
		} else {
			// With no repeat days, the alarm fires today at the set time, or tomorrow if that time
			// has passed.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, scheduledAlarm.getOra());
			c.set(Calendar.MINUTE, scheduledAlarm.getMinuti());
			// If the alert time has already passed today, move it to tomorrow
			if (c.compareTo(Calendar.getInstance()) == -1) 
			{
				c.add(Calendar.DAY_OF_WEEK, 1);
			}
			
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(c.getTimeInMillis(),alarmIntent);
				alarmManager.setAlarmClock(info, alarmIntent);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), alarmIntent);
			}
			else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), alarmIntent);
			}
		}
	}
}
