/*
 * Toggles the heart-rate choice on the SettingAvanzate screen by writing the activity's seven
 * option flags and seven option layouts directly. Selecting it makes pulsazioni the only true flag
 * and layoutHeart the only highlighted layout. Clicking it again clears just pulsazioni and its
 * background.
 */
package com.app.impossibletosleep;

import android.view.View;

/**
 * Handles the fifth of seven mutually exclusive options.
 */
class AdvancedHeartRateOptionListener implements View.OnClickListener {
	/**
	 * This is the same activity the other option listeners edit. The one-selection rule holds only
	 * while each of them clears all six other flags.
	 */
	final SettingAvanzate advanced;
	
	AdvancedHeartRateOptionListener(SettingAvanzate a) {
		advanced = a;
	}
	
	@Override
	public void onClick(View view) {
		// When pulseAvailable is false the click does nothing, because the else pairs with
		// the inner check.
		if (advanced.pulseAvailable) 
    	if (advanced.pulsazioni) {
    		advanced.pulsazioni = false;
    		// Deselecting touches only this layout, and the other six are left as they are.
    		advanced.layoutHeart.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
		else {
    		// Selecting clears the other six flags and backgrounds, so at most one option is both
    		// selected and highlighted.
    		advanced.mate = false;
    		advanced.ordina = false;
    		advanced.memory = false;
    		advanced.shake = false;
    		advanced.pulsazioni = true;
    		advanced.codeQR = false;
    		advanced.tagNFC = false;
    		advanced.layoutMate.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutNumbers.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutMemory.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutShake.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutHeart.setBackgroundColor(advanced.highlightColor);
    		advanced.layoutQr.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutNfc.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    }
}
