package com.app.impossibletosleep;

import android.view.View;

/**
 * Handles the fifth of seven mutually exclusive options.
 */
class AdvancedOptionAListener implements View.OnClickListener {
	final SettingAvanzate advanced;
	
	AdvancedOptionAListener(SettingAvanzate a) {
		advanced = a;
	}
	
	@Override
	public void onClick(View view) {
		// When fifthOptionAvailable is false the click does nothing, because the else pairs with
		// the inner check.
		if (advanced.fifthOptionAvailable) 
    	if (advanced.fifthOptionSelected) {
    		advanced.fifthOptionSelected = false;
    		advanced.fifthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
		else {
    		// Selecting clears the other six flags and backgrounds, so at most one option is both
    		// selected and highlighted.
    		advanced.firstOptionSelected = false;
    		advanced.secondOptionSelected = false;
    		advanced.thirdOptionSelected = false;
    		advanced.fourthOptionSelected = false;
    		advanced.fifthOptionSelected = true;
    		advanced.sixthOptionSelected = false;
    		advanced.seventhOptionSelected = false;
    		advanced.firstOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.secondOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.thirdOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.fourthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.fifthOptionLayout.setBackgroundColor(advanced.selectedColor);
    		advanced.sixthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.seventhOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    }
}
