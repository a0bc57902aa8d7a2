/*
 * Opens SettingProvaGiochi as a trial of game 1, with the difficulty chosen in spinnerMate.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

/**
 * Listener per il bottone di test del gioco 1.
 */
class StartMatematicaGameListener implements View.OnClickListener {

    final SettingAvanzate activity;

    StartMatematicaGameListener(SettingAvanzate settingAvanzate) {
        activity = settingAvanzate;
    }

    @Override
	public void onClick(View arg0) {
		// The spinner index itself is passed as "difficolta", and "tipoGioco" is fixed at 1 to
		// mark the first game.
		activity.difficoltaMate = activity.spinnerMate.getSelectedItemPosition();
		Intent intent = new Intent(activity.getApplicationContext(),
				SettingProvaGiochi.class);
		// For example, picking the third spinner entry stores 2 in difficoltaMate and sends
		// difficolta 2.
		intent.putExtra("difficolta", activity.difficoltaMate);
		intent.putExtra("tipoGioco", 1);
		// The activity starts it, so SettingProvaGiochi opens on top of SettingAvanzate.
		activity.startActivity(intent);
	}
}
