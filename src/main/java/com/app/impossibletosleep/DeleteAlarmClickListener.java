/*
 * Handles the delete button. For an alarm being edited (editMode 1), it removes the stored alarm,
 * cancels its scheduled broadcast and sets a result describing the deletion; in every case it then
 * closes the activity.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DeleteAlarmClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	DeleteAlarmClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		if(alarm.editMode == 1)
		{
			// delete alarm
			AlarmRepository repository = new AlarmRepository();
			repository.deleteAlarm(alarm.getApplicationContext(), alarm.alarm.id);
			// editMode becomes 2 before the result is built, so the "modifica" extra carries 2
			// rather than 1.
			alarm.editMode = 2;

			AlarmManager alarmManager = (AlarmManager) alarm.getSystemService(Context.ALARM_SERVICE);

			Intent cancelIntent = new Intent(alarm.getApplicationContext(), AlarmReceiver.class);
			// AlarmManager.cancel removes only pending intents that match by request code, target
			// and data, so the alarm id set as the data URI picks out this alarm's broadcast.
			cancelIntent.setData(Uri.parse(Integer.toString(alarm.alarm.id)));

			PendingIntent pendingIntent = PendingIntent.getBroadcast(alarm.getApplicationContext(), 1234567,cancelIntent, 0);
			alarmManager.cancel(pendingIntent);

			Intent resultIntent = new Intent();
			resultIntent.putExtra("modifica",alarm.editMode);
			resultIntent.putExtra("posizione",alarm.alarmPosition);
			resultIntent.putExtra("sveglia", alarm.alarm);
			alarm.setResult(Activity.RESULT_OK,resultIntent);
		}
		// Also runs for a new alarm, which closes without any result being set.
		alarm.closeActivity();
		
	}
	
}
