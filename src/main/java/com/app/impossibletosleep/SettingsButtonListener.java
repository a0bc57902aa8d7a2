/*
 * Starts the system app-details screen for this app from the Intro1 screen, naming the app by its
 * package.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the phone's settings page of this app, where the user can keep it out of power saving.
 */
class SettingsButtonListener implements View.OnClickListener {
	final Intro1 intro;

	SettingsButtonListener(Intro1 intro) {
		this.intro = intro;
	}

	@Override
	public void onClick(View v) {
		// The settings screen finds the app from a package: URI built from the package name at run
		// time.
		intro.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + intro.getActivity().getPackageName())));
	}
}
