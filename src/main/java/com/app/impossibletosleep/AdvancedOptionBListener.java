package com.app.impossibletosleep;

import android.view.View;

/**
 * Toggles the first of seven mutually exclusive options.
 */
class AdvancedOptionBListener implements View.OnClickListener {
	final SettingAvanzate advanced;
	
	AdvancedOptionBListener(SettingAvanzate a) {
		advanced = a;
	}

	@Override
	public void onClick(View v) {
		// Clicking the selected option clears it, which leaves no option selected.
		if (advanced.firstOptionSelected) {
    		advanced.firstOptionSelected = false;
    		advanced.firstOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    	else {
    		// Selecting clears the other six flags and backgrounds, so only one option stays
    		// highlighted.
    		advanced.firstOptionSelected = true;
    		advanced.secondOptionSelected = false;
    		advanced.thirdOptionSelected = false;
    		advanced.fourthOptionSelected = false;
    		advanced.fifthOptionSelected = false;
    		advanced.sixthOptionSelected = false;
    		advanced.seventhOptionSelected = false;
    		advanced.firstOptionLayout.setBackgroundColor(advanced.selectedColor);
    		advanced.secondOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.thirdOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.fourthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.fifthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.sixthOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    		advanced.seventhOptionLayout.setBackgroundColor(advanced.getResources().getColor(R.color.bianco));
    	}
    }
}
