/*
 * Cancels the ActivitySetAlarm dialog if it is showing and clears the reference, so later checks
 * find null.
 */
package com.app.impossibletosleep;

import android.view.View;

class SetAlarmDismissDialogListener implements View.OnClickListener {
	final ActivitySetAlarm activity;
	
	SetAlarmDismissDialogListener(ActivitySetAlarm a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.cancel();
			activity.dialog = null;
		}
	}	
}
