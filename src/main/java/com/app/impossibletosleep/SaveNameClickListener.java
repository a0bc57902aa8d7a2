/*
 * Copies the typed name into the alarm, redraws the name label and closes the dialog.
 */
package com.app.impossibletosleep;

import android.view.View;

class SaveNameClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	SaveNameClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		// save the alarm name
	    String nomeTemp = alarm.nameEdit.getText().toString();
	    // An empty entry keeps the previous name, and the label is simply redrawn with it.
	    if(!nomeTemp.equals(""))
	    {
	    	alarm.alarm.nomeSveglia = nomeTemp;
	    }
	    
	    alarm.alarmNameText.setText(alarm.alarm.nomeSveglia);
		   
	    if (null != alarm.dialog && alarm.dialog.isShowing())
	    {
	        alarm.dialog.cancel();
	        alarm.dialog = null;
	    } 
		
	}
	
}
