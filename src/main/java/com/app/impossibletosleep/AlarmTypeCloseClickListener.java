/*
 * Cancels the Setting dialog if it is showing and clears the reference, so later checks find null.
 */
package com.app.impossibletosleep;

import android.view.View;

class AlarmTypeCloseClickListener implements View.OnClickListener {
	final Setting setting;
	
	AlarmTypeCloseClickListener(Setting s) {
		setting = s;
	}
	
	@Override
	public void onClick(View v) {
		if (setting.dialog != null && setting.dialog.isShowing()) {
			setting.dialog.cancel();
			setting.dialog = null;
		}
	}
	
}
