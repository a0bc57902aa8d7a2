package com.app.impossibletosleep;

import android.view.View;

/**
 * Listener per lo swatch D - selezione colore D.
 */
class SwatchDListener implements View.OnClickListener {

    final SettingAvanzate activity;

    SwatchDListener(SettingAvanzate settingAvanzate) {
        activity = settingAvanzate;
    }

    @Override
	public void onClick(View arg0) {
		// Tapping swatch D while it is already selected only deselects it, so no swatch stays
		// selected; any other tap makes D the single selection.
		if (activity.shake == true) {
			activity.shake = false;
			activity.layoutShake.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		} else {
			// After this branch exactly one flag is true, and only layoutShake shows the theme color
			// while the six others go back to white.
			activity.mate = false;
			activity.ordina = false;
			activity.memory = false;
			activity.shake = true;
			activity.pulsazioni = false;
			activity.codeQR = false;
			activity.tagNFC = false;
			activity.layoutMate.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco)); // Bianco
			activity.layoutNumbers.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutMemory.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutShake.setBackgroundColor(activity.spareCount);
			activity.layoutHeart.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutQr.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutNfc.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		}
	}
}
