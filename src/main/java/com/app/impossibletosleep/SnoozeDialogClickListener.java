/*
 * On click, opens ActivitySetAlarm's snooze dialog through showSnoozeDialog.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.view.View;

class SnoozeDialogClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	/**
	 * alarm.activity must be an Activity, or the cast in onClick throws ClassCastException.
	 */
	SnoozeDialogClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		// No dialog is shown while finishing, since one shown then can throw or leak its window.
		if(!((Activity) this.alarm.activity).isFinishing())
		{
			alarm.showSnoozeDialog();
		}
	}
	
}
