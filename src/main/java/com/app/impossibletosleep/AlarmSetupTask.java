/*
 * Prepares ActivitySetAlarm for display in two phases. loadSettings fills the weekday lists, sets
 * the screen orientation, loads defaults for a new alarm, reads the 24-hour preference and asks
 * the camera for its flash modes. applyUi then builds the screen from that state. As an AsyncTask,
 * doInBackground runs loadSettings off the main thread and onPostExecute runs applyUi on it, so
 * applyUi reads what loadSettings left in the activity. All state lives in fields of the activity
 * passed to the constructor. editMode 1 restores the alarm being edited, and any other value
 * starts from loaded defaults and the current time.
 */
package com.app.impossibletosleep;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

class AlarmSetupTask extends AsyncTask<String, Void, String>
{
	/**
	 * The activity whose fields both phases read and write; the task keeps no state of its own.
	 */
	final ActivitySetAlarm alarm;
	
	AlarmSetupTask(ActivitySetAlarm alarm)
	{
		super();
		this.alarm = alarm;
	}
	
	@Override
	protected String doInBackground(String... params)
	{
		// The params are handed on, but loadSettings does not read them, and its returned marker
		// becomes the result passed to onPostExecute.
		return loadSettings(params);	
	}
	
	@Override
	protected void onPreExecute()
	{

	}
	
	@Override
	protected void onProgressUpdate(Void... values)
	{

	}
	
	@Override
	protected void onPostExecute(String result)
	{
		// Runs on the main thread after doInBackground returns, which is where view changes have
		// to happen.
		applyUi(result);
	}
	
	protected String loadSettings(String... params)
	{ 
		// insert the weekday names
	    alarm.dayNames.add(alarm.getResources().getString(R.string.giornoTutti));
	    alarm.dayNames.add(alarm.getResources().getString(R.string.giornoL));
	    alarm.dayNames.add(alarm.getResources().getString(R.string.giornoM));
	    alarm.dayNames.add(alarm.getResources().getString(R.string.giornoMer));
	    alarm.dayNames.add(alarm.getResources().getString(R.string.giornoG));
	    alarm.dayNames.add(alarm.getResources().getString(R.string.giornoV));
	    alarm.dayNames.add(alarm.getResources().getString(R.string.giornoS));
	    alarm.dayNames.add(alarm.getResources().getString(R.string.giornoD));
	    
	    // dayNames receives eight entries, the first from giornoTutti, while dayChecked gets one
	    // false flag for each index 0 to 6; applyUi and RepeatDaysClickListener index dayChecked
	    // by those seven positions.
	    for(int i=0;i<7;i++)
	    {
	    	alarm.dayChecked.add(false);
	    }

	    // Large screens follow the sensor; every other screen is locked to portrait.
	    if(ActivitySetAlarm.isLargeScreen(alarm.activity))
	    {
	    	alarm.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	    }
	    else
	    {
	    	alarm.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    
	    // when not editing an alarm, load the defaults and the default name
	    if(alarm.editMode != 1)
	    {
	    	// The name is assigned after alarm.loadSettings, so the nomeAlarm string replaces
	    	// whatever name that call left.
	    	alarm.loadSettings();
	    	alarm.alarm.nomeSveglia = alarm.getResources().getString(R.string.nomeAlarm);
	    }
	    
	    // get the saved settings
	    alarm.prefs = alarm.getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);
	    // use24h is true when the ore24 key was never stored.
	    alarm.use24h = alarm.prefs.getBoolean("ore24", true);
	    
	    // check if this device has a flash
	    try
	    {
	    	  // Camera.open fails when the camera is missing or in use. The catch then leaves
	    	  // flashModes as it was, and a null list hides the torch method in applyUi. Releasing
	    	  // frees the camera for other apps.
	    	  Camera camera = Camera.open();
	    	  alarm.flashModes = camera.getParameters().getSupportedFlashModes();
	    	  camera.release();
	    }
	    catch(Exception eccezione)
	    {
	    	// Any exception here is only logged, and loading carries on with flashModes unchanged.
	    	eccezione.printStackTrace();
	    }
	    
		// applyUi receives this string but does not read it.
		return "Executed";
	}
	
