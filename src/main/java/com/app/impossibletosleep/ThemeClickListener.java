/*
 * Opens the theme dialog of Setting on click, only while its activity is not finishing.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.view.View;

class ThemeClickListener implements View.OnClickListener {
	final Setting setting;
	
	ThemeClickListener(Setting s) {
		setting = s;
	}
	
	@Override
	public void onClick(View v) {
		if (!((Activity) setting.thisContext).isFinishing()) setting.showThemeDialog();
	}
	
}
