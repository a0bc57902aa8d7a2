/*
 * Cancels the Setting dialog if it is showing and clears the reference, so later checks find null.
 */
package com.app.impossibletosleep;

import android.view.View;

class SnoozeCloseClickListener implements View.OnClickListener {
	final Setting setting;
	
	SnoozeCloseClickListener(Setting s) {
		setting = s;
	}

	@Override
	public void onClick(View view) {
		if (setting.dialog != null && setting.dialog.isShowing()) {
			setting.dialog.cancel();
			setting.dialog = null;
		}	
	}	
}
