package com.app.impossibletosleep;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class RateListener implements View.OnClickListener {

	final RateDialog rateDialog;

	RateListener(RateDialog rd) {
		super();
		rateDialog = rd;
	}

	public void onClick(View v) {
		try {
			v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + v.getContext().getPackageName())));
		} catch (ActivityNotFoundException anf) {
			// Casts the dialog's stored context, so RateDialog.show must have run with an
			// Activity.
			if (!((Activity)rateDialog.context).isFinishing()) {
				Toast toast = Toast.makeText(v.getContext(), "No Play Store installed on device", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		// Dismissal runs whether or not the store opened.
		if ((rateDialog.dialog != null) && (rateDialog.dialog.isShowing())) {
			rateDialog.dialog.cancel();
			rateDialog.dialog = null;
		}
	}
}
