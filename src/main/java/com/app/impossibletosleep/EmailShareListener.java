/*
 * Builds an email ACTION_SEND intent whose recipient, subject and body come from string resources,
 * with the app name quoted into the subject and body. It then opens a chooser through the share
 * dialog's stored context, so ShareDialog.show must have run first.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

class EmailShareListener implements View.OnClickListener {

	final ShareDialog shareDialog;

	EmailShareListener(ShareDialog sd){
		super();
		shareDialog = sd;
	}

	public void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to apps that handle email rather than every
		// text sharer.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {
			v.getContext().getString(R.string.mail)
		});
		i.putExtra(Intent.EXTRA_SUBJECT, v.getContext().getString(R.string.shareMail) + " '" +
				v.getContext().getString(R.string.app_name) + "'");
		i.putExtra(Intent.EXTRA_TEXT, v.getContext().getString(R.string.shareOggMail) + 
				" '" + v.getContext().getString(R.string.app_name) + "'\n\n" +
				v.getContext().getString(R.string.shareOggMail2) + "\n" +
				v.getContext().getString(R.string.httpGooglePlay));
		shareDialog.context.startActivity(Intent.createChooser(i, "Email"));
	}
}
