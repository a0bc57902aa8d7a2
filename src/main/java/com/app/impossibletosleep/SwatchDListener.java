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
		if (activity.flagD == true) {
			activity.flagD = false;
			activity.layoutD.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		} else {
			// After this branch exactly one flag is true, and only layoutD shows the theme color
			// while the six others go back to white.
			activity.flagA = false;
			activity.flagB = false;
			activity.flagC = false;
			activity.flagD = true;
			activity.flagE = false;
			activity.flagF = false;
			activity.flagG = false;
			activity.layoutA.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco)); // Bianco
			activity.layoutB.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutC.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutD.setBackgroundColor(activity.selectedColor);
			activity.layoutE.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutF.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutG.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		}
	}
}
