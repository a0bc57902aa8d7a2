/*
 * Toggles the codeQR option on SettingAvanzate. A click either clears codeQR and whitens layoutQr,
 * or sets codeQR, clears the other six flags, whitens their layouts and highlights layoutQr.
 * Together the seven option listeners keep at most one option selected.
 */
package com.app.impossibletosleep;

import android.view.View;

/**
 * Listener per la selezione della prova QR code.
 */
class AdvancedQrCodeOptionListener implements View.OnClickListener {

    /**
     * Every flag and layout this listener writes lives on this activity, and the listener holds
     * nothing else.
     */
    final SettingAvanzate activity;

    AdvancedQrCodeOptionListener(SettingAvanzate settingAvanzate) {
        activity = settingAvanzate;
    }

    @Override
	public void onClick(View arg0) {
		// Tapping the QR code option while it is already selected only deselects it, so no option stays
		// selected; any other tap makes QR code the single selection.
		if (activity.codeQR == true) {
			activity.codeQR = false;
			activity.layoutQr.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		} else {
			// After this branch exactly one flag is true, and only layoutQr shows the theme color
			// while the six others go back to white.
			activity.mate = false;
			activity.ordina = false;
			activity.memory = false;
			activity.shake = false;
			activity.pulsazioni = false;
			activity.codeQR = true;
			activity.tagNFC = false;
			activity.layoutMate.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco)); // Bianco
			activity.layoutNumbers.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutMemory.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutShake.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutHeart.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			// highlightColor is read at click time, so a change to that field shows up on the next
			// selection.
			activity.layoutQr.setBackgroundColor(activity.highlightColor);
			activity.layoutNfc.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		}
	}
}
