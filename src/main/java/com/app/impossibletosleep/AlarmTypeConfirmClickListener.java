/*
 * Saves the spinner's selected position as alarmType, shows the label at that index of alarmTypes
 * (position 2 shows alarmTypes[2]), then closes the dialog.
 */
package com.app.impossibletosleep;

import android.view.View;

class AlarmTypeConfirmClickListener implements View.OnClickListener {
	final Setting setting;
	
	AlarmTypeConfirmClickListener(Setting s) {
		setting = s;
	}
	
	@Override
	public void onClick(View arg0) {
		setting.alarmType = setting.alarmTypeSpinner.getSelectedItemPosition();
		setting.alarmTypeText.setText(setting.alarmTypes[setting.alarmType]);
		if (setting.dialog != null && setting.dialog.isShowing()) {
			setting.dialog.cancel();
			setting.dialog = null;
		}	
	}	
}
