package com.app.impossibletosleep;

import android.view.View;

/**
 * Listener per lo swatch F - selezione colore F.
 */
class SwatchFListener implements View.OnClickListener {

    final SettingAvanzate activity;

    SwatchFListener(SettingAvanzate settingAvanzate) {
        activity = settingAvanzate;
    }

    @Override
	public void onClick(View arg0) {
		// Tapping swatch F while it is already selected only deselects it, so no swatch stays
		// selected; any other tap makes F the single selection.
		if (activity.flagF == true) {
			activity.flagF = false;
			activity.layoutF.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		} else {
			// After this branch exactly one flag is true, and only layoutF shows the theme color
			// while the six others go back to white.
			activity.flagA = false;
			activity.flagB = false;
			activity.flagC = false;
			activity.flagD = false;
			activity.flagE = false;
			activity.flagF = true;
			activity.flagG = false;
			activity.layoutA.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco)); // Bianco
			activity.layoutB.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutC.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutD.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutE.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutF.setBackgroundColor(activity.selectedColor);
			activity.layoutG.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		}
	}
}
