package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

/**
 * Opens a chooser for an email to the address in resources. The subject is built as oggMail, the
 * quoted app name, then "v" and the owner's versionName. The message/rfc822 type limits the
 * chooser to apps that handle that mail type.
 */
class ContactsEmailListener implements View.OnClickListener
{ 
	final ContactsDialog owner;
	ContactsEmailListener(ContactsDialog owner) { this.owner = owner; }

	@Override
	public void onClick(View v) 
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		new String[] {v.getContext().getString(R.string.mail)});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
		v.getContext().getString(R.string.oggMail) + " '" +
		v.getContext().getString(R.string.app_name) + "' v" + owner.versionName);
		v.getContext().startActivity(Intent.createChooser(emailIntent, "Email"));
	}
}
