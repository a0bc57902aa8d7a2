/*
 * Returns the alarm to the calling activity with RESULT_OK and finishes; the extras carry editMode
 * and the alarm, plus the list position only when editMode is 1.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SaveAlarmClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	SaveAlarmClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{  
		Intent resultIntent = new Intent();
		resultIntent.putExtra("modifica",alarm.editMode);
		resultIntent.putExtra("sveglia", alarm.alarm);
		if(alarm.editMode == 1)
		{
			// Only an edited alarm has a position to report; a new alarm's result has no
			// "posizione" extra.
			resultIntent.putExtra("posizione",alarm.alarmPosition);
		}
		alarm.setResult(Activity.RESULT_OK,resultIntent);
		alarm.finish();
		
	}
	
}
