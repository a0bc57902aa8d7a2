/*
 * Toggles the NFC tag method. A click while it is on clears tagNFC and paints its row bianco.
 * Otherwise tagNFC becomes the only one of the seven challenge flags set, the other six rows turn
 * bianco and the NFC row takes themeColor.
 */
package com.app.impossibletosleep;

import android.view.View;

// toggles the NFC tag mimic method  
class NfcClickListener implements View.OnClickListener 
{
	/**
	 * The activity holding the alarm and the row layouts repainted here.
	 */
	final ActivitySetAlarm alarm;
	
	NfcClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		if(this.alarm.alarm.tagNFC)
		{
			// Turning the method off leaves no method of the group selected.
			this.alarm.alarm.tagNFC = false;
			this.alarm.nfcLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
		}
		else
		{
			// Only tagNFC stays true among the seven flags; torcia is not touched and keeps
			// whatever value it had.
			this.alarm.alarm.matematica = false;
			this.alarm.alarm.ordina = false;
			this.alarm.alarm.memory = false;
			this.alarm.alarm.shake = false;
			this.alarm.alarm.pulsazioni = false;
			this.alarm.alarm.QRcode = false;
			this.alarm.alarm.tagNFC = true;
			this.alarm.mathLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco)); 
			this.alarm.numbersLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.memoryLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.shakeLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.heartLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.qrLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			// Colors follow the same rule as the flags: themeColor on the chosen row, bianco
			// elsewhere.
			this.alarm.nfcLayout.setBackgroundColor(this.alarm.themeColor);
		}
		
	}
	
}
