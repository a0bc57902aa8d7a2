/*
 * Toggles the memory option on SettingAvanzate. One click either clears memory and resets
 * layoutMemory to bianco, or sets memory, clears the other six flags and gives layoutMemory the
 * activity's highlightColor while the rest turn bianco.
 */
package com.app.impossibletosleep;

import android.view.View;

/**
 * Toggles the third of seven mutually exclusive options.
 */
class AdvancedMemoryOptionListener implements View.OnClickListener {
	/**
	 * Every decision reads the memory flag on this activity, not a copy held here.
	 */
	final SettingAvanzate advanced;
	
	AdvancedMemoryOptionListener(SettingAvanzate a) {
		advanced = a;
	}

	@Override
	public void onClick(View v) {
		// Clicking the selected option clears it, which leaves no option selected.
		if (advanced.memory) {
    		advanced.memory = false;
    		// Only layoutMemory is reset here, and no other flag or layout changes on deselect.
    		advanced.layoutMemory.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    	else {
    		// Selecting clears the other six flags and backgrounds, so only one option stays
    		// highlighted.
    		advanced.mate = false;
    		advanced.ordina = false;
    		// It is set in the same pass that clears the others, so after this block memory is the
    		// only true flag of the seven.
    		advanced.memory = true;
    		advanced.shake = false;
    		advanced.pulsazioni = false;
    		advanced.codeQR = false;
    		advanced.tagNFC = false;
    		advanced.layoutMate.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutNumbers.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutMemory.setBackgroundColor(advanced.highlightColor);
    		advanced.layoutShake.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutHeart.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutQr.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.layoutNfc.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    }	
}
