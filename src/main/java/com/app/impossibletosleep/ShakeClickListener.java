/*
 * Toggles the shake method. A click while shake is on clears it and paints its row bianco.
 * Otherwise shake becomes the only one of the seven challenge flags set, the other six rows turn
 * bianco and the shake row takes themeColor.
 */
package com.app.impossibletosleep;

import android.view.View;

// toggles the shake anti sleep method
class ShakeClickListener implements View.OnClickListener 
{
	/**
	 * The activity owning the alarm flags and the row layouts repainted here.
	 */
	final ActivitySetAlarm alarm;
	
	ShakeClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		if(this.alarm.alarm.shake)
		{
			// Turning shake off selects no other method, so no flag of the group may be set
			// afterwards.
			this.alarm.alarm.shake = false;
			this.alarm.shakeLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
		}
		else
		{
			// Setting shake and clearing the other six flags keeps at most one selected; torcia is
			// not part of this group and is left as it was.
			this.alarm.alarm.matematica = false;
			this.alarm.alarm.ordina = false;
			this.alarm.alarm.memory = false;
			this.alarm.alarm.shake = true;
			this.alarm.alarm.pulsazioni = false;
			this.alarm.alarm.QRcode = false;
			this.alarm.alarm.tagNFC = false;
			this.alarm.mathLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco)); 
			this.alarm.numbersLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.memoryLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			// themeColor marks the selection and holds the theme color only once applyUi has set it.
			this.alarm.shakeLayout.setBackgroundColor(this.alarm.themeColor);
			this.alarm.heartLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.qrLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.nfcLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
		}
		
	}
	
}
