/*
 * Copies each change of the checkbox into Setting.notification, so the field holds the box's last
 * state.
 */
package com.app.impossibletosleep;

import android.widget.CompoundButton;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Setting setting;
	
	NotificationCheckListener(Setting s) {
		setting = s;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setting.notification = isChecked;
	}	
}
