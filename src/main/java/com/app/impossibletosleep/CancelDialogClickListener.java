/*
 * Closes the activity's dialog when it is showing and sets the reference to null, so later checks
 * see no dialog; a missing or hidden dialog is left alone.
 */
package com.app.impossibletosleep;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	CancelDialogClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		if (null != alarm.dialog && alarm.dialog.isShowing())
		{
		    alarm.dialog.cancel();
		    alarm.dialog = null;
		} 
	}
	
}
