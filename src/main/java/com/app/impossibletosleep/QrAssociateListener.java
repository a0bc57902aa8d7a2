package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

/**
 * Starts the QRcodeAssocia activity and sets the owner's QR flag in preferences, committing
 * synchronously. Unlike the save listener, it leaves the dialog open.
 */
class QrAssociateListener implements View.OnClickListener
{ 
	final QrCodeDialog owner;
	QrAssociateListener(QrCodeDialog owner) { this.owner = owner; }
		
	@Override
	public void onClick(View v)
	{
		Intent i = new Intent(v.getContext(), QRcodeAssocia.class);
		v.getContext().startActivity(i);
		owner.prefsEditor.putBoolean(owner.qrFlagKey, true);
		owner.prefsEditor.commit(); 
	} 
}
