/*
 * Reads the minutes typed in snoozeEdit, shows them followed by the testo_toast5 string, then
 * closes the dialog. Text that is not a whole number, such as "abc" or empty, leaves snoozeMinutes
 * at its previous value.
 */
package com.app.impossibletosleep;

import android.view.View;

class SnoozeConfirmClickListener implements View.OnClickListener {
	final Setting setting;
	
	SnoozeConfirmClickListener(Setting s) {
		setting = s;
	}

	@Override
	public void onClick(View arg0) {
		try {
			setting.snoozeMinutes = Integer.parseInt(setting.snoozeEdit.getText().toString());
		} catch (NumberFormatException nfe) {}
		setting.snoozeText.setText(Integer.toString(setting.snoozeMinutes) + " " + setting.getResources().getString(R.string.testo_toast5));
		if (setting.dialog != null && setting.dialog.isShowing()) {
			setting.dialog.cancel();
			setting.dialog = null;
		}
	}	
}
