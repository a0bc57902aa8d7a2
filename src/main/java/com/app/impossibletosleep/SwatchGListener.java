package com.app.impossibletosleep;

import android.view.View;

/**
 * Listener per lo swatch G - selezione colore G.
 */
class SwatchGListener implements View.OnClickListener {

    final SettingAvanzate activity;

    SwatchGListener(SettingAvanzate settingAvanzate) {
        activity = settingAvanzate;
    }

    @Override
	public void onClick(View arg0) {
		// Tapping swatch G while it is already selected only deselects it, so no swatch stays
		// selected; any other tap makes G the single selection.
		if (activity.flagG == true) {
			activity.flagG = false;
			activity.layoutG.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
		} else {
			// After this branch exactly one flag is true, and only layoutG shows the theme color
			// while the six others go back to white.
			activity.flagA = false;
			activity.flagB = false;
			activity.flagC = false;
			activity.flagD = false;
			activity.flagE = false;
			activity.flagF = false;
			activity.flagG = true;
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
			activity.layoutF.setBackgroundColor(activity.getResources()
					.getColor(R.color.bianco));
			activity.layoutG.setBackgroundColor(activity.selectedColor);
		}
	}
}
