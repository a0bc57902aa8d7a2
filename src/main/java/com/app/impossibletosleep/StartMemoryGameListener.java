/*
 * Saves the spinnerMemory position in difficoltaMemory, then opens SettingProvaGiochi with
 * tipoGioco 3 and that position as difficolta.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

class StartMemoryGameListener implements View.OnClickListener {
	final SettingAvanzate advanced;
	
	StartMemoryGameListener(SettingAvanzate a) {
		advanced = a;
	}

    @Override
    public void onClick(View v) {
		// send the user to the activity to try the game with the selected difficulty
		advanced.difficoltaMemory = advanced.spinnerMemory.getSelectedItemPosition();
        Intent i = new Intent(advanced.getApplicationContext(), SettingProvaGiochi.class);
        // The raw spinner position is sent, so the first entry gives 0.
        i.putExtra("difficolta", advanced.difficoltaMemory);
        i.putExtra("tipoGioco", 3);
        advanced.startActivity(i);
    }
}
