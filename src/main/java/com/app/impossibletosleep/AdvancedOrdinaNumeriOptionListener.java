/*
 * Toggles the ordina option on SettingAvanzate. A click on a set flag clears it and whitens
 * layoutNumbers. Otherwise it sets ordina, clears the other six flags, highlights layoutNumbers
 * and whitens the rest.
 */
package com.app.impossibletosleep;

import android.view.View;

/**
 * Toggles the second of seven mutually exclusive options.
 */
class AdvancedOrdinaNumeriOptionListener implements View.OnClickListener {
	/**
	 * The flags and layouts of this activity are rewritten on each click.
	 */
	final SettingAvanzate advanced;
	
	AdvancedOrdinaNumeriOptionListener(SettingAvanzate a) {
		advanced = a;
	}

	@Override
	public void onClick(View view) {
		// Clicking the selected option clears it, which leaves no option selected.
		if (advanced.ordina) {
    		advanced.ordina = false;
    		// ordina is paired with layoutNumbers rather than with a layout named after it, so a
    		// change to one must be matched on the other.
    		advanced.layoutNumbers.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    	else {
    		// Selecting clears the other six flags and backgrounds, so only one option stays
    		// highlighted.
    		advanced.mate = false;
    		advanced.ordina = true;
    		advanced.memory = false;
    		advanced.shake = false;
    		advanced.pulsazioni = false;
    		advanced.codeQR = false;
    		advanced.tagNFC = false;
    		advanced.layoutMate.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		// Only this layout gets highlightColor, and the six others take bianco.
    		advanced.layoutNumbers.setBackgroundColor(advanced.highlightColor);
    		advanced.layoutMemory.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutShake.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutHeart.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutQr.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutNfc.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    }	
}
