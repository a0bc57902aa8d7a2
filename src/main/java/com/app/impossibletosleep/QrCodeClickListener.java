/*
 * Toggles the QR code method. A click while QRcode is on clears it and paints its row bianco.
 * Otherwise QRcode becomes the only one of the seven challenge flags set, and the rows are
 * repainted to match.
 */
package com.app.impossibletosleep;

import android.view.View;

// toggles the QRCode mimic method
class QrCodeClickListener implements View.OnClickListener 
{
	/**
	 * The activity that holds the alarm flags and layouts changed by this listener.
	 */
	final ActivitySetAlarm alarm;
	
	QrCodeClickListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) 
	{
		if(this.alarm.alarm.QRcode)
		{
			// Turning the method off leaves the group with no selection.
			this.alarm.alarm.QRcode = false;
			this.alarm.qrLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
		}
		else
		{
			// Only QRcode stays true among the seven flags; torcia is outside the group and keeps
			// its value.
			this.alarm.alarm.matematica = false;
			this.alarm.alarm.ordina = false;
			this.alarm.alarm.memory = false;
			this.alarm.alarm.shake = false;
			this.alarm.alarm.pulsazioni = false;
			this.alarm.alarm.QRcode = true;
			this.alarm.alarm.tagNFC = false;
			this.alarm.mathLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco)); 
			this.alarm.numbersLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.memoryLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.shakeLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			this.alarm.heartLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
			// Row colors mirror the flags: themeColor for QR, bianco for the rest.
			this.alarm.qrLayout.setBackgroundColor(this.alarm.themeColor);
			this.alarm.nfcLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
		}
		
	}
	
}
