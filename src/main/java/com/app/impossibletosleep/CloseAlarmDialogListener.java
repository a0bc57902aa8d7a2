/*
 * Click handler that cancels the activity's dialog if it is showing, then nulls the shared field
 * so repeated clicks do nothing.
 */
package com.app.impossibletosleep;

import android.view.View;

class CloseAlarmDialogListener implements View.OnClickListener {

	final ActivitySetAlarm activity;

	CloseAlarmDialogListener(ActivitySetAlarm as) {
		super();
		activity = as;
	}

	public void onClick(View v) {
		if ((activity.dialog != null) && (activity.dialog.isShowing())) {
			activity.dialog.cancel();
			activity.dialog = null;
		}
	}
}
