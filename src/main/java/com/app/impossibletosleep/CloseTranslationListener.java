/*
 * Click handler that cancels the translation dialog if it is showing, then nulls its field, so a
 * second click finds null and does nothing.
 */
package com.app.impossibletosleep;

import android.view.View;

class CloseTranslationListener implements View.OnClickListener {

	final TranslationDialog translationDialog;

	CloseTranslationListener(TranslationDialog td) {
		super();
		translationDialog = td;
	}

	public void onClick(View v) {
		if ((translationDialog.dialog != null) && (translationDialog.dialog.isShowing())) {
			translationDialog.dialog.cancel();
			translationDialog.dialog = null;
		}
	}
}
