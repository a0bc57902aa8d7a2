/*
 * On click, asks ActivitySetAlarm to show its days dialog through showDaysDialog.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.view.View;

class DaysDialogClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	/**
	 * alarm.activity must be an Activity, or the cast in onClick throws.
	 */
	DaysDialogClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		// Skipped while finishing, because a dialog on a finishing activity can fail to attach.
		if(!((Activity) alarm.activity).isFinishing())
		{
			alarm.showDaysDialog();
		}
	}
	
}
