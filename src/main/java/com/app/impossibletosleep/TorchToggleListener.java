package com.app.impossibletosleep;

import android.view.View;

/**
 * Listener per il bottone di selezione/deselezione della torcia.
 */
class TorchToggleListener implements View.OnClickListener {

    final ActivitySetAlarm activity;

    TorchToggleListener(ActivitySetAlarm setAlarmActivity) {
        activity = setAlarmActivity;
    }

    @Override
	public void onClick(View arg0) {
		// Toggles alarm.torcia and mirrors it in the row background: the theme color (themeColor)
		// when enabled, white when disabled.
		if (activity.alarm.torcia == false) {
			activity.alarm.torcia = true;
			activity.flashLayout.setBackgroundColor(activity.themeColor);// themeColor
																// =
																// colore
																// del
																// tema
		} else {
			activity.alarm.torcia = false;
			activity.flashLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(
					activity.getApplicationContext(), R.color.bianco));
		}
	}
}
