/*
 * Toggles the mate option on SettingAvanzate. A click either clears mate and whitens its layout,
 * or sets mate, clears the other six flags and highlights only layoutMate. All state lives on the
 * activity, so the result depends on what the other option listeners last wrote.
 */
package com.app.impossibletosleep;

import android.view.View;

/**
 * Toggles the first of seven mutually exclusive options.
 */
class AdvancedMatematicaOptionListener implements View.OnClickListener {
	/**
	 * This activity is read and written on every click, and the listener keeps no state of its
	 * own.
	 */
	final SettingAvanzate advanced;
	
	AdvancedMatematicaOptionListener(SettingAvanzate a) {
		advanced = a;
	}

	@Override
	public void onClick(View v) {
		// Clicking the selected option clears it, which leaves no option selected.
		if (advanced.mate) {
    		advanced.mate = false;
    		advanced.layoutMate.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    	else {
    		// Selecting clears the other six flags and backgrounds, so only one option stays
    		// highlighted.
    		advanced.mate = true;
    		advanced.ordina = false;
    		advanced.memory = false;
    		advanced.shake = false;
    		advanced.pulsazioni = false;
    		advanced.codeQR = false;
    		advanced.tagNFC = false;
    		// The highlight comes from the activity's highlightColor field, while the other six
    		// layouts use the bianco color resource.
    		advanced.layoutMate.setBackgroundColor(advanced.highlightColor);
    		advanced.layoutNumbers.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutMemory.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutShake.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutHeart.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutQr.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutNfc.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    }
}
