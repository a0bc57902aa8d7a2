/*
 * Opens the address in the url string resource in a browsable activity when clicked.
 */
package com.app.impossibletosleep;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlListener implements View.OnClickListener {

	final TranslationDialog translationDialog;

	OpenUrlListener(TranslationDialog td) {
		super();
		translationDialog = td;
	}

	public void onClick(View v) {
		// If no installed app can handle the URL, the ActivityNotFoundException is swallowed and
		// the click does nothing.
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getContext().getString(R.string.url)));
			browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			v.getContext().startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
