package com.app.impossibletosleep;

import android.view.View;

/**
 * Toggles the third of seven mutually exclusive options.
 */
class AdvancedOptionDListener implements View.OnClickListener {
	final SettingAvanzate advanced;
	
	AdvancedOptionDListener(SettingAvanzate a) {
		advanced = a;
	}

	@Override
	public void onClick(View v) {
		// Clicking the selected option clears it, which leaves no option selected.
		if (advanced.thirdOptionSelected) {
    		advanced.thirdOptionSelected = false;
    		advanced.thirdOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    	else {
    		// Selecting clears the other six flags and backgrounds, so only one option stays
    		// highlighted.
    		advanced.firstOptionSelected = false;
    		advanced.secondOptionSelected = false;
    		advanced.thirdOptionSelected = true;
    		advanced.fourthOptionSelected = false;
    		advanced.fifthOptionSelected = false;
    		advanced.sixthOptionSelected = false;
    		advanced.seventhOptionSelected = false;
    		advanced.firstOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.secondOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.thirdOptionLayout.setBackgroundColor(advanced.selectedColor);
    		advanced.fourthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.fifthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.sixthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.seventhOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    }	
}