	@SuppressWarnings("deprecation")
	protected void applyUi(String result)
	{
		// themeColor is read first because the highlights below, and later the method click
		// listeners, paint with it.
		alarm.themeColor = ActivitySetAlarm.getThemeBackgroundColor(alarm.activity);
		
		// set the mimic method backgrounds
	    if(alarm.alarm.torcia)
	    {
	    	alarm.flashLayout.setBackgroundColor(alarm.themeColor);
	    }
	    if(alarm.alarm.matematica)
	    {
	    	alarm.mathLayout.setBackgroundColor(alarm.themeColor);
	    }
	    if(alarm.alarm.ordina)
	    {
	    	alarm.numbersLayout.setBackgroundColor(alarm.themeColor);
	    }
	    if(alarm.alarm.memory)
	    {
	    	alarm.memoryLayout.setBackgroundColor(alarm.themeColor);
	    }
	    if(alarm.alarm.shake)
	    {
	    	alarm.shakeLayout.setBackgroundColor(alarm.themeColor);
	    }
	    if(alarm.alarm.pulsazioni)
	    {
	    	alarm.heartLayout.setBackgroundColor(alarm.themeColor);
	    }
	    if(alarm.alarm.QRcode)
	    {
	    	alarm.qrLayout.setBackgroundColor(alarm.themeColor);
	    }
	    if(alarm.alarm.tagNFC)
	    {
	    	alarm.nfcLayout.setBackgroundColor(alarm.themeColor);
	    }
	    // When the flash supports torch mode, the torch row stays; below Ice Cream Sandwich only
	    // the heart-rate row is swapped for its hidden version. A null flashModes, left when
	    // Camera.open failed, or a list without torch mode hides both rows and clears both enabled
	    // flags.
	    if(alarm.flashModes != null && alarm.flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
	    {
	    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    	{
	    		// hide the heart rate method on old devices
	    		alarm.pulseCheckLayout.setVisibility(View.GONE);
	    		alarm.pulseHiddenLayout.setVisibility(View.VISIBLE);
	    		alarm.heartRateEnabled = false;
	    	}
	    }
	    else
	    {
	    	// hide the flash and heart rate methods
	    	alarm.torchCheckLayout.setVisibility(View.GONE);
	    	alarm.torchHiddenLayout.setVisibility(View.VISIBLE);
	    	alarm.pulseCheckLayout.setVisibility(View.GONE);
	    	alarm.pulseHiddenLayout.setVisibility(View.VISIBLE);
	    	alarm.flashEnabled = false;
	    	alarm.heartRateEnabled = false;
	    }
	    
	    // Set for new and edited alarms alike; the edit branch below writes it again only when
	    // nomeFile is not empty.
	    alarm.ringtoneText.setText(alarm.alarm.nomeFile);
    	
	    // when editing, restore the music file name and the selected weekdays
	    if(alarm.editMode == 1)
	    {
	    	// update the music alarm name field
		    if(!alarm.alarm.nomeFile.equals(""))
		    {
		    	alarm.ringtoneText.setText(alarm.alarm.nomeFile);
		    }
		    
		    if(alarm.alarm.ripetiGiorniSett.length() > 0)
		    {
		        // ripetiGiorniSett holds one digit from 1 to 7 per selected day, as
		        // RepeatDaysClickListener builds it, and digit d checks dayChecked index d-1, so
		        // "135" checks indexes 0, 2 and 4.
		        for (int i = 0; i < alarm.alarm.ripetiGiorniSett.length(); i++) 
		        {
		            // Each character is parsed on its own, so a non-digit character throws
		            // NumberFormatException.
		            int number = Integer.parseInt(Character.toString(alarm.alarm.ripetiGiorniSett.charAt(i)));
		            
		            if (number == 1) 
		            {
		            	alarm.dayChecked.set(0,true);
		            }
		            else
		            {
		            	alarm.dayChecked.set(number-1,true);
		            }
		        }
		    }
	    }
	    else
	    {   
	    	// A new alarm starts at the current time: addCurrentDateTime fills dateValues, and its
	    	// entries 3 and 4 become ora and minuti.
	    	alarm.addCurrentDateTime();
		    alarm.alarm.ora = alarm.dateValues.get(3);
		    alarm.alarm.minuti = alarm.dateValues.get(4);
	    }
    	
	    // set the volume slider
	    alarm.setupVolumeSlider();
	    
	    // set the snooze text
    	alarm.snoozeText.setText(Integer.toString(alarm.alarm.posticipa) + " " + alarm.getResources().getString(R.string.testo_toast5));
    	
    	// set the alarm name
	    alarm.alarmNameText.setText(alarm.alarm.nomeSveglia);
	    
	    // update the time 
	    alarm.updateTimeText();
	    
	    // display the single date if any
	    if(alarm.alarm.giorno != 0)
	    {
	    	// A single date takes precedence: the repeat string and its label are cleared before
	    	// showDate, so the length check below finds it empty and shows no week days.
	    	alarm.alarm.ripetiGiorniSett = "";
	    	alarm.weekDaysText.setText(alarm.alarm.ripetiGiorniSett);
	    	
		    alarm.showDate(alarm.alarm.giorno, alarm.alarm.mese, alarm.alarm.anno); 
	    }
	    
	    if(alarm.alarm.ripetiGiorniSett.length() > 0)
	    {
	    	alarm.showWeekDays(alarm.weekDaysText, alarm.alarm.ripetiGiorniSett);
	    }
	    
	    // display the single date if any
	    if(alarm.alarm.giorno != 0)
	    {
	    	// Same precedence rule as above: a nonzero giorno empties ripetiGiorniSett before the
	    	// date is shown.
	    	alarm.alarm.ripetiGiorniSett = "";
		    alarm.showDate(alarm.alarm.giorno, alarm.alarm.mese, alarm.alarm.anno); 
	    }
	    
	    if(alarm.alarm.ripetiGiorniSett.length() > 0)
	    {
	    	alarm.showWeekDays(alarm.weekDaysText, alarm.alarm.ripetiGiorniSett);
	    }
	    
	    if(alarm.editMode == 1)
	    {
		    if(!alarm.alarm.nomeFile.equals(""))
		    {
		    	alarm.ringtoneText.setText(alarm.alarm.nomeFile);
		    }
	    }
	    else
		{    
		    // For a new alarm the time is read again from the current date, so ora and minuti
		    // reflect the moment this line runs.
		    alarm.addCurrentDateTime();
		    alarm.alarm.ora = alarm.dateValues.get(3);
		    alarm.alarm.minuti = alarm.dateValues.get(4);
	    }
	    
	    // Cancels the activity's loadTask once the screen has been filled.
	    alarm.loadTask.cancel(true);
	}
}
