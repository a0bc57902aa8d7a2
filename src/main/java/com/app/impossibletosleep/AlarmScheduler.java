/*
 * Computes when an alarm should next fire and registers that time with AlarmManager as a wake-up
 * broadcast to AlarmReceiver. loadAlarm reads the stored hour and minute into the alarm field, and
 * all three scheduling methods read that field, so loadAlarm must run first on the same instance.
 * scheduleAlarm handles the first firing of a one-off date, a weekly day list or a daily alarm.
 * The two snooze methods schedule the next regular firing and tag the bundle with the original
 * time and the snooze count. Every path ends in setAlarm.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Calendar;

@SuppressLint("NewApi")
public class AlarmScheduler 
{
	/**
	 * Set by loadAlarm. The scheduling methods take hour and minute from here, not from their own
	 * arguments.
	 */
	Alarm alarm;
	Calendar alarmTime;
	/**
	 * Written only when scheduleAlarm gets posticipa equal to 1. Otherwise the returned value is
	 * whatever an earlier call left, or 0 on a new instance.
	 */
	long delayMillis;
	int weekDay;
	Calendar now;
	
	public Alarm loadAlarm(Context ctx, int ora, int minuti)
	{
		// Cleared first, so a failed read of an existing file returns null rather than a previous
		// alarm.
		alarm = null;
    	
    	try 
    	{
    		// Reads the alarm serialized in the app's private file. A stream that does not hold an
    		// Alarm raises ClassNotFoundException or IOException, and the method then returns
    		// null.
    		ObjectInputStream obj_in = new ObjectInputStream(ctx.openFileInput("alarm.serial"));	 
    		alarm = (Alarm) obj_in.readObject();
    		obj_in.close(); 
    	}
    	catch (FileNotFoundException e) 
    	{
    		// With no saved file, a fresh active alarm is built from the given hour and minute.
    		// Passing them through a lenient Calendar normalizes out-of-range values, for example
    		// minute 75 at hour 6 becomes 7:15.
    		alarm = new Alarm();
    		alarm.setActive(true);
    		
    		Calendar calendar = Calendar.getInstance();
    		calendar.set(Calendar.HOUR_OF_DAY, ora);
    		calendar.set(Calendar.MINUTE, minuti);
    		alarm.setOra(calendar.get(Calendar.HOUR_OF_DAY));
    		alarm.setMinuti(calendar.get(Calendar.MINUTE));
    	} 
    	catch (IOException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (ClassNotFoundException e) 
    	{
    		e.printStackTrace();
    	}
    	
    	return alarm;
	}
	
	public AlarmDateTime scheduleAlarm(Context ctx, Sveglia sveglia, int id, int posticipa)
	{
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);		
		
		
        Intent myIntent = new Intent(ctx, AlarmReceiver.class);
        // Using the id as the intent data makes intents for different alarms unequal, so each
        // alarm gets its own PendingIntent instead of overwriting another's.
        myIntent.setData(Uri.parse(Integer.toString(sveglia.id)));
    	Bundle b = new Bundle();
    	b.putSerializable("idSveglia",sveglia.id);
    	b.putSerializable("sveglia", sveglia);
    	// 0 marks a regular firing; both snooze methods put 1 under this key.
    	b.putSerializable("originaleOposticipa", 0);
    	myIntent.putExtra("bundle", b);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
        // rescheduling the same alarm updates its bundle rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        // A non-zero day means a one-off date. sveglia.mese goes straight into Calendar.MONTH,
        // which is zero-based.
        if (sveglia.giorno != 0)
    	{
	    	alarmTime = Calendar.getInstance();
	    	alarmTime.set(Calendar.HOUR_OF_DAY, alarm.getOra());
	    	alarmTime.set(Calendar.MINUTE, alarm.getMinuti());
	    	alarmTime.set(Calendar.DAY_OF_MONTH, sveglia.giorno);
	    	alarmTime.set(Calendar.MONTH, sveglia.mese);
	    	alarmTime.set(Calendar.YEAR, sveglia.anno);
	    	// A date already passed this year moves to the same day next year.
	    	if(alarmTime.compareTo(Calendar.getInstance())==-1)
	    		alarmTime.add(Calendar.YEAR, 1);
	    	now = Calendar.getInstance();
    	}
        else
        {
        	// ripetiGiorniSett holds one digit per Calendar DAY_OF_WEEK value, from 1 for Sunday
        	// to 7 for Saturday. An empty string means a daily alarm.
        	if(!sveglia.ripetiGiorniSett.equals(""))
        	{        	
        		Calendar calendar = Calendar.getInstance();
        		
        		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); 
        		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        		int currentMinute = calendar.get(Calendar.MINUTE);
        		
        		// Defaults to the first listed day, which is kept when no listed day remains this
        		// week.
        		weekDay = Integer.parseInt(Character.toString(sveglia.ripetiGiorniSett.charAt(0)));
        		
        		// Takes the first day in string order that is either today with the alarm time not
        		// yet passed, or a later day this week. Example: today is Wednesday (4), the list
        		// is "246", the alarm is 07:30 and it is now 08:00. Day 2 is earlier, day 4 is
        		// today but already past, so 6 (Friday) is chosen.
        		for(int i=0; i<sveglia.ripetiGiorniSett.length(); i++) 
        		{
        			int tmp = Integer.parseInt(Character.toString(sveglia.ripetiGiorniSett.charAt(i)));
        			if(dayOfWeek == tmp)
        			{
        				if(currentHour == alarm.getOra())
        				{
        					if(currentMinute <= alarm.getMinuti())
        					{
        						weekDay = tmp;
        						break;
        					}
        				}
        				else if(currentHour < alarm.getOra())
        				{
        					weekDay = tmp;
        					break;
        				}
        			}
        			else if(dayOfWeek < tmp)
        			{
        				weekDay = tmp;
        				break;
        			}
        		}
            	
        		alarmTime = Calendar.getInstance();
            	alarmTime.set(Calendar.DAY_OF_WEEK, weekDay);
            	alarmTime.set(Calendar.HOUR_OF_DAY, alarm.getOra());
            	alarmTime.set(Calendar.MINUTE, alarm.getMinuti());
            	
            	// Repeats the set until reading DAY_OF_WEEK back gives weekDay.
            	while(alarmTime.get(Calendar.DAY_OF_WEEK) != weekDay)
            		alarmTime.set(Calendar.DAY_OF_WEEK, weekDay);
            	
            	now = Calendar.getInstance();
            	// A chosen day earlier in this week, such as Monday when today is Wednesday, moves
            	// one week ahead.
            	if(alarmTime.compareTo(now)==-1)
            		alarmTime.add(Calendar.DAY_OF_WEEK, 7);
        	}
        	else
        	{
        		alarmTime = Calendar.getInstance();
            	
            	alarmTime.set(Calendar.HOUR_OF_DAY, alarm.getOra());
            	alarmTime.set(Calendar.MINUTE, alarm.getMinuti());
            	
            	// An alarm time already passed today moves to tomorrow.
            	if(alarmTime.compareTo(Calendar.getInstance())==-1)
            		alarmTime.add(Calendar.DAY_OF_WEEK, 1);
            	
            	now = Calendar.getInstance();
        	}
        }
    	
    	// Seconds and milliseconds are cleared so the alarm fires on the exact minute.
    	alarmTime.set(Calendar.SECOND, 0);
    	alarmTime.set(Calendar.MILLISECOND, 0);
    	
        // The delay is measured from now, with its seconds cleared, to alarmTime. For example, now
        // 07:10:42 and an alarm at 07:30 give 1,200,000 ms.
        if(posticipa==1)
        {
        	now.set(Calendar.SECOND, 0);
        	now.set(Calendar.MILLISECOND, 0);
			delayMillis = alarmTime.getTimeInMillis() - now.getTimeInMillis();
        }
        
    	setAlarm(alarmManager, alarmTime.getTimeInMillis(), pendingIntent);
    	
		return new AlarmDateTime(alarmTime, delayMillis);
	}
	
	/**
	 * Schedules the next weekly firing after a snooze. The bundle carries the original hour and
	 * minute and the snooze count, while the firing time comes from the alarm field.
	 */
	public void scheduleSnoozeRepeating(Context ctx, Sveglia sveglia, int ora, int minuti, int numeroPosticipa, int id)
	{		
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);		
		    	
        Intent myIntent = new Intent(ctx, AlarmReceiver.class);
        myIntent.setData(Uri.parse(Integer.toString(sveglia.id)));
        
        Bundle b = new Bundle();
    	b.putSerializable("idSveglia",sveglia.id);
    	b.putSerializable("numeroPosticipa",numeroPosticipa);
    	b.putSerializable("posticipaSveglia", 1);
		b.putSerializable("minutiOriginale", minuti);
        b.putSerializable("oraOriginale", ora);
        b.putSerializable("sveglia", sveglia);
        b.putSerializable("originaleOposticipa", 1);
    	myIntent.putExtra("bundle", b);
    	
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        // Only a non-empty day list assigns alarmTime here. With an empty list, the value left in
        // the field by an earlier call is scheduled.
        if(!sveglia.ripetiGiorniSett.equals(""))
        {        	
    		Calendar calendar = Calendar.getInstance();
    		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); 
    		int weekDay = Integer.parseInt(Character.toString(sveglia.ripetiGiorniSett.charAt(0)));
    		
    		// Unlike scheduleAlarm, today itself is never picked here, even when the alarm time is
    		// still ahead.
    		if(sveglia.ripetiGiorniSett.length() != 1)
    		{
    			// first configured weekday after today, otherwise the first one in the list
        		for(int i=0; i<sveglia.ripetiGiorniSett.length(); i++) 
        		{
        			int tmp = Integer.parseInt(Character.toString(sveglia.ripetiGiorniSett.charAt(i)));
        			
        			if(dayOfWeek < tmp)
        			{
        				weekDay = tmp;
        				break;
        			}
        		}
    		
        		alarmTime = Calendar.getInstance();
            	alarmTime.set(Calendar.DAY_OF_WEEK, weekDay);
            	alarmTime.set(Calendar.HOUR_OF_DAY, alarm.getOra());
            	alarmTime.set(Calendar.MINUTE, alarm.getMinuti());
            	
            	while(alarmTime.get(Calendar.DAY_OF_WEEK) != weekDay)
            		alarmTime.set(Calendar.DAY_OF_WEEK, weekDay);
            	

            	// This local now shadows the field, so the field keeps the value set by
            	// scheduleAlarm.
            	Calendar now = Calendar.getInstance();
            	if(alarmTime.compareTo(now)==-1)
            		alarmTime.add(Calendar.DAY_OF_WEEK, 7);
    		}
    		else
        	{
        		alarmTime = Calendar.getInstance();
            	alarmTime.set(Calendar.DAY_OF_WEEK, weekDay);
            	alarmTime.set(Calendar.HOUR_OF_DAY, alarm.getOra());
            	alarmTime.set(Calendar.MINUTE, alarm.getMinuti());
            	
            	// With a single day, the alarm always lands one week after this week's occurrence;
            	// for example, list "4" on a Wednesday gives next Wednesday.
            	alarmTime.add(Calendar.DAY_OF_YEAR, 7);
        	}
    	}
		
		alarmTime.set(Calendar.SECOND, 0);
    	alarmTime.set(Calendar.MILLISECOND, 0);
        
        setAlarm(alarmManager, alarmTime.getTimeInMillis(), pendingIntent);
		
		return;
	}
	
	/**
	 * Schedules the next daily firing after a snooze, using the alarm field's time today, or
	 * tomorrow if that time has passed, with the original time and snooze count in the bundle.
	 */
	public void scheduleSnoozeNextDay(Context ctx, Sveglia sveglia, int oraSveglia, int minutoSveglia, int oraOriginale, int minutiOriginale,int numeroPosticipa, int id)
	{
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		
        Intent myIntent = new Intent(ctx, AlarmReceiver.class);
        myIntent.setData(Uri.parse(Integer.toString(sveglia.id)));
        
        Bundle b = new Bundle();
    	b.putSerializable("idSveglia",sveglia.id);
    	b.putSerializable("numeroPosticipa",numeroPosticipa);
    	b.putSerializable("posticipaSveglia", 1);
    	b.putSerializable("minutiOriginale", minutiOriginale);
        b.putSerializable("oraOriginale", oraOriginale);
        b.putSerializable("sveglia", sveglia);
        b.putSerializable("originaleOposticipa", 1);
    	myIntent.putExtra("bundle", b);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
		Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.HOUR_OF_DAY, alarm.getOra());
    	calendar.set(Calendar.MINUTE, alarm.getMinuti());
    	// For example, an alarm at 07:00 checked at 07:20 is set for 07:00 tomorrow.
    	if(calendar.compareTo(Calendar.getInstance())==-1)
    		calendar.add(Calendar.DAY_OF_WEEK, 1);
		
		calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
        
        setAlarm(alarmManager, calendar.getTimeInMillis(), pendingIntent);
		
		return;		
	}
	
	
	@SuppressLint("NewApi")
	private void setAlarm(AlarmManager alarmManager, long timeMillis, PendingIntent pendingIntent)
	{
		// From KitKat on, AlarmManager.set may deliver late, so setExact is used there. RTC_WAKEUP
		// takes wall-clock time and wakes the device.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
		else
			alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
	}

}
