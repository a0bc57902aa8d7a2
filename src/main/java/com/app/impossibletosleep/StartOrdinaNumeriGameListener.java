/*
 * Saves the spinnerOrdina choice in difficoltaOrdina and opens SettingProvaGiochi to try game 2 at
 * that level.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

/**
 * Listener per il bottone di test del gioco 2.
 */
class StartOrdinaNumeriGameListener implements View.OnClickListener {

    /**
     * The spinner is read only on click, so the listener holds no copy of its value.
     */
    final SettingAvanzate activity;

    StartOrdinaNumeriGameListener(SettingAvanzate settingAvanzate) {
        activity = settingAvanzate;
    }

    @Override
	public void onClick(View arg0) {
		// The spinner index itself is passed as "difficolta", and "tipoGioco" is fixed at 2 to
		// mark the second game.
		activity.difficoltaOrdina = activity.spinnerOrdina.getSelectedItemPosition();
		Intent intent = new Intent(activity.getApplicationContext(),
				SettingProvaGiochi.class);
		// For example, with the second entry chosen, position 1 is stored and sent as difficolta
		// 1.
		intent.putExtra("difficolta", activity.difficoltaOrdina);
		intent.putExtra("tipoGioco", 2);
		activity.startActivity(intent);
	}
}
