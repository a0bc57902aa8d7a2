/*
 * On click, shows a QrCodeDialog over SettingAvanzate's mainLayout, passing the activity as both
 * of its first two arguments.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.view.View;

class AdvancedQrCodeDialogListener implements View.OnClickListener {
	final SettingAvanzate advanced;
	
	/**
	 * advanced.context must be an Activity, or onClick throws ClassCastException.
	 */
	AdvancedQrCodeDialogListener(SettingAvanzate a) {
		advanced = a;
	}

	@Override
	public void onClick(View v) {
		// Opens QrCodeDialog with the current mainLayout, and is skipped while the activity is
		// finishing.
		if (!((Activity) advanced.context).isFinishing())
        	(new QrCodeDialog()).showQrCodeDialog(advanced, advanced, advanced.mainLayout);
	}	
}
