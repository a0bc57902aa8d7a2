/*
 * Writes the SeekBar position into the volume of the alarm being edited in ActivitySetAlarm, and
 * ignores touch events.
 */
package com.app.impossibletosleep;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener 
{
	final ActivitySetAlarm alarm;
	
	VolumeSeekListener(ActivitySetAlarm alarm) 
	{
		this.alarm = alarm;
	}

	/**
	 * fromUser is not checked, so a setProgress call from code changes alarm.alarm.volume too.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		// The slider's max is the alarm stream's, so progress is the volume index.
		alarm.alarm.volume = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
	}
	
}
