/*
 * Toggles the shake option on SettingAvanzate. The current shake flag picks the branch. If it is
 * set, the click clears it and whitens layoutShake. If it is unset, shake becomes the only true
 * flag of the seven and layoutShake the only layout drawn with highlightColor.
 */
package com.app.impossibletosleep;

import android.view.View;

/**
 * Listener per la selezione della prova shake.
 */
class AdvancedShakeOptionListener implements View.OnClickListener {

    /**
     * This is shared state: the other option listeners write the same seven flags and layouts on
     * this activity.
     */
    final SettingAvanzate activity;

    AdvancedShakeOptionListener(SettingAvanzate settingAvanzate) {
        activity = settingAvanzate;
    }

    @Override
	public void onClick(View arg0) {
		// Tapping the shake option while it is already selected only deselects it, so no option stays
		// selected; any other tap makes shake the single selection.
		if (activity.shake == true) {
			activity.shake = false;
			// Deselecting leaves the other six flags and layouts untouched, so nothing else
			// becomes selected.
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
			activity.layoutShake.setBackgroundColor(activity.highlightColor);
			activity.layoutHeart.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutQr.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutNfc.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		}
	}
}
