/*
 * Reads the minutes typed in stopEdit, shows them followed by the testo_toast5 string, then closes
 * the dialog. Text that is not a whole number, such as "abc" or empty, leaves stopMinutes
 * unchanged.
 */
package com.app.impossibletosleep;

import android.view.View;

class StopConfirmClickListener implements View.OnClickListener {
	final Setting setting;
	
	StopConfirmClickListener(Setting s) {
		setting = s;
	}
	
	@Override
	public void onClick(View v) {
		try {
			setting.stopMinutes = Integer.parseInt(setting.stopEdit.getText().toString());
		} catch (NumberFormatException nfe) {}
		setting.stopText.setText(Integer.toString(setting.stopMinutes) + " " +
				setting.getResources().getString(R.string.testo_toast5));
		if (setting.dialog != null && setting.dialog.isShowing()) {
			setting.dialog.cancel();
			setting.dialog = null;
		}	
	}	
}
