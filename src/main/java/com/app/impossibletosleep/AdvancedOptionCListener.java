package com.app.impossibletosleep;

import android.view.View;

/**
 * Toggles the second of seven mutually exclusive options.
 */
class AdvancedOptionCListener implements View.OnClickListener {
	final SettingAvanzate advanced;
	
	AdvancedOptionCListener(SettingAvanzate a) {
		advanced = a;
	}

	@Override
	public void onClick(View view) {
		// Clicking the selected option clears it, which leaves no option selected.
		if (advanced.secondOptionSelected) {
    		advanced.secondOptionSelected = false;
    		advanced.secondOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    	else {
    		// Selecting clears the other six flags and backgrounds, so only one option stays
    		// highlighted.
    		advanced.firstOptionSelected = false;
    		advanced.secondOptionSelected = true;
    		advanced.thirdOptionSelected = false;
    		advanced.fourthOptionSelected = false;
    		advanced.fifthOptionSelected = false;
    		advanced.sixthOptionSelected = false;
    		advanced.seventhOptionSelected = false;
    		advanced.firstOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.secondOptionLayout.setBackgroundColor(advanced.selectedColor);
    		advanced.thirdOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.fourthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.fifthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.sixthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.seventhOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    }	
}
