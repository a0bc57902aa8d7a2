/*
 * Starts the ElencoFileAudio activity for a result; its reply comes back to the activity's
 * onActivityResult tagged with request code 1234.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

class PickAudioClickListener implements View.OnClickListener 
{
	final ActivitySetAlarm alarm;
	
	PickAudioClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		// start the activity to pick the alarm music
	    Intent intent = new Intent(alarm.getApplicationContext(), ElencoFileAudio.class);
	    alarm.startActivityForResult(intent, 1234);  
		
	}
	
}
