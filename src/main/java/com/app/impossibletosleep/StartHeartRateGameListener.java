/*
 * Saves the position of spinnerBattiti into difficoltaBattiti, then opens SettingProvaGiochi with
 * tipoGioco 5.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

class StartHeartRateGameListener implements View.OnClickListener {
	final SettingAvanzate advanced;
	
	StartHeartRateGameListener(SettingAvanzate a) {
		advanced = a;
	}

	@Override
	public void onClick(View v) {
		// The selection is stored on the activity but not sent. The intent carries only the game
		// type.
		advanced.difficoltaBattiti = advanced.spinnerBattiti.getSelectedItemPosition();
        Intent i = new Intent(advanced.getApplicationContext(), SettingProvaGiochi.class);
        // 5 matches the value HeartRateClickListener sends, so both open SettingProvaGiochi the
        // same way.
        i.putExtra("tipoGioco", 5);
        advanced.startActivity(i);
    }   
}
