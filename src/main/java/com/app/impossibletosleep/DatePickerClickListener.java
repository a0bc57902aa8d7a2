/*
 * Opens a calendar date picker whose chosen date goes to the activity, which is registered as its
 * OnDateSetListener; nothing is shown once the activity is finishing.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.view.View;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

class DatePickerClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	DatePickerClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		if(!((Activity) alarm.activity).isFinishing())
		{
			// display the date picker
		   	CalendarDatePickerDialogFragment datePickerDialog = new CalendarDatePickerDialogFragment();
		   	// The tag names this fragment in the support fragment manager, which lets it be found
		   	// there by that name.
		   	datePickerDialog.setOnDateSetListener(alarm)
		     .show(alarm.getSupportFragmentManager(), "fragment_date_picker_name");
		
		}
	}
	
}
