/*
 * On click, asks ActivitySetAlarm to open its time dialog through showTimeDialog.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.view.View;

class TimeDialogClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	/**
	 * alarm.activity must be an Activity, or the cast in onClick throws.
	 */
	TimeDialogClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		// Same guard as the other dialogs: no time dialog once the activity is finishing.
		if(!((Activity) alarm.activity).isFinishing())
		{
			alarm.showTimeDialog();
		}
	}
	
}
