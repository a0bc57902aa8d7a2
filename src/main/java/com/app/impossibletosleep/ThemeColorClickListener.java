/*
 * Uses the clicked view's id as the theme index for the label, the "theme" preference and
 * ThemeHelper's activity restart.
 */
package com.app.impossibletosleep;

import android.view.View;

class ThemeColorClickListener implements View.OnClickListener {
	final Setting setting;
	
	ThemeColorClickListener(Setting s) {
		setting = s;
	}
	
	@Override
	public void onClick(View view) {
		// The view ids must run from 0 to colorNames.length - 1, since the id indexes that array
		// directly.
		int whichColor = view.getId();
		setting.themeText.setText(setting.colorNames[whichColor]);
		// save the chosen theme
		setting.prefsEditor = setting.prefs.edit();
		setting.prefsEditor.putInt("theme", whichColor);
        // commit writes synchronously, so the theme is stored before the activity restarts.
        setting.prefsEditor.commit();
        ThemeHelper.restartActivity(setting, whichColor);
		if (setting.dialog != null && setting.dialog.isShowing()) {
			setting.dialog.cancel();
			setting.dialog = null;
		}	
	}	
}
