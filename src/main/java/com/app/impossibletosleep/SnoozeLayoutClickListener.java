/*
 * Opens the snooze dialog of Setting on click, but only while its activity is not finishing.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.view.View;

class SnoozeLayoutClickListener implements View.OnClickListener {
	final Setting setting;
	
	SnoozeLayoutClickListener(Setting s) {
		setting = s;
	}

	@Override
	public void onClick(View v) {
		if (!((Activity) setting.thisContext).isFinishing()) setting.showSnoozeDialog();
	}	
}
