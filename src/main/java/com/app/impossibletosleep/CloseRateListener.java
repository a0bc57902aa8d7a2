/*
 * Click handler that cancels the rate dialog if it is showing, then nulls its field so repeated
 * clicks do nothing.
 */
package com.app.impossibletosleep;

import android.view.View;

class CloseRateListener implements View.OnClickListener {

	final RateDialog rateDialog;

	CloseRateListener(RateDialog rd) {
		super();
		rateDialog = rd;
	}

	public void onClick(View v) {
		if ((rateDialog.dialog != null) && (rateDialog.dialog.isShowing())) {
			rateDialog.dialog.cancel();
			rateDialog.dialog = null;
		}
	}
}
