/*
 * Parses the snooze field into posticipa, redraws the snooze label and closes the dialog.
 */
package com.app.impossibletosleep;

import android.view.View;

class SnoozeDurationClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	SnoozeDurationClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			// Text that is not a whole number, including empty text, throws NumberFormatException,
			// and the catch keeps the old value; a negative number parses and is stored.
			alarm.alarm.posticipa = Integer.parseInt(alarm.snoozeEdit.getText().toString());
		}
    	catch (NumberFormatException e) 
    	{
    		// keep the previous snooze value
    	}
	     	
    	// The label is the number, a space and the testo_toast5 string, so 10 gives "10 " followed
    	// by that text.
    	alarm.snoozeText.setText(Integer.toString(alarm.alarm.posticipa) + " " + alarm.getResources().getString(R.string.testo_toast5));
	      
    	if (null != alarm.dialog && alarm.dialog.isShowing())
    	{
    	    alarm.dialog.cancel();
    	    alarm.dialog = null;
    	} 
		
	}
	
}
