/*
 * Cancels the dialog held in ActivitySetAlarm's dialog field when clicked, then drops the
 * reference.
 */
package com.app.impossibletosleep;

import android.view.View;

class CancelSnoozeDialogClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	CancelSnoozeDialogClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		// A null or hidden dialog is left alone. A showing one is cancelled and forgotten.
		if (null != alarm.dialog && alarm.dialog.isShowing())
		{
		    alarm.dialog.cancel();
		    // With the field null, a later click finds nothing to cancel.
		    alarm.dialog = null;
		} 
	}
	
}
