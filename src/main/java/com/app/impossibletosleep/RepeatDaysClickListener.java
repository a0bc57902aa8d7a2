/*
 * Rebuilds the alarm's repeat string from the checked weekday flags, with one digit per checked
 * index (index i gives digit i+1), then shows it and closes the dialog. A non-empty result clears
 * the single date, the reverse of applyUi, where a set date clears the repeat string. An alarm
 * therefore never keeps both a date and repeat days.
 */
package com.app.impossibletosleep;

import android.view.View;

class RepeatDaysClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	RepeatDaysClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		// The string is rebuilt from scratch on each click, so an unchecked day drops its digit;
		// for example, checked indexes 0, 2 and 4 give "135".
		alarm.alarm.ripetiGiorniSett = "";

	    // Digits are appended in index order, so the string stays sorted whatever order the days
	    // were checked in.
	    for(int i=0; i<alarm.dayChecked.size(); i++)
	    {
	    	if(alarm.dayChecked.get(i))
	    	{
	    		switch(i)
	    		{
	    		   case 0:
	    		   {
	    			   alarm.alarm.ripetiGiorniSett = alarm.alarm.ripetiGiorniSett.concat("1");
	    			   break;
	    		   }
	    		   case 1:
	    		   {
	    			   alarm.alarm.ripetiGiorniSett = alarm.alarm.ripetiGiorniSett.concat("2");
	    			   break;
	    		   }
	    		   case 2:
	    		   {
	    			   alarm.alarm.ripetiGiorniSett = alarm.alarm.ripetiGiorniSett.concat("3");
	    			   break;
	    		   }
	    		   case 3:
	    		   {
	    			   alarm.alarm.ripetiGiorniSett = alarm.alarm.ripetiGiorniSett.concat("4");
	    			   break;
	    		   }
	    		   case 4:
	    		   {
	    			   alarm.alarm.ripetiGiorniSett = alarm.alarm.ripetiGiorniSett.concat("5");
	    			   break;
	    		   }
	    		   case 5:
	    		   {
	    			   alarm.alarm.ripetiGiorniSett = alarm.alarm.ripetiGiorniSett.concat("6");
	    			   break;
	    		   }
	    		   case 6:
	    		   {
	    			   alarm.alarm.ripetiGiorniSett = alarm.alarm.ripetiGiorniSett.concat("7");
	    			   break;
	    		   }
	    		}
	    	}
	    }

	    
	    alarm.showWeekDays(alarm.weekDaysText, alarm.alarm.ripetiGiorniSett);
	    if(alarm.alarm.ripetiGiorniSett.length() > 0)
	    {
		    // Zeroing giorno makes the giorno != 0 checks in applyUi skip the date the next time
		    // the screen is filled.
		    alarm.alarm.giorno = 0;
		    alarm.alarm.mese = 0;
		    alarm.alarm.anno = 0;
		    alarm.dateText.setText("");
	    }
	    
	    // Closes the dialog as the cancel button does, and drops the reference.
	    if (null != alarm.dialog && alarm.dialog.isShowing())
	    {
	        alarm.dialog.cancel();
	        alarm.dialog = null;
	    } 
		
	}
	
}
