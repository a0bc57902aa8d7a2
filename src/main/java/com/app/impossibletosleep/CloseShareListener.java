/*
 * Click handler that cancels the share dialog if it is showing, then nulls its field so repeated
 * clicks do nothing.
 */
package com.app.impossibletosleep;

import android.view.View;

class CloseShareListener implements View.OnClickListener {

	final ShareDialog shareDialog;

	CloseShareListener(ShareDialog sd) {
		super();
		shareDialog = sd;
	}

	public void onClick(View v) {
		if ((shareDialog.dialog != null) && (shareDialog.dialog.isShowing())) {
			shareDialog.dialog.cancel();
			shareDialog.dialog = null;
		}
	}
}
