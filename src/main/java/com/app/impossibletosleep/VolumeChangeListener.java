/*
 * Mirrors the SeekBar position into Setting.volume as it changes, while touch start and stop do
 * nothing.
 */
package com.app.impossibletosleep;

import android.widget.SeekBar;

class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
	final Setting setting;
	
	VolumeChangeListener(Setting s) {
		setting = s;
	}
	
	/**
	 * fromUser is ignored, so a setProgress call from code also overwrites volume.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only updates the field. It is saved as "volume" on Back.
		setting.volume = progress;
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
