/*
 * Saves the spinnerShake position in difficoltaShake, then opens SettingProvaGiochi with it as
 * difficolta and with tipoGioco 4.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

class StartShakeGameListener implements View.OnClickListener {
	final SettingAvanzate advanced;
	
	StartShakeGameListener(SettingAvanzate a) {
		advanced = a;
	}

	@Override
	public void onClick(View v) {
		//send the user to the activity to try the game with the selected difficulty
		advanced.difficoltaShake = advanced.spinnerShake.getSelectedItemPosition();
        Intent i = new Intent(advanced.getApplicationContext(), SettingProvaGiochi.class);
        i.putExtra("difficolta", advanced.difficoltaShake);
        // A first-entry choice is position 0, so it is sent as difficolta 0.
        i.putExtra("tipoGioco", 4);
        advanced.startActivity(i);
    }
}
