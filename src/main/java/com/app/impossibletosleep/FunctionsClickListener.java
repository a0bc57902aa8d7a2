/*
 * Opens SettingAvanzate, then sets functionsContainer's background to the light background color
 * Setting computes for this context.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

class FunctionsClickListener implements View.OnClickListener {
	final Setting setting;
	
	FunctionsClickListener(Setting s) {
		setting = s;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(setting, SettingAvanzate.class);
		setting.startActivity(i);
		// change the color of the layout
				int color = Setting.getLightBackgroundColor(setting.thisContext);
				setting.functionsContainer.setBackgroundColor(color);
	}	
}
